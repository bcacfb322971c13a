/*
 * Keeps a shine image as the button's bottom child, hidden until startShine shows it and attaches
 * an endless rotation of 90 degrees per second; stopShine removes that action and hides the image
 * again. The turning field doubles as the on/off state, so repeated calls to either method do
 * nothing.
 */
package app.boosters;

import app.assets.Textures;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/** The button that opens the lucky wheel; a shine turns behind it while it wants attention. */
public class StoreButton extends ImageButton {
    private final Image shine;
    /**
     * The running rotation, kept so stopShine can remove just this action; null means not shining.
     */
    private Action turning;

    public StoreButton(Drawable up, Drawable down) {
        super(up, down);
        shine = new Image(Textures.shine);
        shine.setTouchable(Touchable.disabled);
        // Origin at the image's centre so it spins in place rather than around a corner.
        shine.setOrigin(shine.getWidth() * 0.5f, shine.getHeight() * 0.5f);
        // Centred on the button using the button's size at construction, so a later resize leaves
        // it off-centre.
        shine.setPosition((getWidth() - shine.getWidth()) * 0.5f, (getHeight() - shine.getHeight()) * 0.5f);
        shine.setVisible(false);
        // Index 0 draws the shine beneath the button's own images.
        addActorAt(0, shine);
    }

    public void startShine() {
        if (turning == null) {
            shine.setVisible(true);
            turning = Actions.forever(Actions.rotateBy(90f, 1f));
            shine.addAction(turning);
        }
    }

    public void stopShine() {
        if (turning != null) {
            shine.removeAction(turning);
            turning = null;
            shine.setVisible(false);
        }
    }
}
