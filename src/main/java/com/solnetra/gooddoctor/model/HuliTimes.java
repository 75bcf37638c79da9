/*
 * An int times value with a check flag that starts false and changes only through setIs_check.
 * toString prints both, for example HuliTimes{times=3, is_check=false}.
 */
package com.solnetra.gooddoctor.model;

public class HuliTimes extends Base{

    private int times;
    private boolean is_check=false;

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public boolean is_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }

    @Override
    public String toString() {
        return "HuliTimes{" +
                "times=" + times +
                ", is_check=" + is_check +
                '}';
    }
}
