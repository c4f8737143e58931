/*
 * Fixed set of playback speeds, each printing as its multiplier string, such as "1.25" for MEDIUM.
 */
package lorritra.lorritra;

public enum PlaybackSpeed {
    DEFAULT("1"), MEDIUM("1.25"),FAST("1.5");

    private final String value;

    PlaybackSpeed(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
