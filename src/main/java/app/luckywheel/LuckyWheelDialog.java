/*
 * Runs a daily lucky-wheel dialog: a spin button starts a WheelView spin, and the runnable handed
 * to the wheel then fades in a full-screen dial that reveals the prize with a squash-and-stretch
 * animation, swaying lights, sparkles and a bouncing icon. A tap on the dial converts the prize
 * into a ShopItem, applies it to the screen and fades the dial out. The field spinsLeft counts
 * down from a sentinel and decides whether the next click is a free spin, a video-gated spin or
 * none. A cooldown timestamp, saved to preferences and shown as a mm:ss countdown on the button
 * each frame, gates further spins.
 */
package app.luckywheel;

import app.assets.Textures;
import app.assets.UiTextures;
import app.data.GameProgress;
import app.config.Palette;
import app.config.Settings;
import app.dailybonus.BaseDialog;
import app.effects.SparkleEffect;
import app.util.ActorUtils;
import app.common.ResultListener;
import app.level.GameLevelScreen;
import app.level.GameScreen;
import app.zenlerix.SparkleParticle;
import app.services.AssetPaths;
import app.services.Strings;
import app.services.PlatformServices;
import app.shop.ShopItem;
import app.anim.Easing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.TimeUtils;

public class LuckyWheelDialog extends BaseDialog {
    private WheelView wheel;
    private TextButton spinButton;
    private SparkleEffect sparkles;
    /**
     * Fraction of the wheel image height used as the base line for the pointer, the lights and the
     * prize icon, so changing it moves all three together.
     */
    float rimRatio = .4f;
    /**
     * Full-size overlay layer, built lazily the first time a spin finishes and then hidden and
     * reused for later spins.
     */
    private Group dial;
    private Group dialBody;
    private Label.LabelStyle labelStyle;
    private Label tomorrowLabel;
    private Label tapToCollectLabel;
    private Group tapHint;
    private Image prizeIcon;
    private Image wheelImage;
    private Image pointer;
    private Array<Image> lights;
    private Array<SparkleParticle> sparkParticles;
    private Image wheelHub;
    private Image videoBadge;
    /**
     * Starts at 10000 to mean no spin yet; each granted spin subtracts one, and startCooldown may
     * subtract another while the cooldown is running. At 0 the wheel is replaced by the
     * come-back-tomorrow message.
     */
    private int spinsLeft;
    /**
     * Obtained from the libGDX Pools when the overlay is built and returned in onHide.
     */
    private Color dimColor;
    /**
     * Cooldown length in milliseconds; the platform value is in seconds.
     */
    private long cooldownMillis;
    private long lastSpinTime;
    private float spinProgress;
    private boolean countingDown;

    /**
     * Passed to the platform video call; only a successful result grants a spin, so a failed or
     * skipped video leaves the count unchanged.
     */
    private ResultListener videoListener = new ResultListener() {
        @Override
        public void onResult(boolean success) {
            if (success) {
                grantExtraSpin();
            }
        }
    };

    /**
     * Handed to WheelView in the constructor. The first run builds the dial and its dark overlay;
     * later runs reuse them and drop the collect listener so a tap during the new reveal cannot
     * award twice.
     */
    private Runnable setupWheel = new Runnable() {
        @Override
        public void run() {
            if (dial == null) {
                dial = new Group();
                dial.setSize(getWidth(), getHeight());
                dial.setScale(1.3f);
                // Centres the scaled group: with a width of 1000 and scale 1.3 the x is (1000 -
                // 1300) / 2 = -150, so the overflow is split evenly on both sides.
                dial.setX((getWidth() - dial.getWidth() * dial.getScaleX()) / 2);
                dial.setY((getHeight() - dial.getHeight() * dial.getScaleY()) / 2);
                // Starts transparent so the fadeIn below has something to animate.
                dial.getColor().a = 0;
                addActor(dial);
                Image overlay = new Image(Textures.overlay);
                overlay.setWidth(dial.getWidth());
                overlay.setHeight(dial.getHeight());
                dimColor = Pools.obtain(Color.class);
                dimColor.set(0, 0, 0, .8f);
                overlay.setColor(dimColor);
                dial.addActor(overlay);
            } else {
                dial.removeListener(tapListener);
            }

            // The result is shown only after the 0.2 s fade completes, so the overlay is opaque
            // before the wheel body appears.
            dial.addAction(new SequenceAction(
                    Actions.fadeIn(.2f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            showResult();
                        }
                    })
            ));
        }

    };

    InputListener tapListener = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Returning true claims the touch; without it the stage would never deliver the
            // matching touchUp.
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // Input for the whole stage is cut before awarding, so a second tap cannot collect
            // again while the dial fades out; hideWheel turns it back on.
            getStage().getRoot().setTouchable(Touchable.disabled);
            awardPrize();
        }
    };

    /**
     * Converts remaining milliseconds to zero-padded mm:ss. For example, 125000 ms gives 125 s, so
     * 2 minutes and 5 seconds, shown as "02:05". Minutes are taken modulo 60, so whole hours are
     * dropped from the text.
     */
    private void updateCountdown(long millis) {
        int seconds = (int) ((millis / (1000)) % 60);
        int minutes = (int) ((millis / (1000 * 60)) % 60);
        String time = (minutes <= 9 ? "0" + minutes : minutes) + ":" + (seconds <= 9 ? "0" + seconds : seconds);
        spinButton.setText("    " + Strings.format("spin_btn_label2", time));
        // At zero the countdown text is replaced by the plain spin label.
        if (millis <= 0) {
            spinButton.setText(" " + Strings.format("spin_btn_label"));
        }
    }

    public LuckyWheelDialog(float width, float height, final GameScreen screen) {
        super(width, height, screen);

        if (screen instanceof GameLevelScreen) {
            ((GameLevelScreen) screen).pauseEffects();
        }

        // Content is 80 % of the dialog width and tall enough for 1.5 background regions plus one
        // button.
        content.setSize(width * 0.8f, (Textures.dialogBackground.getRegionHeight() * 1.5f) + UiTextures.buttonUp.getTotalHeight());

        buildBackdrop();
        setTitle(Strings.get("lucky_wheel_dialog_title"));
        buildCloseButton();
        closeButton.setScale(1f);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                getStage().getRoot().setTouchable(Touchable.disabled);
                onClose();
            }
        });

        //setup wheel
        wheel = new WheelView(setupWheel, screen.game.assets);
        wheel.setX((content.getWidth() - wheel.getWidth()) / 2);
        wheel.setY((content.getHeight() - wheel.getHeight()) / 2);
        wheel.setOrigin(Align.center);
        content.addActor(wheel);

        //setup spin button
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = screen.game.assets.get(AssetPaths.bold, BitmapFont.class);
        style.fontColor = Palette.buttonFontColor;
        style.up = new NinePatchDrawable(UiTextures.buttonUp);
        style.down = new NinePatchDrawable(UiTextures.buttonDown);
        style.disabled = new NinePatchDrawable(UiTextures.buttonDisabled);
        spinButton = new TextButton(Strings.get("spin_btn_label"), style);
        spinButton.getLabel().setFontScale(.9f);
        spinButton.setWidth(wheel.getWidth() * .9f);
        spinButton.setX((content.getWidth() - spinButton.getWidth()) / 2);
        // Placed relative to the dialog height, not the content height.
        spinButton.setY(getHeight() * .03f);
        spinButton.setOrigin(Align.center);
        // Platform seconds times 1000 gives milliseconds for comparison with TimeUtils.millis.
        cooldownMillis = screen.game.platform.getRewardCooldown() * 1000;
        content.addActor(spinButton);

        //arbitrary large number; 10000 means no spin has been used yet
        spinsLeft = 10000;
        spinButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onSpinClicked();
            }
        });
    }

    //shows the won prize once the overlay has faded in
    private void showResult() {
        // Second and later spins reuse the body and just make the faded-out dial visible and
        // opaque again.
        if (dialBody == null) {
            dialBody = new Group();
            dial.addActor(dialBody);
        } else {
            dial.setVisible(true);
            dial.getColor().a = 1;
        }

        if (wheelImage == null) {
            //setup wheel image
            wheelImage = new Image(Textures.wheel);
            dialBody.setSize(wheelImage.getWidth(), wheelImage.getHeight());
            dialBody.setX((dial.getWidth() - dialBody.getWidth()) * .5f);
            dialBody.addActor(wheelImage);
        }
        // Reset on every reveal because the animation below moves the body.
        dialBody.setY(dial.getHeight() * .2f);

        if (pointer == null) {
            pointer = new Image(Textures.pointer);
            pointer.setX((wheelImage.getWidth() - pointer.getWidth()) * .5f);
            dialBody.addActor(pointer);
        }

        // Reset each time because finishSpin slides the pointer up to the top of the dial.
        pointer.setY(wheelImage.getHeight() * rimRatio);

        // Timeline: 0.3 s pause, 0.2 s squash to 70 % height, 0.15 s stretch to 150 % while moving
        // to the vertical centre, 0.1 s pause, then the lights and sparkles start, about 0.75 s in
        // all.
        dialBody.addAction(new SequenceAction(
                Actions.delay(.3f),
                Actions.scaleTo(1f, 0.7f, 0.2f),
                Actions.parallel(
                        Actions.moveTo(dialBody.getX(), (dial.getHeight() - dialBody.getHeight()) * .5f, .15f, Interpolation.sineIn),
                        Actions.scaleTo(1, 1.5f, .15f, Interpolation.sineIn)
                ),
                Actions.delay(.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        finishSpin();
                        startSparkles();
                    }
                })
        ));

    }

    private void finishSpin() {
        // Slides the pointer to the top of the dial while the body settles back to normal scale.
        pointer.addAction(Actions.moveTo(pointer.getX(), dial.getHeight(), .3f, Interpolation.sineIn));
        dialBody.addAction(Actions.scaleTo(1, 1F, .1f, Interpolation.sineIn));

        buildLights();

        if (!Settings.muted) {
            screen.game.assets.get("sfx/wheel_spin.mp3", Sound.class).play(1);
        }
    }

    private void buildLights() {

        // The 25 light images are created once and only re-animated on later spins.
        if (lights == null) {
            lights = new Array<>();
            TextureRegionDrawable region = new TextureRegionDrawable(Textures.lightTexture);
            for (int i = 0; i < 25; i++) {
                Image img = new Image(region);
                img.setOrigin(Align.bottom);
                img.setX(wheelImage.getX() + ((wheelImage.getWidth() - img.getWidth()) * .485f));
                img.setY(wheelImage.getY() + (wheelImage.getHeight() * rimRatio * 1.4f));
                dialBody.addActor(img);
                lights.add(img);
            }
        }

        for (int i = 0; i < lights.size; i++) {
            final Image img = lights.get(i);
            // Each light starts tilted 51 degrees to one side at random and later sways to the
            // opposite tilt and back.
            final float angle = MathUtils.randomBoolean() ? 51 : -51;
            final float opposite = -angle;
            img.setRotation(angle);
            img.setScaleY(MathUtils.random(1f, 1.8f));
            img.getColor().a = 0;
            img.setVisible(true);
            img.addAction(new SequenceAction(
                    Actions.delay(i * .1f),
                    Actions.alpha(MathUtils.random(.4f, .8f)),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // Two endless actions run side by side, one swaying the rotation and
                            // one fading the light out and back in at random intervals; hideWheel
                            // clears both.
                            img.addAction(Actions.forever(Actions.sequence(
                                    Actions.rotateBy(opposite, MathUtils.random(2f, 3f)),
                                    Actions.rotateBy(angle, MathUtils.random(2f, 3f))
                            )));
                            img.addAction(Actions.forever(Actions.sequence(
                                    Actions.delay(MathUtils.random(.5f, 1.5f)),
                                    Actions.fadeOut(.5f),
                                    Actions.delay(MathUtils.random(.5f, 1.0f)),
                                    Actions.alpha(MathUtils.random(.4f, .8f), .5f)
                            )));
                        }
                    })
            ));
        }

        if (wheelHub == null) {
            wheelHub = new Image(Textures.hub);
            dialBody.addActor(wheelHub);
        } else {
            wheelHub.setVisible(true);
        }
        wheelHub.setX(wheelImage.getX() + (wheelImage.getWidth() * .05f));
        wheelHub.setY(wheelImage.getY() + (wheelImage.getHeight() * .545f));

        buildPrizeIcon();

        // Ten particles spanning the body width and twice its height, created once and then only
        // switched on and off.
        if (sparkParticles == null) {
            sparkParticles = new Array<>();
            for (int i = 0; i < 10; i++) {
                SparkleParticle particle = new SparkleParticle(0, wheelImage.getY(), dialBody.getWidth(), dialBody.getHeight() * 2);
                particle.setName("s");
                dialBody.addActor(particle);
                sparkParticles.add(particle);
            }
        }

        for (SparkleParticle s : sparkParticles) {
            // Restarts particles that hideWheel stopped and hid.
            s.animating = true;
            s.setVisible(true);
        }
    }

    private void buildPrizeIcon() {
        if (prizeIcon == null) {
            // The icon comes from the wheel's drawable map keyed by the prize type, so it relies
            // on wheel.prize being set by the finished spin.
            Drawable region = wheel.regions.get(wheel.prize.type);
            prizeIcon = new Image(region);
            dialBody.addActor(prizeIcon);
        } else {
            Drawable region = wheel.regions.get(wheel.prize.type);
            prizeIcon.setDrawable(region);
            // setDrawable alone leaves the actor at the previous prize's size, so the size is set
            // from the new drawable.
            prizeIcon.setSize(region.getMinWidth(), region.getMinHeight());
            prizeIcon.setVisible(true);
        }
        prizeIcon.setOrigin(Align.bottom);
        // Starts at zero scale so the bounce below grows it from its bottom origin.
        prizeIcon.setScale(0);
        prizeIcon.setX((dialBody.getWidth() - prizeIcon.getWidth()) * .5f);
        prizeIcon.setY(dialBody.getHeight() * rimRatio);
        prizeIcon.addAction(new SequenceAction(
                Actions.delay(.3f),
                Actions.parallel(
                        Actions.moveTo(prizeIcon.getX(), (dialBody.getHeight() * .8f)),
                        Actions.scaleTo(1, 1, .5f, Easing.BOUNCE)
                )
        ));

        // This label first serves as the prize caption, with a tinted frame; showTomorrowState
        // later restyles the same object.
        if (tomorrowLabel == null) {
            labelStyle = new Label.LabelStyle();
            labelStyle.font = screen.game.assets.get(AssetPaths.regular, BitmapFont.class);
            Sprite tint = new Sprite(Textures.labelFrame);
            tint.setColor(Palette.labelTint);
            labelStyle.background = new SpriteDrawable(tint);
            labelStyle.fontColor = Palette.labelColor;
            tomorrowLabel = new Label(" ", labelStyle);
            tomorrowLabel.setAlignment(Align.center);
            dialBody.addActor(tomorrowLabel);
        } else {
            tomorrowLabel.setVisible(true);
        }
        tomorrowLabel.setX((dialBody.getWidth() - tomorrowLabel.getWidth()) * .5f);
        tomorrowLabel.setY(prizeIcon.getY());
        tomorrowLabel.setText(wheel.prize.text);
        tomorrowLabel.setVisible(true);
        // The caption drops with a bounce from the icon's level to below the body.
        tomorrowLabel.addAction(Actions.moveTo(tomorrowLabel.getX(), -(dialBody.getHeight() * .8f), 1, Interpolation.bounceOut));

        showTapToCollect();
    }

    //after a short delay shows the tap hint and lets a tap on the overlay collect the prize
    private void showTapToCollect() {
        // Collecting becomes possible only after a one-second pause, while the icon and caption
        // are still animating.
        dial.addAction(Actions.sequence(
                Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (tapToCollectLabel == null) {
                            Label.LabelStyle style = new Label.LabelStyle();
                            style.font = screen.game.assets.get(AssetPaths.regular, BitmapFont.class);
                            style.fontColor = Palette.tapColor;
                            tapToCollectLabel = new Label(Strings.get("tap_to_collect"), style);
                            tapHint = new Group();
                            tapHint.addActor(tapToCollectLabel);
                            tapHint.setSize(tapToCollectLabel.getWidth(), tapToCollectLabel.getHeight());
                            tapHint.setOrigin(Align.center);
                            tapHint.setX((dial.getWidth() - tapHint.getWidth()) * .5f);
                            tapHint.setY(dial.getHeight() * .25f);

                            dial.addActor(tapHint);

                            // The pulse is attached once, when the hint is first built.
                            ActorUtils.pulse(tapHint);
                        } else {
                            tapToCollectLabel.setVisible(true);
                        }
                        // The listener is added on every reveal; setupWheel removes it before the
                        // next one, so it is never attached twice.
                        dial.addListener(tapListener);
                        getStage().getRoot().setTouchable(Touchable.enabled);
                    }
                })
        ));
    }

    /**
     * Shown once spinsLeft reaches zero: the wheel and button are hidden, and the caption label
     * moves into the content and is restyled as a centred, wrapped message that fades in over 0.3
     * s.
     */
    private void showTomorrowState() {
        wheel.setVisible(false);
        spinButton.setVisible(false);
        tomorrowLabel.remove();
        // Clears the frame on the shared caption style before the label switches to its own style.
        labelStyle.background = null;
        content.addActor(tomorrowLabel);
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = screen.game.assets.get(AssetPaths.bold, BitmapFont.class);
        style.fontColor = Palette.tomorrowColor;
        tomorrowLabel.setStyle(style);
        tomorrowLabel.setText(Strings.get("spin_tomorrow"));
        tomorrowLabel.setWidth(content.getWidth() * 0.8f);
        tomorrowLabel.setWrap(true);
        tomorrowLabel.setAlignment(Align.center);
        tomorrowLabel.setX((content.getWidth() - tomorrowLabel.getWidth()) * .5f);
        tomorrowLabel.setY((content.getHeight() - tomorrowLabel.getHeight()) * .5f);
        tomorrowLabel.getColor().a = 0;
        tomorrowLabel.setVisible(true);
        tomorrowLabel.addAction(Actions.fadeIn(.3f));
    }

    /**
     * Input and both buttons are disabled before the spin starts, so the dialog cannot be closed
     * or spun again mid-spin. The spin time is saved at the moment of spinning.
     */
    private void grantExtraSpin() {
        getStage().getRoot().setTouchable(Touchable.disabled);
        --spinsLeft;
        saveSpinTime();
        closeButton.setDisabled(true);
        spinButton.setDisabled(true);
        wheel.spin();
    }

    /**
     * Writes the current time to libGDX preferences and flushes, so the value persists even if the
     * app exits right after.
     */
    private void saveSpinTime() {
        Preferences prefs = Gdx.app.getPreferences("wordconnect");
        prefs.putLong("KEY_LAST_WHEEL_SPIN_TIME", TimeUtils.millis());
        prefs.flush();
    }

    /**
     * Re-enables the spin button while spins remain. The video badge is added at most once, and
     * only if a video is ready at that moment.
     */
    private void refreshSpinButton() {
        if (spinsLeft > 0) {
            if (sparkles != null) {
                sparkles.stop();
            }
            if (videoBadge == null) {
                PlatformServices video = screen.game.platform;
                if (video != null && video.isVideoReady()) {
                    videoBadge = new Image(Textures.videoBadge);
                    videoBadge.setScale(.9f);
                    videoBadge.setX(spinButton.getWidth() * .1f);
                    videoBadge.setY((spinButton.getHeight() - videoBadge.getHeight()) * .5725f);
                    spinButton.addActor(videoBadge);
                }
            }
            spinButton.setText(" " + Strings.format("spin_btn_label"));
            spinButton.setDisabled(false);
        }
    }

    /**
     * Fades the dial over 0.3 s, then stops and hides every reveal element so the next spin starts
     * clean.
     */
    private void hideWheel() {
        dial.addAction(Actions.sequence(
                Actions.fadeOut(.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        sparkles.active = false;
                        for (SparkleParticle s : sparkParticles) {
                            s.animating = false;
                            s.clearActions();
                            s.setVisible(false);
                        }
                        for (Image light : lights) {
                            light.clearActions();
                            light.setVisible(false);
                        }
                        if (tapToCollectLabel != null) {
                            tapToCollectLabel.clearActions();
                            tapToCollectLabel.setVisible(false);
                        }
                        prizeIcon.setVisible(false);
                        tomorrowLabel.setVisible(false);
                        wheelHub.setVisible(false);
                        closeButton.setDisabled(false);
                        // Refreshing the button before startCooldown matters: startCooldown can
                        // lower spinsLeft and, if a countdown starts, draw disables the button
                        // again on the next frame.
                        refreshSpinButton();
                        startCooldown(TimeUtils.millis());
                        // Checked after startCooldown, whose extra decrement may bring the count
                        // to zero.
                        if (spinsLeft == 0) {
                            showTomorrowState();
                        }
                        dial.setVisible(false);
                        getStage().getRoot().setTouchable(Touchable.enabled);
                    }
                })
        ));
    }

    /**
     * Copies the prize value into the one ShopItem field that matches its type; a type outside
     * these five gives an empty reward. The dial is hidden after the reward is applied.
     */
    private void awardPrize() {
        PrizeInfo prize = wheel.prize;

        ShopItem reward = new ShopItem();
        if (prize.type == PrizeType.COINS) {
            reward.coins = prize.value;
        } else if (prize.type == PrizeType.SINGLE_RANDOM_REVEAL) {
            reward.singleRandomReveal = prize.value;
        } else if (prize.type == PrizeType.FINGER_REVEAL) {
            reward.fingerReveal = prize.value;
        } else if (prize.type == PrizeType.MULTI_RANDOM_REVEAL) {
            reward.multiRandomReveal = prize.value;
        } else if (prize.type == PrizeType.ROCKET_REVEAL) {
            reward.rocketReveal = prize.value;
        }
        screen.applyRewards(reward);
        hideWheel();
    }

    private void startSparkles() {
        if (sparkles == null) {
            // Sized to the dial with a count of 100, created on the first reveal only.
            sparkles = new SparkleEffect(dial.getWidth(), dial.getHeight(), 100);
        }
        sparkles.active = true;
    }

    /**
     * The very first click, with spinsLeft still at 10000, spins for free. Later clicks need a
     * video when one is ready; if none is ready the branch falls through and the spin is granted
     * directly.
     */
    private void onSpinClicked() {
        if (spinsLeft != 10000) {
            PlatformServices video = screen.game.platform;
            if (video != null && video.isVideoReady()) {
                // A ready video that cannot be shown gives a message and no spin; the close button
                // is re-enabled so the player can leave.
                if (!video.canShow()) {
                    screen.showMessage(Strings.get("no_video"));
                    closeButton.setDisabled(false);
                    return;
                }
                video.showVideo(videoListener);
                return;
            }
        }
        grantExtraSpin();
    }

    /**
     * Called with the current time from hideWheel. For the first free spin spinsLeft is 9999, so
     * no countdown or record; later spins record the time and start the on-button countdown.
     */
    public void startCooldown(long time) {
        lastSpinTime = time;
        if (spinsLeft != 9999) {
            GameProgress.recordSpin(lastSpinTime);
            countingDown = true;
        } else {
            countingDown = false;
        }
        spinProgress = 0;
        // From hideWheel this difference is about zero, so any positive cooldown takes one more
        // spin away. For example, 10000 becomes 9999 after the free spin and then 9998 here.
        long spinDelta = TimeUtils.millis() - lastSpinTime;
        if (cooldownMillis - spinDelta > 0) {
            --spinsLeft;
            refreshSpinButton();
        }
    }

    @Override
    public void onClose() {
        // Closing without ever spinning still stores a spin time.
        if (spinsLeft == 10000) {
            saveSpinTime();
        }
        super.onClose();
    }

    @Override
    protected void onHide() {
        super.onHide();
        // Returns the pooled overlay colour; it is only non-null if a spin result was ever shown.
        if (dimColor != null) {
            Pools.free(dimColor);
        }
        // Restores input that a collect tap or spin may have disabled.
        getStage().getRoot().setTouchable(Touchable.enabled);
        setVisible(false);
        if (screen instanceof GameLevelScreen) {
            ((GameLevelScreen) screen).stopHighlights();
        }
        // Tells the screen the dialog is gone, then detaches it from the stage.
        screen.dismissDialog(getDialogId());
        remove();
    }

    @Override
    protected void buildBackdrop() {
        super.buildBackdrop();
        titleBar.setColor(Palette.titleBackground);

        TextureAtlas atlas = screen.game.assets.get(AssetPaths.uiAtlas, TextureAtlas.class);
        Image img = new Image(atlas.findRegion("rays"));
        img.setColor(Palette.raysBackground);
        // Stretches the rays image on both axes to fill the content area exactly.
        img.setScaleX(content.getWidth() / img.getWidth());
        img.setScaleY(content.getHeight() / img.getHeight());
        content.addActor(img);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Color screenColor = getColor();
        // Sparkles are drawn with the dial's alpha, so they fade in and out with the overlay.
        if (sparkles != null && sparkles.active) {
            if (dial != null) {
                batch.setColor(screenColor.r, screenColor.g, screenColor.b, dial.getColor().a);
            }
            sparkles.draw(batch);
        }

        // The batch alpha is reset to 1 so later drawing is not left faded by the sparkle pass.
        batch.setColor(screenColor.r, screenColor.g, screenColor.b, 1);

        // Runs every frame during a cooldown: the button stays disabled and shows the remaining
        // time; once it reaches zero the countdown ends and the button is enabled.
        if (countingDown && spinButton != null) {
            long spinDelta = TimeUtils.millis() - lastSpinTime;
            if (cooldownMillis - spinDelta > 0) {
                spinButton.setDisabled(true);
            }
            spinDelta = Math.max(0, cooldownMillis - spinDelta);
            updateCountdown(spinDelta);
            if (spinDelta <= 0) {
                countingDown = false;
                spinButton.setDisabled(false);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // While the close button is disabled, as during a spin, the back key is consumed and does
        // nothing.
        if (closeButton.isDisabled()) {
            return true;
        }
        return super.onBackPressed();
    }
}
