package boardview;

import app.assets.UiTextures;
import app.boosters.FlyingCell;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import model.TileState;

/**
 * One grid cell: a coloured square that shows its letter once open(type 1 found, 2 revealed) and
 * carries what a bonus level puts on it(ufo, bomb, gold pack, monster or a monster cub).
 */
public class TileView extends Group {
	/** The letter's height as a part of the tile's. */
	public static float letterScale = 0.7f;

	public TileState cell;
	public ResultPanel ufo;
	public CounterView bomb;
	public Actor bombMarker;
	public GoldPack goldPack;
	public boolean hasMonster;
	/** The ufo's time bar, shown while a ufo sits on the tile. */
	public ProgressBar counter;
	public FlyingCell flyingCell;
	public boolean highlighted;

	private final LetterWheel wheel;
	private final Image background;
	private final Label letter;
	private Actor overlay;
	private MonsterCub cub;

	TileView(LetterWheel wheel, TileState cell, float size) {
		this.wheel = wheel;
		this.cell = cell;
		setSize(size, size);
		setOrigin(Align.center);

		Image shadow = new Image(UiTextures.blank);
		shadow.setBounds(0, -size * 0.05f, size, size);
		shadow.setColor(wheel.shadowColor);
		addActor(shadow);
		background = new Image(UiTextures.blank);
		background.setSize(size, size);
		addActor(background);

		letter = new Label(String.valueOf(cell.letter), new Label.LabelStyle(wheel.font, Color.WHITE));
		letter.setFontScale(size * letterScale / wheel.font.getLineHeight());
		letter.setAlignment(Align.center);
		letter.setSize(size, size);
		addActor(letter);

		TextureRegionDrawable region = new TextureRegionDrawable(UiTextures.blank);
		ProgressBar.ProgressBarStyle style = new ProgressBar.ProgressBarStyle(region.tint(Color.DARK_GRAY), null);
		style.knobBefore = region.tint(Color.LIME);
		style.background.setMinHeight(size * 0.12f);
		style.knobBefore.setMinHeight(size * 0.12f);
		counter = new ProgressBar(0, 10, 0.1f, false, style);
		counter.setValue(10);
		counter.setBounds(size * 0.1f, size * 0.04f, size * 0.8f, size * 0.12f);
		counter.setVisible(false);
		addActor(counter);

		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				TileView.this.wheel.onTileTapped(TileView.this);
			}
		});
	}

	/** Shows the letter of an open tile and puts on the tile the item its type stands for. */
	public void refresh() {
		int type = cell.getType();
		letter.setVisible(type == 1 || type == 2);
		updateHighlight();
		if (type == 4 && cub == null) {
			MonsterCub c = new MonsterCub();
			c.setScale(getWidth() * 0.75f / c.getWidth());
			c.setPosition((getWidth() - c.getWidth() * c.getScaleX()) * 0.5f, (getHeight() - c.getHeight() * c.getScaleY()) * 0.5f);
			setMonster(c);
			addActor(c);
		} else if (type == 5 && bomb == null) {
			bombMarker = createMarker(Color.RED);
			addActor(bombMarker);
			bomb = new CounterView(wheel.font, getWidth());
			bomb.tile = this;
			bomb.setPosition((getWidth() - bomb.getWidth()) * 0.5f, (getHeight() - bomb.getHeight()) * 0.5f);
			addActor(bomb);
			wheel.bomb = bomb;
		} else if (type == 6 && goldPack == null) {
			goldPack = new GoldPack(wheel.font, getWidth());
			goldPack.setPosition((getWidth() - goldPack.getWidth()) * 0.5f, (getHeight() - goldPack.getHeight()) * 0.5f);
			addActor(goldPack);
			wheel.goldPack = goldPack;
		} else if (type == 7) {
			wheel.ufoTile = this;
		} else if (type == 8) {
			hasMonster = true;
			if (wheel.monster == null) {
				Monster monster = new Monster();
				monster.tile = this;
				monster.setScale(getWidth() * 0.9f / monster.getWidth());
				// Near the top centre of the tile, as GameLevelScreen places a restored monster.
				monster.setPosition(getX() + (getWidth() * 0.5f - monster.getWidth() * monster.getScaleX() * 0.407051f),
					getY() + getHeight() * 0.1f);
				wheel.addActor(monster);
				wheel.monster = monster;
			}
		}
	}

	/** A hint opens the tile with a flip. */
	public void reveal() {
		setScale(0, 1);
		addAction(Actions.scaleTo(1, 1, 0.25f, Interpolation.swingOut));
	}

	public void pulse() {
		addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.15f), Actions.scaleTo(1, 1, 0.15f)));
	}

	/** Where on the stage a tile-sized actor stands to cover this tile(its lower left corner). */
	public Vector2 getCenter() {
		return localToStageCoordinates(new Vector2());
	}

	/** The tile's rectangle in stage coordinates. */
	public Rectangle getTileBounds() {
		Vector2 pos = getCenter();
		return new Rectangle(pos.x, pos.y, getWidth(), getHeight());
	}

	/** Replaces what is drawn over the tile(null removes it). */
	public void setOverlay(Actor actor) {
		if (overlay != null) overlay.remove();
		overlay = actor;
		if (actor != null) addActor(actor);
	}

	Image createMarker(Color color) {
		Image marker = new Image(UiTextures.blank);
		marker.setSize(getWidth(), getHeight());
		marker.setColor(color.r, color.g, color.b, 0.5f);
		return marker;
	}

	/** The monster cub sitting on the tile; opening the tile turns it into coins. */
	public void setMonster(MonsterCub cub) {
		this.cub = cub;
	}

	public Actor getCoin() {
		return cub;
	}

	public void removeCoin() {
		if (cub != null) cub.remove();
		cub = null;
	}

	/** Colours the tile: hidden in the theme colour(lighter when its word is selected), open in white. */
	public void updateHighlight() {
		int type = cell.getType();
		if (type == 1 || type == 2) {
			background.setColor(highlighted ? new Color(1, 0.95f, 0.7f, 1) : Color.WHITE);
			letter.setColor(type == 1 ? Color.DARK_GRAY : wheel.themeColor);
		} else {
			background.setColor(highlighted ? new Color(wheel.themeColor).lerp(Color.WHITE, 0.45f) : wheel.themeColor);
		}
	}

	/** A crossing word cleared: after delay the tile opens with a short pop. */
	public void animateClear(float delay) {
		addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		}), Actions.scaleTo(1.15f, 1.15f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
	}

	public ScaleToAction createScaleUp(float x, float y, float duration, Interpolation interpolation) {
		return Actions.scaleTo(x, y, duration, interpolation);
	}

	public ScaleToAction createScaleDown(float x, float y, float duration, Interpolation interpolation) {
		return Actions.scaleTo(x, y, duration, interpolation);
	}

	public DelayAction createDelay(float duration) {
		return Actions.delay(duration);
	}

	public RunnableAction createRun(Runnable runnable) {
		return Actions.run(runnable);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		counter.setVisible(ufo != null);
	}
}
