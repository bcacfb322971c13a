/*
 * Adds one button to the tutorial overlay, styled from the UI nine-patches and the bold font, and
 * keeps it centred under the text box. Both focusOnArea and setButtonText place it again, because
 * the first moves the text box and the second changes the button's width. Callers supply the label
 * and the ChangeListener that reacts to a press.
 */
package app.tutorial;

import app.assets.UiTextures;
import app.config.Palette;
import app.level.GameLevelScreen;
import app.services.AssetPaths;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

/** A tutorial that explains the focus and ends when its button ("Got it") is pressed. */
public class BubbleTutorial extends TutorialOverlay {
    public final TextButton button;

    public BubbleTutorial(GameLevelScreen screen) {
        super(screen);
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(new NinePatchDrawable(UiTextures.buttonUp),
            new NinePatchDrawable(UiTextures.buttonDown), null, screen.game.assets.get(AssetPaths.bold, BitmapFont.class));
        style.disabled = new NinePatchDrawable(UiTextures.buttonDisabled);
        style.fontColor = Palette.BUTTON_TEXT_COLOR;
        button = new TextButton("", style);
        addActor(button);
    }

    @Override
    public void focusOnArea(Actor actor, Type type, boolean touchable) {
        super.focusOnArea(actor, type, touchable);
        placeButton();
    }

    public void setButtonText(String text) {
        button.setText(text);
        // The button is at least 40% as wide as the text box, so a short label still gets a wide
        // button: a box 500 wide gives a button at least 200 wide.
        button.setWidth(Math.max(button.getPrefWidth(), textBox.getWidth() * 0.4f));
        placeButton();
    }

    public void setButtonListener(ChangeListener listener) {
        button.addListener(listener);
    }

    /** Centred under the text box. */
    private void placeButton() {
        button.setPosition((getWidth() - button.getWidth()) * 0.5f, textBox.getY() - button.getHeight() * 1.2f);
    }
}
