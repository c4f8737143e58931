/*
 * Gson model for the top-level "pageassets" object, which wraps the list of page assets.
 */
package app.reader.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PageContainer {

    @Expose
    @SerializedName("pageassets")
    AssetList pageAssets;
    public AssetList getPageAssets() {
        return pageAssets;
    }
}
