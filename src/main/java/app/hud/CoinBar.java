package app.hud;

import app.assets.Textures;
import app.assets.UiTextures;
import app.config.Palette;
import app.level.GameScreen;
import app.services.AssetPaths;
import app.services.Inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * The coin balance in the HUD. Earned coins fly to its coin icon and the number counts up; the bar
 * and its plus button open the shop.
 */
public class CoinBar extends Group {
    public final Button widget;
    public final Image coinIcon;
    public final TextButton plusButton;
    public final Indicator indicator;
    private final Label countLabel;
    private int coins;
    private int flying;
    private boolean counting;
    private Actor target;

    public CoinBar(GameScreen screen) {
        BitmapFont font = screen.game.assets.get(AssetPaths.bold, BitmapFont.class);
        coinIcon = new Image(Textures.coin);
        float height = Math.max(coinIcon.getHeight(), font.getLineHeight()) * 1.2f;
        setSize(height * 3.5f, height);
        target = coinIcon;

        widget = new Button(new NinePatchDrawable(UiTextures.roundedPanel).tint(Palette.PANEL_COLOR));
        widget.setSize(getWidth(), getHeight());
        addActor(widget);

        coinIcon.setTouchable(Touchable.disabled);
        coinIcon.setPosition(height * 0.1f, (height - coinIcon.getHeight()) * 0.5f);
        addActor(coinIcon);

        countLabel = new Label("0", new Label.LabelStyle(font, Palette.coinText));
        countLabel.setTouchable(Touchable.disabled);
        countLabel.setBounds(coinIcon.getRight(), 0f, getWidth() - coinIcon.getRight() - height, height);
        countLabel.setAlignment(Align.center);
        addActor(countLabel);

        TextButton.TextButtonStyle plusStyle = new TextButton.TextButtonStyle(new NinePatchDrawable(UiTextures.buttonUp),
            new NinePatchDrawable(UiTextures.buttonDown), null, font);
        plusStyle.disabled = new NinePatchDrawable(UiTextures.buttonDisabled);
        plusButton = new TextButton("+", plusStyle);
        plusButton.setBounds(getWidth() - height * 0.9f, height * 0.1f, height * 0.8f, height * 0.8f);
        addActor(plusButton);

        indicator = new Indicator();
        indicator.setPosition(plusButton.getX() + (plusButton.getWidth() - indicator.getWidth()) * 0.5f,
            plusButton.getY() + (plusButton.getHeight() - indicator.getHeight()) * 0.5f);
        addActor(indicator);
        setCoins(Inventory.getCoins());
    }

    /** Shows the balance at once. */
    public void setCoins(int coins) {
        this.coins = coins;
        countLabel.setText(Integer.toString(coins));
    }

    /** Counts the shown number up from current by add, then runs done (which may be null). */
    public void animateCoins(final int current, final int add, final Runnable done) {
        counting = true;
        TemporalAction count = new TemporalAction(0.5f) {
            @Override
            protected void update(float percent) {
                setCoins(current + Math.round(add * percent));
            }

            @Override
            protected void end() {
                counting = false;
                if (done != null) done.run();
            }
        };
        addAction(count);
    }

    /**
     * Flies up to ten coins from (x, y), in this bar's coordinates, to the coin icon; when the last
     * lands the number counts up by amount from what it shows, then done runs.
     */
    public void flyCoins(final int amount, float x, float y, final Runnable done) {
        int count = MathUtils.clamp(amount, 1, 10);
        flying++;
        for (int i = 0; i < count; i++) {
            final Image coin = new Image(Textures.coin);
            coin.setTouchable(Touchable.disabled);
            coin.setPosition(x - coin.getWidth() * 0.5f, y - coin.getHeight() * 0.5f);
            addActor(coin);
            final boolean last = i == count - 1;
            coin.addAction(Actions.sequence(Actions.delay(i * 0.06f),
                Actions.moveTo(target.getX(), target.getY(), 0.6f, Interpolation.pow2In), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        coin.remove();
                        if (last) {
                            flying--;
                            animateCoins(coins, amount, done);
                        }
                    }
                })));
        }
    }

    /** True while coins fly or the number counts. */
    public boolean isAnimating() {
        return flying > 0 || counting;
    }

    /** The actor flying coins head for; null for the coin icon. */
    public void setTarget(Actor target) {
        this.target = target == null ? coinIcon : target;
    }

    public void setListener(ChangeListener listener) {
        widget.addListener(listener);
        plusButton.addListener(listener);
    }

    /** Enlarges the bar (when it shows coins being earned) or gives it its normal size. */
    public void setExpanded(boolean expanded) {
        setScale(expanded ? 1.2f : 1f);
    }

    public void setHighlighted(boolean highlighted) {
        widget.setColor(highlighted ? Palette.coin : Color.WHITE);
    }

    /** Whether taps on the bar and its plus button open the shop. */
    public void setInteractive(boolean interactive) {
        widget.setDisabled(!interactive);
        plusButton.setDisabled(!interactive);
    }

    /** A spinner over the plus button while the shop is busy with the store. */
    public static class Indicator extends Image {
        Indicator() {
            super(Textures.sparkle);
            setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
            setTouchable(Touchable.disabled);
            setVisible(false);
        }

        public void setActive(boolean active) {
            setVisible(active);
            clearActions();
            setRotation(0f);
            if (active) addAction(Actions.forever(Actions.rotateBy(-360f, 1f)));
        }
    }
}
