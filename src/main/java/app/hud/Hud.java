/*
 * Lays out the top bar from the top panel texture: the back and bonus buttons at the two edges,
 * the coin bar just left of the bonus button, and the level and pending-coin labels filling the
 * space between. Both buttons share one style. The inner TopBar can reach the Hud's back button,
 * so the screen's exit listener is attached through it. TopBar also animates pending coins
 * separately from CoinBar's balance.
 */
package app.hud;

import app.assets.Textures;
import app.assets.UiTextures;
import app.config.Palette;
import app.level.GameLevelScreen;
import app.level.GameScreen;
import app.services.AssetPaths;
import app.services.Strings;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * The bar at the top of the screen: the back button (left), the level and the bonus coins pending
 * on it (top bar), the coin bar, and the bonus button (right).
 */
public class Hud extends Group {
    public final TextButton leftButton;
    public final TextButton rightButton;
    public final TopBar topBar;
    public final CoinBar coinBar;

    public Hud(GameScreen screen, float width) {
        // The panel texture's height sets the HUD's height, and every child is centred vertically
        // in it.
        setSize(width, Textures.topPanel.getRegionHeight());
        Image background = new Image(Textures.topPanel);
        background.setSize(width, getHeight());
        addActor(background);

        BitmapFont font = screen.game.assets.get(AssetPaths.bold, BitmapFont.class);
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(new NinePatchDrawable(UiTextures.buttonUp),
            new NinePatchDrawable(UiTextures.buttonDown), null, font);
        style.disabled = new NinePatchDrawable(UiTextures.buttonDisabled);
        style.fontColor = Palette.BUTTON_TEXT_COLOR;
        leftButton = new TextButton(Strings.get("back"), style);
        leftButton.setPosition(0f, (getHeight() - leftButton.getHeight()) * 0.5f);
        addActor(leftButton);
        rightButton = new TextButton(Strings.get("bonus"), style);
        rightButton.setPosition(width - rightButton.getWidth(), (getHeight() - rightButton.getHeight()) * 0.5f);
        addActor(rightButton);

        coinBar = new CoinBar(screen);
        // A gap of 2% of the width separates the coin bar from the bonus button.
        coinBar.setPosition(rightButton.getX() - coinBar.getWidth() - width * 0.02f, (getHeight() - coinBar.getHeight()) * 0.5f);
        addActor(coinBar);

        topBar = new TopBar(font);
        // The top bar spans from the back button's right edge to the coin bar's left edge, so it
        // must be placed after both.
        topBar.setBounds(leftButton.getRight(), 0f, coinBar.getX() - leftButton.getRight(), getHeight());
        addActor(topBar);
    }

    /** The bonus button's listener (it opens the bonus dialog). */
    public void setBonusListener(ChangeListener listener) {
        rightButton.addListener(listener);
    }

    /** The level number and the combo coins this level has earned so far (paid when it is cleared). */
    public class TopBar extends Group {
        private final Label levelLabel;
        private final Label pendingLabel;
        private int pending;

        TopBar(BitmapFont font) {
            levelLabel = new Label("", new Label.LabelStyle(font, Palette.labelColor));
            pendingLabel = new Label("", new Label.LabelStyle(font, Palette.coinText));
            levelLabel.setTouchable(Touchable.disabled);
            pendingLabel.setTouchable(Touchable.disabled);
            addActor(levelLabel);
            addActor(pendingLabel);
            // Starts with no pending coins, so the lower label is hidden.
            reset();
        }

        @Override
        protected void sizeChanged() {
            // The level text goes in the upper half and the pending coins in the lower half. This
            // is done here because the labels only get a size once Hud's setBounds sizes the top
            // bar.
            levelLabel.setBounds(0f, getHeight() * 0.5f, getWidth(), getHeight() * 0.5f);
            pendingLabel.setBounds(0f, 0f, getWidth(), getHeight() * 0.5f);
            levelLabel.setAlignment(Align.center);
            pendingLabel.setAlignment(Align.center);
        }

        public void setLevel(int level) {
            levelLabel.setText(Strings.format("level_title", level));
        }

        /** The back button leaves the level through the screen's exit animation. */
        public void setScreen(GameLevelScreen screen) {
            // Being an inner class, the top bar can reach the Hud's back button.
            leftButton.addListener(screen.exitListener);
        }

        public void setPending(int coins) {
            pending = coins;
            pendingLabel.setText("+" + coins);
            // Zero or a negative amount hides the label.
            pendingLabel.setVisible(coins > 0);
        }

        /** Counts the pending coins up to amount, then runs done. */
        public void animatePending(final int amount, final Runnable done) {
            final int from = pending;
            // The label is shown from the start, but any update that rounds to zero hides it again
            // through setPending.
            pendingLabel.setVisible(true);
            addAction(Actions.sequence(new TemporalAction(0.3f) {
                @Override
                protected void update(float percent) {
                    // Each frame moves the value from its starting figure toward amount. For
                    // example, going from 2 to 5, halfway through the 0.3 s gives 2 + round(1.5) =
                    // 4, and the last frame sets exactly 5.
                    setPending(from + Math.round((amount - from) * percent));
                }
            }, Actions.run(new Runnable() {
                @Override
                public void run() {
                    // done is optional; it runs after the last update.
                    if (done != null) done.run();
                }
            })));
        }

        /** No pending coins (the level was cleared and they were paid). */
        public void reset() {
            setPending(0);
        }
    }
}
