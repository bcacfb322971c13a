package app.shop;

/**
 * A product the billing service sells. The id is a key of ShopDialog.items; buy starts the
 * service's payment for it, whose answer comes to the PurchaseListener.
 */
public class Product {
    public final String id;
    public final String title;
    public final String price;
    public final Runnable buy;

    public Product(String id, String title, String price, Runnable buy) {
        this.id = id;
        this.title = title;
        this.price = price;
        this.buy = buy;
    }
}
