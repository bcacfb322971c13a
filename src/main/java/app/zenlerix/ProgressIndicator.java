package app.zenlerix;

import app.assets.Textures;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/** A turning sparkle in the level's colour that flashes at the top when a word is found. */
public class ProgressIndicator extends Group {
    private final GatedImage sparkle = new GatedImage();

    public ProgressIndicator() {
        setSize(Textures.sparkle.getRegionWidth(), Textures.sparkle.getRegionHeight());
        setTouchable(Touchable.disabled);
        // GatedImage draws centred on its position.
        sparkle.setPosition(getWidth() * 0.5f, getHeight() * 0.5f);
        addActor(sparkle);
        setVisible(false);
    }

    public void show(Color color) {
        sparkle.show(color);
        clearActions();
        setVisible(true);
        addAction(Actions.sequence(Actions.delay(1f), Actions.visible(false)));
    }
}
