package boardview;

import app.assets.UiTextures;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/** A cub the caught monster spreads onto a hidden tile; opening that tile turns it into coins. */
public class MonsterCub extends Image {
	public MonsterCub() {
		super(UiTextures.blank);
		setColor(Color.VIOLET);
	}
}
