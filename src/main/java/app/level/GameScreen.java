/*
 * Base libGDX screen owning the stage, its scaled viewport, the HUD, shared dialogs and the
 * background image. The constructor wires runnables and listeners that pass control along:
 * playListener opens a ShopDialog, purchases return through iapRunnable's listener into
 * onWordFound and applyRewards, which update Inventory, and closing the shop via closeGameRunnable
 * may lead to an ad or reward-video offer. A successful reward video grants coins and, one second
 * later, offers a second video for more. Opening the shop or bonus dialog disables input on the
 * stage root; the shop's close and error paths enable it again. Preferences under "wordconnect"
 * decide when the daily bonus and lucky wheel appear.
 */
package app.level;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.TimeUtils;

import viewport.ScalableViewport;

import app.GameApp;
import app.bonus.BonusDialog;
import app.common.BackHandler;
import app.common.ResultListener;
import app.common.TextAsset;
import app.common.TextAssetLoader;
import app.services.PlatformServices;
import app.services.Inventory;
import app.services.Strings;
import app.core.Network;
import app.core.ScreenConfig;
import app.dailybonus.BaseDialog;
import app.dailybonus.ChoiceDialog;
import app.dailybonus.DailyBonusScreen;
import app.dailybonus.MessageDialog;
import app.dailybonus.RewardVideoDialog;
import app.hud.Hud;
import app.zenlerix.SpeechBubble;
import app.zenlerix.Toast;
import app.luckywheel.LuckyWheelDialog;
import app.overlay.Overlay;
import app.config.Settings;
import app.shop.Product;
import app.shop.PurchaseListener;
import app.shop.ShopDialog;
import app.shop.ShopItem;
import app.boosters.AdButton;
import app.boosters.BoosterButton;
import app.widget.RewardPanel;

public class GameScreen
        extends ScreenAdapter
{
    public Stage stage;
    protected OrthographicCamera camera;
    public ScalableViewport scaledView;
    /**
     * Called when the shop closes, and also passed as the OK action of the purchase-error dialog
     * built by showMessageDialog.
     */
    protected Runnable closeGameRunnable;
    protected Runnable homeRunnable;
    /**
     * Back-key handlers; onBackPressed casts the top one to Actor, so every handler pushed here
     * must also be an Actor.
     */
    public Stack<BackHandler> screenStack;
    protected int defaultDelay;
    public GameApp game;
    /**
     * Dialogs that dismissDialog can find by their integer id.
     */
    public Map<Integer, BaseDialog> dialogs;
    public Overlay overlay;
    private RewardVideoDialog rewardVideoDialog;
    public Toast popup;
    private RewardPanel rewardPanel;
    protected SpeechBubble speechBubble;
    public Runnable dismissAdRunnable;
    public BoosterButton fingerHintButton;
    public BoosterButton singleHintButton;
    public BoosterButton multiHintButton;
    public BoosterButton rocketButton;
    private Image snapshotActor;
    /**
     * The open ShopDialog, or null; set by playListener and cleared by closeGameRunnable and the
     * purchase error handler, which lets callbacks tell whether the shop is still open.
     */
    protected ShopDialog wordScreen;
    protected LuckyWheelDialog luckyWheelDialog;
    protected DailyBonusScreen dailyBonusDialog;
    public Texture backgroundTexture;
    /**
     * Texture currently drawn by backgroundActor, kept so setBackground can skip a repeated path
     * and unload the old texture after switching.
     */
    private Texture previousBackground;
    /**
     * Clear colour used by render; setBackground sets all three components from one Color.
     */
    protected float bgRed;
    protected float bgGreen;
    protected float bgBlue;
    private Image backgroundActor;
    private BonusDialog bonusDialog;
    protected AdButton adButton;
    public Hud hud;
    public ChangeListener playListener;
    protected Runnable iapRunnable;
    /**
     * Shows a rewarded video with rewardListener if one is ready; it is the action of the
     * reward-video dialog.
     */
    private Runnable rewardVideoRunnable;
    /**
     * rewardListener grants the first 50-coin reward and chains to bonusRewardListener, which
     * grants 100.
     */
    public ResultListener rewardListener;
    protected ResultListener bonusRewardListener;
    private ChangeListener bonusClickListener;

    public GameScreen(final GameApp game) {
        this.screenStack = new Stack<BackHandler>();
        this.defaultDelay = 500;
        this.closeGameRunnable = new Runnable() {
            @Override
            public void run() {
                // The indicator is cleared first, even when no shop is open and the method returns
                // early.
                GameScreen.this.hud.coinBar.indicator.setActive(false);
                if (GameScreen.this.wordScreen == null) {
                    return;
                }
                // Read before remove() and before the reference is cleared, because the dialog is gone
                // afterwards.
                final boolean purchased = GameScreen.this.wordScreen.purchased;
                GameScreen.this.wordScreen.remove();
                GameScreen.this.wordScreen = null;
                if (!purchased) {
                    // A reward video is offered instead only when an adButton exists but is
                    // not available, and the ad manager can offer video.
                    if (GameScreen.this.adButton != null && !GameScreen.this.adButton.isAvailable()) {
                        final PlatformServices ads = GameScreen.this.game.platform;
                        if (ads != null && ads.hasRewardedVideo()) {
                            // adButton is unavailable here, so this takes the delayed
                            // reward-dialog branch, and stage input stays disabled.
                            GameScreen.this.showAdOrRewardDialog(true);
                            return;
                        }
                    }
                    // No reward video is offered: like the purchased branch, input comes back and
                    // a level screen stops its highlights.
                    GameScreen.this.stage.getRoot().setTouchable(Touchable.enabled);
                    if (GameScreen.this instanceof GameLevelScreen) {
                        ((GameLevelScreen)GameScreen.this).stopHighlights();
                    }
                }
                else {
                    GameScreen.this.stage.getRoot().setTouchable(Touchable.enabled);
                    if (GameScreen.this instanceof GameLevelScreen) {
                        ((GameLevelScreen)GameScreen.this).stopHighlights();
                    }
                }
            }
        };
        this.homeRunnable = new Runnable() {
            @Override
            public void run() {
                // Each call builds a new MainMenuScreen; this runnable is the home action handed
                // to BonusDialog.
                GameScreen.this.game.setScreen(new MainMenuScreen(GameScreen.this.game));
            }
        };
        this.dialogs = new HashMap<Integer, BaseDialog>();
        this.dismissAdRunnable = new Runnable() {
            @Override
            public void run() {
                // The field is cleared, so a second call does nothing; the overlay is removed but
                // not disposed.
                if (GameScreen.this.overlay != null) {
                    GameScreen.this.overlay.remove();
                    GameScreen.this.overlay = null;
                }
            }
        };
        this.playListener = new ChangeListener() {
            @Override
            public void changed(final ChangeListener.ChangeEvent event, final Actor actor) {
                // Offline, only a no_connection toast appears; input is not disabled and no shop
                // is built.
                if (!Network.monitor.isConnected()) {
                    GameScreen.this.showMessage(Strings.get("no_connection"));
                    return;
                }
                GameScreen.this.stage.getRoot().setTouchable(Touchable.disabled);
                // iapRunnable and closeGameRunnable are read when the click happens, so it does
                // not matter that iapRunnable is assigned later in the constructor.
                GameScreen.this.wordScreen = new ShopDialog(GameScreen.this.stage.getWidth(), GameScreen.this.stage.getHeight(), GameScreen.this, GameScreen.this.hud, GameScreen.this.iapRunnable, GameScreen.this.closeGameRunnable);
                GameScreen.this.wordScreen.setVisible(true);
                GameScreen.this.stage.addActor(GameScreen.this.wordScreen);
            }
        };
        this.iapRunnable = new Runnable() {
            @Override
            public void run() {
                final PurchaseListener listener = new PurchaseListener() {
                    @Override
                    public void onError(final int n) {
                        if (GameScreen.this.wordScreen != null) {
                            GameScreen.this.wordScreen.remove();
                            GameScreen.this.wordScreen = null;
                        }
                        GameScreen.this.showMessageDialog(Strings.get("iap_error"), Strings.format("iap_error_text", n));
                    }

                    @Override
                    public void onProducts(final List<Product> list) {
                        // Product lists that arrive after the shop closed are dropped.
                        if (GameScreen.this.wordScreen != null) {
                            GameScreen.this.wordScreen.setProducts(list);
                        }
                    }

                    @Override
                    public void onPurchase(final String s) {
                        // The purchased product id goes to onWordFound, which marks the shop
                        // purchased and grants the item.
                        GameScreen.this.onWordFound(s);
                    }

                    @Override
                    public void onStatus(final int n) {
                        GameScreen.this.wordScreen.setStatus(n);
                    }
                };
                // A new listener is built and handed to the platform on every run of this
                // runnable.
                GameScreen.this.game.platform.start(listener);
            }
        };
        this.rewardVideoRunnable = new Runnable() {
            @Override
            public void run() {
                // Without a ready video the player only sees the no_video toast and no reward is
                // granted.
                if (GameScreen.this.game.platform.isVideoReady()) {
                    GameScreen.this.game.platform.showVideo(GameScreen.this.rewardListener);
                }
                else {
                    GameScreen.this.showMessage(Strings.get("no_video"));
                }
            }
        };
        this.rewardListener = new ResultListener() {
            @Override
            public void onResult(final boolean success) {
                if (success) {
                    // Each successful first video adds 50 to the stored balance, e.g. 120 becomes
                    // 170, and the coin bar shows the new total.
                    final int coins = Inventory.getCoins() + 50;
                    Inventory.setCoins(coins);
                    GameScreen.this.hud.coinBar.setCoins(coins);
                    GameScreen.this.rewardPanel = new RewardPanel(GameScreen.this, 50);
                    GameScreen.this.stage.addActor(GameScreen.this.rewardPanel);
                    GameScreen.this.rewardPanel.play();
                    // adButton's last-shown time is updated only when the platform reports at
                    // least one show.
                    if (GameScreen.this.adButton != null && GameScreen.this.game.platform.getShowCount() > 0) {
                        GameScreen.this.adButton.setLastShown(TimeUtils.millis());
                    }
                    // A plain thread waits one second before the follow-up offer; if it is
                    // interrupted while waiting, no offer is made.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000L);
                                // The dialog is built and added on the render thread.
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        final ChoiceDialog dialog = new ChoiceDialog(GameScreen.this.stage.getWidth(), GameScreen.this.stage.getHeight(), GameScreen.this, Strings.get("reward"), Strings.get("reward_desc"), Strings.get("reward_get"), Strings.get("reward_no"));
                                        dialog.setDialogId(5);
                                        GameScreen.this.stage.addActor(dialog);
                                        dialog.open();
                                        dialog.setListener(new ChoiceDialog.Listener() {
                                            @Override
                                            public void onButton(final String answer) {
                                                // The chosen button's text is compared with the
                                                // localized reward_get string; only that answer,
                                                // with a video ready, plays the bonus video, and any
                                                // other answer does nothing here.
                                                if (answer != null && answer.equals(Strings.get("reward_get")) && GameScreen.this.game.platform.isVideoReady()) {
                                                    GameScreen.this.game.platform.showVideo(GameScreen.this.bonusRewardListener);
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                            catch (InterruptedException ex) {}
                        }
                    }).start();
                }
            }
        };
        this.bonusRewardListener = new ResultListener() {
            @Override
            public void onResult(final boolean success) {
                if (success) {
                    // The bonus video adds 100 coins and offers nothing further, so a reward chain
                    // ends after two videos.
                    final int coins = Inventory.getCoins() + 100;
                    Inventory.setCoins(coins);
                    GameScreen.this.hud.coinBar.setCoins(coins);
                    GameScreen.this.rewardPanel = new RewardPanel(GameScreen.this, 100);
                    GameScreen.this.stage.addActor(GameScreen.this.rewardPanel);
                    GameScreen.this.rewardPanel.play();
                }
            }
        };
        this.bonusClickListener = new ChangeListener() {
            @Override
            public void changed(final ChangeListener.ChangeEvent event, final Actor actor) {
                GameScreen.this.stage.getRoot().setTouchable(Touchable.disabled);
                // One BonusDialog is created on the first click and reused; later clicks re-add
                // and reopen it.
                if (GameScreen.this.bonusDialog == null) {
                    GameScreen.this.bonusDialog = new BonusDialog(GameScreen.this.stage.getWidth(), GameScreen.this.stage.getHeight(), GameScreen.this, GameScreen.this.homeRunnable);
                }
                GameScreen.this.stage.addActor(GameScreen.this.bonusDialog);
                GameScreen.this.bonusDialog.open();
            }
        };
        this.game = game;
        // ScreenConfig.init is called before ScreenConfig.density is read for the viewport scale.
        ScreenConfig.init();
        this.camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        (this.scaledView = new ScalableViewport()).setScale(1.0f / ScreenConfig.density);
        this.scaledView.resetView();
        Gdx.input.setInputProcessor(this.stage = new Stage(this.scaledView));
        // Catching the back key keeps the system from handling it, so it reaches keyListener.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
        final InputAdapter keyListener = new InputAdapter() {
            @Override
            public boolean keyDown(final int keycode) {
                // Both key codes go to onBackPressed. Returning false never reports the key as
                // consumed.
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.BACKSPACE) {
                    GameScreen.this.onBackPressed();
                }
                return false;
            }
        };
        // The stage sees each key first; keyListener gets it only when the stage's keyDown returns
        // false. This replaces the stage-only processor set above.
        Gdx.input.setInputProcessor(new InputMultiplexer(this.stage, keyListener));
        // Added first, so the background image draws beneath every later actor.
        this.backgroundActor = new Image();
        this.stage.addActor(this.backgroundActor);
    }

    /**
     * One RewardVideoDialog is reused; each call re-adds it to the stage and reopens it, with
     * rewardVideoRunnable as its action.
     */
    private void showRewardDialog() {
        if (this.rewardVideoDialog == null) {
            this.rewardVideoDialog = new RewardVideoDialog(this.stage.getWidth(), this.stage.getHeight(), this, this.rewardVideoRunnable);
        }
        this.stage.addActor(this.rewardVideoDialog);
        this.rewardVideoDialog.open();
    }

    /**
     * Used for purchase errors. Its OK runs closeGameRunnable, and the stage root is re-enabled
     * because a disabled root blocks touches on every child, including this dialog.
     */
    private void showMessageDialog(final String title, final String message) {
        final BaseDialog dialog = new MessageDialog(this.stage.getWidth(), this.stage.getHeight(), this, title, message, Strings.get("okay"), this.closeGameRunnable);
        dialog.setDialogId(1);
        this.stage.addActor(dialog);
        dialog.open();
        this.stage.getRoot().setTouchable(Touchable.enabled);
    }

    /**
     * Only a GameLevelScreen updates buttons; elsewhere the inventory still changes but no button
     * count is shown.
     */
    private void updateBoosterCount(final BoosterButton button, final int count) {
        if (!(this instanceof GameLevelScreen) || button == null) {
            return;
        }
        button.setCount(count);
    }

    /**
     * Calendar.getInstance uses the default time zone, so day boundaries follow the device's local
     * time.
     */
    public static Date stripTime(final Date time) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        // The result is midnight of the same local day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Marks the open shop as purchased, which makes closeGameRunnable skip the video offer, then
     * grants the item unless skipRewards is set and plays the bonus sound unless muted.
     */
    private void onWordFound(final String s) {
        final ShopItem item = ShopDialog.items.get(s);
        if (this.wordScreen != null) {
            this.wordScreen.purchased = true;
            this.wordScreen.onPurchased();
        }
        if (!item.skipRewards) {
            this.applyRewards(item);
        }
        if (!Settings.muted) {
            this.game.assets.get("sfx/bonus_word.mp3", Sound.class).play(1.0f);
        }
    }

    /**
     * The HUD spans the stage width less a 3% margin each side and sits against the top edge; a
     * 540-unit stage gives width 507.6 at x 16.2. closeGameRunnable and the reward listeners use
     * hud without a null check, so this must run before they fire.
     */
    protected void createHud() {
        final float width = this.stage.getWidth() - this.stage.getWidth() * 0.03f * 2.0f;
        (this.hud = new Hud(this, width)).setOrigin(Align.center);
        this.hud.setX(this.stage.getWidth() * 0.03f);
        this.hud.setY(this.stage.getHeight() - this.hud.getHeight());
        this.stage.addActor(this.hud);
        this.hud.coinBar.setListener(this.playListener);
        this.hud.setBonusListener(this.bonusClickListener);
    }

    public void showSnapshot() {
        // Shows the banner and the white image from captureScreenshot, if one was made.
        this.game.platform.showBanner();
        if (this.snapshotActor != null) {
            this.snapshotActor.setVisible(true);
        }
    }

    /**
     * One Toast is reused: its pending actions are cleared, it is centred horizontally and placed
     * at 60% of the free height from the bottom, re-added on top and shown with the new text.
     */
    public Toast showMessage(final String text) {
        if (this.popup == null) {
            (this.popup = new Toast(this.game.assets, this.stage.getWidth())).setZIndex(1000);
        }
        else {
            this.popup.clearActions();
        }
        this.popup.setX((this.stage.getWidth() - this.popup.getWidth()) * 0.5f);
        this.popup.setY((this.stage.getHeight() - this.popup.getHeight()) * 0.6f);
        this.popup.setVisible(true);
        this.stage.addActor(this.popup);
        this.popup.show(text);
        return this.popup;
    }

    protected void showTip(final int side, final Actor actor, final String text) {
        if (this.speechBubble == null) {
            (this.speechBubble = new SpeechBubble(this.game)).setWidth(this.stage.getWidth() * 0.3f);
        }
        final float gap = this.stage.getWidth() * 0.01f;
        // Side Align.right puts the bubble left of the actor; any other value puts it right. The gap is 1%
        // of the stage width.
        if (side == Align.right) {
            this.speechBubble.setX(actor.getX() - this.speechBubble.getWidth() - gap);
        }
        else {
            this.speechBubble.setX(actor.getX() + actor.getWidth() + gap);
        }
        // Vertically centres the bubble on the actor using the actor's own coordinates, which
        // match stage coordinates only when its parent sits at the stage origin.
        this.speechBubble.setY(actor.getY() + actor.getHeight() * 0.5f - this.speechBubble.getHeight() * 0.5f);
        // Added once; later calls only move it and show new text.
        if (this.speechBubble.getParent() == null) {
            this.stage.addActor(this.speechBubble);
        }
        this.speechBubble.show(side, text);
    }

    /**
     * Each positive amount is added to its stored total and shown; zero or negative amounts are
     * skipped. For example, item.coins 100 on a stored 30 stores 130 and the coin bar shows 130,
     * or nothing is shown if there is no HUD yet.
     */
    public void applyRewards(final ShopItem item) {
        if (item.coins > 0) {
            final int coins = Inventory.getCoins() + item.coins;
            Inventory.setCoins(coins);
            if (this.hud != null) {
                this.hud.coinBar.setCoins(coins);
            }
        }
        if (item.singleRandomReveal > 0) {
            final int singleHints = Inventory.getSingleHints() + item.singleRandomReveal;
            Inventory.setSingleHints(singleHints);
            this.updateBoosterCount(this.singleHintButton, singleHints);
        }
        if (item.fingerReveal > 0) {
            final int fingerHints = Inventory.getFingerHints() + item.fingerReveal;
            Inventory.setFingerHints(fingerHints);
            this.updateBoosterCount(this.fingerHintButton, fingerHints);
        }
        if (item.multiRandomReveal > 0) {
            final int multiHints = Inventory.getMultiHints() + item.multiRandomReveal;
            Inventory.setMultiHints(multiHints);
            this.updateBoosterCount(this.multiHintButton, multiHints);
        }
        if (item.rocketReveal > 0) {
            final int rockets = Inventory.getRockets() + item.rocketReveal;
            Inventory.setRockets(rockets);
            this.updateBoosterCount(this.rocketButton, rockets);
        }
    }

    /**
     * Order matters: the stage acts, the camera is updated, the screen is cleared to the
     * background colour, then the stage draws.
     */
    @Override
    public void render(final float delta) {
        super.render(delta);
        this.stage.act(delta);
        this.camera.update();
        Gdx.gl.glClearColor(this.bgRed, this.bgGreen, this.bgBlue, 1.0f);
        // Only the colour buffer is cleared.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        this.stage.draw();
    }

    @Override
    public void dispose() {
        super.dispose();
        if (this.overlay != null) {
            this.overlay.dispose();
        }
    }

    /**
     * Compares local midnight today with local midnight of the last open, which is stored in
     * seconds. Last open yesterday gives days 1: the count rises, e.g. 2 to 3, and the bonus
     * opens. Same day gives days 0 and nothing. Two or more days reset the count to 0 with no
     * bonus, and a first launch with no stored date shows nothing either.
     */
    protected boolean showDailyBonusIfDue() {
        final Preferences prefs = Gdx.app.getPreferences("wordconnect");
        int showCount = prefs.getInteger("KEY_DAILY_BONUS_SHOW_COUNT", 0);
        long lastOpen = prefs.getLong("KEY_LAST_OPEN_DATE", 0L);
        boolean due;
        if (lastOpen != 0L) {
            // Rounding absorbs days of 23 or 25 hours around daylight-saving changes.
            final int days = (int)Math.round((stripTime(new Date()).getTime() - stripTime(new Date(lastOpen * 1000L)).getTime()) / 86400000.0);
            if (days > 1) {
                prefs.putInteger("KEY_DAILY_BONUS_SHOW_COUNT", 0);
                showCount = 0;
                due = false;
            }
            else if (days > 0) {
                prefs.putInteger("KEY_DAILY_BONUS_SHOW_COUNT", ++showCount);
                // The stored count cycles through 1 to 5: a sixth consecutive day stores 1 again.
                if (showCount > 5) {
                    prefs.putInteger("KEY_DAILY_BONUS_SHOW_COUNT", 1);
                }
                due = true;
            }
            else {
                due = false;
            }
        }
        else {
            due = false;
        }
        // The last open time is written on every call, so a second call on the same day finds days
        // 0.
        prefs.putLong("KEY_LAST_OPEN_DATE", System.currentTimeMillis() / 1000L);
        prefs.flush();
        if (!due) {
            return false;
        }
        // The dialog is built once and reused on later days.
        if (this.dailyBonusDialog == null) {
            this.dailyBonusDialog = new DailyBonusScreen(this.stage.getWidth(), this.stage.getHeight(), this, this.hud);
        }
        this.stage.addActor(this.dailyBonusDialog);
        this.dailyBonusDialog.setVisible(true);
        this.dailyBonusDialog.open();
        return true;
    }

    protected boolean showWheelSpinIfReady() {
        // This key holds milliseconds, unlike KEY_LAST_OPEN_DATE, which holds seconds.
        final long lastSpin = Gdx.app.getPreferences("wordconnect").getLong("KEY_LAST_WHEEL_SPIN_TIME", 0L);
        // the wheel is offered when it was never spun or the last spin is more than a day old
        if (lastSpin != 0L && TimeUtils.timeSinceMillis(lastSpin) <= 86400000L) {
            return false;
        }
        // Created once with dialog id 7; later calls re-add and reopen the same dialog.
        if (this.luckyWheelDialog == null) {
            (this.luckyWheelDialog = new LuckyWheelDialog(this.stage.getWidth(), this.stage.getHeight(), this)).setDialogId(7);
        }
        this.stage.addActor(this.luckyWheelDialog);
        this.luckyWheelDialog.setVisible(true);
        this.luckyWheelDialog.open();
        return true;
    }

    /**
     * Builds a plain white texture one banner high and shows it from the stage's bottom-left,
     * stretched to twice the banner height; does nothing when the banner height is 0.
     */
    protected void captureScreenshot() {
        final float bannerHeight = this.game.platform.getBannerHeight();
        final float width = this.stage.getWidth();
        if (bannerHeight == 0.0f) {
            return;
        }
        final Pixmap pixmap = new Pixmap((int)width, (int)bannerHeight, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fillRectangle(0, 0, (int)width, (int)bannerHeight);
        final Texture texture = new Texture(pixmap);
        // The pixmap can be disposed once its pixels are uploaded into the texture.
        pixmap.dispose();
        (this.snapshotActor = new Image(texture)).setWidth(width);
        this.snapshotActor.setHeight(bannerHeight * 2.0f);
        this.snapshotActor.setX(0.0f);
        this.snapshotActor.setY(0.0f);
        this.stage.addActor(this.snapshotActor);
    }

    public void hideSnapshot() {
        // Counterpart of showSnapshot: hides the banner and the white image.
        this.game.platform.hideBanner();
        if (this.snapshotActor != null) {
            this.snapshotActor.setVisible(false);
        }
    }

    /**
     * Sets the coin bar to the given total rather than adding to it, then opens message dialog id
     * 3 with no OK runnable and plays the notification sound unless muted.
     */
    public void showNotification(final int coins, final String title, final String message) {
        if (this.hud != null && this.hud.coinBar != null) {
            this.hud.coinBar.setCoins(coins);
        }
        final BaseDialog dialog = new MessageDialog(this.stage.getWidth(), this.stage.getHeight(), this, title, message, Strings.get("okay"), null);
        dialog.setDialogId(3);
        this.stage.addActor(dialog);
        dialog.open();
        if (!Settings.muted) {
            this.game.assets.get("sfx/notification.mp3", Sound.class).play(1.0f);
        }
    }

    public void dismissDialog(final int dialogId) {
        // -1 means no dialog. The dialog is removed from the map before remove().
        if (dialogId == -1) {
            return;
        }
        final BaseDialog dialog = this.dialogs.get(dialogId);
        if (dialog != null) {
            this.dialogs.remove(dialogId);
            dialog.remove();
        }
    }

    /**
     * Only the top handler is asked, and only if getStage() is non-null. The stack is never popped here.
     */
    protected boolean onBackPressed() {
        if (!this.screenStack.empty()) {
            final BackHandler top = this.screenStack.peek();
            if (top != null && ((Actor)top).getStage() != null) {
                return top.onBackPressed();
            }
        }
        return false;
    }

    /**
     * closeGameRunnable calls this with true when the shop closed without a purchase.
     */
    protected void showAdOrRewardDialog(final boolean delayed) {
        // An available adButton takes priority: input is re-enabled and the ad is shown.
        if (this.adButton != null && this.adButton.isAvailable()) {
            this.stage.getRoot().setTouchable(Touchable.enabled);
            this.adButton.show();
            return;
        }
        if (delayed) {
            // The 0.5-second delay runs as a stage action, so it advances only while render calls
            // stage.act.
            final RunnableAction runAction = new RunnableAction();
            runAction.setRunnable(new Runnable() {
                @Override
                public void run() {
                    GameScreen.this.showRewardDialog();
                }
            });
            this.stage.addAction(new SequenceAction(Actions.delay(0.5f), runAction));
        }
        else {
            this.showRewardDialog();
        }
    }

    protected void setBackground(final Color color, final String path) {
        // The colour is applied even when path is null or names the current background.
        this.bgRed = color.r;
        this.bgGreen = color.g;
        this.bgBlue = color.b;
        if (path != null) {
            // The skip compares path with the old texture's toString(), which is also the name
            // used to unload it below.
            if (this.previousBackground != null && this.previousBackground.toString().equals(path)) {
                return;
            }
            // A path unknown to the AssetManager is loaded synchronously; if the manager still
            // cannot return it, the texture is read straight from internal files.
            if (this.game.assets.contains(path)) {
                this.backgroundTexture = this.game.assets.get(path, Texture.class);
            }
            else {
                this.game.assets.load(path, Texture.class);
                this.game.assets.finishLoading();
                try {
                    this.backgroundTexture = this.game.assets.get(path, Texture.class);
                }
                catch (GdxRuntimeException ex) {
                    this.backgroundTexture = new Texture(Gdx.files.internal(path));
                }
            }
            final Texture.TextureFilter linear = Texture.TextureFilter.Linear;
            this.backgroundTexture.setFilter(linear, linear);
            this.backgroundActor.setDrawable(new TextureRegionDrawable(this.backgroundTexture));
            // Scaling.fill keeps the aspect ratio and covers the whole stage, cropping what
            // overflows.
            this.backgroundActor.setScaling(Scaling.fill);
            this.backgroundActor.setSize(this.stage.getWidth(), this.stage.getHeight());
            // The old texture is unloaded and disposed only after backgroundActor shows the new
            // one.
            if (this.previousBackground != null) {
                this.game.assets.unload(this.previousBackground.toString());
                this.previousBackground.dispose();
            }
            this.previousBackground = this.backgroundTexture;
        }
    }

    public void loadLevelData(final String language) {
        Strings.setLanguage(language);
        // Paths combine the language and Strings.levelPack.id; language "en" gives
        // data/en/strings.
        ScreenConfig.stringsPath = "data/" + language + "/strings";
        this.game.assets.load(ScreenConfig.stringsPath, I18NBundle.class);
        // The loader is registered before the text files are queued, and finishLoading() blocks until all of
        // them have loaded.
        this.game.assets.setLoader(TextAsset.class, new TextAssetLoader(new InternalFileHandleResolver()));
        this.game.assets.load("data/" + Strings.levelPack.id + "/words.txt", TextAsset.class, new TextAssetLoader.Parameters());
        this.game.assets.load("data/" + Strings.levelPack.id + "/questions.txt", TextAsset.class, new TextAssetLoader.Parameters());
        this.game.assets.load("data/" + Strings.levelPack.id + "/vulgar.txt", TextAsset.class, new TextAssetLoader.Parameters());
        this.game.assets.load("data/" + Strings.levelPack.id + "/alphabet.txt", TextAsset.class, new TextAssetLoader.Parameters());
        this.game.assets.finishLoading();
        // The bundle is read only after finishLoading, when every queued asset is ready.
        Strings.bundle = this.game.assets.get(ScreenConfig.stringsPath, I18NBundle.class);
    }
}
