/*
 * Pairs two Evalue objects under the keys dtou and utod. Either one stays null when its key is
 * absent from the input.
 */
package com.solnetra.gooddoctor.model;

public class EvalueInfo extends Base {
    private Evalue dtou;
    private Evalue utod;

    public Evalue getDtou() {
        return dtou;
    }

    public void setDtou(Evalue dtou) {
        this.dtou = dtou;
    }

    public Evalue getUtod() {
        return utod;
    }

    public void setUtod(Evalue utod) {
        this.utod = utod;
    }
}
