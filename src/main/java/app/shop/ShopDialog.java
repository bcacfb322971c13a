package app.shop;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.Palette;
import app.dailybonus.BaseDialog;
import app.hud.Hud;
import app.level.GameScreen;
import app.services.AssetPaths;
import app.services.Strings;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

/**
 * The shop: once shown it starts billing, lists the products billing reports and starts the
 * payment of a pressed one. The coin bar's indicator turns while products load. Closing it runs
 * the screen's close runnable.
 */
public class ShopDialog extends BaseDialog {
    /** What each product id pays out. */
    public static final Map<String, ShopItem> items = new HashMap<>();

    static {
        items.put("coins_500", new ShopItem(500, 0, 0, 0, 0));
        items.put("coins_1500", new ShopItem(1500, 0, 0, 0, 0));
        items.put("coins_4000", new ShopItem(4000, 0, 0, 0, 0));
        items.put("booster_pack", new ShopItem(300, 5, 3, 3, 2));
    }

    /** Set by the screen when a purchase was paid. */
    public boolean purchased;
    private final Hud hud;
    private final Runnable startBilling;
    private final Runnable closeAction;
    private final Label status;

    public ShopDialog(float width, float height, GameScreen screen, Hud hud, Runnable startBilling, Runnable onClose) {
        super(width, height, screen);
        this.hud = hud;
        this.startBilling = startBilling;
        this.closeAction = onClose;
        content.setSize(width * 0.8f, height * 0.6f);
        buildBackdrop();
        setTitle(Strings.get("shop"));
        buildCloseButton();
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onClose();
            }
        });
        status = new Label(Strings.get("shop_loading"), new Label.LabelStyle(font(AssetPaths.regular), Palette.descriptionText));
        status.setAlignment(Align.center);
        status.setWrap(true);
        status.setBounds(0, content.getHeight() * 0.05f, content.getWidth(), status.getPrefHeight() * 2);
        content.addActor(status);
        hud.coinBar.indicator.setActive(true);
        open();
    }

    /** Lists the products that have a bundle in items, one button each, below the title. */
    public void setProducts(List<Product> products) {
        hud.coinBar.indicator.setActive(false);
        status.setText("");
        float y = titleBar.getY();
        for (final Product product : products) {
            if (!items.containsKey(product.id)) {
                continue;
            }
            TextButton button = button(product.title + "  " + product.price);
            y -= button.getHeight() * 1.2f;
            button.setBounds(content.getWidth() * 0.1f, y, content.getWidth() * 0.8f, button.getHeight());
            button.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    product.buy.run();
                }
            });
            content.addActor(button);
        }
    }

    /** Shows the state of a started payment, for example PurchaseListener.UNPAID. */
    public void setStatus(int code) {
        status.setText(code == PurchaseListener.UNPAID ? Strings.get("purchase_unpaid") : Strings.format("purchase_status", code));
    }

    /** A paid purchase closes the shop. */
    public void onPurchased() {
        onClose();
    }

    @Override
    protected void onShow() {
        super.onShow();
        startBilling.run();
    }

    @Override
    protected void onHide() {
        super.onHide();
        closeAction.run();
    }
}
