package bookreader.icons;

/**
 * Glyphs of the app's icon font (fonts/Robo.ttf) used for link markers on book pages.
 */
public class IconCodes {
    public static final String AUDIO = "a";
    public static final String VIDEO = "Q";
    public static final String WEB = "w";
    public static final String HTML = "h";
    public static final String IMAGE = "i";
    public static final String JUMP = "j";
    public static final String GLOSSARY = "g";
}
