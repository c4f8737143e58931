package bookreader.display;

/**
 * How the reader lays out pages: one page in portrait, one or two pages side by side in landscape,
 * or DEFAULT, which follows the device orientation.
 */
public enum DisplayMode {
    DEFAULT,
    PORTRAIT,
    LANDSCAPE_ONE_PAGE,
    LANDSCAPE_TWO_PAGE
}
