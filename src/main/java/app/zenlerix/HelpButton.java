package app.zenlerix;

import app.assets.Textures;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/** The "?" button of the level screen: it opens the menu, and during a tutorial skips the tutorials. */
public class HelpButton extends ImageButton {
    /** Cleared by GameController's resetHintTask. */
    public boolean active;

    public HelpButton() {
        super(new TextureRegionDrawable(Textures.helpUp), new TextureRegionDrawable(Textures.helpDown));
    }
}
