package app.callback;

import app.model.ProductDetails;

/** Taps on the cards of the dynamic-test dashboard (DashboardAdapter). */
public interface ItemListener {

    /** The play button of a purchased product. */
    void onPlayClick(Object item, int position);

    /** The category name of a purchased product. */
    void onCategoryClick(Object item, int position);

    /** The BUY button of a product not yet purchased. */
    void onBuyClick(Object item, int position);

    /** The "Try Sample Paper" link. */
    void onSamplePaperClick(Object item);

    /** The "Sample Report" link. */
    void onSampleReportClick(ProductDetails productDetails);
}
