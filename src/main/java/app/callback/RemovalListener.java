package app.callback;

/** The header of a product row (dynamicTest.adapter.ProductAdapter) was tapped. */
public interface RemovalListener {

    void onProductClick(Object item);
}
