package app.callback;

import app.model.ProductDetails;

/** Row actions of the dynamic-test dashboard (DashboardAdapter). */
public interface ItemListener {

    void onSlotChanged(Object item, int position);

    void onSlotUpdated(Object item, int position);

    void onSlotCleared(Object item, int position);

    void onItemRemoved(Object item);

    void onProductSelected(ProductDetails productDetails);
}
