package app.shop;

/**
 * A reward bundle: coins and booster counts added to the inventory by GameScreen.applyRewards.
 * skipRewards marks a purchase that pays out nothing.
 */
public class ShopItem {
    public int coins;
    public int singleRandomReveal;
    public int fingerReveal;
    public int multiRandomReveal;
    public int rocketReveal;
    public boolean skipRewards;

    public ShopItem() {
    }

    public ShopItem(int coins, int singleRandomReveal, int fingerReveal, int multiRandomReveal, int rocketReveal) {
        this.coins = coins;
        this.singleRandomReveal = singleRandomReveal;
        this.fingerReveal = fingerReveal;
        this.multiRandomReveal = multiRandomReveal;
        this.rocketReveal = rocketReveal;
    }
}
