/*
 * Adds a text label, a score and a score percentage to Chapter, stored as boxed Float values that
 * stay null until set; the percentage is read back through getPercentage2.
 */
package app.exam.model;

public class ScoreRecord extends Chapter {
    String text;
    Float score;
    Float scorePercentage;

    public void setPercentage(Float aPercentage) {
        scorePercentage = aPercentage;
    }

    public void setScore(Float aScore) {
        score = aScore;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public Float getPercentage2() {
        return scorePercentage;
    }

    public Float getScore() {
        return score;
    }
}
