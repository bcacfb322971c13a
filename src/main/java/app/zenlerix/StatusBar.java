package app.zenlerix;

import app.anim.Easing;
import app.assets.UiTextures;
import app.config.Palette;
import app.level.GameLevelScreen;
import app.services.AssetPaths;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/** The combo of the words found in a row; it slides in from the left edge while a combo runs. */
public class StatusBar extends Group {
    private final Label label;

    public StatusBar(GameLevelScreen screen) {
        BitmapFont font = screen.game.assets.get(AssetPaths.bold, BitmapFont.class);
        setSize(screen.stage.getWidth() * 0.45f, font.getLineHeight() * 1.8f);
        setTouchable(Touchable.disabled);
        Image background = new Image(UiTextures.roundedPanel);
        background.setSize(getWidth(), getHeight());
        background.setColor(Palette.combo);
        addActor(background);
        label = new Label("", new Label.LabelStyle(font, Palette.labelColor));
        label.setBounds(0f, 0f, getWidth(), getHeight());
        label.setAlignment(Align.center);
        addActor(label);
    }

    /** Shows a combo restored from the saved game. */
    public void setStreak(int count) {
        label.setText(Palette.getComboText(count));
        slideIn();
    }

    /** Shows the new combo count with a beat. */
    public void showCombo(int count) {
        setStreak(count);
        label.setFontScale(1.3f);
        label.addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
            @Override
            public void run() {
                label.setFontScale(1f);
            }
        })));
    }

    /** The combo is broken: the bar leaves, then done runs (at once when the bar is not shown). */
    public void clearStreak(final Runnable done) {
        if (!isVisible() || getX() <= -getWidth()) {
            if (done != null) done.run();
            return;
        }
        clearActions();
        addAction(Actions.sequence(Actions.moveTo(-getWidth(), getY(), 0.3f, Easing.exit), Actions.visible(false),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (done != null) done.run();
                }
            })));
    }

    public void slideOut() {
        clearStreak(null);
    }

    private void slideIn() {
        setVisible(true);
        clearActions();
        addAction(Actions.moveTo(0f, getY(), 0.3f, Easing.enter));
    }
}
