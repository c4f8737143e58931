/*
 * Gson model for an element's rectangle, read from the JSON keys height, width, x and y. Values
 * missing from the JSON stay 0.
 */
package app.reader.model;

import com.google.gson.annotations.SerializedName;

public class Bounds {
    @SerializedName("height")
    private float height;
    @SerializedName("width")
    private float width;
    @SerializedName("x")
    private float x;
    @SerializedName("y")
    private float y;

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
