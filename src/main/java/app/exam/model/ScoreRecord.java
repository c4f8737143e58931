package app.exam.model;

public class ScoreRecord extends Chapter {
    String text;
    /**
     * Boxed Floats, so both may be null; unboxing an unset value throws NullPointerException.
     */
    Float score;
    Float percentage;

    public void setPercentage(Float aPercentage) {
        percentage = aPercentage;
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
        return percentage;
    }

    public Float getScore() {
        return score;
    }
}
