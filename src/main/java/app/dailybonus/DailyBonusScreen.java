/*
 * Builds and runs a daily-bonus dialog: a row of five day tiles with the current streak day
 * highlighted, a panel holding a prize wheel, and two buttons that take turns in one spot. For a
 * streak day of 1 to 5, the first press on the reward button flies that day's coins from its tile
 * toward the HUD coin bar, which is borrowed into the dialog, then handed back and credited. The
 * end of that flight raises the wheel, picks a random prize, applies it at once and starts sparks,
 * rays and confetti. After a rewarded video, the wheel visuals are reset and the reward button
 * spins again without paying coins. Wheel decorations are created on the first spin and reused
 * after that, and draw turns the day-tile shines every frame.
 */
package app.dailybonus;

import java.util.Arrays;
import java.util.Iterator;

import app.common.ResultListener;
import app.assets.Textures;
import app.assets.UiTextures;
import app.config.Palette;
import app.config.PrizeTable;
import app.config.Settings;
import app.data.GameProgress;
import app.services.AssetPaths;
import app.services.Strings;
import app.services.Inventory;
import app.effects.SparkleEffect;
import app.hud.Hud;
import app.level.GameScreen;
import app.zenlerix.MaskedSprite;
import app.zenlerix.SparkleParticle;
import app.luckywheel.PrizeInfo;
import app.luckywheel.PrizeType;
import app.luckywheel.WheelView;
import app.shop.ShopItem;
import app.anim.Easing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class DailyBonusScreen extends BaseDialog {
	/**
	 * Owner of coinBar, which claimDayReward moves into the dialog and onRevealDone returns to
	 * this hud.
	 */
	private Hud hud;

	private MaskedSprite bonusBadge;
	private Group panel;
	private Group wheelGroup;
	private Image wheelBase;
	private Image wheelArrow;
	/**
	 * Resting y of wheelGroup inside panel; the reveal animation raises the group and reset puts
	 * it back here.
	 */
	private float wheelStartY;
	/**
	 * Never made visible; pickReward only reads its prizeIcons map to find the icon for a prize
	 * type.
	 */
	private WheelView wheel;
	private Image buttonIcon;

	private TextButton moreButton;
	private Label prizeLabel;
	private Label bonusDesc;
	private Image prize;

	private Group tileRow;

	/**
	 * Streak day, read once in the constructor. Values 1 to 5 choose the highlighted tile, the
	 * tile the coins fly from and the coin amount; any other value matches no case in
	 * revealListener.
	 */
	private int showCount;
	private Group day1Tile;
	private Group day2Tile;
	private Group day3Tile;
	private Group day4Tile;
	private Group day5Tile;

	private Image shine;
	private float padding = 0f;
	/**
	 * Together with savedY, the coin bar's position inside hud before it is moved, so onRevealDone
	 * can restore it exactly.
	 */
	private float savedX;
	private float savedY;
	/**
	 * Set by claimDayReward and credited to Inventory by onRevealDone only after the coin flight
	 * and fade finish.
	 */
	private int rewardAmount;

	/**
	 * Holds the shine of every day tile, added by createDayTile and rotated by draw.
	 */
	private Array<Image> animatedItems = new Array<Image>();
	/**
	 * True until the first rewarded video; while true, the reward button pays the day's coins
	 * before the wheel spins.
	 */
	private boolean freeRevealAvailable = true;
	private Label.LabelStyle prizeLabelStyle;
	private PrizeInfo currentPrize;
	/**
	 * Sparks, pointer, prize, prizeLabel, rays and confetti stay null until the first spin creates
	 * them, and are reused afterward; reset dereferences all of them.
	 */
	private Array<Image> sparks;
	private Image pointer;
	private Array<SparkleParticle> rays;
	private SparkleEffect confetti;
	private TextButton rewardButton;
	private Label hintLabel;

	public DailyBonusScreen(float width, float height, GameScreen screen, Hud hud) {
		super(width, height, screen);
		this.hud = hud;
		// The dialog body is 80% of the given width and 65% of the given height; every later
		// position is derived from these two sizes.
		content.setSize(width * 0.8f, height * 0.65f);
		centerContent();
		Label.LabelStyle bonusDescStyle = new Label.LabelStyle(
				screen.game.assets.get(AssetPaths.regular, BitmapFont.class), Palette.descriptionText);
		setTitle(Strings.get("daily_bonus"));
		buildCloseButton();
		closeButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				// Touch on the whole stage is turned off before closing so no tap lands while the
				// dialog closes; onHide turns it back on.
				getStage().getRoot().setTouchable(Touchable.disabled);
				onClose();
			}
		});
		Image starBadge = new Image(Textures.starBadge);
		starBadge.setOrigin(Align.center);
		starBadge.setX((content.getWidth() - starBadge.getWidth()) * 0.5f);
		starBadge.setY(titleBar.getY() - starBadge.getHeight() * 1.3f);
		Image starIcon = new Image(Textures.starIcon);
		Group coinGroup = new Group();
		coinGroup.setSize(starIcon.getWidth(), starIcon.getHeight());
		coinGroup.setOrigin(Align.center);
		coinGroup.addActor(starIcon);
		coinGroup.setX((starBadge.getX() - coinGroup.getWidth()) * 0.5f);
		coinGroup.setY(starBadge.getY() + (starBadge.getHeight() - coinGroup.getHeight()) * 0.5f);
		Label.LabelStyle coinLabelStyle = new Label.LabelStyle(screen.game.assets
				.get(AssetPaths.bold, BitmapFont.class), Palette.coinText);
		Label coinLabel = new Label("+" + Integer.toString(20), coinLabelStyle);
		coinLabel.setAlignment(Align.center);
		coinLabel.setX((coinGroup.getWidth() - coinLabel.getWidth()) * 0.5f);
		coinLabel.setY(coinGroup.getHeight() * 0.15f);
		coinGroup.addActor(coinLabel);
		coinGroup.setRotation(20);
		bonusBadge = new MaskedSprite(Textures.bonusBadge, Textures.bonusBadgeMask);
		bonusBadge.setOrigin(Align.center);
		bonusBadge.setX((content.getWidth() - bonusBadge.getWidth()) * 0.5f);
		bonusBadge.setY(starBadge.getY() - bonusBadge.getHeight() * 1.5f);
		Image blueBackground = new Image(UiTextures.roundedPanel);
		blueBackground.setColor(Palette.panelTint);
		blueBackground.setOrigin(Align.center);
		panel = new Group();
		panel.addActor(blueBackground);
		panel.setWidth(content.getWidth() * 0.9f);
		panel.setHeight(content.getHeight() * 0.55f);
		panel.setOrigin(Align.center);
		panel.setColor(Color.BLACK);
		panel.setX((content.getWidth() - panel.getWidth()) * 0.5f);
		panel.setY(content.getHeight() * 0.2f);
		wheelGroup = new Group();
		
		wheelBase = new Image(Textures.wheelBase);
		wheelArrow = new Image(Textures.wheelArrow);
		wheelGroup.setOrigin(Align.center);
		wheelGroup.setSize(wheelBase.getWidth(), wheelBase.getHeight());
		wheelGroup.setX((panel.getWidth() - wheelGroup.getWidth()) * 0.5f);
		// Starting height sets the wheel low in the panel, 2.5 wheel heights below the panel's top
		// plus content's y.
		wheelStartY = content.getY() + panel.getHeight() - wheelGroup.getHeight() * 2.5f;
		wheelGroup.setY(wheelStartY);
		wheelGroup.addActor(wheelBase);
		wheelArrow.setX((wheelBase.getWidth() - wheelArrow.getWidth()) * 0.5f);
		wheelGroup.addActor(wheelArrow);
		wheelArrow.setY(wheelBase.getHeight() * 0.4f);
		// emptyAction is a do-nothing callback, so this view only serves as an icon source.
		wheel = new WheelView(emptyAction, screen.game.assets);
		wheel.setVisible(false);
		bonusDesc = new Label(Strings.get("daily_bonus_desc"), bonusDescStyle);
		bonusDesc.setFontScale(1f);
		bonusDesc.setWrap(true);
		bonusDesc.setAlignment(Align.center);
		bonusDesc.setY((content.getY() + panel.getHeight()) * 1.1f);
		bonusDesc.setX(0);
		bonusDesc.setWidth(panel.getWidth());
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		style.font = screen.game.assets.get(AssetPaths.regular, BitmapFont.class);
		style.up = new NinePatchDrawable(UiTextures.buttonUp);
		style.down = new NinePatchDrawable(UiTextures.buttonDown);
		style.disabled = new NinePatchDrawable(UiTextures.buttonDisabled);
		rewardButton = new TextButton(" " + Strings.get("reward_get"), style);
		// Both buttons get the badge's width, so the x computed from rewardButton's width also
		// centers moreButton and the two occupy the same place.
		rewardButton.setWidth(bonusBadge.getWidth());
		rewardButton.setOrigin(Align.center);
		moreButton = new TextButton(" " + Strings.get("open_more"), style);
		moreButton.setWidth(bonusBadge.getWidth());
		moreButton.setOrigin(Align.center);
		rewardButton.setX(panel.getX() + (panel.getWidth() - rewardButton.getWidth()) * 0.5f);
		rewardButton.setY((panel.getY() + rewardButton.getHeight()) * 0.75f);
		rewardButton.addListener(revealListener);
		// The video button takes the reward button's spot and is shown only when the other is
		// hidden.
		moreButton.setX(panel.getX() + (panel.getWidth() - rewardButton.getWidth()) * 0.5f);
		moreButton.setY((panel.getY() + moreButton.getHeight()) * 0.75f);
		moreButton.addListener(videoListener);
		buttonIcon = new Image(Textures.videoIcon);
		buttonIcon.setScale(0.9f);
		buttonIcon.setX(moreButton.getWidth() * 0.1f);
		buttonIcon.setY((moreButton.getHeight() - buttonIcon.getHeight()) * 0.5725f);
		moreButton.addActor(buttonIcon);
		panel.addActor(wheelGroup);
		panel.addActor(bonusDesc);
		tileRow = new Group();
		tileRow.setWidth(content.getWidth());
		tileRow.setX(content.getX());
		tileRow.setY(content.getY());
		Image labelBg = new Image(UiTextures.roundedPanel);
		labelBg.setColor(Palette.labelTint);
		labelBg.setOrigin(Align.center);
		labelBg.setWidth(content.getWidth() / 6.5f);
		String dayText = Strings.get("day");
		// With the default of 0 no tile is highlighted and the first reward press does nothing.
		showCount = Gdx.app.getPreferences("wordconnect").getInteger("KEY_DAILY_BONUS_SHOW_COUNT", 0);
		day1Tile = createDayTile(new DayInfo(dayText, Textures.dayOne, 1));
		float yPos = content.getHeight() * 0.02f;
		// The tiles start at 2% of content.getWidth(), and each later one begins 10% of a tile's getWidth()
		// after the previous. Five tiles therefore span about 5 × 0.178 + 4 × 0.018 ≈ 0.96 of
		// content.getWidth().
		day1Tile.setX(content.getX() + content.getWidth() * 0.02f);
		day1Tile.setY(yPos);
		day2Tile = createDayTile(new DayInfo(dayText, Textures.dayTwo, 2));
		day2Tile.setX(day1Tile.getX() + day1Tile.getWidth() + day1Tile.getWidth() * 0.1f);
		day2Tile.setY(yPos);
		day3Tile = createDayTile(new DayInfo(dayText, Textures.dayThree, 3));
		day3Tile.setX(day2Tile.getX() + day2Tile.getWidth() + day2Tile.getWidth() * 0.1f);
		day3Tile.setY(yPos);
		day4Tile = createDayTile(new DayInfo(dayText, Textures.dayFour, 4));
		day4Tile.setX(day3Tile.getX() + day3Tile.getWidth() + day3Tile.getWidth() * 0.1f);
		day4Tile.setY(yPos);
		day5Tile = createDayTile(new DayInfo(dayText, Textures.dayFive, 5));
		day5Tile.setX(day4Tile.getX() + day4Tile.getWidth() + day4Tile.getWidth() * 0.1f);
		day5Tile.setY(yPos);
		tileRow.addActor(day1Tile);
		tileRow.addActor(day2Tile);
		tileRow.addActor(day3Tile);
		tileRow.addActor(day4Tile);
		tileRow.addActor(day5Tile);
		content.addActor(panel);
		content.addActor(rewardButton);
		content.addActor(moreButton);
		// Stays hidden until startRevealAction swaps it in after the coin flight.
		moreButton.setVisible(false);
		content.addActor(tileRow);
		content.addActor(bonusBadge);
		blueBackground.setSize(panel.getWidth(), panel.getHeight());
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = screen.game.assets.get(AssetPaths.regular, BitmapFont.class);
		labelStyle.fontColor = Palette.promptText;
		Label promptLabel = new Label(Strings.get("extra_words_in_this_level"),
				labelStyle);
		promptLabel.setFontScale(0.8f);
		promptLabel.setAlignment(Align.center);
		float promptWidth = panel.getWidth() * 0.9f;
		promptLabel.setWidth(promptWidth);
		promptLabel.setWrap(true);
		Table promptRow = new Table();
		promptRow.setWidth(promptWidth);
		promptRow.add(promptLabel).width(promptWidth);
		promptRow.pack();
		promptRow.setX((panel.getWidth() - promptRow.getWidth()) * 0.5f);
		promptRow.setY(panel.getHeight() - promptRow.getHeight() * 1.05f);
		Label.LabelStyle hintLabelStyle = new Label.LabelStyle(screen.game.assets.get(
				AssetPaths.regular, BitmapFont.class), Palette.hintText);
		hintLabel = new Label(" ", hintLabelStyle);
		hintLabel.setAlignment(Align.center);
		hintLabel.setWrap(true);
		// hintLabel is the only content of the scroll pane, which is the part of the prompt area
		// added to panel.
		if (hintLabel.getWidth() > panel.getWidth()) hintLabel.setFontScale(panel.getWidth() * 0.9f);
		ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
		scrollStyle.vScrollKnob = new TextureRegionDrawable(Textures.scrollKnob);
		ScrollPane scrollPane = new ScrollPane(hintLabel, scrollStyle);
		scrollPane.setScrollbarsVisible(false);
		// The scroll area's height is 90% of the y computed for promptRow, keeping it below that
		// row's packed position.
		scrollPane.setSize(panel.getWidth(), promptRow.getY() * 0.9f);
		scrollPane.setY(panel.getHeight() * 0.03f);
		scrollPane.setupFadeScrollBars(0, 0);
		panel.addActor(scrollPane);
	}

	/**
	 * Hands the day's coins to the coin bar: the bar is moved into this dialog at the same
	 * on-screen spot, coins fly from the given tile, and the reveal starts when they arrive.
	 */
	private void claimDayReward(final Group slot) {
		// Hidden at once, as the other press hides it, so a second tap cannot claim the day again.
		rewardButton.setVisible(false);
		// The bar's position inside hud is saved before it leaves, since re-adding it to content
		// changes its parent frame.
		savedX = hud.coinBar.getX();
		savedY = hud.coinBar.getY();
		// The bar's local origin converted into content's coordinates, so after the move it is
		// drawn where it already was.
		Vector2 coinBarPosition = hud.coinBar.localToActorCoordinates(content, new Vector2());
		hud.coinBar.remove();
		hud.coinBar.setPosition(coinBarPosition.x, coinBarPosition.y);
		Button plusButton = hud.coinBar.plusButton;
		// The plus button is disabled while the bar sits inside the dialog; onRevealDone enables
		// it again.
		if (plusButton != null) plusButton.setDisabled(true);
		content.addActor(hud.coinBar);
		// The flight's start point is the tile's center horizontally and 35% of its height,
		// converted into the coin bar's own coordinates, which is the frame flyCoins receives.
		Vector2 tilePoint = slot.localToActorCoordinates(hud.coinBar, new Vector2(slot.getOriginX() + slot.getWidth() * 0.5f, slot.getOriginY()
				+ slot.getHeight() * 0.35f));
		// coins paid for the first to the fifth day of the streak
		rewardAmount = Arrays.asList(10, 20, 30, 40, 50).get(showCount - 1);
		// For example showCount 3 reads index 2 and pays 30; showCount must be 1 to 5 or get
		// fails, which revealListener's switch ensures. startRevealAction runs when the flight
		// ends.
		hud.coinBar.flyCoins(rewardAmount, tilePoint.x, tilePoint.y, startRevealAction);
	}

	/**
	 * Runs once the coins have flown: it returns the coin bar and starts the wheel reveal.
	 */
	private Runnable startRevealAction = new Runnable() {
		@Override
		public void run() {
			// The bar fades for 0.1 s before onRevealDone removes it, so it does not vanish
			// abruptly.
			hud.coinBar.addAction(new SequenceAction(Actions.fadeOut(0.1f), Actions
					.run(onRevealDone)));
			// From here the video button is offered for another spin.
			moreButton.setVisible(true);
			rewardButton.setVisible(false);
			// Wheel reveal: wait 0.3 s, squash to 70% height in 0.2 s, then in 0.15 s rise to 30%
			// of the free content height while stretching to 150%, wait 0.1 s and spin. The spin
			// starts about 0.75 s after this line.
			wheelGroup.addAction(new SequenceAction(Actions.delay(0.3f), Actions.scaleTo(1f, 0.7f, 0.2f), Actions.parallel(
					Actions.moveTo(wheelGroup.getX(), 0.3f * (content.getHeight() - wheelGroup.getHeight()),
							0.15f, Interpolation.sineIn), Actions.scaleTo(1f, 1.5f, 0.15f,
					Interpolation.sineIn)), Actions.delay(0.1f), Actions.run(new Runnable() {
				@Override
				public void run() {
					spinWheel();
					startParticles();
				}
			})));
		}
	};
	/**
	 * Returns the coin bar to hud at its saved position and credits the coins, which happens only
	 * now that the flight and fade are over.
	 */
	private Runnable onRevealDone = new Runnable() {
		@Override
		public void run() {
			hud.coinBar.remove();
			hud.coinBar.setPosition(savedX, savedY);
			if (hud.coinBar.plusButton != null) hud.coinBar.plusButton.setDisabled(false);
			// fadeOut left the bar fully transparent, so its alpha is restored before it goes back
			// into hud.
			hud.coinBar.getColor().a = 1;
			hud.addActor(hud.coinBar);
			hud.coinBar.setHighlighted(false);
			// The stored total is raised first, then the bar shows the new value read back from
			// Inventory.
			Inventory.setCoins(Inventory.getCoins() + rewardAmount);
			hud.coinBar.setCoins(Inventory.getCoins());
		}
	};
	/**
	 * No-op callback handed to WheelView.
	 */
	private Runnable emptyAction = new Runnable() {
		@Override
		public void run() {
		}
	};
	/**
	 * Called by the platform after a video. Only a rewarded result makes the reward button spin
	 * again, this time without coins, since freeRevealAvailable becomes false.
	 */
	protected ResultListener videoCallback = new ResultListener() {
		@Override
		public void onResult(boolean rewarded) {
			if (rewarded) {
				moreButton.setVisible(false);
				rewardButton.setVisible(true);
				freeRevealAvailable = false;
				// Hides the last spin's visuals and returns the wheel to its start; this needs the
				// objects created by an earlier spin.
				reset();
			}
		}
	};
	private ChangeListener claimListener = new ChangeListener() {
		@Override
		public void changed(ChangeListener.ChangeEvent event, Actor actor) {
			rewardButton.setVisible(false);
			wheelGroup.addAction(new SequenceAction(Actions.delay(0.3f), Actions.scaleTo(1f, 0.7f, 0.2f),
					Actions.parallel(Actions.moveTo(wheelGroup.getX(),
							0.3f * (content.getHeight() - wheelGroup.getHeight()), 0.15f, Interpolation.sineIn),
							Actions.scaleTo(1f, 1.5f, 0.15f, Interpolation.sineIn)),
					Actions.delay(0.1f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							spinWheel();
							startParticles();
						}
					})));
		}
	};
	/**
	 * Plays a rewarded video if one is ready and shows a message otherwise; the result arrives in
	 * videoCallback.
	 */
	private ChangeListener videoListener = new ChangeListener() {
		@Override
		public void changed(ChangeListener.ChangeEvent event, Actor actor) {
			if (!screen.game.platform.isVideoReady())
				screen.showMessage(Strings.get("no_video"));
			else screen.game.platform.showVideo(videoCallback);
		}
	};
	/**
	 * Reward button handler: with a free reveal it goes through claimDayReward, whose coin flight
	 * leads to the wheel reveal; otherwise it starts the same reveal at once.
	 */
	private ChangeListener revealListener = new ChangeListener() {
		@Override
		public void changed(ChangeListener.ChangeEvent event, Actor actor) {
			// the first press also pays the day's coins; after a video only the wheel spins
			if (freeRevealAvailable) {
				// Each day maps to its tile so the coins start from that tile; showCount outside 1
				// to 5 falls through and the button stays visible.
				switch (showCount) {
					case 1:
						claimDayReward(day1Tile);
						break;
					case 2:
						claimDayReward(day2Tile);
						break;
					case 3:
						claimDayReward(day3Tile);
						break;
					case 4:
						claimDayReward(day4Tile);
						break;
					case 5:
						claimDayReward(day5Tile);
						break;
				}
			} else {
				rewardButton.setVisible(false);
				// Same timed rise-and-spin sequence as in startRevealAction, without the coin
				// flight.
				wheelGroup.addAction(new SequenceAction(Actions.delay(0.3f), Actions.scaleTo(1f, 0.7f, 0.2f),
						Actions.parallel(Actions.moveTo(wheelGroup.getX(),
								0.3f * (content.getHeight() - wheelGroup.getHeight()), 0.15f, Interpolation.sineIn),
								Actions.scaleTo(1f, 1.5f, 0.15f, Interpolation.sineIn)),
						Actions.delay(0.1f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								spinWheel();
								startParticles();
							}
						})));
			}
		}
	};

	/**
	 * Starts a spin: the arrow slides to content's height in 0.3 s, the wheel returns to normal
	 * scale in 0.1 s, the decorations and prize are set up, and the spin sound plays unless muted.
	 */
	private void spinWheel() {
		wheelArrow.addAction(Actions.moveTo(wheelArrow.getX(), content.getHeight(), 0.3f, Interpolation.sineIn));
		wheelGroup.addAction(Actions.scaleTo(1f, 1f, 0.1f, Interpolation.sineIn));
		buildWheel();
		if (!Settings.muted) screen.game.assets.get("sfx/wheel_spin.mp3", com.badlogic.gdx.audio.Sound.class).play(1);
	}

	/**
	 * Sets up sparks, pointer, prize and rays for a spin, creating each set only on the first call
	 * and re-showing it later. pickReward runs from here, so the prize is chosen and applied on
	 * every spin.
	 */
	private void buildWheel() {
		if (sparks == null) {
			sparks = new Array<Image>();
			TextureRegionDrawable region = new TextureRegionDrawable(Textures.spark);
			// 25 spark images share one drawable and start at the same point near the wheel's top,
			// pivoting on their bottom edge.
			for (int i = 0; i < 25; i++) {
				Image img = new Image(region);
				img.setOrigin(Align.bottom);
				img.setX(wheelBase.getX() + (wheelBase.getWidth() - img.getWidth()) * 0.485f);
				img.setY(wheelBase.getY() + wheelBase.getHeight() * 0.4f * 1.4f);
				wheelGroup.addActor(img);
				sparks.add(img);
			}
		}
		for (int i = 0; i < sparks.size; i++) {
			// Each spark leans 51 degrees to a random side; the same value is the sway amplitude
			// below.
			float x = MathUtils.randomBoolean() ? 51 : -51;
			final Image spark = sparks.get(i);
			// With x = 51 the sway goes 51 to 0 and back to 51, rotating by -51 then +51; with x =
			// -51 it mirrors.
			final float reverseX = -1f * x;
			final float forwardX = 1f * x;
			spark.setRotation(x);
			spark.setScaleY(MathUtils.random(1f, 1.8f));
			spark.getColor().a = 0;
			spark.setVisible(true);
			// Sparks appear one by one, spark i after i × 0.1 s, so the 25th shows after 2.4 s;
			// alpha with no duration sets the opacity instantly.
			spark.addAction(new SequenceAction(Actions.delay(i * 0.1f), Actions
					.alpha(MathUtils.random(0.4f, 0.8f)), Actions.run(new Runnable() {
				@Override
				public void run() {
					// The random durations are drawn once when the actions are built, so each
					// spark keeps its own fixed rhythm for swaying and for fading out and back in.
					spark.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(reverseX,
							MathUtils.random(2f, 3f)), Actions.rotateBy(forwardX, MathUtils.random(2f, 3f)))));
					spark.addAction(Actions.forever(Actions.sequence(Actions.delay(MathUtils.random(0.5f,
									1.5f)), Actions.fadeOut(0.5f), Actions.delay(MathUtils.random(0.5f, 1f)),
							Actions.alpha(MathUtils.random(0.4f, 0.8f), 0.5f))));
				}
			})));
		}
		// The pointer is created once and positioned on each spin relative to the wheel base.
		if (pointer == null) {
			pointer = new Image(Textures.pointer);
			wheelGroup.addActor(pointer);
		} else pointer.setVisible(true);
		pointer.setX(wheelBase.getX() + wheelBase.getWidth() * 0.05f);
		pointer.setY(wheelBase.getY() + wheelBase.getHeight() * 0.545f);
		pickReward();
		// Ten ray particles covering the wheel group's width and twice its height are made once;
		// each spin only switches them on.
		if (rays == null) {
			rays = new Array<SparkleParticle>();
			for (int i = 0; i < 10; i++) {
				SparkleParticle ray = new SparkleParticle(0, wheelBase.getY(), wheelGroup.getWidth(), wheelGroup.getHeight()
						* 2f);
				ray.setName("s");
				wheelGroup.addActor(ray);
				rays.add(ray);
			}
		}
		for (SparkleParticle ray : rays) {
			ray.animating = true;
			ray.setVisible(true);
		}
	}

	/**
	 * Picks one of the first seven entries of PrizeTable.prizes at random, shows its icon and
	 * label, and applies it through collectReward straight away.
	 */
	private void pickReward() {
		currentPrize = PrizeTable.prizes[MathUtils.random.nextInt(7)];
		if (prize == null) {
			// First spin creates the prize image; later spins swap the drawable and resize it to
			// the new icon's minimum size.
			prize = new Image(wheel.prizeIcons.get(currentPrize.type));
			wheelGroup.addActor(prize);
		} else {
			Drawable icon = wheel.prizeIcons.get(currentPrize.type);
			prize.setDrawable(icon);
			prize.setSize(icon.getMinWidth(), icon.getMinHeight());
			prize.setVisible(true);
		}
		prize.setOrigin(Align.bottom);
		// The icon starts at scale 0 and grows from its bottom edge.
		prize.setScale(0f);
		prize.setX((wheelGroup.getWidth() - prize.getWidth()) * 0.5f);
		prize.setY(wheelGroup.getHeight() * 0.4f);
		// After 0.3 s the icon jumps at once to 80% of the group's height, since moveTo has no
		// duration, while scaling to 0.8 over 0.5 s.
		prize.addAction(new SequenceAction(Actions.delay(0.3f), Actions.parallel(
				Actions.moveTo(prize.getX(), wheelGroup.getHeight() * 0.8f),
				Actions.scaleTo(0.8f, 0.8f, 0.5f, Easing.popIn))));
		if (prizeLabel == null) {
			prizeLabelStyle = new Label.LabelStyle();
			prizeLabelStyle.font = screen.game.assets.get(AssetPaths.regular, BitmapFont.class);
			Sprite texture = new Sprite(Textures.prizeLabelBackground);
			texture.setColor(Palette.prizeBackground);
			prizeLabelStyle.background = new SpriteDrawable(texture);
			prizeLabelStyle.fontColor = Palette.prizeText;
			prizeLabel = new Label(" ", prizeLabelStyle);
			prizeLabel.setAlignment(Align.center);
			wheelGroup.addActor(prizeLabel);
		} else prizeLabel.setVisible(true);
		// The label starts at the icon's y as set above, 40% of the group's height, because the
		// delayed move has not run yet.
		prizeLabel.setX((wheelGroup.getWidth() - prizeLabel.getWidth()) * 0.5f);
		prizeLabel.setY(prize.getY());
		prizeLabel.setText(currentPrize.text);
		prizeLabel.setVisible(true);
		// The label drops to 80% of the group's height below the group's origin in 1 s, with a
		// bouncing finish.
		prizeLabel.addAction(Actions.moveTo(prizeLabel.getX(), -wheelGroup.getHeight() * 0.8f, 1f,
				Interpolation.bounceOut));
		// The prize is granted while its icon and label are still animating.
		collectReward();
	}

	/**
	 * Undoes a spin's visuals so the wheel can be spun again: effects stop and hide, stage touch
	 * returns, and wheel group, base and arrow go back to their starting places.
	 */
	private void reset() {
		confetti.active = false;
		Iterator<SparkleParticle> it = rays.iterator();
		while (it.hasNext()) {
			SparkleParticle ray = it.next();
			ray.animating = false;
			// clearActions stops the forever actions added by buildWheel; hiding alone would leave
			// them running.
			ray.clearActions();
			ray.setVisible(false);
		}
		Iterator<Image> it2 = sparks.iterator();
		while (it2.hasNext()) {
			Image spark = it2.next();
			spark.clearActions();
			spark.setVisible(false);
		}
		prize.setVisible(false);
		prizeLabel.setVisible(false);
		pointer.setVisible(false);
		// Stage touch is turned back on here as well as in onShow and onHide.
		getStage().getRoot().setTouchable(Touchable.enabled);
		wheelGroup.setY(wheelStartY);
		wheelBase.setY(0f);
		wheelArrow.setX((wheelBase.getWidth() - wheelArrow.getWidth()) * 0.5f);
		wheelArrow.setY(wheelBase.getHeight() * 0.4f);
	}

	/**
	 * Only the field matching the prize type is set from prize.value. A type not listed here
	 * applies an empty Reward.
	 */
	private void collectReward() {
		PrizeInfo prize = currentPrize;
		ShopItem reward = new ShopItem();
		if (prize.type == PrizeType.COINS) reward.coins = prize.value;
		else if (prize.type == PrizeType.SINGLE_RANDOM_REVEAL) reward.singleRandomReveal = prize.value;
		else if (prize.type == PrizeType.FINGER_REVEAL) reward.fingerReveal = prize.value;
		else if (prize.type == PrizeType.MULTI_RANDOM_REVEAL) reward.multiRandomReveal = prize.value;
		else if (prize.type == PrizeType.ROCKET_REVEAL) reward.rocketReveal = prize.value;
		// The screen applies the reward; only one ShopItem field is non-zero at a time.
		screen.applyRewards(reward);
	}

	/**
	 * Confetti covering the whole content area is created on the first spin and only switched on
	 * later; draw renders it while active.
	 */
	private void startParticles() {
		if (confetti == null) confetti = new SparkleEffect(content.getWidth(), content.getHeight(), 100);
		confetti.active = true;
	}

	/**
	 * Each call overwrites shine and padding, so after the constructor shine holds the
	 * fifth tile's shine. All five shines stay in animatedItems for draw to turn.
	 */
	private Group createDayTile(DayInfo info) {
		// Builds one day tile: a tinted background, an inner panel, the day label at the top, and
		// the day icon with a rotating shine behind it.
		Group group = new Group();
		Actor bg = new Image(UiTextures.tileBackground);
		bg.setColor(Palette.tileTint);
		group.addActor(bg);
		Actor iconPanel = new Image(UiTextures.roundedPanel);
		// Only the tile whose day equals showCount gets the current-day tint.
		iconPanel.setColor(info.day == showCount ? Palette.currentDayTint : Palette.panelTint);
		group.addActor(iconPanel);
		Image image = new Image(info.icon);
		shine = new Image(Textures.shine);
		animatedItems.add(shine);
		shine.setOrigin(Align.center);
		image.setScale(0.7f);
		image.setAlign(Align.center);
		shine.setScale(0.4f);
		Label.LabelStyle textStyle = new Label.LabelStyle(screen.game.assets.get(
				AssetPaths.regular, BitmapFont.class), Palette.dayText);
		Label text = new Label(info.label + info.day, textStyle);
		text.setAlignment(Align.center);
		text.setFontScale(0.7f);
		group.addActor(text);
		padding = content.getWidth() * 0.03f;
		// The size is content.getWidth() / 8.5 plus twice 3% of it, about 0.178 of content.getWidth().
		group.setWidth(content.getWidth() / 8.5f + padding * 2f);
		// Height is 17% of content's height.
		group.setHeight(content.getHeight() * 0.17f);
		bg.setSize(group.getWidth(), group.getHeight());
		text.setX((group.getWidth() - text.getWidth()) * 0.5f);
		text.setY(group.getHeight() - text.getHeight() * 1.2f);
		// The inner panel is 75% of the tile's width, inset 12.5% on each side, and reaches from
		// 10% of the tile's height to half a text line below the label.
		iconPanel.setSize(bg.getWidth() - bg.getWidth() * 0.25f, text.getY() - text.getHeight() * 0.5f);
		iconPanel.setX((bg.getX() + bg.getWidth() * 0.125f));
		iconPanel.setY(bg.getY() + bg.getHeight() * 0.1f);
		// The icon is drawn at 0.7 scale from its bottom-left origin, so 0.7 × its width is used
		// to center it in the panel.
		image.setX(iconPanel.getX() + (iconPanel.getWidth() - image.getWidth() * 0.7f) / 2f);
		image.setY(iconPanel.getY() + iconPanel.getHeight() * 0.25f);
		// The shine is placed with negative offsets and scaled to 0.4 about its center, so its
		// visible part sits behind the icon.
		shine.setX(-iconPanel.getWidth() * 1.1f);
		shine.setY(-iconPanel.getHeight() * 0.7f);
		group.addActor(shine);
		group.addActor(image);
		return group;
	}

	@Override
	protected void onHide() {
		super.onHide();
		getStage().getRoot().setTouchable(Touchable.enabled);
		remove();
	}

	@Override
	protected void onShow() {
		super.onShow();
		getStage().getRoot().setTouchable(Touchable.enabled);
	}

	/**
	 * Only the fraction reaches the badge; current and count are not used.
	 */
	public void setProgress(float progress, int current, int count) {
		bonusBadge.setProgress(progress);
	}

	@Override
	public void refreshProgress() {
		super.refreshProgress();
		int daysActive = GameProgress.getDailyBonusCount();
		setProgress(daysActive / 50f, daysActive, 50);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		Color tint = getColor();
		Image item;
		// keeps the shine behind each day tile turning
		for (Iterator<Image> it = animatedItems.iterator(); it.hasNext();) {
			item = it.next();
			if (item == null || !item.isVisible()) continue;
			// The step is per draw call, not per second: at 60 frames a second a shine turns 30
			// degrees a second, a full turn every 12 seconds.
			item.setRotation(item.getRotation() + 0.5f);
		}
		if (confetti != null && confetti.active) {
			Actor group = content;
			// Confetti takes the dialog's color with content's alpha, so it fades together with
			// the dialog body.
			if (group != null) batch.setColor(tint.r, tint.g, tint.b, group.getColor().a);
			confetti.draw(batch);
		}
	}
}
