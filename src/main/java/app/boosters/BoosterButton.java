/*
 * A booster button with three overlays: a count badge, a price badge and a lock. setCount,
 * setPrice, lock and unlock update the stored state and the badges' placement, and refresh decides
 * what is visible. The lock hides both badges. Otherwise the count shows when above zero and the
 * price shows when the count is zero. startHighlight and stopHighlight add and remove a pulse
 * action that this button tracks itself.
 */
package app.boosters;

import app.assets.Textures;
import app.assets.UiTextures;
import app.config.Palette;
import app.util.ActorUtils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * A booster button: its icon, the number in stock (top corner) or, with none in stock, its price in
 * coins (bottom), and a lock while the level is below the booster's.
 */
public class BoosterButton extends ImageButton {
    private final Label countLabel;
    private final Label priceLabel;
    private final Image lockImage;
    private boolean locked;
    private int count;
    private Action highlight;

    public BoosterButton(TextureRegion up, TextureRegion down, BitmapFont font) {
        // A button without an icon image.
        this(up, down, null, font);
    }

    public BoosterButton(TextureRegion up, TextureRegion down, TextureRegion icon, BitmapFont font) {
        this(style(up, down), font, icon);
    }

    public BoosterButton(ImageButtonStyle style, BitmapFont font, TextureRegion icon) {
        // withIcon fills the style before it reaches the superclass, so the icon is part of the
        // style from the start.
        super(withIcon(style, icon));

        // The count is white on a danger-colored badge; the price uses the coin text color on a
        // panel-colored badge.
        countLabel = badge(font, Color.WHITE, Palette.danger);
        countLabel.setName("count");
        priceLabel = badge(font, Palette.coinText, Palette.PANEL_COLOR);
        priceLabel.setName("price");
        lockImage = new Image(Textures.lock);
        lockImage.setName("lock");
        lockImage.setTouchable(Touchable.disabled);
        lockImage.setVisible(false);
        // The button already has its preferred size here, so the lock is placed level with its top
        // edge.
        lockImage.setY(getHeight() - lockImage.getHeight());
        addActor(countLabel);
        addActor(priceLabel);
        addActor(lockImage);
        // The count starts at 0 and the button unlocked, so the price badge is visible (still
        // empty) until setPrice runs.
        refresh();
    }

    public void setPrice(int price) {
        priceLabel.setText(Integer.toString(price));
        priceLabel.pack();
        // The price is centred horizontally and hangs 30% of its own height below the bottom edge.
        priceLabel.setX((getWidth() - priceLabel.getWidth()) * 0.5f);
        priceLabel.setY(-priceLabel.getHeight() * 0.3f);
    }

    public void setCount(int count) {
        this.count = count;
        countLabel.setText(Integer.toString(count));
        countLabel.pack();
        // The count badge overhangs the top right corner by 30% of its size.
        countLabel.setX(getWidth() - countLabel.getWidth() * 0.7f);
        countLabel.setY(getHeight() - countLabel.getHeight() * 0.7f);
        refresh();
    }

    /** Shows the lock on the button's left (true) or right (false) corner, towards the screen's middle. */
    public void lock(boolean left) {
        locked = true;
        // On the left the lock overhangs by 30% of its width; on the right it sits in the same
        // corner as the count badge.
        lockImage.setX(left ? -lockImage.getWidth() * 0.3f : getWidth() - lockImage.getWidth() * 0.7f);
        refresh();
    }

    public void unlock() {
        locked = false;
        refresh();
    }

    public void startHighlight() {
        if (highlight == null) {
            ActorUtils.pulse(this);
            // Takes the last action, which must be the pulse just added, so stopHighlight removes
            // only that action.
            highlight = getActions().peek();
        }
    }

    public void stopHighlight() {
        if (highlight != null) {
            removeAction(highlight);
            highlight = null;
            // Resets the scale, because the pulse can be removed partway through.
            setScale(1f);
        }
    }

    private void refresh() {
        lockImage.setVisible(locked);
        // A negative count shows neither badge.
        countLabel.setVisible(!locked && count > 0);
        priceLabel.setVisible(!locked && count == 0);
        setColor(locked ? Color.GRAY : Color.WHITE);
        // The inner image is tinted separately, since setting the button's color does not tint it.
        getImage().setColor(getColor());
    }

    private static ImageButtonStyle style(TextureRegion up, TextureRegion down) {
        ImageButtonStyle style = new ImageButtonStyle();
        style.up = new TextureRegionDrawable(up);
        style.down = new TextureRegionDrawable(down);
        return style;
    }

    private static ImageButtonStyle withIcon(ImageButtonStyle style, TextureRegion icon) {
        // Only the up image is set, so the same icon shows whether the button is pressed or not.
        if (icon != null) style.imageUp = new TextureRegionDrawable(icon);
        return style;
    }

    private static Label badge(BitmapFont font, Color text, Color background) {
        Label.LabelStyle style = new Label.LabelStyle(font, text);
        // tint returns a new drawable, so the shared roundedPanel patch is not recolored.
        style.background = new NinePatchDrawable(UiTextures.roundedPanel).tint(background);
        Label label = new Label("", style);
        label.setTouchable(Touchable.disabled);
        return label;
    }
}
