/*
 * Animates a result panel that flies onto a board tile, runs a ten-second countdown, and then
 * spins off-screen, reporting each phase to a ResultListener. bind stores the tile and listener
 * and starts the entrance arc; when the arc lands, onEnd fires and the badge fades out. After
 * enableCountdown, act adds up frame time until ten seconds pass, then clears the tile counter,
 * plays a sound, calls onWin and chains shake, rotate and curve actions that end in onStart.
 * playExit is a shorter route that shrinks the panel to nothing and also ends in onStart.
 */
package boardview;

import app.level.GameLevelScreen;

import app.anim.ArcAction;
import app.anim.CurveAction;
import app.anim.Easing;

import com.badlogic.gdx.math.Rectangle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import app.assets.Textures;

import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import audio.Sound;

import com.badlogic.gdx.graphics.g2d.Batch;

public class ResultPanel extends Group {
	/**
	 * True only from enableCountdown until the ten-second limit is reached or disableCountdown is
	 * called.
	 */
	private boolean active;
	private float elapsed;
	private GameLevelScreen screen;
	private Image image;
	private ResultListener listener;
	/**
	 * Kept across bind calls so the action that ends the entrance is reused rather than created
	 * each time.
	 */
	private RunnableAction sequence;
	public TileView tile;

	private Runnable fadeOutAction = new Runnable() {
		public void run() {
			listener.onEnd();
			image.addAction(Actions.fadeOut(0.3F));
		}
	};
	private Runnable shakeAction = new Runnable() {
		public void run() {
			RunnableAction seq = new RunnableAction();
			seq.setRunnable(lineAction);
			addAction(new SequenceAction(Actions.rotateBy(10.0F, 0.05F), seq));
		}
	};
	/**
	 * Follows a cubic curve that ends at 1.3 times the stage width, past the right edge. The
	 * duration scales with the straight-line distance to the stage's top-right corner, so 1000
	 * pixels gives 0.7 seconds, and the scale returns to 1 over the same time.
	 */
	private Runnable lineAction = new Runnable() {
		public void run() {
			float x = screen.stage.getWidth();
			float y = screen.stage.getHeight() - getHeight();
			float distance = (float) Math.sqrt((x - getX()) * (x - getX()) + (y - getY()) * (y - getY()));
			float duration = distance * 0.0007F;
			CurveAction path = new CurveAction();
			path.setStart(getX(), getY());
			path.setControl1(getX() + 0.5F * (x - getX()), getY());
			path.setControl2(x, getY() + 0.5F * (y - getY()));
			path.setEnd(screen.stage.getWidth() * 1.3F, y);
			path.setDuration(duration);
			path.setInterpolation(Easing.ufoFlight);
			RunnableAction seq = new RunnableAction();
			seq.setRunnable(exitAction);
			addAction(new SequenceAction(path, seq));
			addAction(Actions.scaleTo(1.0F, 1.0F, duration, Easing.ufoFlight));
		}
	};
	private Runnable exitAction = new Runnable() {
		public void run() {
			listener.onStart();
		}
	};

	public ResultPanel(GameLevelScreen screen) {
		this.screen = screen;
		Actor panel = new Image(Textures.PANEL);
		addActor(panel);
		setSize(panel.getWidth(), panel.getHeight());
		setOrigin(Align.center);
		image = new Image(Textures.BADGE);
		image.setX((getWidth() - image.getWidth()) * 0.5F);
		// Hangs the badge just below the panel's bottom edge, centered horizontally, pivoting on
		// its top-center point.
		image.setY(-image.getHeight());
		image.setOriginX(image.getWidth() * 0.5F);
		image.setOriginY(image.getHeight());
		addActor(image);
	}

	private void playEntrance() {
		float y = screen.stage.getHeight();
		setX(0.0F);
		setY(y);
		// Shrinks the panel evenly to the tile's width, so a 100-pixel tile and a 400-pixel panel
		// give 0.25. Because the origin is centered, the shrunken panel stays centered on its
		// unscaled box.
		setScale(tile.getWidth() / getWidth(), tile.getWidth() / getWidth());
		screen.stage.addActor(this);
		Rectangle bounds = tile.getTileBounds();
		// Shifts by half the size difference so the center of the unscaled box lands over the
		// tile's center.
		bounds.x += (tile.getWidth() - getWidth()) * 0.5F;
		bounds.y += (tile.getHeight() - getHeight()) * 0.5F;
		ArcAction arc = new ArcAction();
		arc.setStart(0.0F, y);
		arc.setControl1(0.0F, bounds.y + (y - bounds.y) * 0.5F);
		arc.setControl2(0.0F + (bounds.x - 0.0F) * 0.5F, bounds.y);
		arc.setEnd(bounds.x, bounds.y);
		arc.setDuration(1.5F);
		arc.setInterpolation(Easing.entrance);
		if (sequence == null) {
			sequence = new RunnableAction();
		} else {
			// reset clears the runnable, so it has to be set again after this.
			sequence.reset();
		}
		sequence.setRunnable(fadeOutAction);
		addAction(Actions.sequence(arc, sequence));
	}

	private void playShake() {
		image.addAction(Actions.fadeIn(0.2F));
		MoveByAction shake = Actions.moveBy(-getWidth() * 0.3F, getHeight() * 0.2F, 0.2F, Easing.shake);
		RunnableAction seq = new RunnableAction();
		seq.setRunnable(shakeAction);
		addAction(new SequenceAction(shake, seq));
		addAction(Actions.rotateTo(-10.0F, 0.2F, Easing.shake));
	}

	public void bind(TileView tile, ResultListener listener) {
		this.tile = tile;
		this.listener = listener;
		playEntrance();
	}

	public void playExit() {
		ScaleToAction shrink = Actions.scaleTo(0.0F, 0.0F, 0.5F, Easing.exit);
		RunnableAction seq = new RunnableAction();
		seq.setRunnable(exitAction);
		addAction(new SequenceAction(shrink, seq));
	}

	public void enableCountdown() {
		elapsed = 0;
		active = true;
	}

	public void disableCountdown() {
		active = false;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Once the countdown reaches 10 seconds, the tile counter is cleared and the win is reported
		if (active) {
			// Adds the global frame time from Gdx.graphics, not the delta argument.
			elapsed += Gdx.graphics.getDeltaTime();
			if (elapsed >= 10.0F) {
				tile.counter.setValue(0);
				Sound.play();
				// Cleared before the win handling so this block runs once per enableCountdown.
				active = false;
				playShake();
				listener.onWin(tile);
			}
		}
	}

	public interface ResultListener {
		void onStart();

		void onEnd();

		void onWin(TileView tile);
	}
}
