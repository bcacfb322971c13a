package boardview;

import app.assets.UiTextures;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/** The monster: sits on a hidden tile, moves on after each word that misses it, caught by solving its tile. */
public class Monster extends Image {
	public TileView tile;
	public boolean caught;

	public Monster() {
		super(UiTextures.blank);
		setColor(Color.PURPLE);
		// A tap goes through to the tile under it.
		setTouchable(Touchable.disabled);
	}

	/** Walks from(fromX, fromY) to(toX, toY), the spot on its new tile. */
	public void moveToTile(TileView tile, float fromX, float fromY, float toX, float toY) {
		this.tile = tile;
		clearActions();
		setPosition(fromX, fromY);
		toFront();
		addAction(Actions.moveTo(toX, toY, 0.6f, Interpolation.sine));
	}
}
