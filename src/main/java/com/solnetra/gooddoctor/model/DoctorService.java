package com.solnetra.gooddoctor.model;

/**
 * A service a doctor or nurse offers, with its price. is_check marks it as chosen on the
 * service screens and is not part of the server data.
 */
public class DoctorService extends Base {
    private String name;
    private String price;
    private boolean is_check;

    public DoctorService() {
    }

    public DoctorService(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean is_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }
}
