package app.dailybonus;

import java.util.Arrays;
import java.util.Iterator;

import app.ads.ResultListener;
import app.assets.Textures;
import app.assets.UiTextures;
import app.config.Palette;
import app.config.PrizeTable;
import app.config.Settings;
import app.core.Sound;
import app.data.FontPaths;
import app.data.Strings;
import app.data.Wallet;
import app.effects.ConfettiEffect;
import app.game.GameLayer;
import app.level.GameScreen;
import app.zenlerix.MaskedSprite;
import app.zenlerix.RayEffect;
import app.luckywheel.PrizeInfo;
import app.luckywheel.PrizeType;
import app.luckywheel.WheelView;
import app.reward.Reward;
import app.ui.Colors;

import o1.q_2;
import p1.o_2;
import p1.p_2;
import q1.l_2;
import w0.k_2;

public class DailyBonusScreen extends BaseDialog {
	private GameLayer game;

	private MaskedSprite bonusBadge;
	private n1.e_2 panel;
	private n1.e_2 wheelGroup;
	private p1.d_2 wheelBase;
	private p1.d_2 wheelArrow;
	private float wheelStartY;
	private WheelView wheel;
	private p1.d_2 buttonIcon;

	private p_2 moreButton;
	private p1.g_2 prizeLabel;
	private p1.g_2 bonusDesc;
	private p1.d_2 prize;

	private n1.e_2 tileRow;

	private int showCount;
	private n1.e_2 day1Tile;
	private n1.e_2 day2Tile;
	private n1.e_2 day3Tile;
	private n1.e_2 day4Tile;
	private n1.e_2 day5Tile;

	private p1.d_2 rewardIcon;
	private float padding = 0f;
	private float savedX;
	private float savedY;
	private int rewardAmount;

	private r1.a_2<p1.d_2> animatedItems = new r1.a_2<p1.d_2>();
	private boolean freeRevealAvailable = true;
	private p1.g_2.a_2 prizeLabelStyle;
	private PrizeInfo currentPrize;
	private r1.a_2<p1.d_2> sparks;
	private p1.d_2 pointer;
	private r1.a_2<RayEffect> rays;
	private ConfettiEffect confetti;
	private p_2 rewardButton;
	private p1.g_2 hintLabel;

	public DailyBonusScreen(float width, float height, GameScreen screen, GameLayer game) {
		super(width, height, screen);
		this.game = game;
		content.c1(width * 0.8f, height * 0.65f);
		centerContent();
		String fontFile = FontPaths.regular;
		p1.g_2.a_2 timeLabelStyle = new p1.g_2.a_2(
				screen.game.assets.n(fontFile, w0.c_2.class), Palette.descriptionText);
		setTitle(Strings.get("daily_bonus"));
		addCloseButton();
		closeButton.T(new q1.c_2() {
			@Override
			public void b(q1.c_2.a_2 event, n1.b_2 actor) {
				// The disabled state is set before closing. onShow, onHide and reset() each set it
				// back to enabled.
				n0().g0().e1(n1.i_2.disabled);
				close();
			}
		});
		p1.d_2 starBadge = new p1.d_2(Textures.starBadge);
		starBadge.R0(1);
		starBadge.h1((content.p0() - starBadge.p0()) * 0.5f);
		starBadge.i1(header.s0() - starBadge.f0() * 1.3f);
		p1.d_2 starIcon = new p1.d_2(Textures.starIcon);
		n1.e_2 coinGroup = new n1.e_2();
		coinGroup.c1(starIcon.p0(), starIcon.f0());
		coinGroup.R0(1);
		coinGroup.m1(starIcon);
		coinGroup.h1((starBadge.q0() - coinGroup.p0()) * 0.5f);
		coinGroup.i1(starBadge.s0() + (starBadge.f0() - coinGroup.f0()) * 0.5f);
		p1.g_2.a_2 coinLabelStyle = new p1.g_2.a_2(screen.game.assets
				.n(FontPaths.bold, w0.c_2.class), Palette.coinText);
		p1.g_2 coinLabel = new p1.g_2("+" + Integer.toString(20), coinLabelStyle);
		coinLabel.t1(1);
		coinLabel.h1((coinGroup.p0() - coinLabel.p0()) * 0.5f);
		coinLabel.i1(coinGroup.f0() * 0.15f);
		coinGroup.m1(coinLabel);
		coinGroup.X0(20);
		bonusBadge = new MaskedSprite(Textures.bonusBadge, Textures.bonusBadgeMask);
		bonusBadge.R0(1);
		bonusBadge.h1((content.p0() - bonusBadge.p0()) * 0.5f);
		bonusBadge.i1(starBadge.s0() - bonusBadge.f0() * 1.5f);
		p1.d_2 blueBackground = new p1.d_2(UiTextures.roundedPanel);
		blueBackground.i(Palette.panelTint);
		blueBackground.R0(1);
		panel = new n1.e_2();
		panel.m1(blueBackground);
		panel.g1(content.p0() * 0.9f);
		panel.O0(content.f0() * 0.55f);
		panel.R0(1);
		panel.i(v0.b_2.i);
		panel.h1((content.p0() - panel.p0()) * 0.5f);
		panel.i1(content.f0() * 0.2f);
		wheelGroup = new n1.e_2();
		
		wheelBase = new p1.d_2(Textures.wheelBase);
		wheelArrow = new p1.d_2(Textures.wheelArrow);
		wheelGroup.R0(1);
		wheelGroup.c1(wheelBase.p0(), wheelBase.f0());
		wheelGroup.h1((panel.p0() - wheelGroup.p0()) * 0.5f);
		// This is kept so reset() can put the wheel group back after a spin moves it.
		wheelStartY = content.s0() + panel.f0() - wheelGroup.f0() * 2.5f;
		wheelGroup.i1(wheelStartY);
		wheelGroup.m1(wheelBase);
		wheelArrow.h1((wheelBase.p0() - wheelArrow.p0()) * 0.5f);
		wheelGroup.m1(wheelArrow);
		wheelArrow.i1(wheelBase.f0() * 0.4f);
		wheel = new WheelView(emptyAction, screen.game.assets);
		// The wheel view stays hidden; only its prizeIcons are read, in pickReward.
		wheel.f1(false);
		bonusDesc = new p1.g_2(Strings.get("daily_bonus_desc"), timeLabelStyle);
		bonusDesc.v1(1f);
		bonusDesc.A1(true);
		bonusDesc.t1(1);
		bonusDesc.i1((content.s0() + panel.f0()) * 1.1f);
		bonusDesc.h1(0);
		bonusDesc.g1(panel.p0());
		p_2.a_2 style = new p_2.a_2();
		style.p = screen.game.assets.n(FontPaths.regular, w0.c_2.class);
		style.a = new q1.i_2(UiTextures.buttonUp);
		style.b = new q1.i_2(UiTextures.buttonDown);
		style.e = new q1.i_2(UiTextures.buttonDisabled);
		rewardButton = new p_2(" " + Strings.get("reward_get"), style);
		rewardButton.g1(bonusBadge.p0());
		rewardButton.R0(1);
		moreButton = new p_2(" " + Strings.get("open_more"), style);
		moreButton.g1(bonusBadge.p0());
		moreButton.R0(1);
		rewardButton.h1(panel.q0() + (panel.p0() - rewardButton.p0()) * 0.5f);
		rewardButton.i1((panel.s0() + rewardButton.f0()) * 0.75f);
		rewardButton.T(revealListener);
		moreButton.h1(panel.q0() + (panel.p0() - rewardButton.p0()) * 0.5f);
		moreButton.i1((panel.s0() + moreButton.f0()) * 0.75f);
		moreButton.T(videoListener);
		buttonIcon = new p1.d_2(Textures.videoIcon);
		buttonIcon.Y0(0.9f);
		buttonIcon.h1(moreButton.p0() * 0.1f);
		buttonIcon.i1((moreButton.f0() - buttonIcon.f0()) * 0.5725f);
		moreButton.m1(buttonIcon);
		panel.m1(wheelGroup);
		panel.m1(bonusDesc);
		tileRow = new n1.e_2();
		tileRow.g1(content.p0());
		tileRow.h1(content.q0());
		tileRow.i1(content.s0());
		p1.d_2 labelBg = new p1.d_2(UiTextures.roundedPanel);
		labelBg.i(Palette.labelTint);
		labelBg.R0(1);
		labelBg.g1(content.p0() / 6.5f);
		String dayText = Strings.get("day");
		// This is read before the tiles are built, because createDayTile compares each tile's day
		// with showCount to pick the highlight tint. The stored default of 0 highlights no tile.
		showCount = n0.i_2.a.A("wordconnect").a("KEY_DAILY_BONUS_SHOW_COUNT", 0);
		day1Tile = createDayTile(new DayInfo(dayText, Textures.dayOne, 1));
		float yPos = content.f0() * 0.02f;
		// The tiles start at 2% of content.p0(), and each later one begins 10% of a tile's p0()
		// after the previous. Five tiles therefore span about 5 × 0.178 + 4 × 0.018 ≈ 0.96 of
		// content.p0().
		day1Tile.h1(content.q0() + content.p0() * 0.02f);
		day1Tile.i1(yPos);
		day2Tile = createDayTile(new DayInfo(dayText, Textures.dayTwo, 2));
		day2Tile.h1(day1Tile.q0() + day1Tile.p0() + day1Tile.p0() * 0.1f);
		day2Tile.i1(yPos);
		day3Tile = createDayTile(new DayInfo(dayText, Textures.dayThree, 3));
		day3Tile.h1(day2Tile.q0() + day2Tile.p0() + day2Tile.p0() * 0.1f);
		day3Tile.i1(yPos);
		day4Tile = createDayTile(new DayInfo(dayText, Textures.dayFour, 4));
		day4Tile.h1(day3Tile.q0() + day3Tile.p0() + day3Tile.p0() * 0.1f);
		day4Tile.i1(yPos);
		day5Tile = createDayTile(new DayInfo(dayText, Textures.dayFive, 5));
		day5Tile.h1(day4Tile.q0() + day4Tile.p0() + day4Tile.p0() * 0.1f);
		day5Tile.i1(yPos);
		tileRow.m1(day1Tile);
		tileRow.m1(day2Tile);
		tileRow.m1(day3Tile);
		tileRow.m1(day4Tile);
		tileRow.m1(day5Tile);
		content.m1(panel);
		content.m1(rewardButton);
		content.m1(moreButton);
		moreButton.f1(false);
		content.m1(tileRow);
		blueBackground.c1(panel.p0(), panel.f0());
		p1.g_2.a_2 labelStyle = new p1.g_2.a_2();
		labelStyle.a = screen.game.assets.n(FontPaths.regular, w0.c_2.class);
		labelStyle.b = Palette.promptText;
		p1.g_2 promptLabel = new p1.g_2(Strings.get("extra_words_in_this_level"),
				labelStyle);
		promptLabel.v1(0.8f);
		promptLabel.t1(1);
		float promptWidth = panel.p0() * 0.9f;
		promptLabel.g1(promptWidth);
		promptLabel.A1(true);
		o_2 promptRow = new o_2();
		promptRow.g1(promptWidth);
		promptRow.K1(promptLabel).g(promptWidth);
		promptRow.I1();
		promptRow.h1((panel.p0() - promptRow.p0()) * 0.5f);
		promptRow.i1(panel.f0() - promptRow.f0() * 1.05f);
		p1.g_2.a_2 hintLabelStyle = new p1.g_2.a_2(screen.game.assets.n(
				FontPaths.regular, w0.c_2.class), Palette.hintText);
		hintLabel = new p1.g_2(" ", hintLabelStyle);
		hintLabel.t1(1);
		hintLabel.A1(true);
		if (hintLabel.p0() > panel.p0()) hintLabel.v1(panel.p0() * 0.9f);
		p1.j_2.d_2 scrollStyle = new p1.j_2.d_2();
		scrollStyle.f = new l_2(Textures.scrollKnob);
		p1.j_2 scrollPane = new p1.j_2(hintLabel, scrollStyle);
		scrollPane.h2(false);
		scrollPane.c1(panel.p0(), promptRow.s0() * 0.9f);
		scrollPane.i1(panel.f0() * 0.03f);
		scrollPane.i2(0, 0);
		panel.m1(scrollPane);
	}

	/**
	 * Moves the coin display into this dialog so coins can fly to it from the tile. Its old
	 * position is saved first so onRevealDone can restore it. showCount must be 1 to 5, or the
	 * list lookup below throws. Day 3, for example, pays 30 coins.
	 */
	private void claimDayReward(final n1.e_2 slot) {
		savedX = game.coinDisplay.q0();
		savedY = game.coinDisplay.s0();
		k1.l_2 rect = game.coinDisplay.z0(content, new k1.l_2());
		game.coinDisplay.H0();
		game.coinDisplay.V0(rect.j, rect.k);
		p1.a_2 showTile = game.coinDisplay.addButton;
		if (showTile != null) showTile.j2(true);
		content.m1(game.coinDisplay);
		k1.l_2 rect2 = slot.z0(game.coinDisplay, new k1.l_2(slot.h0() + slot.p0() * 0.5f, slot.i0()
				+ slot.f0() * 0.35f));
		// coins paid for the first to the fifth day of the streak
		rewardAmount = Arrays.asList(10, 20, 30, 40, 50).get(showCount - 1);
		// The wallet is not credited here. onRevealDone adds rewardAmount later, in the sequence
		// startRevealAction queues once the flight ends.
		game.coinDisplay.flyCoins(rewardAmount, rect2.j, rect2.k, startRevealAction);
	}

	/**
	 * Hands the coin display back through onRevealDone and swaps the reward button for the video
	 * button. After the wheel group's animation it spins the wheel and starts confetti.
	 */
	private Runnable startRevealAction = new Runnable() {
		@Override
		public void run() {
			game.coinDisplay.R(new q_2(o1.a_2.i(0.1f), o1.a_2
					.v(onRevealDone)));
			moreButton.f1(true);
			rewardButton.f1(false);
			wheelGroup.R(new q_2(o1.a_2.g(0.3f), o1.a_2.w(1f, 0.7f, 0.2f), o1.a_2.p(
					o1.a_2.o(wheelGroup.q0(), 0.3f * (content.f0() - wheelGroup.f0()),
							0.15f, k1.e_2.y), o1.a_2.x(1f, 1.5f, 0.15f,
					k1.e_2.y)), o1.a_2.g(0.1f), o1.a_2.v(new Runnable() {
				@Override
				public void run() {
					spinWheel();
					startParticles();
				}
			})));
		}
	};
	/**
	 * Undoes claimDayReward by restoring the saved position and returning the coin display to the
	 * game layer. Only after that does it credit rewardAmount and refresh the shown total.
	 */
	private Runnable onRevealDone = new Runnable() {
		@Override
		public void run() {
			game.coinDisplay.H0();
			game.coinDisplay.V0(savedX, savedY);
			if (game.coinDisplay.addButton != null) game.coinDisplay.addButton.j2(false);
			game.coinDisplay.M().d = 1;
			game.m1(game.coinDisplay);
			game.coinDisplay.setHighlighted(false);
			Wallet.setCoins(Wallet.getCoins() + rewardAmount);
			game.coinDisplay.setCoins(Wallet.getCoins());
		}
	};
	private Runnable emptyAction = new Runnable() {
		@Override
		public void run() {
		}
	};
	/**
	 * Only a rewarded result unlocks another spin. freeRevealAvailable stays false afterwards, so
	 * later presses of the reward button spin the wheel without paying the day's coins again.
	 */
	protected ResultListener videoCallback = new ResultListener() {
		@Override
		public void onResult(boolean rewarded) {
			if (rewarded) {
				moreButton.f1(false);
				rewardButton.f1(true);
				freeRevealAvailable = false;
				reset();
			}
		}
	};
	private q1.c_2 claimListener = new q1.c_2() {
		@Override
		public void b(q1.c_2.a_2 event, n1.b_2 actor) {
			rewardButton.f1(false);
			wheelGroup.R(new q_2(o1.a_2.g(0.3f), o1.a_2.w(1f, 0.7f, 0.2f),
					o1.a_2.p(o1.a_2.o(wheelGroup.q0(),
							0.3f * (content.f0() - wheelGroup.f0()), 0.15f, k1.e_2.y),
							o1.a_2.x(1f, 1.5f, 0.15f, k1.e_2.y)),
					o1.a_2.g(0.1f),
					o1.a_2.v(new Runnable() {
						@Override
						public void run() {
							spinWheel();
							startParticles();
						}
					})));
		}
	};
	private q1.c_2 videoListener = new q1.c_2() {
		@Override
		public void b(q1.c_2.a_2 event, n1.b_2 actor) {
			if (!gameScreen.game.videoAds.isVideoAvailable())
				gameScreen.showToast(Strings.get("no_video"));
			else gameScreen.game.videoAds.showRewardedVideo(videoCallback);
		}
	};
	private q1.c_2 revealListener = new q1.c_2() {
		@Override
		public void b(q1.c_2.a_2 event, n1.b_2 actor) {
			// the first press also pays the day's coins; after a video only the wheel spins
			if (freeRevealAvailable) {
				// If showCount is outside 1 to 5, no case matches and the press does nothing.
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
				rewardButton.f1(false);
				wheelGroup.R(new q_2(o1.a_2.g(0.3f), o1.a_2.w(1f, 0.7f, 0.2f),
						o1.a_2.p(o1.a_2.o(wheelGroup.q0(),
								0.3f * (content.f0() - wheelGroup.f0()), 0.15f, k1.e_2.y),
								o1.a_2.x(1f, 1.5f, 0.15f, k1.e_2.y)),
						o1.a_2.g(0.1f),
						o1.a_2.v(new Runnable() {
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
	 * Every spin goes through buildWheel and pickReward, so each call grants a prize.
	 */
	private void spinWheel() {
		wheelArrow.R(o1.a_2.o(wheelArrow.q0(), content.f0(), 0.3f, k1.e_2.y));
		wheelGroup.R(o1.a_2.x(1f, 1f, 0.1f, k1.e_2.y));
		buildWheel();
		if (!Settings.soundMuted) gameScreen.game.assets.n("sfx/wheel_spin.mp3", r0.b_2.class).m(1);
	}

	/**
	 * The 25 sparks and 10 rays are made on the first call only and reused. Later calls restart
	 * their actions and show them again after reset() hid them.
	 */
	private void buildWheel() {
		if (sparks == null) {
			sparks = new r1.a_2<p1.d_2>();
			l_2 region = new l_2(Textures.spark);
			for (int i = 0; i < 25; i++) {
				p1.d_2 img = new p1.d_2(region);
				img.R0(4);
				img.h1(wheelBase.q0() + (wheelBase.p0() - img.p0()) * 0.485f);
				img.i1(wheelBase.s0() + wheelBase.f0() * 0.4f * 1.4f);
				wheelGroup.m1(img);
				sparks.e(img);
			}
		}
		for (int i = 0; i < sparks.k; i++) {
			p1.d_2 image = sparks.get(i);
			// Each spark gets 51 or -51 at random, and its repeating actions then alternate
			// between the two signs.
			float x = k1.f_2.q() ? 51 : -51;
			final p1.d_2 spark = image;
			final float reverseX = -1f * x;
			final float forwardX = 1f * x;
			spark.X0(x);
			spark.b1(k1.f_2.n(1f, 1.8f));
			spark.M().d = 0;
			spark.f1(true);
			// Sparks are staggered by 0.1 each, so the 25th starts 2.4 after the first.
			spark.R(new q_2(o1.a_2.g(i * 0.1f), o1.a_2
					.b(k1.f_2.n(0.4f, 0.8f)), o1.a_2.v(new Runnable() {
				@Override
				public void run() {
					spark.R(o1.a_2.j(o1.a_2.y(o1.a_2.t(reverseX,
							k1.f_2.n(2f, 3f)), o1.a_2.t(forwardX, k1.f_2.n(2f, 3f)))));
					spark.R(o1.a_2.j(o1.a_2.A(o1.a_2.g(k1.f_2.n(0.5f,
									1.5f)), o1.a_2.i(0.5f), o1.a_2.g(k1.f_2.n(0.5f, 1f)),
							o1.a_2.c(k1.f_2.n(0.4f, 0.8f), 0.5f))));
				}
			})));
		}
		if (pointer == null) {
			pointer = new p1.d_2(Textures.pointer);
			wheelGroup.m1(pointer);
		} else pointer.f1(true);
		pointer.h1(wheelBase.q0() + wheelBase.p0() * 0.05f);
		pointer.i1(wheelBase.s0() + wheelBase.f0() * 0.545f);
		// pickReward also applies the prize through collectReward, so the reward is granted as the
		// spin starts, not when its animation ends.
		pickReward();
		if (rays == null) {
			rays = new r1.a_2<RayEffect>();
			for (int i = 0; i < 10; i++) {
				RayEffect ray = new RayEffect(0, wheelBase.s0(), wheelGroup.p0(), wheelGroup.f0()
						* 2f);
				ray.P0("s");
				wheelGroup.m1(ray);
				rays.e(ray);
			}
		}
		for (RayEffect ray : rays) {
			ray.active = true;
			ray.f1(true);
		}
	}

	private void pickReward() {
		// This is a uniform pick among indexes 0 to 6, so PrizeTable.prizes needs at least seven
		// entries.
		currentPrize = PrizeTable.prizes[k1.f_2.a.nextInt(7)];
		if (prize == null) {
			prize = new p1.d_2(wheel.prizeIcons.get(currentPrize.type));
			wheelGroup.m1(prize);
		} else {
			// On reuse the icon is swapped and resized to the new region, since each prize type
			// has its own icon.
			q1.f_2 txt = wheel.prizeIcons.get(currentPrize.type);
			prize.p1(txt);
			prize.c1(txt.e(), txt.g());
			prize.f1(true);
		}
		prize.R0(4);
		prize.Y0(0f);
		prize.h1((wheelGroup.p0() - prize.p0()) * 0.5f);
		prize.i1(wheelGroup.f0() * 0.4f);
		prize.R(new q_2(o1.a_2.g(0.3f), o1.a_2.p(
				o1.a_2.m(prize.q0(), wheelGroup.f0() * 0.8f),
				o1.a_2.x(0.8f, 0.8f, 0.5f, Colors.popIn))));
		if (prizeLabel == null) {
			prizeLabelStyle = new p1.g_2.a_2();
			prizeLabelStyle.a = gameScreen.game.assets.n(FontPaths.regular, w0.c_2.class);
			k_2 texture = new k_2(Textures.prizeLabelBackground);
			texture.F(Palette.prizeBackground);
			prizeLabelStyle.c = new q1.k_2(texture);
			prizeLabelStyle.b = Palette.prizeText;
			prizeLabel = new p1.g_2(" ", prizeLabelStyle);
			prizeLabel.t1(1);
			wheelGroup.m1(prizeLabel);
		} else prizeLabel.f1(true);
		prizeLabel.h1((wheelGroup.p0() - prizeLabel.p0()) * 0.5f);
		prizeLabel.i1(prize.s0());
		prizeLabel.y1(currentPrize.label);
		prizeLabel.f1(true);
		prizeLabel.R(o1.a_2.o(prizeLabel.q0(), -wheelGroup.f0() * 0.8f, 1f,
				k1.e_2.R));
		collectReward();
	}

	/**
	 * Returns the wheel to its layout before the spin and hides what the last spin showed. It
	 * relies on confetti, rays, sparks, prize, prizeLabel and pointer, all of which only exist
	 * after a spin has run.
	 */
	private void reset() {
		confetti.active = false;
		Iterator<RayEffect> it = rays.iterator();
		while (it.hasNext()) {
			RayEffect ray = it.next();
			ray.active = false;
			ray.V();
			ray.f1(false);
		}
		Iterator<p1.d_2> it2 = sparks.iterator();
		while (it2.hasNext()) {
			p1.d_2 spark = it2.next();
			spark.V();
			spark.f1(false);
		}
		prize.f1(false);
		prizeLabel.f1(false);
		pointer.f1(false);
		n0().g0().e1(n1.i_2.enabled);
		wheelGroup.i1(wheelStartY);
		wheelBase.i1(0f);
		wheelArrow.h1((wheelBase.p0() - wheelArrow.p0()) * 0.5f);
		wheelArrow.i1(wheelBase.f0() * 0.4f);
	}

	/**
	 * Only the field matching the prize type is set from prize.amount. A type not listed here
	 * applies an empty Reward.
	 */
	private void collectReward() {
		PrizeInfo prize = currentPrize;
		Reward reward = new Reward();
		if (prize.type == PrizeType.COINS) reward.coins = prize.amount;
		else if (prize.type == PrizeType.SINGLE_RANDOM_REVEAL) reward.singleRandomReveals = prize.amount;
		else if (prize.type == PrizeType.FINGER_REVEAL) reward.fingerReveals = prize.amount;
		else if (prize.type == PrizeType.MULTI_RANDOM_REVEAL) reward.multiRandomReveals = prize.amount;
		else if (prize.type == PrizeType.ROCKET_REVEAL) reward.rocketReveals = prize.amount;
		gameScreen.applyReward(reward);
	}

	private void startParticles() {
		// Confetti is created on the first spin only and reused, sized to content.
		if (confetti == null) confetti = new ConfettiEffect(content.p0(), content.f0(), 100);
		confetti.active = true;
	}

	/**
	 * Each call overwrites rewardIcon and padding, so after the constructor rewardIcon holds the
	 * fifth tile's shine. All five shines stay in animatedItems for Z to turn.
	 */
	private n1.e_2 createDayTile(DayInfo info) {
		n1.e_2 group = new n1.e_2();
		n1.b_2 bg = new p1.d_2(UiTextures.tileBackground);
		bg.i(Palette.tileTint);
		group.m1(bg);
		n1.b_2 label = new p1.d_2(UiTextures.roundedPanel);
		label.i(info.day == showCount ? Palette.currentDayTint : Palette.panelTint);
		group.m1(label);
		p1.d_2 image = new p1.d_2(info.icon);
		rewardIcon = new p1.d_2(Textures.shine);
		animatedItems.e(rewardIcon);
		rewardIcon.R0(1);
		image.Y0(0.7f);
		image.o1(1);
		rewardIcon.Y0(0.4f);
		String fontPath = FontPaths.regular;
		p1.g_2.a_2 textStyle = new p1.g_2.a_2(Sound.assets.n(
				fontPath, w0.c_2.class), Palette.dayText);
		p1.g_2 text = new p1.g_2(info.label + info.day, textStyle);
		text.t1(1);
		text.v1(0.7f);
		group.m1(text);
		padding = content.p0() * 0.03f;
		// The size is content.p0() / 8.5 plus twice 3% of it, about 0.178 of content.p0().
		group.g1(content.p0() / 8.5f + padding * 2f);
		group.O0(content.f0() * 0.17f);
		bg.c1(group.p0(), group.f0());
		text.h1((group.p0() - text.p0()) * 0.5f);
		text.i1(group.f0() - text.f0() * 1.2f);
		label.c1(bg.p0() - bg.p0() * 0.25f, text.s0() - text.f0() * 0.5f);
		label.h1((bg.q0() + bg.p0() * 0.125f));
		label.i1(bg.s0() + bg.f0() * 0.1f);
		image.h1(label.q0() + (label.p0() - image.p0() * 0.7f) / 2f);
		image.i1(label.s0() + label.f0() * 0.25f);
		rewardIcon.h1(-label.p0() * 1.1f);
		rewardIcon.i1(-label.f0() * 0.7f);
		group.m1(rewardIcon);
		group.m1(image);
		return group;
	}

	@Override
	protected void onShow() {
		super.onShow();
		n0().g0().e1(n1.i_2.enabled);
		H0();
	}

	@Override
	protected void onHide() {
		super.onHide();
		n0().g0().e1(n1.i_2.enabled);
	}

	public void setProgress(float progress, int current, int count) {
	}

	@Override
	public void refreshProgress() {
		super.refreshProgress();
		int daysActive = Sound.getProgressCount();
		// Progress is counted against 50, so 10 active days gives 0.2.
		setProgress(daysActive / 50f, daysActive, 50);
	}

	@Override
	public void Z(w0.b_2 batch, float delta) {
		super.Z(batch, delta);
		v0.b_2 tint = M();
		p1.d_2 action;
		// keeps the shine behind each day tile turning
		for (Iterator<p1.d_2> it = animatedItems.iterator(); it.hasNext();) {
			action = it.next();
			if (action == null || !action.y0()) continue;
			// Adds 0.5 per drawn frame, so the turning speed follows the frame rate.
			action.X0(action.k0() + 0.5f);
		}
		if (confetti != null && confetti.active) {
			n1.b_2 group = content;
			if (group != null) batch.K(tint.a, tint.b, tint.c, group.M().d);
			confetti.draw(batch);
		}
	}
}
