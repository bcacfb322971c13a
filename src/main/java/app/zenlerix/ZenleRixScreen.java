/*
 * Builds and runs the level-end overlay: a dim full-size background, a title button that closes
 * the overlay, a rewarded-video button and a banner. showRewards drives each showing. It adds a
 * continue label after the pack's last level, makes sure the level texture is loaded and builds or
 * reuses the medal. When the total coins are positive it borrows the HUD coin counter and shows a
 * combo label, then pops everything in and enables input. Pressing the title button returns the
 * counter, disables input and pops the parts out. fadeOutAndFinish then fades the group, runs
 * onFinished and stops the medal spins.
 */
package app.zenlerix;

import app.assets.Textures;
import app.assets.UiTextures;
import app.config.Palette;
import app.level.GameScreen;
import app.services.AssetPaths;
import app.services.Inventory;
import app.services.Strings;
import dialogs.Dialogs;
import app.effects.EffectPool;
import levels.LevelData;
import app.widget.RewardPanel;
import sparks.Spark;

import app.util.ActorUtils;
import app.common.ResultListener;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

public class ZenleRixScreen extends Group {
    /**
     * Gives access to the HUD coin counter, the asset manager, the platform video calls and the
     * stage.
     */
    protected GameScreen screen;
    /**
     * Runs once the exit fade completes. fadeOutAndFinish reads it at that moment, so the latest
     * setOnContinue value wins.
     */
    protected Runnable onFinished;
    private Image background;
    protected TextButton titleLabel;
    private TextButton watchVideoButton;
    private Image videoIcon;
    private Image medal;
    private Group medalGroup;
    /**
     * Optional. It is popped in and out only when it is non-null.
     */
    protected ImageButton backdrop;
    private Image medalShine;
    private Image zenleRixText;
    private Array<Spark> particles = new Array<>();
    private Image emblem;
    private RewardPanel coinEffect;
    /**
     * Holds the counter's HUD-local position from before borrowCoinCounter, which
     * restoreCoinCounter puts back.
     */
    protected float savedX;
    protected float savedY;
    private Group zenleRixGroup;
    protected Label comboLabel;
    protected Group comboGroup;
    /**
     * Holds the coins the combo label shows: the level total, plus each video reward.
     */
    private int comboCount;
    /**
     * These actions are cached and reset before reuse, so repeated showings allocate no new action
     * objects.
     */
    private AlphaAction fadeAction;
    private RunnableAction callbackAction;
    private SequenceAction sequenceAction;
    private RotateByAction spinCw;
    private RotateByAction spinCcw;
    private RepeatAction spinCwForever;
    private RepeatAction spinCcwForever;
    // Grants 75 coins once a rewarded video has been watched
    protected ResultListener rewardListener = new ResultListener() {
        @Override
        public void onResult(boolean success) {
            if (success) {
                int reward = 75;
                int coins = Inventory.getCoins() + reward;
                Inventory.setCoins(coins);
                // Only the HUD bar's total is updated here. The new coins are not flown in;
                // RewardPanel plays its own effect.
                screen.hud.coinBar.setCoins(coins);
                coinEffect = new RewardPanel(screen, reward);
                addActor(coinEffect);
                coinEffect.play();
                // Hiding the button allows one reward per showing, unless setBonusVisible shows
                // the button again.
                watchVideoButton.setVisible(false);
                // comboCount already holds the level's coins, so the label shows the running
                // total: 40 earned plus 75 reads 115. A level that earned nothing has no label.
                comboCount += reward;
                if (comboLabel != null) comboLabel.setText(Strings.format("combo_earned", comboCount));
            }
        }
    };
    protected ChangeListener closeListener = new ChangeListener() {
        @Override
        public void changed(ChangeListener.ChangeEvent event, Actor actor) {
            // This runs on every press, even when the counter was never borrowed, because
            // restoreCoinCounter checks the parent itself.
            screen.hud.coinBar.setInteractive(true);
            restoreCoinCounter();
            // Input is turned back to disabled here; showRewards sets it to enabled.
            getStage().getRoot().setTouchable(Touchable.disabled);
            // The shared current-dialog slot is cleared before the exit animation starts.
            Dialogs.current = null;
            animateOut();
        }
    };

    public ZenleRixScreen(GameScreen screen, float width, float height) {
        setSize(width, height);

        this.screen = screen;
        // addBackground and addTitle size themselves from getWidth() and getHeight() and read
        // fonts through screen, so setSize and the screen assignment must come first.
        addBackground();

        addTitle(Strings.get("next_level"), new NinePatchDrawable(UiTextures.buttonUp),
                                    new NinePatchDrawable(UiTextures.buttonDown));
        // The title starts as the next-level button. showContinueLabel may relabel it, but the
        // close listener stays the same.
        titleLabel.addListener(closeListener);

        background = new Image(Textures.banner);
        background.setOrigin(Align.center);
        // The banner is centred horizontally on the stage and placed at 35% of the spare height.
        // On an 800-high stage with a 200-high banner, y = 600 * 0.35 = 210.
        background.setX((screen.stage.getWidth() - background.getWidth()) * 0.5f);
        background.setY((screen.stage.getHeight() - background.getHeight()) * 0.35f);

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = screen.game.assets.get(AssetPaths.bold, BitmapFont.class);
        buttonStyle.fontColor = Palette.BUTTON_TEXT_COLOR;
        buttonStyle.up = new NinePatchDrawable(UiTextures.buttonUp);
        buttonStyle.down = new NinePatchDrawable(UiTextures.buttonDown);

        TextButton.TextButtonStyle watchVideoStyle = new TextButton.TextButtonStyle();
        watchVideoStyle.font = screen.game.assets.get(AssetPaths.regular, BitmapFont.class);
        watchVideoStyle.up = new NinePatchDrawable(UiTextures.videoButtonUp);
        watchVideoStyle.down = new NinePatchDrawable(UiTextures.videoButtonDown);
        watchVideoStyle.disabled = new NinePatchDrawable(UiTextures.videoButtonDisabled);
        // The three leading spaces push the label text right, leaving room for the icon placed at
        // a tenth of the button width.
        watchVideoButton = new TextButton("   " + Strings.get("watch_level_end"), watchVideoStyle);
        watchVideoButton.getLabel().setFontScale(1.0f);
        // With getWidth() of 480 this gives 480 * 0.6 * 1.2 = 345.6 on phones and 316.8 on tablets.
        // titleLabel uses the same formula.
        watchVideoButton.setWidth(getWidth() * (ActorUtils.isTablet() ? 0.55f : 0.6f) * 1.2f);
        watchVideoButton.setOrigin(Align.center);
        watchVideoButton.setX((screen.stage.getWidth() - watchVideoButton.getWidth()) * 0.5f);
        // The button sits a tenth of this group's height above the title button. With a height of
        // 800, the title is at 80 and this button is at 160.
        watchVideoButton.setY(getHeight() * 0.1f + titleLabel.getY());

        videoIcon = new Image(Textures.videoIcon);
        videoIcon.setScale(0.9f);
        videoIcon.setX(watchVideoButton.getWidth() * 0.1f);
        // The icon is centred using its unscaled height, so the 0.9 scale is not part of the
        // centring.
        videoIcon.setY((watchVideoButton.getHeight() - videoIcon.getHeight()) * 0.5f);
        watchVideoButton.addActor(videoIcon);
        addActor(watchVideoButton);

        watchVideoButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // When no video is ready, a message is shown instead. Otherwise the platform
                // reports the outcome to rewardListener.
                if (screen.game.platform.isVideoReady()) {
                    screen.game.platform.showVideo(rewardListener);
                } else {
                    screen.showMessage(Strings.get("no_video"));
                }
            }
        });

        // The banner is added last, so it draws above every child added before it.
        addActor(background);
    }

    /**
     * Pops the parts in, each 0.1 s after the previous one. With coins > 0 on the last level, the
     * medal starts at 0.1, the combo at 0.2, the title at 0.3 and the continue label at 0.4. With
     * no coins, the combo is skipped and later steps move up by 0.1.
     */
    private void animateIn(final int coins) {
        float delay = 0.0f;

        if (backdrop != null) ActorUtils.popIn(backdrop, 0.0f, null);
        // The counter is only a child here when showRewards borrowed it, which happens only
        // when coins > 0.
        if (screen.hud.coinBar.getParent().equals(this)) {
            ActorUtils.popIn(screen.hud.coinBar, 0.0f, null);
        }

        ActorUtils.popIn(medalGroup, delay = delay + 0.1f, null);

        // A level that earned nothing pops in no label left from an earlier one.
        if (comboGroup != null && coins > 0)
            ActorUtils.popIn(comboGroup, delay = delay + 0.1f, null);

        // The runnable is handed to popIn with the title. flyComboToCounter needs comboLabel,
        // which showRewards builds whenever coins > 0.
        ActorUtils.popIn(titleLabel, delay = delay + 0.1f, new Runnable() {
            public void run() {
                if (coins > 0) flyComboToCounter(coins);
            }
        });

        // This group is non-null only once showContinueLabel has built it for a last level.
        if (zenleRixGroup != null)
            ActorUtils.popIn(zenleRixGroup, delay = delay + 0.1f, null);
    }

    /**
     * Acts only when zenleRix equals the pack's last level. It then relabels the title and adds a
     * to-be-continued label.
     */
    private void showContinueLabel(int zenleRix) {
        if (zenleRix == Strings.levelPack.lastLevel) {
            titleLabel.setText(Strings.get("back"));

            Label.LabelStyle labelStyle = new Label.LabelStyle();
            labelStyle.font = screen.game.assets.get(AssetPaths.regular, BitmapFont.class);
            labelStyle.fontColor = Palette.CONTINUE_COLOR;
            Label toBeContinued = new Label(Strings.get("to_be_continued"), labelStyle);

            zenleRixGroup = new Group();
            zenleRixGroup.addActor(toBeContinued);
            zenleRixGroup.setWidth(toBeContinued.getPrefWidth());
            zenleRixGroup.setHeight(toBeContinued.getPrefHeight());
            zenleRixGroup.setOrigin(Align.center);
            zenleRixGroup.setX((getWidth() - zenleRixGroup.getWidth()) * 0.5f);
            // The label's top lands half its height below the title. With the title at y 80 and a
            // 30-high label, y = 35 and the top is 65, leaving a gap of 15.
            zenleRixGroup.setY((titleLabel.getY() - zenleRixGroup.getHeight() * 1.5f));
            addActor(zenleRixGroup);
        }
    }

    /**
     * Each medal part and the sparkles are built once and kept. The spin actions are reset and
     * re-added on every call, and the banner text is rebuilt every time.
     */
    private void buildMedal() {
        if (medal == null) {
            medal = new Image(Textures.medal);
            medal.setOrigin(Align.center);
            // With getWidth() of 480 and a 240-wide medal texture the factor is 2.0, or 1.9 on tablets.
            medal.setScale(getWidth() * (ActorUtils.isTablet() ? 0.95f : 1.0f) / medal.getWidth());
        }

        if (medalGroup == null) {
            medalGroup = new Group();
            medalGroup.setSize(medal.getWidth(), medal.getHeight());
            medalGroup.setOrigin(Align.center);
            medalGroup.setX((getWidth() - medal.getWidth()) * 0.5f);
            // The group is centred horizontally and placed at 60% of the spare height.
            medalGroup.setY((getHeight() - medalGroup.getHeight()) * 0.6f);
            // It starts at scale 0 so that popIn can grow it into view.
            medalGroup.setScale(0.0f);
            addActor(medalGroup);
            medalGroup.addActor(medal);
            medalGroup.setTouchable(Touchable.disabled);
        }

        if (medalShine == null) {
            medalShine = new Image(Textures.medal);
            medalShine.setOrigin(Align.center);
            // This value is derived from medal.getScaleX(), so medal must be set up first.
            medalShine.setScale(medal.getScaleX() * 0.8f);
            // The medal's width is used for centring the shine; both come from the same texture,
            // so the widths match.
            medalShine.setX((medalGroup.getWidth() - medal.getWidth()) * 0.5f);
            medalShine.setY((medalGroup.getHeight() - medalShine.getHeight()) * 0.5f);
            medalGroup.addActor(medalShine);
        }

        if (spinCw == null) {
            spinCw = new RotateByAction();
        } else {
            spinCw.reset();
        }
        // One full turn takes 20 seconds, and the RepeatAction below repeats it without end until
        // clearActions in fadeOutAndFinish.
        spinCw.setAmount(360f);
        spinCw.setDuration(20f);

        if (spinCwForever == null) {
            spinCwForever = new RepeatAction();
        } else {
            spinCwForever.reset();
        }
        spinCwForever.setCount(RepeatAction.FOREVER);
        spinCwForever.setAction(spinCw);
        medal.addAction(spinCwForever);

        if (spinCcw == null) {
            spinCcw = new RotateByAction();
        } else {
            spinCcw.reset();
        }
        // The shine turns the opposite way at the same rate.
        spinCcw.setAmount(-360f);
        spinCcw.setDuration(20f);

        if (spinCcwForever == null) {
            spinCcwForever = new RepeatAction();
        } else {
            spinCcwForever.reset();
        }
        spinCcwForever.setCount(RepeatAction.FOREVER);
        spinCcwForever.setAction(spinCcw);
        medalShine.addAction(spinCcwForever);

        if (sparkles == null) {
            sparkles = new ParticleBurst();
            medalGroup.addActor(sparkles);
        }

        if (emblem == null) {
            emblem = new Image(Textures.emblem);
            // The emblem's origin stays at the bottom-left, so its scale grows it from that
            // corner. The centring below therefore uses the scaled size, unlike the medal, which
            // scales about its centre.
            emblem.setScale(medal.getScaleX());
            emblem.setX((medalGroup.getWidth() - emblem.getWidth() * emblem.getScaleX()) * 0.5f);
            emblem.setY((medalGroup.getHeight() - emblem.getHeight() * emblem.getScaleY()) * 0.5f);
            medalGroup.addActor(emblem);
        }

        // AssetManager.get throws if the UI atlas is not already loaded.
        TextureAtlas atlas = screen.game.assets.get(AssetPaths.uiAtlas, TextureAtlas.class);

        // This is recreated on every call, unlike the parts above, because the region name depends
        // on Strings.levelPack.imageSuffix. The previous one gets remove() in fadeOutAndFinish.
        zenleRixText = new Image(atlas.findRegion("level_clear_" + Strings.levelPack.imageSuffix));
        zenleRixText.setScale(emblem.getScaleX());
        zenleRixText.setX((medalGroup.getWidth() - zenleRixText.getWidth() * zenleRixText.getScaleX()) * 0.5f);
        // The text is positioned from the emblem's y and the unscaled heights of both images,
        // doubled.
        zenleRixText.setY((emblem.getY() + (emblem.getHeight() * 0.180487f - zenleRixText.getHeight()) * 2.0f));
        medalGroup.addActor(zenleRixText);
    }

    /**
     * This must be set before the title button is pressed, because fadeOutAndFinish reads it when
     * it runs.
     */
    public void setOnContinue(Runnable onFinished) {
        this.onFinished = onFinished;
    }

    /**
     * Pops the parts out 0.1 s apart, finishing with the title, whose completion starts
     * fadeOutAndFinish. Unlike animateIn, the backdrop waits 0.1 s before going.
     */
    public void animateOut() {
        float delay = 0.0f;
        if (backdrop != null) ActorUtils.popOut(backdrop, delay = delay + 0.1f, null);

        ActorUtils.popOut(medalGroup, delay = delay + 0.1f, null);
        if (comboGroup != null)
            ActorUtils.popOut(comboGroup, delay = delay + 0.1f, null);

        ActorUtils.popOut(titleLabel, delay = delay + 0.1f, fadeOutAndFinish);
        // The bonus is cleared here as well as in showRewards, so a pending bonus cannot reach the
        // next level.
        Inventory.resetBonus();
    }

    // Fades the whole screen out, then runs the finish callback and releases the effects
    private Runnable fadeOutAndFinish = new Runnable() {
        public void run() {
            if (fadeAction == null) {
                fadeAction = new AlphaAction();
            } else {
                // reset clears the action's previous state before it is configured again.
                fadeAction.reset();
            }
            fadeAction.setAlpha(0.0f);
            fadeAction.setDuration(0.15f);

            if (callbackAction == null) {
                callbackAction = new RunnableAction();
            } else {
                callbackAction.reset();
            }
            callbackAction.setRunnable(onFinished);

            if (sequenceAction == null) {
                sequenceAction = new SequenceAction();
            } else {
                // A SequenceAction's reset also empties its child list, so re-adding the two
                // actions does not stack earlier copies.
                sequenceAction.reset();
            }
            sequenceAction.addAction(fadeAction);
            sequenceAction.addAction(callbackAction);
            // The whole group fades to alpha 0 in 0.15 s, then onFinished runs.
            addAction(sequenceAction);

            // The banner text is removed because buildMedal creates a new one on the next showing.
            if (zenleRixText != null) zenleRixText.remove();

            // These calls stop the endless spins, so buildMedal can attach the reused actions
            // afresh.
            medal.clearActions();
            medalShine.clearActions();

            // Sparks go back to EffectPool.sparks. Clearing the list afterwards keeps a later run
            // from freeing them twice.
            for (Spark particle: particles) {
                EffectPool.sparks.free(particle);
            }
            particles.clear();
        }
    };

    /**
     * Acts only while the counter is a child of this group. It goes back to the HUD at its saved
     * HUD-local position.
     */
    protected void restoreCoinCounter() {
        if (screen.hud.coinBar.getParent() == this) {
            screen.hud.coinBar.remove();
            screen.hud.coinBar.setPosition(savedX, savedY);
            screen.hud.addActor(screen.hud.coinBar);
            // Opacity is forced to 1 so the counter shows fully in the HUD, whatever alpha it had
            // here.
            screen.hud.coinBar.getColor().a = 1.0f;
        }
    }

    /**
     * Adds a full-size overlay tinted image. The constructor calls this first, so the overlay sits
     * behind later children.
     */
    public void addBackground() {
        Image background = new Image(UiTextures.blank);
        background.setSize(getWidth(), getHeight());
        background.setColor(Palette.OVERLAY_COLOR);
        addActor(background);
    }

    public void addTitle(String text, Drawable buttonUp,
                                      Drawable buttonDown) {

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = screen.game.assets.get(AssetPaths.bold, BitmapFont.class);
        buttonStyle.up = buttonUp;
        buttonStyle.down = buttonDown;

        titleLabel = new TextButton(text, buttonStyle);
        titleLabel.getLabel().setFontScale(1.0f);
        // With getWidth() of 480, the width is 345.6 on phones and 316.8 on tablets. The button is
        // then centred at a tenth of the height.
        titleLabel.setWidth(getWidth() * (ActorUtils.isTablet() ? 0.55f : 0.6f) * 1.2f);
        titleLabel.setX((getWidth() - titleLabel.getWidth()) * 0.5f);
        titleLabel.setY(getHeight() * 0.1f);
        // Transform must be on for scale and rotation to render on the button, which popIn and
        // popOut depend on; the centre origin makes it grow from the middle.
        titleLabel.setTransform(true);
        titleLabel.setOrigin(Align.center);

        addActor(titleLabel);
    }

    /**
     * Converts a point centred on the label and 1.3 label-heights up into the coin bar's
     * coordinates, then starts the coin flight from there.
     */
    protected void flyComboToCounter(int comboCount) {
        Vector2 from = comboLabel.localToActorCoordinates(screen.hud.coinBar, new Vector2(comboLabel.getWidth() * 0.5f,
                                           comboLabel.getHeight() * 1.3f));
        // The null argument means no callback runs when the flight ends.
        screen.hud.coinBar.flyCoins(comboCount, from.x, from.y, null);
    }

    // Moves the HUD coin counter onto this screen, keeping its on-screen position
    protected void borrowCoinCounter() {
        // These are read before remove() and the move below, and restoreCoinCounter reapplies them
        // unchanged.
        savedX = screen.hud.coinBar.getX();
        savedY = screen.hud.coinBar.getY();

        // The position is converted from HUD-local to this group's coordinates. A counter at (20,
        // 40) in a HUD at (0, 700) that is 100 high lands at (20, 640).
        screen.hud.coinBar.remove();
        screen.hud.coinBar.setOrigin(Align.center);
        screen.hud.coinBar.setPosition(savedX + screen.hud.getX(), (savedY + screen.hud.getY() - screen.hud.getHeight()));

        // The widget may be null; when present, it is disabled while the counter sits here.
        Button counterWidget = screen.hud.coinBar.widget;
        if (counterWidget != null)
            counterWidget.setDisabled(true);

        // The counter is hidden when moved here, and animateIn pops it in when the counter is this
        // group's child.
        screen.hud.coinBar.setVisible(false);
        addActor(screen.hud.coinBar);
    }

    /**
     * Does nothing before addTitle has created the title button.
     */
    public void setTitle(String text) {
        if (titleLabel != null) {
            titleLabel.setText(text);
        }
    }

    protected void showComboLabel(String text) {
        // While the counter animates, a call after the first is ignored and the previous label
        // text and layout stay; the first call always builds the label.
        if (comboLabel != null && screen.hud.coinBar.isAnimating()) return;

        if (comboLabel == null) {
            // The label, its style and its group are made on the first call only. Later calls
            // reuse them.
            comboLabel = new Label(text, new Label.LabelStyle(screen.game.assets.get(AssetPaths.regular, BitmapFont.class), Palette.COMBO_COLOR));
            comboGroup = new Group();
            comboGroup.addActor(comboLabel);
            addActor(comboGroup);
        } else {
            comboLabel.setText(text);
            comboGroup.setVisible(true);
            // The reused group is made visible and fully opaque again before it pops in.
            comboGroup.getColor().a = 1.0f;
        }

        GlyphLayout metrics = Pools.obtain(GlyphLayout.class);
        // metrics comes from Pools and is handed back by Pools.free, so width and height must be read before
        // that call.
        metrics.setText(comboLabel.getStyle().font, text);
        // The group takes the text's measured size, so the centring below matches the text rather
        // than the label's bounds.
        comboGroup.setSize(metrics.width, metrics.height);
        Pools.free(metrics);
        comboGroup.setOrigin(Align.center);
        // It starts at scale 0 so that popIn can grow it.
        comboGroup.setScale(0.0f);
        comboGroup.setX((getWidth() - comboGroup.getWidth()) * 0.5f);
        float titleBottom = titleLabel.getY() + titleLabel.getHeight();
        // This centres the group between the title's top and the medal group's bottom, so
        // buildMedal must have run. With the title at 80 and 60 high, the medal at 400 and the
        // group 30 high, y = 140 + 130 - 15 = 255.
        comboGroup.setY(titleBottom + (medalGroup.getY() - titleBottom) * 0.5f - comboGroup.getHeight() * 0.5f);
    }

    /**
     * The boxed argument must not be null, because setVisible takes a primitive boolean.
     */
    public void setBonusVisible(Boolean visible) {
        if (watchVideoButton != null) {
            watchVideoButton.setVisible(visible);
        }
    }

    public void showRewards(int coins, int zenleRix) {
        // This must run before animateIn, which only pops zenleRixGroup when this call created
        // it.
        showContinueLabel(zenleRix);

        // The level texture is loaded synchronously if missing. finishLoading blocks until every
        // queued asset is loaded.
        String path = AssetPaths.texturePath(LevelData.getTextureName());
        if (!screen.game.assets.contains(path)){
            screen.game.assets.load(path, Texture.class);
            screen.game.assets.finishLoading();
        }

        buildMedal();

        // Worked example: 30 earned coins plus a bonus of 10 gives 40. The counter is borrowed,
        // the label reads the 40 total and comboCount becomes 40. With a total of 0, no counter or
        // label is shown.
        coins += Inventory.getBonus();
        if (coins > 0) {
            borrowCoinCounter();
            showComboLabel(Strings.format("combo_earned", coins));
            comboCount = coins;
        }

        animateIn(coins);
        // The bonus is cleared after being added, so it is not counted again.
        Inventory.resetBonus();

        getStage().getRoot().setTouchable(Touchable.enabled);
    }

    /**
     * Created once by buildMedal and kept inside medalGroup.
     */
    private ParticleBurst sparkles;
}
