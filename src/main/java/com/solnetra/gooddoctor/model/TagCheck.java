package com.solnetra.gooddoctor.model;

/**
 * A tag that can be ticked.
 */
public class TagCheck extends Base {
    private String name;
    private boolean is_check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean is_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }
}
