/*
 * Carries one ranked person's profile and tallies in private fields, each read and written only
 * through its own getter and setter; no method checks or derives anything, so every value stays
 * exactly as the last setter call left it.
 */
package com.solnetra.gooddoctor.model;

/**
 * A doctor or nurse in the ranking lists, with the number of good votes, services done and
 * the income (service_price_total).
 */
public class Nurse extends Base {
    private String user_id;
    private String real_name;
    /**
     * Age is held as text, not a number, so no range or format is checked here and it is null
     * until set.
     */
    private String age;
    private String user_sex;
    private String licence_no;
    private String profession_title;
    private String depart_name;
    /**
     * Both counters are int, so they read 0 when never set, while every text field reads null.
     */
    private int service_good_vote;
    private int service_times;
    /**
     * Income is kept as text rather than a number, so it is shown as given and any sum or sort on
     * it must parse it first.
     */
    private String service_price_total;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getLicence_no() {
        return licence_no;
    }

    public void setLicence_no(String licence_no) {
        this.licence_no = licence_no;
    }

    public String getProfession_title() {
        return profession_title;
    }

    public void setProfession_title(String profession_title) {
        this.profession_title = profession_title;
    }

    public String getDepart_name() {
        return depart_name;
    }

    public void setDepart_name(String depart_name) {
        this.depart_name = depart_name;
    }

    public int getService_good_vote() {
        return service_good_vote;
    }

    public void setService_good_vote(int service_good_vote) {
        this.service_good_vote = service_good_vote;
    }

    public int getService_times() {
        return service_times;
    }

    public void setService_times(int service_times) {
        this.service_times = service_times;
    }

    public String getService_price_total() {
        return service_price_total;
    }

    public void setService_price_total(String service_price_total) {
        this.service_price_total = service_price_total;
    }
}
