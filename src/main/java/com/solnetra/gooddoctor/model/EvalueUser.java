/*
 * A summary holding two int counts under sgv and st and two Impress lists under g_impress and
 * b_impress. The counts read 0 and the lists stay null when their keys are missing.
 */
package com.solnetra.gooddoctor.model;

import java.util.List;

public class EvalueUser extends Base {
    private int sgv;
    private int st;
    private List<Impress> g_impress;
    private List<Impress> b_impress;

    public int getSgv() {
        return sgv;
    }

    public void setSgv(int sgv) {
        this.sgv = sgv;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public List<Impress> getG_impress() {
        return g_impress;
    }

    public void setG_impress(List<Impress> g_impress) {
        this.g_impress = g_impress;
    }

    public List<Impress> getB_impress() {
        return b_impress;
    }

    public void setB_impress(List<Impress> b_impress) {
        this.b_impress = b_impress;
    }
}
