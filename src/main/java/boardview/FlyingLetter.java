package boardview;

import app.game.GameController;
import app.services.AssetPaths;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import pool.LetterPool;

/** A letter of a found word flying from the letter board into its tile(pooled by LetterPool). */
public class FlyingLetter extends Group implements Pool.Poolable {
	public TileView target;
	public Label label;

	/** A size x size letter in color. */
	public void init(String text, Color color, float size, AssetManager assets) {
		BitmapFont font = assets.get(AssetPaths.regular, BitmapFont.class);
		if (label == null) {
			label = new Label(text, new Label.LabelStyle(font, Color.WHITE));
			label.setAlignment(Align.center);
			addActor(label);
		}
		label.setText(text);
		label.setColor(color);
		label.setFontScale(size / font.getLineHeight());
		label.setSize(size, size);
		setSize(size, size);
	}

	/**
	 * After delay, flies to the target tile, shrinking to the tile's letter size at offset from
	 * its corner; on landing the tile shows its letter, the controller applies what sat on the
	 * tile, and onLanded(may be null) runs.
	 */
	public void fly(final GameController controller, float delay, float offset, final Runnable onLanded) {
		final TileView tile = target;
		Vector2 end = tile.getCenter();
		float scale = tile.getWidth() * TileView.letterScale / getWidth();
		addAction(Actions.sequence(Actions.delay(delay), Actions.show(),
			Actions.parallel(Actions.moveTo(end.x + offset, end.y + offset, 0.4f, Interpolation.sineOut),
				Actions.scaleTo(scale, scale, 0.4f)),
			Actions.run(new Runnable() {
				@Override
				public void run() {
					tile.refresh();
					controller.applyBoosters(tile);
					remove();
					LetterPool.instance.free(FlyingLetter.this);
					if (onLanded != null) onLanded.run();
				}
			})));
	}

	@Override
	public void reset() {
		clearActions();
		setScale(1);
		target = null;
	}
}
