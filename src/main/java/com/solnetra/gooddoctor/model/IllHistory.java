package com.solnetra.gooddoctor.model;

/**
 * One illness of the history checklist on the patient form, and whether it is ticked.
 */
public class IllHistory extends Base {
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
