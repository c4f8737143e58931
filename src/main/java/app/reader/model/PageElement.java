/*
 * Gson model for one asset on a page, holding its opacity, bounds, icon settings, type, URL,
 * inline flag and id. It is the item type inside AssetList and the data a ReaderView holds.
 * Getters return the parsed values as they are, so missing keys give null.
 */
package app.reader.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PageElement {

    @Expose
    @SerializedName("alpha")
    private Double alpha;
    @Expose
    @SerializedName("dimension")
    private Bounds dimension;
    @Expose
    @SerializedName("icon")
    private IconSettings icon;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("isinline")
    private String isinline;
    @Expose
    @SerializedName("id")
    private Integer id;

    /**
     * Has no Expose or SerializedName annotation, unlike the JSON-backed fields above.
     */
    private String mComment;


    public Double getAlpha() {
        return alpha;
    }

    public Bounds getDimension() {
        return dimension;
    }

    public IconSettings getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }


    public String getComment() {
        return mComment;
    }

    // Any value other than "f" or "false" (case-insensitive) counts as inline.
    public Boolean isInline() {
        // The isinline field must be present, as equalsIgnoreCase is called on it. For example
        // "FALSE" gives false, while "no" or "0" give true.
        if (isinline.equalsIgnoreCase("f") || isinline.equalsIgnoreCase("false")){
            return false;
        }
        return true;
    }
}
