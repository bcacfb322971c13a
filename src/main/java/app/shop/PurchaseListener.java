package app.shop;

import java.util.List;

/**
 * What the billing service (PlatformServices.start) reports back to the game. Calls come on the
 * game's thread.
 */
public interface PurchaseListener {
    /** onStatus: the payment was not made, so nothing was bought. */
    int UNPAID = 0;

    /** Billing failed with the given code; the shop closes and the code is shown. */
    void onError(int code);

    /** The products on sale, for the shop to list. */
    void onProducts(List<Product> products);

    /** The product with this id was paid for; its ShopDialog.items bundle is applied. */
    void onPurchase(String productId);

    /** The state of a started purchase, for example UNPAID. */
    void onStatus(int status);
}
