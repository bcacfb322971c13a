package boardview;

import app.assets.UiTextures;
import app.level.GameLevelScreen;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Dims the screen under the grid while the finger hint waits for a tile; a close button over the
 * finger button cancels it.
 */
public class FingerRevealPanel extends Group {
	public FingerRevealPanel(float width, float height, TextureRegion close, Actor fingerButton, final LetterWheel wheel,
		GameLevelScreen screen) {
		setSize(width, height);
		Image dim = new Image(UiTextures.blank);
		dim.setSize(width, height);
		dim.setColor(0, 0, 0, 0.6f);
		addActor(dim);
		ImageButton closeButton = new ImageButton(new TextureRegionDrawable(close));
		closeButton.setPosition(fingerButton.getX() + (fingerButton.getWidth() - closeButton.getWidth()) * 0.5f,
			fingerButton.getY() + (fingerButton.getHeight() - closeButton.getHeight()) * 0.5f);
		closeButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				wheel.setFingerMode(false);
				finish(null);
			}
		});
		addActor(closeButton);
	}

	/** Fades in; input, off while the booster was bought, comes back so a tile can be picked. */
	public void show() {
		getColor().a = 0;
		addAction(Actions.fadeIn(0.2f));
		getStage().getRoot().setTouchable(Touchable.enabled);
	}

	/** Fades out and leaves the stage, then runs onFinished(may be null). */
	public void finish(final Runnable onFinished) {
		addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
			@Override
			public void run() {
				remove();
				if (onFinished != null) onFinished.run();
			}
		})));
	}
}
