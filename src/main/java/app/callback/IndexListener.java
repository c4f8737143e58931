package app.callback;

/** The answer marked on the OMR sheet for the question at the given index changed. */
public interface IndexListener {

    void onAnswerChanged(int index);
}
