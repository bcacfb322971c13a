/*
 * Builds a group of the given size whose only child is a blank image stretched to fill it and
 * tinted with the panel colour.
 */
package app.zenlerix;

import app.assets.UiTextures;
import app.config.Palette;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class TintedPanel extends Group {
    public TintedPanel(float width, float height) {
        setSize(width, height);

        Actor tint = new Image(UiTextures.blank);
        tint.setSize(width, height);
        tint.setColor(Palette.PANEL_COLOR);
        addActor(tint);
    }
}
