/*
 * Links one question code to an image, stored as a data URI string plus an image name, with plain
 * accessors for each.
 */
package app.exam.model;

import app.api.Selectable;
import app.api.Serializable2;

public class QuestionImage implements Serializable2, Selectable {

    private String mQuestionCode;
    private String mImageDataUri;
    private String mImagename;

    public String getQuestionCode() {
        return mQuestionCode;
    }

    public void setQuestionCode(String lQuestionCode) {
        this.mQuestionCode = lQuestionCode;
    }

    public String getImageDataUri() {
        return mImageDataUri;
    }

    public void setImageDataUri(String lImageDataUri) {
        this.mImageDataUri = lImageDataUri;
    }

    public String getImageName() {
        return mImagename;
    }

    /**
     * setImageName writes mImagename; the accessor and the field spell the name differently but
     * refer to the same value.
     */
    public void setImageName(String lImagename) {
        this.mImagename = lImagename;
    }
}
