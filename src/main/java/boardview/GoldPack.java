package boardview;

import app.assets.UiTextures;
import app.data.GameProgress;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/** The gold pack on a tile: its count drops with each word tried, and solving its tile pays 10 coins a count. */
public class GoldPack extends Group {
	public boolean collected;
	private int count;
	private final Label label;

	GoldPack(BitmapFont font, float tileSize) {
		setSize(tileSize * 0.8f, tileSize * 0.8f);
		Image body = new Image(UiTextures.blank);
		body.setSize(getWidth(), getHeight());
		body.setColor(Color.GOLD);
		addActor(body);
		label = new Label("", new Label.LabelStyle(font, Color.BLACK));
		label.setFontScale(tileSize * 0.45f / font.getLineHeight());
		label.setAlignment(Align.center);
		label.setSize(getWidth(), getHeight());
		addActor(label);
	}

	public int getReward() {
		return count * 10;
	}

	public int getCount() {
		return count;
	}

	/** Shows and saves the count. */
	public void setCounter(int count) {
		this.count = count;
		label.setText(String.valueOf(count));
		GameProgress.setGoldCounter(count);
	}
}
