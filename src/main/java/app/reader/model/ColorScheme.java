/*
 * Gson model for a background and foreground colour pair, both kept as the raw JSON strings.
 */
package app.reader.model;

import com.google.gson.annotations.SerializedName;

public class ColorScheme {

    @SerializedName("background")
    private String background;
    @SerializedName("foreground")
    private String foreground;

    /**
     * 
     * @return
     *     The background
     */
    public String getBackground() {
        return background;
    }

}
