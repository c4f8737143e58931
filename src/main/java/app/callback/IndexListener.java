package app.callback;

/** The current question of the OMR sheet changed to the given index. */
public interface IndexListener {

    void onIndexChanged(int index);
}
