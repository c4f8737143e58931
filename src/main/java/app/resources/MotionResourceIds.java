package app.resources;

/**
 * Defines resource identifiers for resources of type 'transition'.
 */
public final class MotionResourceIds {
    /**
     * The two IDs are 0x7F130000 and 0x7F130001, in name order.
     */
    public static final int bounce = 2131951616;
    public static final int changebounds_with_arcmotion = 2131951617;
}
