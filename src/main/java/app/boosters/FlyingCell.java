package app.boosters;

import app.assets.UiTextures;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

/** A spinning cell that flies from a hint button to the tile it reveals. */
public class FlyingCell extends Group {
    private final Image cell = new Image(UiTextures.blank);

    public FlyingCell() {
        setSize(40, 40);
        cell.setSize(40, 40);
        cell.setOrigin(Align.center);
        cell.setColor(Color.GOLD);
        cell.addAction(Actions.forever(Actions.rotateBy(360, 0.8f)));
        addActor(cell);
    }

    /** Stops the spin once the cell has landed. */
    public void stop() {
        cell.clearActions();
    }
}
