/*
 * Gson model for an element's icon: its colour pair, its text and a resizable flag kept as a
 * string.
 */
package app.reader.model;

import com.google.gson.annotations.SerializedName;

public class IconSettings {

    @SerializedName("iconcolor")
    private ColorScheme iconcolor;
    @SerializedName("icontext")
    private String icontext;
    @SerializedName("isresizable")
    private String isresizable;

    /**
     * 
     * @return
     *     The iconcolor
     */
    public ColorScheme getIconColor() {
        return iconcolor;
    }

    public String getIconText() {
        return icontext;
    }

    public String getIsResizable() {
        return isresizable;
    }

    /**
     * Only the exact string "F" means not resizable, so "f" or "false" return true; the flag must
     * be present, since equals is called on it.
     */
    public boolean isResizable(){
        return !getIsResizable().equals("F");
    }
}
