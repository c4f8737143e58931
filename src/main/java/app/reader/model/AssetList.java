/*
 * Gson model for the JSON "asset" array of page elements; getAsset returns the list itself, null
 * when the key is absent.
 */
package app.reader.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class AssetList {

    @Expose
    @SerializedName("asset")
    private ArrayList<PageElement> asset = null;

    public ArrayList<PageElement> getAsset() {
        return asset;
    }
}
