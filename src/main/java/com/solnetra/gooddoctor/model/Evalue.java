/*
 * One evaluation: an int score, the g_impress and b_impress text, and a long time value.
 * EvalueInfo holds two of these under dtou and utod, and fastjson fills them through these setters
 * when it parses that parent.
 */
package com.solnetra.gooddoctor.model;

public class Evalue extends Base {
    private int score;
    private String g_impress;
    private String b_impress;
    private long time;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getG_impress() {
        return g_impress;
    }

    public void setG_impress(String g_impress) {
        this.g_impress = g_impress;
    }

    public String getB_impress() {
        return b_impress;
    }

    public void setB_impress(String b_impress) {
        this.b_impress = b_impress;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
