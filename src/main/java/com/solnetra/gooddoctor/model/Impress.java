package com.solnetra.gooddoctor.model;

/**
 * An impression tag left in evaluations, with the number of times it was given.
 */
public class Impress extends Base {
    private String name;
    private int score;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
