/*
 * Runs one level of a word puzzle: it lays out the letter board with the selected word's clue
 * banner, the tile grid (letter wheel), the booster buttons and the header, animates them in, and
 * on completion animates them out to a next-level panel. startLevel drives setup in a fixed order,
 * and the last animate-in step runs resumeTask, which restores the saved streak and pending bonus,
 * then shows a tutorial, a prompt, an interstitial or the ufo. The anonymous runnables and
 * listeners share state: tutorial, ufo, the wheel's bomb, gold pack and monster, pendingBonus and
 * selectedIndex decide which branch each one takes. Coin balances and booster stock go through
 * Inventory, and per-level flags, tile types and counters through GameProgress.
 */
package app.level;

import app.anim.ArcAction;
import app.anim.CurveAction;
import app.anim.Easing;

import app.board.BonusPanel;
import app.board.LetterBoard;
import app.board.SwipeEvent;

import app.boosters.AdButton;
import app.boosters.BoosterButton;
import app.boosters.Effects;
import app.boosters.FlyingCell;
import app.boosters.RocketSprite;
import app.boosters.StoreButton;

import app.config.Palette;
import app.config.RemoteConfig;
import app.config.Settings;

import app.GameApp;

import app.dailybonus.MessageDialog;
import app.dailybonus.BaseDialog;
import app.dailybonus.OfferDialog;
import app.dailybonus.ChoiceDialog;
import app.dailybonus.RewardVideoDialog;

import app.data.GameProgress;
import app.data.LevelData;
import app.data.Puzzle;
import app.data.WordData;
import app.data.WordEntry;

import app.effects.EffectPool;

import app.header.Header;

import app.hud.CoinBar;

import app.zenlerix.BombBanner;
import app.zenlerix.HelpButton;
import app.zenlerix.ZenleRixScreen;
import app.zenlerix.ProgressIndicator;
import app.zenlerix.StatusBar;

import app.game.GameController;

import app.luckywheel.LuckyWheelDialog;
import app.luckywheel.PrizeType;

import app.menu.MenuDialog;
import app.menu.PauseDialog;


import app.assets.Textures;

import app.services.AssetPaths;
import app.services.Inventory;
import app.services.PlatformServices;
import app.services.Strings;

import app.tutorial.BubbleTutorial;
import app.tutorial.CountTutorial;
import app.tutorial.HandTutorial;
import app.tutorial.TutorialOverlay;

import app.util.ActorUtils;
import app.util.Callback;
import app.util.PathTracker;
import app.common.BackHandler;
import app.common.ResultListener;
import app.util.WordFoundListener;

import boardview.FingerRevealPanel;
import boardview.GoldPack;
import boardview.LetterWheel;
import boardview.Monster;
import boardview.MonsterCub;
import boardview.ResultPanel;
import boardview.TileView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

/**
 * The stage, hud, game, screenStack and the four booster buttons used below are inherited fields;
 * show() must run before startLevel, because it creates the hud, the bonus panel, the path tracker
 * and the controller.
 */
public class GameLevelScreen extends GameScreen {

	private Header header;
	/**
	 * Created in show(); nearly every method reads levelManager.progress for the current level
	 * index and puzzle, so it must exist before any level is built.
	 */
	public GameController levelManager;
	/**
	 * Built once by createBoard and reused for later levels; it shows the letters of the currently
	 * selected word.
	 */
	public LetterBoard board;
	/**
	 * Built once by createLetterWheel; its bomb, goldPack, monster and ufoTile fields are set and
	 * cleared by the bonus code in this class.
	 */
	private LetterWheel letterWheel;

	public BonusPanel bonusPanel;
	private ZenleRixScreen zenleRixScreen;
	private RocketSprite rocketSprite;
	private RewardVideoDialog videoRewardDialog;
	public MessageDialog failedBombDialog;
	public HelpButton helpButton;
	public ImageButton shuffleButton;
	private StoreButton storeButton;
	private FingerRevealPanel fingerRevealPanel;
	private BombBanner bombDefusedBanner;
	private MenuDialog menuDialog;
	private PauseDialog pauseDialog;

	public StatusBar statusBar;
	private ProgressIndicator progressIndicator;
	private ResultPanel ufo;

	/**
	 * Set by maybeStartBonus: true when a bonus was placed this level, in which case resumeTask
	 * skips the daily-bonus, wheel and offer prompts.
	 */
	public boolean bonusPicked;
	/**
	 * Key into RemoteConfig.bonusFlags: 0 places the ufo, 1 the bomb, 2 the gold pack and 3 the
	 * monster.
	 */
	public int bonusIndex;

	private Label bonusLabel;
	private OfferDialog offerDialog;
	public Image flyingCoin;
	public PathTracker pathTracker;
	/**
	 * These three actions are created once and reset on each showBonusAfterDelay call.
	 */
	private DelayAction delayAction;
	private SequenceAction sequenceAction;
	private RunnableAction bonusPopupAction;
	/**
	 * Coins earned during play that are not yet in Inventory: reloaded from GameProgress by
	 * restoreProgress, raised by showBonusPopup and added to the coin total in showNextLevelTask.
	 */
	public int pendingBonus;
	private Group wordBanner;
	private Label wordLabel;
	private ScrollPane wordHintPanel;

	/**
	 * Position in the list of unrevealed words whose clue comes next; wordListener reads and
	 * advances it and clearLevel puts it back to 0.
	 */
	private int selectedIndex = 0;
	/**
	 * At most one overlay at a time; null means none is showing, and resumeTask,
	 * afterInterstitialTask and the booster listeners all check this before acting.
	 */
	public TutorialOverlay tutorial;
	/** The bomb's rescue dialog goes just above it: the status bar. */
	private Actor dialogAnchor;

	/**
	 * Callbacks from the ResultPanel that launchUfo binds to a tile.
	 */
	private ResultPanel.ResultListener ufoListener = new ResultPanel.ResultListener() {
		@Override
		public void onStart () {
			// Detaches the panel and drops the references held by the tile, the wheel and this
			// screen.
			ufo.remove();
			TileView tile = ufo.tile;
			if (tile != null) {
				tile.ufo = null;
			}
			if (letterWheel.ufoTile != null) {
				letterWheel.ufoTile = null;
			}
			ufo = null;
		}

		@Override
		public void onEnd () {
			// Input was disabled in launchUfo while the panel was being bound; it comes back here.
			stage.getRoot().setTouchable(Touchable.enabled);

			// The first time, the countdown waits until the player taps the tutorial button; on
			// later levels it starts at once.
			if (!GameProgress.isUfoTutorialShown()) {
				tutorial = new BubbleTutorial(GameLevelScreen.this);
				tutorial.highlightScale = 1.2f;
				stage.addActor(tutorial);
				tutorial.focusOn(ufo, TutorialOverlay.Type.DISC);
				BubbleTutorial bubble = (BubbleTutorial)tutorial;
				tutorial.setText(Strings.get("ufo_tutorial"));
				bubble.setButtonText(Strings.get("got_it"));
				tutorial.setCloseAction(null);
				tutorial.listener = new TutorialOverlay.Listener() {
					@Override
					public void onDone () {
						((BubbleTutorial)tutorial).button.setDisabled(true);
						GameProgress.setUfoTutorialShown();
						ufo.enableCountdown();
					}
				};

				bubble.setButtonListener(new ChangeListener() {
					@Override
					public void changed (ChangeListener.ChangeEvent event, Actor target) {
						bubble.listener.onDone();
						tutorial.dismiss(hideTutorialTask, true);
					}
				});
			} else {
				ufo.enableCountdown();
			}
		}

		@Override
		public void onWin (TileView tile) {
			tile.ufo = null;
		}
	};

	/**
	 * Removes the bomb's tile marker and then the bomb actor; retryTask runs it before the level
	 * restarts, so no bomb is left on the grid.
	 */
	public Runnable clearBombTask = new Runnable() {
		@Override
		public void run () {
			// With no bomb on the grid there is nothing to clear.
			if (letterWheel.bomb == null) {
				return;
			}
			TileView tile = letterWheel.bomb.tile;
			Actor marker = tile.bombMarker;
			if (marker != null) {
				marker.remove();
				tile.bombMarker = null;
			}
			if (letterWheel.bomb != null) {
				letterWheel.bomb.remove();
				letterWheel.bomb = null;
			}
		}
	};

	/**
	 * Chooses which unrevealed word's clue and letters the board shows. A given entry moves
	 * selectedIndex to that word; a null entry uses selectedIndex and wraps it to 0 when it is out
	 * of range. After showing a word the index moves one forward, so repeated null calls from the
	 * shuffle button cycle: with 3 words and index 2, word 2 is shown, the index becomes 3, and
	 * the next call wraps it to 0.
	 */
	private WordFoundListener wordListener = new WordFoundListener() {
		@Override
		public void onWordSelected (WordEntry entry, boolean nextHint) {
			// nextHint steps back to the word shown last: if word 1 was shown, the index is 2,
			// goes back to 1, and word 1 is shown again.
			if (nextHint && selectedIndex > 0) {
				selectedIndex--;
			}
			Puzzle puzzle = levelManager.progress.getPuzzle();
			Array<WordEntry> words = puzzle.getWords(false);
			if (entry != null) {
				for (int i = 0; i < words.size; i++) {
					if (words.get(i) == entry) {
						selectedIndex = i;
						break;
					}
				}
			} else {
				// Checked before the empty test so that a stale index from a larger list never
				// reaches words.get.
				if (words.size <= selectedIndex || selectedIndex < 0) {
					selectedIndex = 0;
				}
				// With every word revealed there is nothing to select, and the board and clue are
				// left as they are.
				if (words.isEmpty()) {
					return;
				}
				entry = words.get(selectedIndex);
			}

			levelManager.selectWord(entry);
			showWordHint(entry.getClue());
			board.clearSelection();

			// The board gets the word's masked letters from the controller rather than the plain
			// text of the word.
			String word = levelManager.getMaskedWord(entry);
			board.setLetters(word.toCharArray());

			refreshBoard();
			board.showLetters();
			// Moves forward only after the word is shown, so the next null call picks the
			// following word.
			selectedIndex++;
			levelManager.saveState();
		}
	};

	/**
	 * Result of the bomb rescue video: success unlocks the controller and gives the bomb 5 more
	 * moves; failure opens the rescue dialog again.
	 */
	private ResultListener videoListener = new ResultListener() {
		@Override
		public void onResult (boolean success) {
			if (success) {
				levelManager.locked = false;
				letterWheel.bomb.setCounter(5);
			} else {
				showBombRescueDialog();
			}
		}
	};

	/**
	 * Runs when the bomb goes off: it blocks all input and opens the failure message, whose button
	 * runs retryTask.
	 */
	private Runnable bombFailTask = new Runnable() {
		@Override
		public void run () {
			stage.getRoot().setTouchable(Touchable.disabled);
			failedBombDialog = new MessageDialog(stage.getWidth(), stage.getHeight(), GameLevelScreen.this,
				Strings.get("failed_bomb"), Strings.get("blasted"), Strings.get("retry_bomb"), retryTask);
			failedBombDialog.setDialogId(4);
			stage.addActor(failedBombDialog);
			failedBombDialog.open();
		}
	};

	/** The player tries the level again after the bomb went off */
	private Runnable retryTask = new Runnable() {
		@Override
		public void run () {
			// The old bomb is cleared before restart so its actor does not stay on the grid of the
			// restarted level.
			clearBombTask.run();

			levelManager.restart(false, false);

			// The saved counter gets the number of unrevealed words, the same count setupBomb
			// gives a newly placed bomb.
			GameProgress.setBombCounter(levelManager.progress.getPuzzle().getWords(false).size);

			if (bonusPanel != null) {
				// The bonus panel is made transparent for the restart.
				bonusPanel.getColor().a = 0;
			}
			levelManager.prepareLevel();
		}
	};

	/**
	 * Runs as the last step of animateLevelIn, once every widget is in place. The order matters:
	 * restoreProgress creates the status bar that later steps use, showTutorial may set tutorial,
	 * and the tutorial and bonusPicked checks below then decide whether a prompt may open.
	 */
	private Runnable resumeTask = new Runnable() {
		@Override
		public void run () {
			hud.coinBar.getColor().a = 1;
			restoreProgress();
			showTutorial();
			// The controller's level-start callback runs 0.5 s later, on the letter wheel's
			// actions.
			scheduleLevelStart();
			singleHintButton.stopHighlight();

			// When the hint effects finish, the single hint highlight and the store shine start
			// again.
			Effects.setOnComplete(restoreButtonsTask);

			boolean promptedReward;
			// While a tutorial is showing, the effects stay paused and no prompt opens over it.
			if (tutorial == null) {
				Effects.setPaused(false);
				if (adButton != null) {
					adButton.resume();
				}
				// A level that placed a bonus shows no prompt.
				if (!bonusPicked) {
					promptedReward = showPendingPrompt();
				} else {
					promptedReward = false;
				}
			} else {
				promptedReward = false;
			}
			setButtonsDisabled(false);
			stage.getRoot().setTouchable(Touchable.enabled);

			// An interstitial is shown only when nothing was prompted, ads are on and no ufo is
			// pending. Input stays off until afterInterstitialTask runs after the ad. Returning skips
			// launchUfo, which does nothing while ufo is null.
			if (!promptedReward) {
				PlatformServices platform = game.platform;
				if (platform != null && platform.isAdsEnabled() && ufo == null) {
					if (RemoteConfig.isAdLevel(levelManager.progress.level) && game.platform.isInterstitialReady()) {
						game.platform.showInterstitial(afterInterstitialTask);
						stage.getRoot().setTouchable(Touchable.disabled);
					}
					return;
				}
			}
			// Reached when a prompt opened, when ads are off or the platform is missing, or when a
			// ufo is waiting; launchUfo returns at once when ufo is null.
			launchUfo();
		}
	};

	/**
	 * Runs after the interstitial closes and decides what gives input back: an offer dialog when
	 * the platform has an offer and no tutorial is showing, otherwise input is turned on here.
	 */
	private Runnable afterInterstitialTask = new Runnable() {
		@Override
		public void run () {
			// resumeTask only shows the ad when ufo is null, so this branch is the usual one.
			if (ufo == null) {
				if (tutorial == null) {
					PlatformServices platform = game.platform;
					if (platform != null && platform.hasOffer()) {
						if (offerDialog == null) {
							offerDialog = new OfferDialog(stage.getWidth(), stage.getHeight(), GameLevelScreen.this);
						}
						stage.addActor(offerDialog);
						offerDialog.open();
					} else {
						stage.getRoot().setTouchable(Touchable.enabled);
					}
				} else {
					stage.getRoot().setTouchable(Touchable.enabled);
				}
			} else if (GameProgress.isUfoTutorialShown()) {
				ufo.enableCountdown();
			} else {
				stage.getRoot().setTouchable(Touchable.enabled);
			}

			// The level is being played again: the ad button goes on as resumeTask left it.
			if (adButton != null && tutorial == null) {
				adButton.resume();
			}
		}
	};

	/**
	 * Passed to every tutorial.dismiss call: it removes the overlay and calls showTutorial again,
	 * so the next due tutorial follows on the same level, such as the swipe tutorial right after
	 * the question tutorial on level 0.
	 */
	public Runnable hideTutorialTask = new Runnable() {
		@Override
		public void run () {
			if (tutorial != null) {
				tutorial.remove();
				tutorial = null;
				showTutorial();
			}

			if (adButton != null) {
				adButton.resume();
			}
		}
	};

	/**
	 * Runs when animateLevelOut ends after a completed level: it closes any dialog on top, opens
	 * the next-level panel with the earned coins, and parks the status bar off screen.
	 */
	private Runnable showNextLevelTask = new Runnable() {
		@Override
		public void run () {
			// Closing the top dialog first keeps it from staying open under the next-level panel.
			if (screenStack.size() > 0) {
				BackHandler top = screenStack.peek();
				if (top instanceof BaseDialog) {
					((BaseDialog)top).onClose();
				}
			}
			// The panel and its continue callback are created once; the same panel is shown again
			// for every later level.
			if (zenleRixScreen == null) {
				zenleRixScreen = new ZenleRixScreen(GameLevelScreen.this, stage.getWidth(), stage.getHeight());
				zenleRixScreen.setOnContinue(new Runnable() {
					@Override
					public void run () {
						// After the level with index 14 the rate dialog opens 1.5 s after the
						// player continues; this is a SequenceAction despite its declared type, so
						// the delay runs first.
						if (levelManager.progress.level == 14) {
							DelayAction delay = new DelayAction(1.5f);
							RunnableAction runAction = new RunnableAction();
							runAction.setRunnable(new Runnable() {
								@Override
								public void run () {
									showRateDialog();
								}
							});
							ParallelAction sequence = new SequenceAction();
							sequence.addAction(delay);
							sequence.addAction(runAction);
							stage.addAction(sequence);
						}

						// The last level of the pack returns to the main menu instead of preparing
						// another level.
						if (levelManager.progress.level == Strings.levelPack.lastLevel) {
							goToMenu();
						} else {
							hud.coinBar.setCoins(Inventory.getCoins());

							levelManager.prepareLevel();
							zenleRixScreen.remove();
							zenleRixScreen.setVisible(false);
						}
					}
				});
			}
			stage.addActor(zenleRixScreen);
			zenleRixScreen.setVisible(true);
			zenleRixScreen.getColor().a = 1;
			zenleRixScreen.setBonusVisible(Boolean.TRUE);

			// The title shows the saved level index plus one.
			String title = Strings.format("next_level", GameProgress.getLevel() + 1);
			zenleRixScreen.setTitle(title);

			int current = Inventory.getCoins();
			// showRewards receives the pending bonus before it is added to the saved coins; it is
			// cleared from the save first, so showRewards does not count it a second time.
			Inventory.resetBonus();
			zenleRixScreen.showRewards(pendingBonus, levelManager.progress.level);
			Inventory.setCoins(current + pendingBonus);

			// Puts the status bar off the left edge, where animateLevelOut's on-screen test sees
			// it as hidden.
			hideStatusBar();
		}
	};

	/**
	 * Effects' completion callback, set in resumeTask: it restarts the booster highlights.
	 */
	private Runnable restoreButtonsTask = new Runnable() {
		@Override
		public void run () {
			singleHintButton.startHighlight();
			storeButton.startShine();
		}
	};

	/**
	 * The exit button: input stays off while the level animates out, then the main menu replaces
	 * this screen.
	 */
	public ChangeListener exitListener = new ChangeListener() {
		@Override
		public void changed (ChangeListener.ChangeEvent event, Actor target) {
			stage.getRoot().setTouchable(Touchable.disabled);

			animateLevelOut(new Runnable() {
				@Override
				public void run () {
					MainMenuScreen menu = new MainMenuScreen(game);
					game.setScreen(menu);
				}
			});
		}
	};

	/**
	 * Result of the rewarded video from showRewardPrompt: on success it solves one word by playing
	 * it through the same input path a player's swipe uses.
	 */
	protected ResultListener solveWordListener = new ResultListener() {
		@Override
		public void onResult (boolean success) {
			if (success) {
				Array<WordEntry> hidden = levelManager.progress.getPuzzle().getWords(false);
				if (hidden.isEmpty()) {
					return;
				}
				// Always uses the first of the remaining words, selected first so that it matches.
				wordListener.onWordSelected(hidden.get(0), false);
				String word = hidden.get(0).getWord().text;
				String prefix = "";
				// Type the word letter by letter, then submit it
				for (int i = 0; i < word.length(); i++) {
					prefix = word.substring(0, i + 1);
					levelManager.markTile(prefix);
					// Each prefix gets an empty swipe event, so for the word CAT the tiles are
					// marked for C, CA and CAT before onTap submits CAT.
					board.swipe.handle(new SwipeEvent());
				}
				levelManager.onTap(word);
			}
		}
	};

	public GameLevelScreen (GameApp game) {
		super(game);
	}

	/**
	 * The header is built once, placed just above the board at board top plus 5% of its own
	 * height, and stays hidden until used; its colour changes with each level's theme.
	 */
	private void createHeader () {
		if (header == null) {
			header = new Header(this);
			header.setY(board.getY() + board.getHeight() + header.getHeight() * 0.05f);
			stage.addActor(header);
			header.setVisible(false);
			levelManager.setHeader(header);
		}

		header.setColor(Settings.getThemeColor(levelManager.progress.level));
	}

	/**
	 * Step 7 is saved when this tutorial is dismissed, which is the step showTutorial needs to
	 * show the rocket tutorial on level index 6.
	 */
	private void showMultiRandomTutorial () {
		tutorial = new HandTutorial(this);
		tutorial.step = 7;
		stage.addActor(tutorial);
		tutorial.focusOn(multiHintButton, TutorialOverlay.Type.DISC);
		tutorial.setPointerAngle(0);
		tutorial.setText(Strings.get("multi_random_hint_tutorial"));
		tutorial.textBox.setY(board.getY() + board.getHeight());
	}

	/**
	 * The shuffle button is centred on the screen's width and on the board's height. A tap
	 * dismisses any tutorial, saving its step, then moves the board to the next clue through
	 * nextWordCallback.
	 */
	private void createShuffleButton () {
		if (shuffleButton == null) {
			TextureRegionDrawable defaultImage = new TextureRegionDrawable(Textures.shuffleUp);
			TextureRegionDrawable downImage = new TextureRegionDrawable(Textures.shuffleDown);
			shuffleButton = new ImageButton(defaultImage, downImage);
			shuffleButton.setOrigin(Align.center);
			shuffleButton.setTransform(true);
			shuffleButton.setX(stage.getWidth() * 0.5f - shuffleButton.getWidth() * 0.5f);
			shuffleButton.setY(board.getY() + board.getHeight() * 0.5f - shuffleButton.getHeight() * 0.5f);
			stage.addActor(shuffleButton);
			shuffleButton.addListener(new ChangeListener() {
				@Override
				public void changed (ChangeListener.ChangeEvent event, Actor target) {
					dismissTutorial();
					board.nextWordCallback.invoke();
					if (!Settings.muted)
						game.assets.get("sfx/shuffle.mp3", Sound.class).play(0.1f);
				}
			});
		}
	}

	/**
	 * Step 8 is saved on dismissal; no branch of showTutorial shows anything for it, so the
	 * booster tutorials end here.
	 */
	private void showRocketTutorial () {
		tutorial = new HandTutorial(GameLevelScreen.this);
		tutorial.step = 8;
		stage.addActor(tutorial);
		tutorial.focusOn(rocketButton, TutorialOverlay.Type.DISC);
		tutorial.setPointerAngle(180);
		tutorial.setText(Strings.get("rocket_hint_tutorial"));
		// The rocket sprite is lifted just above the button in drawing order.
		rocketSprite.setZIndex(rocketButton.getZIndex() + 1);
	}

	/**
	 * Placed at the left edge, level with the multi hint button, so it must be created after
	 * createBoosterButtons; a tap opens the lucky wheel.
	 */
	private void createStoreButton () {
		if (storeButton == null) {
			TextureRegionDrawable defaultImage = new TextureRegionDrawable(Textures.storeUp);
			TextureRegionDrawable downImage = new TextureRegionDrawable(Textures.storeDown);
			storeButton = new StoreButton(defaultImage, downImage);
			storeButton.setOrigin(Align.center);
			storeButton.setTransform(true);
			storeButton.setX(stage.getWidth() * 0.03f);
			storeButton.setY(multiHintButton.getY());
			stage.addActor(storeButton);
			storeButton.addListener(new ChangeListener() {
				@Override
				public void changed (ChangeListener.ChangeEvent event, Actor target) {
					showLuckyWheel();
				}
			});
		}
	}

	/**
	 * The banner is centred and drawn above both the board and the wheel; it is not added to the
	 * stage here, so each caller adds it when it has no parent.
	 */
	private void createBombBanner () {
		bombDefusedBanner = new BombBanner(this);
		bombDefusedBanner.setX((stage.getWidth() - bombDefusedBanner.getWidth()) * 0.5f);
		bombDefusedBanner.setZIndex(Math.max(board.getZIndex(), letterWheel.getZIndex()) + 1);
	}

	/**
	 * The indicator sits inside the top panel's height, lifted by 10% of it: with a 100 px panel
	 * and a 40 px indicator, y = 10 + 30 = 40.
	 */
	private void createProgressIndicator () {
		progressIndicator = new ProgressIndicator();
		progressIndicator.setX((stage.getWidth() - progressIndicator.getWidth()) * 0.5f);
		float pad = Textures.topPanel.getRegionHeight() * 0.1f;
		progressIndicator.setY(pad + (Textures.topPanel.getRegionHeight() - progressIndicator.getHeight()) * 0.5f);
		stage.addActor(progressIndicator);
	}

	/**
	 * Places at most one bonus on a qualifying level and sets bonusPicked when it does. With index
	 * levels, 7, 9, 11 and 13 qualify (8, 10 and 12 do not), then 17, 22, 27 and so on, since
	 * (level - 7) % 5 must be 0 above 13; the top bar shows each one plus one.
	 */
	private void maybeStartBonus () {
		bonusPicked = false;

		// Bonus levels: 7, 9, 11, 13, then every fifth level after 7
		int level = levelManager.progress.level;
		if (level < 7) {
			return;
		}
		if ((level - 7) % 2 != 0 && level <= 13) {
			return;
		}
		if (level > 13 && (level - 7) % 5 != 0) {
			return;
		}

		// At least one enabled flag is needed before the search below, which would otherwise never
		// stop.
		boolean found = false;
		for (Integer key : RemoteConfig.bonusFlags.keySet()) {
			if (RemoteConfig.bonusFlags.get(key).booleanValue()) {
				found = true;
				break;
			}
		}
		if (!found) {
			return;
		}

		// Continue with the next enabled bonus after the last one used
		bonusIndex = GameProgress.getLastBonus();
		if (bonusIndex == RemoteConfig.bonusFlags.size() - 1) {
			bonusIndex = -1;
		}
		while (true) {
			Map<Integer, Boolean> flags = RemoteConfig.bonusFlags;
			if (flags.get(++bonusIndex).booleanValue()) {
				break;
			}
			if (bonusIndex == flags.size() - 1) {
				bonusIndex = -1;
			}
		}

		if (bonusIndex == 0) {
			createUfo();
		} else if (bonusIndex == 1) {
			setupBomb();
		} else if (bonusIndex == 2) {
			setupGoldPack();
		} else if (bonusIndex == 3) {
			setupMonster();
		}
		bonusPicked = true;
	}

	/**
	 * No panel is made once the ufo has been caught; the panel is bound to a tile later, in
	 * launchUfo.
	 */
	private void createUfo () {
		if (!GameProgress.isUfoCaught()) {
			ufo = new ResultPanel(this);
		}
	}

	/**
	 * Returns null and changes nothing when the puzzle has no word for the rocket. Otherwise it
	 * marks the word revealed, saves its index, makes the sprite draw above the board and launches
	 * it along the word's tiles; this method leaves input disabled.
	 */
	private WordEntry fireRocket () {
		WordEntry entry = levelManager.progress.getPuzzle().findRocketTarget(letterWheel);
		if (entry == null) {
			return null;
		}
		WordData word = entry.getWord();
		// No other input until the rocket has landed
		stage.getRoot().setTouchable(Touchable.disabled);

		word.revealed = true;
		GameProgress.markRocketWord(word.index);
		if (rocketSprite.getZIndex() <= board.getZIndex()) {
			rocketSprite.setZIndex(board.getZIndex() + 1);
		}
		Array<TileView> list = letterWheel.getTiles(word);

		rocketSprite.launch(list, word.direction);

		if (!Settings.muted)
			game.assets.get("sfx/rocket.mp3", Sound.class).play(1f);

		return entry;
	}

	/**
	 * Staggers each group's exit by 0.1 s: hud, wheel and banner at 0.3 s, then the rocket, single
	 * hint and board, the help and multi buttons, then the shuffle, store and finger buttons. With
	 * an ad button every later group moves 0.1 s later, and finished runs when the finger button's
	 * animation, the last one, ends.
	 */
	private void animateLevelOut (Runnable finished) {
		// The status bar slides out only if some of it is still on screen (right edge above 0).
		if (statusBar != null && statusBar.getX() + statusBar.getWidth() > 0) {
			statusBar.slideOut();
		}

		float delay = 0.3f;
		hud.addAction(Actions.moveBy(0, hud.getHeight() * 2, delay, Easing.exit));
		ActorUtils.animateOut(letterWheel, delay, null);
		ActorUtils.animateOut(wordBanner, delay, null);
		if (adButton != null) {
			delay += 0.1f;
			ActorUtils.animateOut(adButton, delay, null);
		}
		delay += 0.1f;
		ActorUtils.animateOut(rocketButton, delay, null);
		ActorUtils.animateOut(rocketSprite, delay, null);

		ActorUtils.animateOut(singleHintButton, delay, null);
		ActorUtils.animateOut(board, delay, null);
		if (bonusPanel != null) {
			bonusPanel.addAction(Actions.sequence(Actions.delay(delay), Actions.fadeOut(0.1f)));
		}

		delay += 0.1f;
		ActorUtils.animateOut(helpButton, delay, null);
		ActorUtils.animateOut(multiHintButton, delay, null);

		delay += 0.1f;
		ActorUtils.animateOut(shuffleButton, delay, null);
		ActorUtils.animateOut(storeButton, delay, null);
		ActorUtils.animateOut(fingerHintButton, delay, finished);
	}

	/**
	 * Puts the bonus panel back on the board and applies the level's theme colour to the board.
	 */
	private void refreshBoard () {
		if (bonusPanel != null) {
			bonusPanel.attachTo(board);
			bonusPanel.refresh();
		}

		board.setColor(Settings.getThemeColor(levelManager.progress.level));
	}

	/**
	 * Each booster locks below its unlocking level and unlocks on exactly that level; on later
	 * levels its state is left as it is. The single hint opens at index 2, the finger hint at 3,
	 * the multi hint at 4 and the rocket at 6.
	 */
	private void updateBoosterLocks () {
		int level = levelManager.progress.level;
		if (level < 2) {
			singleHintButton.lock(true);
		} else if (level == 2) {
			singleHintButton.unlock();
		}

		level = levelManager.progress.level;
		if (level < 3) {
			fingerHintButton.lock(true);
		} else if (level == 3) {
			fingerHintButton.unlock();
		}

		level = levelManager.progress.level;
		if (level < 4) {
			multiHintButton.lock(true);
		} else if (level == 4) {
			multiHintButton.unlock();
		}

		level = levelManager.progress.level;
		if (level < 6) {
			rocketButton.lock(false);
		} else if (level == 6) {
			rocketButton.unlock();
		}
	}

	private void goToMenu () {
		GameApp current = game;
		current.setScreen(new MainMenuScreen(current));
	}

	/**
	 * Parks the status bar at x = -width, which animateLevelOut treats as already off screen.
	 */
	private void hideStatusBar () {
		if (statusBar != null) {
			hud.topBar.reset();
			statusBar.setX(-statusBar.getWidth());
		}
	}

	/**
	 * Restores the saved streak, extra words and pending bonus when a level starts. The status bar
	 * and bonus panel show one less than the saved streak: a saved 3 sets combo 3 and shows 2,
	 * while a saved 1 sets combo 1 and shows nothing.
	 */
	private void restoreProgress () {
		createStatusBar();
		int streak = GameProgress.getStreak();
		if (streak > 0) {
			levelManager.progress.combo = streak;
			levelManager.setStreak(streak);
			streak--;
			if (streak > 0) {
				if (statusBar != null) {
					// A failed-bomb dialog from an earlier level is kept above the status bar.
					if (failedBombDialog != null) {
						failedBombDialog.setZIndex(statusBar.getZIndex() + 1);
					}
					statusBar.setStreak(streak);
				}
				if (bonusPanel != null) {
					bonusPanel.setStreak(streak);
				}
			}
		}

		levelManager.setExtraWords(GameProgress.getExtraWords());

		int pendingAmount = GameProgress.getPendingBonus();
		pendingBonus = pendingAmount;
		if (pendingAmount > 0) {
			// The top bar shows the pending amount only when there is one.
			hud.topBar.setPending(pendingAmount);
		}
	}

	/**
	 * Runs the controller's level-start callback 0.5 s after the widgets come in.
	 */
	private void scheduleLevelStart () {
		letterWheel.addAction(new SequenceAction(Actions.delay(0.5f), Actions.run(levelManager.onLevelStart)));
	}

	/**
	 * Uses one booster: from stock if there is any, otherwise for coins paid up front (single 50,
	 * finger 100, rocket 150, multi 200). If the coins are short, used stays false and a reward
	 * video is offered when the platform has one: with 120 coins and no multi hints stocked,
	 * nothing is charged and the video offer opens. A reveal that finds nothing gives back the
	 * coins through refundCoins.
	 */
	private void useBooster (final PrizeType type) {
		stage.getRoot().setTouchable(Touchable.disabled);

		// Booster highlights stop while the booster runs.
		stopBoosterEffects();

		boolean used = true;
		int totalCoins = Inventory.getCoins();
		if (type == PrizeType.SINGLE_RANDOM_REVEAL) {
			int stock = Inventory.getSingleHints();
			if (stock == 0) {
				if (totalCoins >= 50) {
					int remain = totalCoins - 50;
					Inventory.setCoins(remain);
					hud.coinBar.setCoins(remain);
				} else {
					used = false;
				}
			}

			if (used) {
				// A null tile means nothing is left to reveal, so input comes back and any coins
				// are returned.
				TileView tile = letterWheel.revealRandomLetter(singleHintButton);
				if (tile == null) {
					stage.getRoot().setTouchable(Touchable.enabled);
					refundCoins(stock, totalCoins);
				} else {
					// In the coin-paid case stock is 0, so no stock is taken and the displayed count
					// stays 0.
					if (stock > 0) {
						stock--;
						Inventory.setSingleHints(stock);
					}
					singleHintButton.setCount(stock);
				}
			}
		} else if (type == PrizeType.MULTI_RANDOM_REVEAL) {
			int stock = Inventory.getMultiHints();
			if (stock == 0) {
				if (totalCoins >= 200) {
					int remain = totalCoins - 200;
					Inventory.setCoins(remain);
					hud.coinBar.setCoins(remain);
				} else {
					used = false;
				}
			}

			if (used) {
				// The reveal count is checked rather than a tile, and zero or less is treated as
				// nothing revealed.
				int revealCount = letterWheel.revealRandomLetters(multiHintButton, levelManager.progress.level);
				if (revealCount <= 0) {
					stage.getRoot().setTouchable(Touchable.enabled);
					refundCoins(stock, totalCoins);
				} else {
					if (stock > 0) {
						stock--;
						Inventory.setMultiHints(stock);
					}
					multiHintButton.setCount(stock);
				}
			}
		} else if (type == PrizeType.FINGER_REVEAL) {
			int stock = Inventory.getFingerHints();
			if (stock == 0) {
				if (totalCoins < 100) {
					used = false;
				} else {
					int remain = totalCoins - 100;
					Inventory.setCoins(remain);
					hud.coinBar.setCoins(remain);
				}
			}

			if (used) {
				// The finger hint charges no stock here; useFingerHint takes it once a tile is
				// picked. The panel is created once, and the wheel is put above it so its tiles
				// receive the tap.
				letterWheel.setFingerMode(true);
				if (fingerRevealPanel == null) {
					TextureAtlas atlas = game.assets.get(AssetPaths.uiAtlas, TextureAtlas.class);
					fingerRevealPanel = new FingerRevealPanel(stage.getWidth(), stage.getHeight(), atlas.findRegion("close"),
						fingerHintButton, letterWheel, GameLevelScreen.this);
				}
				fingerRevealPanel.setVisible(true);

				stage.addActor(fingerRevealPanel);
				letterWheel.setZIndex(fingerRevealPanel.getZIndex() + 1);
				fingerRevealPanel.show();
			}
		} else if (type == PrizeType.ROCKET_REVEAL) {
			int stock = Inventory.getRockets();
			if (stock == 0) {
				if (totalCoins >= 150) {
					int remain = totalCoins - 150;
					Inventory.setCoins(remain);
					hud.coinBar.setCoins(remain);
				} else {
					used = false;
				}
			}

			if (used) {
				// With no word the rocket can reach, the player gets a message, input comes back
				// and any coins are returned.
				WordEntry target = fireRocket();
				if (target == null) {
					showMessage(Strings.get("not_available_for_rocket"));
					stage.getRoot().setTouchable(Touchable.enabled);
					refundCoins(stock, totalCoins);
				} else {
					if (stock > 0) {
						stock--;
						Inventory.setRockets(stock);
					}
					rocketButton.setCount(stock);
				}
			}
		}

		if (!used) {
			if (game.platform != null && game.platform.hasRewardedVideo()) {
				showVideoOffer(false);
			}
		}
	}

	/** A booster paid with coins (no stock) that revealed nothing gives the coins back. */
	private void refundCoins (int stock, int coins) {
		if (stock == 0) {
			Inventory.setCoins(coins);
			hud.coinBar.setCoins(coins);
		}
	}

	/**
	 * Places the bomb bonus unless this level's bomb is already done. A new bomb goes on a random
	 * tile typed 5 with a counter equal to the unrevealed word count, and the tile type is saved
	 * so a resumed level finds it again.
	 */
	private void setupBomb () {
		if (!GameProgress.isBombDone()) {
			if (letterWheel.bomb == null) {
				TileView tile = letterWheel.pickRandomTile(null);
				if (tile != null) {
					tile.cell.setType(5);
					tile.refresh();

					int numWords = levelManager.progress.getPuzzle().getWords(false).size;
					// Reads letterWheel.bomb right after the refresh, so it relies on the refresh
					// of a type-5 tile having placed the bomb.
					letterWheel.bomb.setCounter(numWords);
					GameProgress.setTileType(tile.cell.getRow(), tile.cell.getColumn(), 5);
				}
			} else {
				// A resumed level gets its bomb counter back from the save.
				int count = GameProgress.getBombCounter();
				letterWheel.bomb.setCounter(count);
				// Counter ran out: the bomb goes off
				if (count == 0) {
					RunnableAction runAction = Actions.run(new Runnable() {
						@Override
						public void run () {
							PlatformServices platform = game.platform;
							if (platform != null) {
								// When the platform allows a rescue, the video dialog opens
								// instead of the failure message.
								if (platform.canRescueBomb()) {
									showBombRescueDialog();
									return;
								}
							}
							bombFailTask.run();
						}
					});
					stage.addAction(new SequenceAction(Actions.delay(0.5f), runAction));
				}
			}

			Actor bomb = letterWheel.bomb;
			if (bomb != null) {
				Puzzle puzzle = levelManager.progress.getPuzzle();
				// Sets the bomb's parent to the last index of a full grid, so with 5 rows and 5
				// columns it gets index 24 and draws over the other tiles.
				bomb.getParent().setZIndex(puzzle.columns * puzzle.rows - 1);
			}
		}
	}

	/**
	 * Adds the coins to the saved total, then flies that many coins from the tile's centre,
	 * converted into coin bar coordinates.
	 */
	private void addCoins (TileView tile, int increment) {
		int total = Inventory.getCoins();
		total += increment;
		Inventory.setCoins(total);
		Vector2 pos = tile.localToActorCoordinates(hud.coinBar, new Vector2(tile.getWidth() * 0.5f, tile.getHeight() * 0.5f));
		hud.coinBar.flyCoins(increment, pos.x, pos.y, null);
	}

	/**
	 * The status bar is built once, starts hidden off the left edge and sits at 1.2 times the
	 * header's y: a header at y 1000 puts it at 1200. It also becomes the anchor for the rescue
	 * dialog.
	 */
	private void createStatusBar () {
		if (statusBar == null) {
			statusBar = new StatusBar(this);
			statusBar.setVisible(false);
			statusBar.setX(-statusBar.getWidth());
			statusBar.setY(header.getY() + header.getY() * 0.2f);
			stage.addActor(statusBar);
			dialogAnchor = statusBar;

			// A rescue dialog made earlier is moved above the status bar in drawing order.
			Actor dialog = videoRewardDialog;
			if (dialog != null) {
				dialog.setZIndex(statusBar.getZIndex() + 1);
			}
		}
	}

	/**
	 * Same pattern as setupBomb with tile type 6: a new pack's counter is the unrevealed word
	 * count, and a resumed pack takes its counter from the save.
	 */
	private void setupGoldPack () {
		if (!GameProgress.isGoldPackDone()) {
			if (letterWheel.goldPack == null) {
				TileView tile = letterWheel.pickRandomTile(null);
				if (tile != null) {
					tile.cell.setType(6);
					tile.refresh();

					int numWords = levelManager.progress.getPuzzle().getWords(false).size;
					letterWheel.goldPack.setCounter(numWords);
					GameProgress.setTileType(tile.cell.getRow(), tile.cell.getColumn(), 6);
				}
			} else {
				int count = GameProgress.getGoldCounter();
				letterWheel.goldPack.setCounter(count);
			}
		}
	}

	/**
	 * A new monster goes on a random tile typed 8, with the type saved; an existing one is moved
	 * back into place on its tile.
	 */
	private void setupMonster () {
		if (!GameProgress.isMonsterDone()) {
			Monster monster = letterWheel.monster;
			if (monster == null) {
				TileView tile = letterWheel.pickRandomTile(null);
				if (tile != null) {
					tile.cell.setType(8);
					tile.refresh();
					GameProgress.setTileType(tile.cell.getRow(), tile.cell.getColumn(), 8);
				}
			} else {
				// Sit the monster near the top centre of its tile
				float x = monster.tile.getX() + (monster.tile.getWidth() * 0.5f - monster.getWidth() * monster.getScaleX() * 0.407051f);
				float y = monster.tile.getY() + monster.tile.getHeight() * 0.1f;
				monster.setX(x);
				monster.setY(y);
				// The size of the wheel's child list puts the monster above every other child.
				monster.setZIndex(letterWheel.getChildren().size);
			}
		}
	}

	/**
	 * Flies one coin image from the left of the status bar to the middle of the hud along a 0.7 s
	 * cubic arc, then adds increment to pendingBonus, saves it and animates the top bar's count
	 * before onFinished runs. With 10 pending and an increment of 5, 15 is saved.
	 */
	private void showBonusPopup (final Runnable onFinished, final int increment) {
		// The coin image is made once and reused, kept hidden between flights.
		if (flyingCoin == null) {
			flyingCoin = new Image(Textures.coin);
			flyingCoin.setVisible(false);
			stage.addActor(flyingCoin);
		}

		float width = stage.getWidth();
		float halfCoin = flyingCoin.getWidth() * 0.5f;
		float startX = 0.05f * width;
		float startY = statusBar.getY() + (statusBar.getHeight() - flyingCoin.getHeight()) * 0.5f;
		float controlX2 = width * 0.5f;
		float endX = controlX2 - halfCoin;
		float endY = hud.getY() + hud.getHeight() * 0.5f;

		float controlX1;
		float controlY1;
		float controlY2;
		// Picks one of two curve shapes at random: the first bends through the status bar's height
		// and halfway up to the hud; the second rises straight from the start point before curving
		// across to the end.
		if (MathUtils.randomBoolean()) {
			controlX1 = width * 0.25f;
			controlY1 = statusBar.getY();
			controlY2 = statusBar.getY() + (endY - statusBar.getY()) * 0.5f;
		} else {
			controlY1 = startY + (endY - startY) * 0.5f;
			controlX2 = startX + (endX - startX) * 0.5f;
			controlX1 = startX;
			controlY2 = endY;
		}

		flyingCoin.setColor(Palette.coin);
		ArcAction arc = new ArcAction();
		arc.setDuration(0.7f);
		arc.setInterpolation(Easing.arc);
		arc.setStart(startX, startY);
		arc.setControl1(controlX1, controlY1);
		arc.setControl2(controlX2, controlY2);
		arc.setEnd(endX, endY);

		RunnableAction runAction = new RunnableAction();
		runAction.setRunnable(new Runnable() {
			@Override
			public void run () {
				flyingCoin.setVisible(false);
				GameProgress.setPendingBonus(pendingBonus += increment);

				hud.topBar.animatePending(pendingBonus, onFinished);
			}
		});

		// A SequenceAction held in a ParallelAction variable, so the arc finishes before the
		// runnable runs.
		ParallelAction runner = new SequenceAction();
		runner.addAction(arc);
		runner.addAction(runAction);

		flyingCoin.setPosition(startX, startY);
		flyingCoin.setVisible(true);
		flyingCoin.addAction(runner);
	}

	/**
	 * Rating adds 500 coins and opens the platform's rating page; any answer with button text
	 * stores KEY_DONT_SHOW_AGAIN in the preferences.
	 */
	private void showRateDialog () {
		ChoiceDialog dialog = new ChoiceDialog(stage.getWidth(), stage.getHeight(), this, Strings.get("rate_us_title"),
			Strings.get("rate_us_text"), Strings.get("later_button_label"), Strings.get("rate_button_label"));
		dialog.setDialogId(6);
		stage.addActor(dialog);
		dialog.open();
		dialog.setListener(new ChoiceDialog.Listener() {
			@Override
			public void onButton (String buttonText) {
				if (buttonText != null) {
					if (buttonText.equals(Strings.get("rate_button_label"))) {
						int totalCoins = Inventory.getCoins();
						Inventory.setCoins(totalCoins + 500);
						hud.coinBar.setCoins(Inventory.getCoins());
						game.platform.rateApp();
					}

					Preferences prefs = Gdx.app.getPreferences("wordconnect");
					prefs.putBoolean("KEY_DONT_SHOW_AGAIN", true);
					prefs.flush();
				}
			}
		});
	}

	/**
	 * Height between the top of the word banner and the bottom of the hud: a 1920 stage, a 200 hud
	 * and a banner ending at 1230 leave 490.
	 */
	private float getAvailableHeight () {
		return stage.getHeight() - hud.getHeight() - (this.wordBanner.getY() + this.wordBanner.getHeight());
	}

	/**
	 * Mirrors animateLevelOut with 0.2 s as the first delay. The hud moves down by its height from
	 * stage height, where startLevel parked it, and resumeTask runs when the finger button, the
	 * last group, is in place.
	 */
	private void animateLevelIn () {
		CoinBar coinBar = hud.coinBar;
		coinBar.getColor().a = 1;
		coinBar.setVisible(true);
		// The coin bar comes in only by moving with the hud, so it must be the hud's child.
		if (coinBar.getParent() != hud) {
			throw new RuntimeException("a");
		}
		float delay = 0.2f;
		hud.addAction(Actions.moveBy(0, -hud.getHeight(), delay, Easing.enter));
		ActorUtils.animateIn(letterWheel, delay, null);
		ActorUtils.animateIn(wordBanner, delay, null);
		if (adButton != null) {
			delay += 0.1f;
			ActorUtils.animateIn(adButton, delay, null);
		}
		delay += 0.1f;
		ActorUtils.animateIn(rocketButton, delay, null);
		ActorUtils.animateIn(rocketSprite, delay, null);

		ActorUtils.animateIn(singleHintButton, delay, null);
		ActorUtils.animateIn(board, delay, null);

		delay += 0.1f;
		ActorUtils.animateIn(helpButton, delay, null);
		ActorUtils.animateIn(multiHintButton, delay, null);

		delay += 0.1f;
		ActorUtils.animateIn(shuffleButton, delay, null);
		ActorUtils.animateIn(storeButton, delay, null);
		ActorUtils.animateIn(fingerHintButton, delay, resumeTask);
	}

	/** Bomb, gold pack and monster tutorials come before the booster tutorials */
	private void showTutorial () {
		BubbleTutorial bubble;
		ChangeListener clickListener;
		// The bonus tutorials are bubble overlays: onDone marks them shown, and their button
		// listener is attached after the chain of branches.
		if (letterWheel.bomb != null && !GameProgress.isBombTutorialShown()) {
			tutorial = new BubbleTutorial(this);
			stage.addActor(tutorial);
			tutorial.highlightScale = 1.3f;
			tutorial.focusOn(letterWheel.bomb, TutorialOverlay.Type.DISC);
			bubble = (BubbleTutorial)tutorial;
			tutorial.setText(Strings.get("bomb_tutorial"));
			bubble.setButtonText(Strings.get("got_it"));
			tutorial.setCloseAction(null);
			tutorial.listener = new TutorialOverlay.Listener() {
				@Override
				public void onDone () {
					((BubbleTutorial)tutorial).button.setDisabled(true);
					GameProgress.setBombTutorialShown();
				}
			};

			clickListener = new ChangeListener() {
				@Override
				public void changed (ChangeListener.ChangeEvent event, Actor target) {
					tutorial.listener.onDone();
					tutorial.dismiss(hideTutorialTask, true);
				}
			};
		} else if (letterWheel.goldPack != null && !GameProgress.isGoldTutorialShown()) {
			tutorial = new BubbleTutorial(this);
			stage.addActor(tutorial);
			tutorial.highlightScale = 1.5f;
			tutorial.focusOn(letterWheel.goldPack, TutorialOverlay.Type.DISC);
			bubble = (BubbleTutorial)tutorial;
			tutorial.setText(Strings.get("goldpack_tutorial"));
			bubble.setButtonText(Strings.get("got_it"));
			tutorial.setCloseAction(null);
			tutorial.listener = new TutorialOverlay.Listener() {
				@Override
				public void onDone () {
					((BubbleTutorial)tutorial).button.setDisabled(true);
					GameProgress.setGoldTutorialShown();
				}
			};

			clickListener = new ChangeListener() {
				@Override
				public void changed (ChangeListener.ChangeEvent event, Actor target) {
					tutorial.listener.onDone();
					tutorial.dismiss(hideTutorialTask, true);
				}
			};
		} else if (letterWheel.monster != null && !GameProgress.isMonsterTutorialShown()) {
			tutorial = new BubbleTutorial(this);
			stage.addActor(tutorial);
			tutorial.highlightScale = 1.3f;
			tutorial.focusOn(letterWheel.monster, TutorialOverlay.Type.DISC);
			bubble = (BubbleTutorial)tutorial;
			tutorial.setText(Strings.get("monster_tutorial"));
			bubble.setButtonText(Strings.get("got_it"));
			bubble.setCloseAction(null);
			tutorial.listener = new TutorialOverlay.Listener() {
				@Override
				public void onDone () {
					((BubbleTutorial)tutorial).button.setDisabled(true);
					GameProgress.setMonsterTutorialShown();
				}
			};

			clickListener = new ChangeListener() {
				@Override
				public void changed (ChangeListener.ChangeEvent event, Actor target) {
					tutorial.listener.onDone();
					tutorial.dismiss(hideTutorialTask, true);
				}
			};
		} else {
			// The booster tutorials (hand, count and the question bubble) attach their own
			// buttons, so this branch returns before the shared listener line.
			int lvl = levelManager.progress.level;
			if (lvl > 6) {
				return;
			}
			// Each tutorial is tied to a saved step and a level: step 1 on level 0 shows the
			// question tutorial, and its dismissal saves step 2, which shows the swipe tutorial on
			// the same level.
			int step = GameProgress.getTutorialStep();
			if (step == 1 && lvl == 0) {
				showQuestionTutorial();
			} else if (step == 2 && lvl == 0) {
				showSwipeTutorial();
			} else if (step == 3 && lvl == 1) {
				showShuffleTutorial();
			} else if (step == 4 && lvl == 2) {
				showSingleHintTutorial();
			} else if (step == 5 && lvl == 3) {
				showFingerTutorial();
			} else if (step == 6 && lvl == 4) {
				showMultiRandomTutorial();
			} else if (step == 7 && lvl == 6) {
				showRocketTutorial();
			}
			return;
		}
		bubble.setButtonListener(clickListener);
	}

	/**
	 * Puts the panel on a random tile typed 7 and blocks input until ufoListener.onEnd; with no
	 * free tile nothing is bound and input stays as it is.
	 */
	private void launchUfo () {
		if (ufo == null) {
			return;
		}
		TileView tile = letterWheel.pickRandomTile(null);
		if (tile != null) {
			tile.cell.setType(7);
			tile.ufo = ufo;
			stage.getRoot().setTouchable(Touchable.disabled);
			ufo.bind(tile, ufoListener);
		}
	}

	/**
	 * Only hand tutorials close when a booster is tapped, saving their step, so a booster tap
	 * never skips a bubble tutorial.
	 */
	private void dismissHandTutorial () {
		if (tutorial != null && tutorial instanceof HandTutorial) {
			GameProgress.setTutorialStep(tutorial.step);
			tutorial.dismiss(hideTutorialTask, true);
		}
	}

	/**
	 * Points at the word banner. Its text box sits at 85% of the space below the banner, and its
	 * button just below the text box.
	 */
	private void showQuestionTutorial () {
		tutorial = new BubbleTutorial(this);
		tutorial.step = 2;
		stage.addActor(tutorial);
		tutorial.focusOnArea(wordBanner, TutorialOverlay.Type.RECT, false);
		tutorial.setPointerAngle(-90);

		BubbleTutorial bubble = (BubbleTutorial)tutorial;
		tutorial.setText(Strings.get("question_tutorial"));
		bubble.setButtonText(Strings.get("got_it"));
		bubble.setCloseAction(null);
		tutorial.listener = new TutorialOverlay.Listener() {
			@Override
			public void onDone () {
				((BubbleTutorial)tutorial).button.setDisabled(true);
				GameProgress.setTutorialStep(2);
			}
		};
		bubble.setButtonListener(new ChangeListener() {
			@Override
			public void changed (ChangeListener.ChangeEvent event, Actor target) {
				tutorial.listener.onDone();
				tutorial.dismiss(hideTutorialTask, true);
			}
		});
		bubble.textBox.setY((wordBanner.getY() - bubble.textBox.getHeight()) * 0.85f);
		bubble.button.setY((bubble.textBox.getY() - bubble.button.getHeight()) * 0.95f);
	}

	/**
	 * Closes whatever tutorial is showing and saves its step, so showTutorial can move on to the
	 * next one.
	 */
	private void dismissTutorial () {
		if (tutorial != null) {
			GameProgress.setTutorialStep(tutorial.step);

			tutorial.dismiss(hideTutorialTask, true);
		}
	}

	/**
	 * The overlay starts transparent; the count tutorial is handed the board's letters and the
	 * puzzle's word list.
	 */
	private void showSwipeTutorial () {
		tutorial = new CountTutorial(this, board);
		tutorial.step = 3;
		stage.addActor(tutorial);
		tutorial.getColor().a = 0;
		tutorial.focusOn(board, TutorialOverlay.Type.DISC);
		CountTutorial count = (CountTutorial)tutorial;
		count.start(board.letters, levelManager.progress.getPuzzle().getWords(true));
	}

	/**
	 * The text box is placed from the board's top edge, scaled by 1.5.
	 */
	private void showShuffleTutorial () {
		tutorial = new HandTutorial(GameLevelScreen.this);
		tutorial.step = 4;
		stage.addActor(tutorial);
		tutorial.focusOn(shuffleButton, TutorialOverlay.Type.DISC);
		tutorial.setPointerAngle(180);
		tutorial.setText(Strings.get("shuffle_tutorial"));
		tutorial.textBox.setY((board.getY() + board.getHeight() - tutorial.textBox.getHeight()) * 1.5f);
	}

	/**
	 * The wheel is built once, then rebuilt each level with 3% margins on both sides (1080 wide
	 * gives 1015.2), centred across the screen and centred in the height between the banner top
	 * and the hud. It needs wordBanner, which the first showWordHint call creates.
	 */
	private void createLetterWheel (Puzzle puzzle) {
		if (letterWheel == null) {
			letterWheel = new LetterWheel();
			stage.addActor(letterWheel);
			levelManager.setLetterWheel(letterWheel);
		}

		letterWheel.setThemeColor(Settings.getThemeColor(levelManager.progress.level));

		Color shadowColor = Palette.getShadowColor(levelManager.progress.level);
		letterWheel.setShadowColor(shadowColor);

		float availableHeight = getAvailableHeight();
		letterWheel.build(puzzle, this, wordListener, stage.getWidth() - stage.getWidth() * 0.03f * 2, availableHeight);
		letterWheel.setOrigin(Align.center);
		letterWheel.setX((stage.getWidth() - letterWheel.getWidth()) * 0.5f);

		float centerY = wordBanner.getY() + wordBanner.getHeight()
			+ (stage.getHeight() - hud.getHeight() - (wordBanner.getY() + wordBanner.getHeight())) * 0.5f;
		letterWheel.setY(centerY - letterWheel.getHeight() * 0.5f);
		// The hud is first put above the wheel and the wheel then above the hud, so the wheel ends
		// up drawn on top.
		hud.setZIndex(letterWheel.getZIndex() + 1);

		letterWheel.setZIndex(hud.getZIndex() + 1);
	}

	private void showSingleHintTutorial () {
		tutorial = new HandTutorial(GameLevelScreen.this);
		tutorial.step = 5;
		stage.addActor(tutorial);
		tutorial.focusOn(singleHintButton, TutorialOverlay.Type.DISC);
		tutorial.setPointerAngle(0);
		tutorial.setText(Strings.get("single_random_hint_tutorial"));
	}

	private void createBoard (char[] letters) {
		// The swipe line and dot styles are shared, so their colour is set again for every level.
		SwipeEvent.lineStyle.color = Palette.getLineColor(levelManager.progress.level);
		SwipeEvent.dotStyle.color = Palette.getLineColor(levelManager.progress.level);

		if (board == null) {
			board = new LetterBoard();
			board.nextWordCallback = new Callback() {
				@Override
				public void invoke () {
					wordListener.onWordSelected(null, false);
				}
			};
			// The gap uses five banner-ad heights. Outside compact screens the board sits at 20%
			// of its height plus that gap: a 600 board with 100 banners is at 0.2 × 1100 = 220.
			float spacing = game.platform.getBannerHeight() * 5;
			board.setScreen(this);

			board.setOrigin(Align.center);
			board.setX((stage.getWidth() - board.getWidth()) * 0.5f);
			if (ActorUtils.isCompactScreen()) {
				board.setY(board.getHeight() * 0.05f);
			} else {
				board.setY((board.getHeight() + spacing) * 0.2f);
			}

			board.setLevelManager(levelManager);
			levelManager.setBoard(board);
			stage.addActor(board);
		}

		board.setLetterColor(Palette.getLetterColor(levelManager.progress.level));
		board.setLetters(letters);
	}

	private void showFingerTutorial () {
		tutorial = new HandTutorial(GameLevelScreen.this);
		tutorial.step = 6;
		stage.addActor(tutorial);
		tutorial.focusOn(fingerHintButton, TutorialOverlay.Type.DISC);
		tutorial.setPointerAngle(0);
		tutorial.setText(Strings.get("finger_hint_tutorial"));
	}

	/**
	 * Creates the four boosters, the rocket sprite, the help button and, when a reward video
	 * exists, the ad button, only on the first call. Each price here matches the charge in
	 * useBooster, and a tap below the unlocking level shows a tip naming the displayed level,
	 * which is the index plus one: the single hint opens at index 2 and its tip says 3.
	 */
	public void createBoosterButtons () {
		if (singleHintButton == null) {
			BitmapFont font = game.assets.get(AssetPaths.regular, BitmapFont.class);
			singleHintButton = new BoosterButton(Textures.boosterUp, Textures.boosterDown, Textures.bulbIcon, font);
			singleHintButton.setOrigin(Align.center);
			singleHintButton.setTransform(true);
			singleHintButton.setX(stage.getWidth() * 0.97f - singleHintButton.getWidth());
			singleHintButton.setY(board.getY() + board.getHeight() - singleHintButton.getHeight() * 1.35f);
			singleHintButton.setPrice(50);
			singleHintButton.setCount(Inventory.getSingleHints());
			stage.addActor(singleHintButton);

			singleHintButton.addListener(new ChangeListener() {
				@Override
				public void changed (ChangeListener.ChangeEvent event, Actor target) {
					if (levelManager.progress.level < 2) {
						showTip(Align.right, singleHintButton, Strings.format("hint_locked", 3));
					} else {
						dismissHandTutorial();
						useBooster(PrizeType.SINGLE_RANDOM_REVEAL);
					}
				}
			});

			ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
			style.up = new TextureRegionDrawable(Textures.roundUp);
			style.down = new TextureRegionDrawable(Textures.roundDown);
			multiHintButton = new BoosterButton(style, font, Textures.multiIcon);
			multiHintButton.setOrigin(Align.center);
			multiHintButton.setTransform(true);
			multiHintButton.setX(stage.getWidth() * 0.97f - multiHintButton.getWidth());

			// The multi hint button is centred between the top of a button-height strip at the
			// board's bottom and the single hint button's y.
			float bottom = board.getY() + singleHintButton.getHeight();
			float length = singleHintButton.getY() - bottom;
			float centerY = bottom + length * 0.5f - multiHintButton.getHeight() * 0.5f;
			multiHintButton.setY(centerY);
			multiHintButton.setPrice(200);
			multiHintButton.setCount(Inventory.getMultiHints());

			stage.addActor(multiHintButton);

			multiHintButton.addListener(new ChangeListener() {
				@Override
				public void changed (ChangeListener.ChangeEvent event, Actor target) {
					if (levelManager.progress.level < 4) {
						showTip(Align.right, multiHintButton, Strings.format("hint_locked", 5));
					} else {
						dismissHandTutorial();
						useBooster(PrizeType.MULTI_RANDOM_REVEAL);
					}
				}
			});

			fingerHintButton = new BoosterButton(Textures.fingerUp, Textures.fingerDown, font);
			fingerHintButton.setOrigin(Align.center);
			fingerHintButton.setTransform(true);
			fingerHintButton.setX(stage.getWidth() * 0.97f - singleHintButton.getWidth());

			fingerHintButton.setY(board.getY());
			fingerHintButton.setPrice(100);
			fingerHintButton.setCount(Inventory.getFingerHints());
			stage.addActor(fingerHintButton);

			fingerHintButton.addListener(new ChangeListener() {
				@Override
				public void changed (ChangeListener.ChangeEvent event, Actor target) {
					if (levelManager.progress.level < 3) {
						showTip(Align.right, fingerHintButton, Strings.format("hint_locked", 4));
					} else {
						dismissHandTutorial();
						useBooster(PrizeType.FINGER_REVEAL);
					}
				}
			});

			rocketButton = new BoosterButton(Textures.boosterUp, Textures.boosterDown, font);
			rocketButton.setOrigin(Align.center);
			rocketButton.setTransform(true);
			rocketButton.setX(stage.getWidth() * 0.03f);
			rocketButton.setY(board.getY());
			rocketButton.setPrice(150);
			rocketButton.setCount(Inventory.getRockets());
			stage.addActor(rocketButton);

			rocketSprite = new RocketSprite(this);
			// The rocket's home point is centred on the rocket button.
			rocketSprite.homeX = rocketButton.getX() + (rocketButton.getWidth() - rocketSprite.getWidth()) * 0.5f;
			rocketSprite.homeY = rocketButton.getY() + (rocketButton.getHeight() - rocketSprite.getHeight()) * 0.5f;
			rocketSprite.setX(rocketSprite.homeX);
			rocketSprite.setY(rocketSprite.homeY);
			stage.addActor(rocketSprite);

			rocketButton.addListener(new ChangeListener() {
				@Override
				public void changed (ChangeListener.ChangeEvent event, Actor target) {
					if (levelManager.progress.level < 6) {
						showTip(Align.left, rocketButton, Strings.format("hint_locked", 7));
					} else {
						dismissHandTutorial();
						useBooster(PrizeType.ROCKET_REVEAL);
					}
				}
			});

			helpButton = new HelpButton();
			helpButton.setOrigin(Align.center);
			helpButton.setTransform(true);
			positionHelpButton();
			stage.addActor(helpButton);
			helpButton.addListener(new ChangeListener() {
				@Override
				public void changed (ChangeListener.ChangeEvent event, Actor target) {
					// Help skips every tutorial for good before opening the menu.
					if (tutorial != null) {
						GameProgress.skipTutorials();
						tutorial.dismiss(hideTutorialTask, true);
					}
					showMenu(false);
				}
			});

			if (game.platform != null && game.platform.hasRewardedVideo()) {
				adButton = new AdButton(this);
				adButton.setOrigin(Align.center);
				adButton.setX(stage.getWidth() * 0.03f);
				adButton.setY(singleHintButton.getY());
				stage.addActor(adButton);

				adButton.addListener(new ChangeListener() {
					@Override
					public void changed (ChangeListener.ChangeEvent event, Actor target) {
						// During the cooldown the button only shows the remaining time; otherwise
						// it opens the video offer or says no video is ready.
						boolean coolingDown = adButton.isCoolingDown();
						if (!coolingDown) {
							if (game.platform.isVideoReady()) {
								showVideoOffer(false);
							} else {
								showMessage(Strings.get("no_video"));
							}
						} else {
							adButton.showCooldown();
						}
					}
				});
			}

			if (adButton != null) {
				board.setZIndex(adButton.getZIndex() + 1);

				// A saved cooldown time restarts the button's cooldown, but only when the platform
				// sets a reward cooldown.
				long lastShown = GameProgress.getAdCooldown();
				if (game.platform.getRewardCooldown() > 0 && lastShown > 0) {
					adButton.setCooldown(lastShown);
				}
			}
		}
	}

	/**
	 * The order of calls matters: the header is placed from the board, the clue call creates the
	 * word banner that the wheel's layout needs, the bonus is placed on the built wheel, and the
	 * store button is placed from the multi hint button. pendingBonus is set to 0 here and
	 * reloaded from the save by resumeTask after the animation.
	 */
	public void startLevel (LevelData levelData) {
		setButtonsDisabled(true);
		Map<String, String> dict = new HashMap<>();
		dict.put("level", Integer.toString(levelData.level));
		dict.put("is_solved", Boolean.toString(levelData.completed));
		game.platform.logEvent("start_level_" + Strings.levelPack.id, dict);
		setBackground(Settings.getThemeColor(levelData.level), AssetPaths.texturePath(levels.LevelData.getTextureName()));

		createBoard(levelData.getLetters());
		createHeader(); // depends on board's position

		wordListener.onWordSelected(null, false);

		createLetterWheel(levelData.getPuzzle());
		refreshBoard();
		hud.coinBar.setExpanded(false);
		// The hud is parked above the stage so animateLevelIn can slide it down by its own height.
		if (hud.getY() != stage.getHeight()) {
			hud.setY(stage.getHeight());
		}

		hud.topBar.setLevel(levelData.level + 1);

		maybeStartBonus();
		createBoosterButtons();
		createStoreButton();
		createShuffleButton();
		updateBoosterLocks();

		pendingBonus = 0;

		animateLevelIn();

		levelManager.onLevelStarted();
		onLevelShown();
	}

	/**
	 * Clears the tiles, the board selection and the streak, and starts the clue order over from
	 * the first word.
	 */
	public void clearLevel () {
		selectedIndex = 0;
		letterWheel.clearTiles();
		board.clearSelection();
		resetStreak(null);
	}

	/**
	 * Each button is null-checked because startLevel calls this before the first level's buttons
	 * exist.
	 */
	public void setButtonsDisabled (boolean value) {
		Button rightButton = hud.rightButton;
		if (rightButton != null) {
			rightButton.setDisabled(value);
		}
		Button leftButton = hud.leftButton;
		if (leftButton != null) {
			leftButton.setDisabled(value);
		}
		CoinBar coinBar = hud.coinBar;
		if (coinBar != null && coinBar.plusButton != null) {
			coinBar.plusButton.setDisabled(value);
		}
		if (rocketButton != null) {
			rocketButton.setDisabled(value);
		}
		if (helpButton != null) {
			helpButton.setDisabled(value);
		}
		if (shuffleButton != null) {
			shuffleButton.setDisabled(value);
		}
		if (storeButton != null) {
			storeButton.setDisabled(value);
		}
		if (fingerHintButton != null) {
			fingerHintButton.setDisabled(value);
		}
		if (multiHintButton != null) {
			multiHintButton.setDisabled(value);
		}
		if (singleHintButton != null) {
			singleHintButton.setDisabled(value);
		}
		if (adButton != null) {
			adButton.button.setDisabled(value);
		}
	}

	/**
	 * Plays the blast unless muted, tells the controller, runs the bomb's explosion with
	 * bombFailTask, and fades the wheel out over 0.5 s.
	 */
	public void explodeBomb () {
		if (!Settings.muted) {
			game.assets.get("sfx/blast.mp3", Sound.class).play(1);
		}
		levelManager.onBombExploded();

		letterWheel.bomb.explode(bombFailTask);
		letterWheel.addAction(Actions.fadeOut(0.5f));
	}

	/**
	 * Stops the highlights, pauses the ad button and empties the bonus panel's progress before the
	 * exit animation leads into showNextLevelTask.
	 */
	public void onLevelComplete () {
		stopBoosterEffects();

		if (adButton != null) {
			adButton.pause();
		}
		if (bonusPanel != null) {
			bonusPanel.setProgress(0);
		}
		animateLevelOut(showNextLevelTask);
	}

	/**
	 * Moves the monster to a random tile other than its own. The old tile loses type 8 only if it
	 * still has it; with no free tile the monster is removed, otherwise the new tile is typed 8,
	 * saved, and the monster glides there to the same spot setupMonster uses.
	 */
	public void moveMonster () {
		TileView destTile = letterWheel.pickRandomTile(letterWheel.monster.tile);
		TileView oldTile = letterWheel.monster.tile;
		oldTile.hasMonster = false;

		if (oldTile.cell.getType() == 8) {
			oldTile.cell.setType(0);
			GameProgress.clearTileType(oldTile.cell.getRow(), oldTile.cell.getColumn());
		}
		Monster monster = letterWheel.monster;
		if (destTile == null) {
			monster.remove();
			letterWheel.monster = null;
		} else {
			monster.tile = destTile;
			destTile.hasMonster = true;
			destTile.cell.setType(8);
			GameProgress.setTileType(destTile.cell.getRow(), destTile.cell.getColumn(), 8);
			destTile.refresh();

			float fromX = letterWheel.monster.getX();
			float fromY = letterWheel.monster.getY();

			float x = destTile.getX()
				+ (destTile.getWidth() * 0.5f - letterWheel.monster.getWidth() * letterWheel.monster.getScaleX() * 0.407051f);
			float y = destTile.getY() + destTile.getHeight() * 0.1f;
			letterWheel.monster.moveToTile(destTile, fromX, fromY, x, y);
		}
	}

	/**
	 * true opens the pause dialog and false the menu; each dialog is made once and reused.
	 */
	public void showMenu (boolean fromCheckButton) {
		if (!fromCheckButton) {
			if (menuDialog == null) {
				menuDialog = new MenuDialog(stage.getWidth(), stage.getHeight(), this);
			}

			stage.addActor(menuDialog);
			menuDialog.open();
		} else {
			if (pauseDialog == null) {
				pauseDialog = new PauseDialog(stage.getWidth(), stage.getHeight(), this, hud);
			}

			stage.addActor(pauseDialog);
			pauseDialog.open();
		}
	}

	/** The app went to the background: the pause dialog waits for the player's return. */
	@Override
	public void pause () {
		// Opens the pause dialog only when it is not already on the stage, so a second background
		// event does not stack another one.
		if (pauseDialog == null || pauseDialog.getStage() == null) {
			showMenu(true);
		}
	}

	/**
	 * The dialog is made once; the saved spin time restarts its cooldown on every open when the
	 * platform sets a reward cooldown.
	 */
	public void showLuckyWheel () {
		if (luckyWheelDialog == null) {
			luckyWheelDialog = new LuckyWheelDialog(stage.getWidth(), stage.getHeight(), this);
			long lastSpinTime = GameProgress.getWheelCooldown();
			if (game.platform.getRewardCooldown() > 0 && lastSpinTime > 0) {
				luckyWheelDialog.startCooldown(lastSpinTime);
			}
			luckyWheelDialog.setDialogId(7);
		} else {
			long lastSpinTime = GameProgress.getWheelCooldown();
			if (game.platform.getRewardCooldown() > 0 && lastSpinTime > 0) {
				luckyWheelDialog.startCooldown(lastSpinTime);
			}
		}

		stage.addActor(luckyWheelDialog);
		luckyWheelDialog.open();
	}

	public void positionHelpButton () {
		helpButton.setX(stage.getWidth() * 0.03f);
		helpButton.setY(multiHintButton.getY());
	}

	/**
	 * Clears the combo in memory and in the save; done runs after the status bar's clear
	 * animation, or at once when there is no status bar.
	 */
	public void resetStreak (Runnable done) {
		if (bonusPanel != null) {
			bonusPanel.setProgress(0);
		}
		levelManager.progress.combo = 0;
		GameProgress.setStreak(0);
		if (statusBar != null) {
			statusBar.clearStreak(done);
		} else {
			done.run();
		}
	}

	/**
	 * Effects advance every frame. While the path tracker is active, its position moves the whole
	 * stage root, and the same point scaled by touchScale goes to the bonus panel's shader as
	 * u_pos.
	 */
	@Override
	public void render (float delta) {
		super.render(delta);
		Effects.update(delta);
		if (pathTracker.isTracking()) {
			Vector2 pos = pathTracker.getPosition();
			stage.getRoot().setPosition(pos.x, pos.y);
			pos.x *= AssetPaths.touchScale;
			pos.y *= AssetPaths.touchScale;
			if (bonusPanel != null) {
				bonusPanel.shader.setUniformf("u_pos", pos);
			}
		}
	}

	public void stopHintEffects () {
		Effects.clear();
		Effects.setPaused(false);
	}

	/**
	 * Only a positive diff shows the indicator, which is made on first use and tinted with the
	 * level's theme colour.
	 */
	public void showProgress (int diff) {
		if (diff > 0) {
			if (progressIndicator == null) {
				createProgressIndicator();
			}

			progressIndicator.show(Settings.getThemeColor(levelManager.progress.level));
		}
	}

	/**
	 * Only the viewport and camera are updated on resize; widgets keep the positions set when they
	 * were created.
	 */
	@Override
	public void resize (int width, int height) {
		scaledView.update(width, height);
		camera.update();
	}

	public void showComboMessage (int count) {
		showBanner(Palette.combo, Palette.getComboText(count));
	}

	/**
	 * The hud starts above the screen, and the bonus panel is added hidden; the controller gets
	 * this screen and the shared word listener before any level starts.
	 */
	@Override
	public void show () {
		super.show();
		createHud();

		hud.setY(stage.getHeight());
		hud.topBar.setScreen(this);

		bonusPanel = new BonusPanel(game.assets);
		bonusPanel.setVisible(false);
		stage.addActor(bonusPanel);

		pathTracker = new PathTracker();

		levelManager = new GameController();
		levelManager.setScene(this);

		levelManager.wordListener = wordListener;
	}

	/**
	 * Clears the saved bomb, counts the defuse and plays the bomb's defuse; the banner is put just
	 * above the header and shows its message after 0.5 s.
	 */
	public void onBombDefused (TileView tile) {
		GameProgress.clearBomb();
		GameProgress.countDefusedBomb();
		letterWheel.bomb.defuse();
		if (bombDefusedBanner == null) {
			createBombBanner();
		}

		if (bombDefusedBanner.getParent() == null) {
			stage.addActor(bombDefusedBanner);
		}

		bombDefusedBanner.setY(header.getY() + header.getHeight());
		SequenceAction banner = new SequenceAction(Actions.delay(0.5f), Actions.run(new Runnable() {
			@Override
			public void run () {
				bombDefusedBanner.showMessage(Palette.defused, Strings.get("bomb_defused"));
			}
		}));
		bombDefusedBanner.addAction(banner);
	}

	@Override
	public void dispose () {
		stopBoosterEffects();
		if (board != null) {
			board.dispose();
		}
		if (bonusPanel != null) {
			bonusPanel.dispose();
		}
		EffectPool.clearAll();
		super.dispose();
	}

	/**
	 * Shows a +reward label that rises 1.5 tile heights over 0.7 s, starts fading at 0.462 s over
	 * 0.231 s and removes itself. The pack is marked collected and removed from both the wheel and
	 * the tile before the coins are added.
	 */
	public void collectGoldPack (TileView tile) {
		int bonus = letterWheel.goldPack.getReward();
		Label.LabelStyle labelStyle = new Label.LabelStyle(game.assets.get(AssetPaths.regular, BitmapFont.class), Color.WHITE);
		bonusLabel = new Label("+" + bonus, labelStyle);
		bonusLabel.setOrigin(Align.bottomLeft);
		bonusLabel.setX(tile.getX() + (tile.getWidth() - bonusLabel.getWidth()) * 0.5f);
		bonusLabel.setY(tile.getY() + tile.getHeight());

		letterWheel.addActor(bonusLabel);
		MoveByAction move = Actions.moveBy(0, tile.getHeight() * 1.5f, 0.7f, Interpolation.sineOut);
		bonusLabel.addAction(move);

		AlphaAction fadeout = Actions.fadeOut(0.231f);

		SequenceAction actions = new SequenceAction(Actions.delay(0.462f), fadeout, Actions.run(new Runnable() {
			@Override
			public void run () {
				bonusLabel.remove();
				bonusLabel = null;
			}
		}));
		bonusLabel.addAction(actions);

		GoldPack goldPack = letterWheel.goldPack;
		goldPack.collected = true;

		goldPack.remove();
		letterWheel.goldPack = null;
		if (tile.goldPack != null) {
			tile.goldPack.collected = true;
			tile.goldPack.remove();
		}
		tile.goldPack = null;
		addCoins(tile, bonus);
	}

	/**
	 * Fades out and removes the monster, then sends a cub to each of up to 10 picked tiles; with
	 * no tile to pick the player gets 1 coin instead.
	 */
	public void spreadMonster (final TileView tile) {
		AlphaAction fadeout = Actions.fadeOut(0.1f);

		SequenceAction actions = new SequenceAction(fadeout, Actions.run(new Runnable() {
			@Override
			public void run () {
				if (letterWheel.monster != null) {
					letterWheel.monster.remove();
					letterWheel.monster = null;
				}
			}
		}));

		letterWheel.monster.addAction(actions);
		tile.hasMonster = false;
		Array<TileView> tiles = letterWheel.pickTiles(10);
		if (tiles.size == 0) {
			addCoins(tile, 1);
		} else {
			GameProgress.countMonsterSpread();
		}

		for (int i = 0; i < tiles.size; i++) {
			final MonsterCub monster = new MonsterCub();
			letterWheel.addActor(monster);

			// Each cub is scaled to 75% of the tile's width and starts centred on the monster's
			// tile.
			monster.setScale(tile.getWidth() * 0.75f / monster.getWidth());

			final float px = (tile.getWidth() - monster.getWidth() * monster.getScaleX()) * 0.5f;
			final float py = (tile.getHeight() - monster.getHeight() * monster.getScaleY()) * 0.5f;
			monster.setX(tile.getX() + px);
			monster.setY(tile.getY() + py);

			final TileView target = tiles.get(i);
			// The target's type is saved before the cub arrives, so a save taken mid-flight
			// already holds the spread.
			target.cell.setType(4);
			GameProgress.setTileType(target.cell.getRow(), target.cell.getColumn(), 4);
			target.setMonster(monster);

			MoveToAction position = Actions.moveTo(target.getX() + px, target.getY() + py, 0.5f, Interpolation.sineOut);
			RunnableAction runAction = Actions.run(new Runnable() {
				@Override
				public void run () {
					// On arrival the cub moves from the wheel into the target tile, so its
					// position becomes the local offset px, py.
					monster.remove();
					monster.setPosition(px, py);
					target.addActor(monster);
				}
			});
			monster.addAction(new SequenceAction(position, runAction));
		}
	}

	/**
	 * Plays the exit, marks the ufo caught so createUfo makes no more, and adds 15 coins that fly
	 * from the tile.
	 */
	public void onUfoCaught (TileView tile) {
		ufo.playExit();
		GameProgress.setUfoCaught();
		Vector2 pos = tile.localToActorCoordinates(hud.coinBar, new Vector2(tile.getWidth() * 0.5f, tile.getHeight() * 0.5f));
		int coins = Inventory.getCoins();
		coins += 15;
		Inventory.setCoins(coins);
		hud.coinBar.flyCoins(15, pos.x, pos.y, null);
	}

	/** Offers a video to save the level before the bomb goes off */
	public void showBombRescueDialog () {
		// The bomb's running actions and its warning are cleared while the dialog is open.
		letterWheel.bomb.clearActions();
		letterWheel.bomb.setWarning(0);
		// Declining sets off the bomb; accepting with no ready video only shows a message and
		// leaves the dialog's outcome to the player.
		RewardVideoDialog.Callback callback = new RewardVideoDialog.Callback() {
			@Override
			public void onChoice (boolean watchVideo) {
				if (watchVideo) {
					if (!game.platform.isVideoReady()) {
						showMessage(Strings.get("no_video"));
					} else {
						game.platform.showVideo(videoListener);
					}
				} else {
					explodeBomb();
				}
			}
		};
		if (videoRewardDialog == null) {
			videoRewardDialog = new RewardVideoDialog(stage.getWidth(), stage.getHeight(), this);
		} else {
			videoRewardDialog.setVisible(true);
		}
		videoRewardDialog.setCallback(callback);
		// The dialog is inserted right after the anchor in the root's children, so it draws just
		// above the status bar.
		stage.getRoot().addActorAfter(dialogAnchor, videoRewardDialog);
		videoRewardDialog.open();
	}

	/**
	 * Does nothing while the banner is already on the stage; otherwise it shows the warning half a
	 * header height above the header's y, above the board and the wheel.
	 */
	public void showBombWarning () {
		if (bombDefusedBanner != null && bombDefusedBanner.getParent() != null) {
			return;
		}

		if (bombDefusedBanner == null) {
			createBombBanner();
		}
		bombDefusedBanner.setY(header.getY() + header.getHeight() * 0.5f);
		bombDefusedBanner.setZIndex(Math.max(board.getZIndex(), letterWheel.getZIndex()) + 1);

		if (bombDefusedBanner.getParent() == null) {
			stage.addActor(bombDefusedBanner);
		}

		bombDefusedBanner.showWarning(Palette.danger);
	}

	/**
	 * The banner is built on the first call: a panel 80% of the stage wide and 12% high, placed 5%
	 * above the board's top (a top at 800 gives 840). The clue label wraps inside a scroll pane
	 * that allows vertical overscroll only; later calls only change the text.
	 */
	public void showWordHint (String clue) {
		if (wordLabel == null) {
			wordBanner = new Group();
			wordBanner.setOrigin(Align.center);
			stage.addActor(wordBanner);

			Actor panel = new Image(Textures.wordPanel);
			panel.setOrigin(Align.center);
			wordBanner.addActor(panel);
			panel.setSize(stage.getWidth() * 0.8f, stage.getHeight() * 0.12f);

			wordBanner.setSize(panel.getWidth(), panel.getHeight());
			float centerX = (stage.getWidth() - wordBanner.getWidth()) * 0.5f;
			wordBanner.setX(centerX);

			float centerY = board.getY() + board.getHeight();
			centerY += 0.05f * centerY;
			wordBanner.setY(centerY);

			Group container = new Group();
			container.setSize(panel.getWidth() * 0.95f, panel.getHeight() * 0.9f);
			container.setX((wordBanner.getWidth() - container.getWidth()) * 0.5f);
			container.setY((wordBanner.getHeight() - container.getHeight()) * 0.5f);
			wordBanner.addActor(container);

			Label.LabelStyle labelStyle = new Label.LabelStyle();
			labelStyle.font = game.assets.get(AssetPaths.regular, BitmapFont.class);
			// Markup is switched on for the font fetched here.
			labelStyle.font.getData().markupEnabled = true;
			wordLabel = new Label(clue, labelStyle);
			wordLabel.setAlignment(Align.center);

			wordLabel.setOrigin(Align.top);
			wordLabel.setWrap(true);
			wordLabel.setWidth(container.getWidth() * 0.9f);

			Image icon = new Image(Textures.hintIcon);
			ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle(null, null, null, null, icon.getDrawable());
			wordHintPanel = new ScrollPane(wordLabel, style);
			wordHintPanel.layout();
			wordHintPanel.setOrigin(Align.top);

			wordHintPanel.setScrollbarsVisible(true);
			wordHintPanel.setOverscroll(false, true);
			wordHintPanel.setFillParent(true);
			wordHintPanel.setFadeScrollBars(false);
			wordHintPanel.setScrollX(0);

			wordLabel.setX((wordBanner.getWidth() - wordLabel.getWidth()) * 0.5f);
			wordLabel.setY((wordBanner.getHeight() - wordLabel.getHeight()) * 0.5f);
			wordLabel.setColor(Palette.wordHint);
			container.addActor(wordHintPanel);
		}
		wordLabel.setText(clue);
	}

	/**
	 * Marks each tile type 2 and saves it, then flies a cell from the source's centre to the tile
	 * along a 0.7 s curve. The last tile's callback stops the hint effects, clears the tiles and
	 * turns input back on.
	 */
	public void revealTiles (final Array<TileView> tiles, Actor source) {
		if (!Settings.muted)
			game.assets.get("sfx/hint.mp3", Sound.class).play(0.5f);
		// A tile source means a finger reveal: the cells fly from the finger button and the tapped
		// tile pulses.
		if (source instanceof TileView) {
			source = fingerHintButton;
			tiles.get(0).pulse();
		}

		for (int i = 0; i < tiles.size; i++) {
			final TileView tile = tiles.get(i);
			tile.cell.setType(2);
			GameProgress.setTileType(tile.cell.getRow(), tile.cell.getColumn(), 2);
			final FlyingCell flyingActor = new FlyingCell();
			tile.flyingCell = flyingActor;

			float x = source.getX() + source.getWidth() * 0.5f - flyingActor.getWidth() * 0.5f;
			float y = source.getY() + source.getHeight() * 0.5f - flyingActor.getWidth() * 0.5f;
			flyingActor.setPosition(x, y);

			Vector2 endPoint = tile.getCenter();
			// The offset centres a cell bigger than the tile: a 60 px cell on a 50 px tile lands 5
			// px down and left.
			float extra = (flyingActor.getWidth() - tile.getWidth()) * 0.5f;

			stage.addActor(flyingActor);
			// The cells draw just below the single hint button.
			flyingActor.setZIndex(singleHintButton.getZIndex() - 1);

			CurveAction curve = new CurveAction();

			curve.setDuration(0.7f);
			curve.setStart(x, y);
			curve.setControl1(x, y);
			curve.setControl2(stage.getWidth() * 0.5f, source.getY());
			curve.setEnd(endPoint.x - extra, endPoint.y - extra);
			curve.setInterpolation(Interpolation.sineIn);

			final boolean isLast = i == tiles.size - 1;

			RunnableAction runAction = new RunnableAction();
			runAction.setRunnable(new Runnable() {
				@Override
				public void run () {
					tile.reveal();
					tile.refresh();
					tile.setOverlay(null);
					if (tile.flyingCell != null) {
						tile.flyingCell.stop();
						tile.flyingCell.remove();
						tile.flyingCell = null;
					}
					if (isLast) {
						stopHintEffects();
						levelManager.clearTiles(tiles);
						stage.getRoot().setTouchable(Touchable.enabled);
					}
				}
			});
			flyingActor.addAction(new SequenceAction(curve, Actions.fadeOut(0.05f), runAction));
		}
	}

	/**
	 * Only the watch button with a ready video plays the video; its result goes to
	 * solveWordListener.
	 */
	public void showRewardPrompt () {
		ChoiceDialog dialog = new ChoiceDialog(stage.getWidth(), stage.getHeight(), this, Strings.get("prompt_title"),
			Strings.get("prompt_content"), Strings.get("watch"), Strings.get("reward_no"));
		dialog.setDialogId(5);
		stage.addActor(dialog);
		dialog.open();
		dialog.setListener(new ChoiceDialog.Listener() {
			@Override
			public void onButton (String buttonText) {
				if (buttonText != null && buttonText.equals(Strings.get("watch")) && game.platform.isVideoReady()) {
					game.platform.showVideo(solveWordListener);
				}
			}
		});
	}

	/**
	 * Pauses Effects and stops the single hint highlight and the store shine; restoreButtonsTask
	 * starts them again.
	 */
	public void stopBoosterEffects () {
		if (singleHintButton != null) {
			singleHintButton.stopHighlight();
		}
		if (storeButton != null) {
			storeButton.stopShine();
		}
		Effects.setPaused(true);
	}

	/**
	 * Finger stock is taken here, after a tile was picked; with no stock the coins were already
	 * charged in useBooster, and the count shown stays 0.
	 */
	public void useFingerHint (final Runnable onFinished) {
		stage.getRoot().setTouchable(Touchable.disabled);

		int stock = Inventory.getFingerHints();
		if (stock > 0) {
			stock--;
			Inventory.setFingerHints(stock);
		}
		fingerHintButton.setCount(stock);

		fingerRevealPanel.finish(onFinished);
	}

	@Override
	protected boolean onBackPressed () {
		// The home confirmation opens only when the parent did not handle the press; yes goes to
		// the main menu.
		if (!super.onBackPressed()) {
			ChoiceDialog dialog = new ChoiceDialog(stage.getWidth(), stage.getHeight(), this, Strings.get("confirm"),
				Strings.get("home_return"), Strings.get("yes"), Strings.get("no"));
			dialog.setDialogId(5);
			stage.addActor(dialog);
			dialog.open();
			dialog.setListener(new ChoiceDialog.Listener() {
				@Override
				public void onButton (String buttonText) {
					if (buttonText != null && buttonText.equals(Strings.get("yes"))) {
						goToMenu();
					}
				}
			});
			return true;
		}
		return false;
	}

	/** Waits briefly, then flies the bonus coins to the top bar */
	public void showBonusAfterDelay (final Runnable onFinished, final int bonus) {
		// The three actions are reset rather than rebuilt, so the same sequence waits 0.3 s and
		// then runs showBonusPopup with this call's runnable and bonus.
		if (delayAction == null) {
			delayAction = new DelayAction();
		} else {
			delayAction.reset();
		}
		delayAction.setDuration(0.3f);

		if (bonusPopupAction == null) {
			bonusPopupAction = new RunnableAction();
		} else {
			bonusPopupAction.reset();
		}

		if (sequenceAction == null) {
			sequenceAction = new SequenceAction();
		} else {
			sequenceAction.reset();
		}

		bonusPopupAction.setRunnable(new Runnable() {
			@Override
			public void run () {
				showBonusPopup(onFinished, bonus);
			}
		});

		sequenceAction.addAction(delayAction);
		sequenceAction.addAction(bonusPopupAction);
		stage.addAction(sequenceAction);
	}

	/** Offers a video: with rescue the bomb's rescue, otherwise the coin reward video. */
	public void showVideoOffer (boolean rescue) {
		if (rescue) {
			showBombRescueDialog();
		} else {
			showAdOrRewardDialog(false);
		}
	}

	/**
	 * The level start's prompt: the daily bonus, else the wheel's spin, else the offer dialog when the
	 * platform has an offer waiting; true when one opened.
	 */
	private boolean showPendingPrompt () {
		// The wheel check runs only when the daily bonus did not open, so at most one prompt
		// opens.
		if (showDailyBonusIfDue() || showWheelSpinIfReady()) {
			return true;
		}
		if (game.platform == null || !game.platform.hasOffer()) {
			return false;
		}
		if (offerDialog == null) {
			offerDialog = new OfferDialog(stage.getWidth(), stage.getHeight(), this);
		}
		stage.addActor(offerDialog);
		offerDialog.open();
		return true;
	}

	/** Shows each booster's stock on its button as a level starts (the buttons exist from the first level on). */
	public void showHintCount (int level) {
		// All four buttons are created together, so checking the single hint button covers the
		// rest.
		if (singleHintButton != null) {
			singleHintButton.setCount(Inventory.getSingleHints());
			fingerHintButton.setCount(Inventory.getFingerHints());
			multiHintButton.setCount(Inventory.getMultiHints());
			rocketButton.setCount(Inventory.getRockets());
		}
	}

	/** The level is on screen: the banner ad and the strip behind it show. */
	private void onLevelShown () {
		showSnapshot();
	}

	/** Typing or a dialog holds the booster highlights back. */
	public void pauseEffects () {
		stopBoosterEffects();
	}

	/** After a move or a dialog, the wait before the booster highlights come back starts over. */
	public void stopHighlights () {
		stopHintEffects();
	}

	/** A message in the banner over the header, such as a combo. */
	public void showBanner (Color color, String text) {
		// Uses the same banner actor as the bomb messages, placed at the header's top edge.
		if (bombDefusedBanner == null) {
			createBombBanner();
		}
		if (bombDefusedBanner.getParent() == null) {
			stage.addActor(bombDefusedBanner);
		}
		bombDefusedBanner.setY(header.getY() + header.getHeight());
		bombDefusedBanner.showMessage(color, text);
	}
}
