/*
 * Starts each purchase record with fixed text defaults: "default" category and package,
 * "incomplete" status, "0" months and "card" sale type. Product type and visited screen start
 * null, and the three flags start false.
 */
package app.exam.model;

import app.api.Parcelable2;

public class PurchaseTracking implements Parcelable2 {

    private String mStrProductCategory = "default";
    private String mStrProductPackage = "default";
    private String mStrProductType;
    private String mStrTransactionStatus = "incomplete";
    private String mStrNoOfMonths = "0";
    private String mStrSaleType = "card";
    private boolean mIsProductAddedToCart;
    private boolean mIsViewMoreDetails;
    private boolean mIsInAppCall;
    private String mStrScreenVisited;
}
