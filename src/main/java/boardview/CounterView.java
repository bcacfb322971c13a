package boardview;

import app.assets.UiTextures;
import app.data.GameProgress;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/** The bomb on a tile: shows how many more words may be tried before it goes off. */
public class CounterView extends Group {
	public TileView tile;
	public boolean defused;
	private int count;
	private final Label label;

	CounterView(BitmapFont font, float tileSize) {
		setSize(tileSize * 0.8f, tileSize * 0.8f);
		setOrigin(Align.center);
		Image body = new Image(UiTextures.blank);
		body.setSize(getWidth(), getHeight());
		body.setColor(0.15f, 0.15f, 0.15f, 1);
		addActor(body);
		label = new Label("", new Label.LabelStyle(font, Color.WHITE));
		label.setFontScale(tileSize * 0.45f / font.getLineHeight());
		label.setAlignment(Align.center);
		label.setSize(getWidth(), getHeight());
		addActor(label);
	}

	public int getCount() {
		return count;
	}

	/** Shows and saves the count; the last two words make the bomb pulse. */
	public void setCounter(int count) {
		this.count = count;
		label.setText(String.valueOf(count));
		GameProgress.setBombCounter(count);
		setWarning(count > 0 && count <= 2 ? 3 - count : 0);
	}

	/** 0 keeps the bomb still; a higher level pulses it faster. */
	public void setWarning(int level) {
		clearActions();
		setScale(1);
		if (level > 0) {
			float half = 0.4f / level;
			addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, half), Actions.scaleTo(1, 1, half))));
		}
	}

	/** The bomb's word was solved: it fades off its tile with its marker. */
	public void defuse() {
		defused = true;
		setWarning(0);
		tile.bomb = null;
		if (tile.bombMarker != null) {
			tile.bombMarker.addAction(Actions.sequence(Actions.fadeOut(0.4f), Actions.removeActor()));
			tile.bombMarker = null;
		}
		addAction(Actions.sequence(Actions.fadeOut(0.4f), Actions.removeActor()));
	}

	/** Blows up, then runs onEnd. */
	public void explode(Runnable onEnd) {
		setWarning(0);
		addAction(Actions.sequence(Actions.scaleTo(2.5f, 2.5f, 0.3f), Actions.fadeOut(0.2f), Actions.run(onEnd)));
	}
}
