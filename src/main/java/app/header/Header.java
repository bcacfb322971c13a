/*
 * Builds a strip in the level's colour with a combo meter centred in it. Its size comes from the
 * stage width and the meter's own height.
 */
package app.header;

import app.assets.UiTextures;
import app.config.Palette;
import app.level.GameLevelScreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/** The strip above the letter board, in the level's colour, with the combo meter. */
public class Header extends Group {
    public final ProgressBar comboMeter;
    private final Image background;

    public Header(GameLevelScreen screen) {
        float width = screen.stage.getWidth();
        ProgressBar.ProgressBarStyle style = new ProgressBar.ProgressBarStyle();
        style.background = new NinePatchDrawable(UiTextures.roundedPanel).tint(Palette.PANEL_COLOR);
        style.knobBefore = new TextureRegionDrawable(UiTextures.blank).tint(Palette.COMBO_COLOR);
        // The meter runs from 0 to 10 in whole steps, and its fill covers the part up to the
        // current value.
        comboMeter = new ProgressBar(0f, 10f, 1f, false, style);
        comboMeter.setWidth(width * 0.6f);
        // The strip is twice the meter's height, which leaves half a meter of margin above and
        // below it.
        setSize(width, comboMeter.getHeight() * 2f);

        background = new Image(UiTextures.blank);
        background.setSize(getWidth(), getHeight());
        addActor(background);
        comboMeter.setPosition((width - comboMeter.getWidth()) * 0.5f, (getHeight() - comboMeter.getHeight()) * 0.5f);
        addActor(comboMeter);
    }

    @Override
    public void setColor(Color color) {
        // The group's colour does not tint the image's RGB when it is drawn, so the background is
        // given the colour directly.
        super.setColor(color);
        background.setColor(color);
    }
}
