package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A stream of dynamic-test products (TestJsonParser, "STD" with its "TSPD" list).
 */
public class ProductStream implements Serializable {

    private String streamCode;
    private String streamName;
    private ArrayList<ProductDetails> productDetailsList;

    public String getStreamCode() {
        return streamCode;
    }

    public void setStreamCode(String streamCode) {
        this.streamCode = streamCode;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public ArrayList<ProductDetails> getProductDetailsList() {
        return productDetailsList;
    }

    public void setProductDetailsList(ArrayList<ProductDetails> productDetailsList) {
        this.productDetailsList = productDetailsList;
    }
}
