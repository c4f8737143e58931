/*
 * Kinds of link, each printing its own display text; WEB_ADDRESSES and HTML_WRAP both print
 * "Weblink".
 */
package bookreader.model;

public enum LinkType {
    WEB_ADDRESSES("Weblink"),
    IMAGE("Image"),
    VIDEO("Video"),
    HTML_WRAP("Weblink"),
    AUDIO("audio"),
    NONE("none"),
    JUMP_TO_BOOK("JumpToPage"),
    GLOSSARY("glossary");

    private String text;

    LinkType(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
