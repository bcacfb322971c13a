/*
 * Lays out a banner that ignores touches: a rounded panel 80% of the stage width and two bold
 * lines tall, with a centred label over it. Both public methods go through show, which resets the
 * banner, and then queue a sequence that ends by removing it from its parent. The colour passed in
 * tints only the panel; the label keeps the palette's label colour.
 */
package app.zenlerix;

import app.assets.UiTextures;
import app.config.Palette;
import app.level.GameLevelScreen;
import app.services.AssetPaths;
import app.services.Strings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/** A banner over the grid for the bomb: the warning while it ticks, the message when defused. */
public class BombBanner extends Group {
    private final Image background;
    private final Label label;

    public BombBanner(GameLevelScreen screen) {
        BitmapFont font = screen.game.assets.get(AssetPaths.bold, BitmapFont.class);
        setSize(screen.stage.getWidth() * 0.8f, font.getLineHeight() * 2f);
        setTouchable(Touchable.disabled);
        background = new Image(UiTextures.roundedPanel);
        background.setSize(getWidth(), getHeight());
        addActor(background);
        label = new Label("", new Label.LabelStyle(font, Palette.labelColor));
        label.setBounds(0f, 0f, getWidth(), getHeight());
        label.setAlignment(Align.center);
        addActor(label);
    }

    /** Blinks the bomb warning three times, then leaves the stage. */
    public void showWarning(Color color) {
        show(color, Strings.get("bomb_warning"));
        // Three blinks of 0.25 s out and 0.25 s in take 1.5 s; with the 0.5 s pause and 0.3 s fade
        // the banner is gone after 2.3 s.
        addAction(Actions.sequence(Actions.repeat(3, Actions.sequence(Actions.fadeOut(0.25f), Actions.fadeIn(0.25f))),
            Actions.delay(0.5f), Actions.fadeOut(0.3f), Actions.removeActor()));
    }

    /** Shows the message for two seconds, then leaves the stage. */
    public void showMessage(Color color, String text) {
        show(color, text);
        addAction(Actions.sequence(Actions.delay(2f), Actions.fadeOut(0.3f), Actions.removeActor()));
    }

    private void show(Color color, String text) {
        // Dropping queued actions cancels an earlier removal, and alpha 1 undoes a fade in
        // progress; without both, a defuse message right after the warning could vanish early or
        // stay faded.
        clearActions();
        getColor().a = 1f;
        background.setColor(color);
        label.setText(text);
    }
}
