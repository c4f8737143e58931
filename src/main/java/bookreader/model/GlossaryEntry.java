package bookreader.model;

/**
 * Represents an entry in a book glossary
 *
 */
public class GlossaryEntry {

    /**
     * All three fields start null. They change only through the setters, which do no checks.
     */
    private String mExplanation;
    private String mID;
    private String mTerm;

    /**
     *
     * @return  Text describing what this term means
     */
    public String getExplanation() {
        return mExplanation;
    }

    /**
     *
     * @param mExplanation Text describing what this term means
     */
    public void setExplanation(String mExplanation) {
        this.mExplanation = mExplanation;
    }

    /**
     *
     * @return ID of this particular glossary entry
     */
    public String getID() {
        return mID;
    }


    /**
     *
     * @param mID ID of this particular glossary entry
     */
    public void setID(String mID) {
        this.mID = mID;
    }


    /**
     *
     * @return the term that this entry describes
     */
    public String getTerm() {
        return mTerm;
    }

    /**
     *
     * @param mTerm the term that this entry describes
     */
    public void setTerm(String mTerm) {
        this.mTerm = mTerm;
    }
}
