package app.boosters;

import app.assets.Textures;
import app.assets.UiTextures;
import app.data.GameProgress;
import app.level.GameScreen;
import app.services.AssetPaths;
import app.services.Strings;
import app.util.ActorUtils;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * The reward-video button of the level screen. After a video it cools down for the platform's
 * reward cooldown; meanwhile it shows the time left, and a tap only tells that time. Between
 * resume and pause (the level is being played) it pulses while no cooldown runs.
 */
public class AdButton extends Group {
    public final TextButton button;
    private final GameScreen screen;
    private long lastShown;
    private boolean paused = true;
    private Action pulse;

    public AdButton(GameScreen screen) {
        this.screen = screen;
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = screen.game.assets.get(AssetPaths.regular, BitmapFont.class);
        style.up = new NinePatchDrawable(UiTextures.videoButtonUp);
        style.down = new NinePatchDrawable(UiTextures.videoButtonDown);
        style.disabled = new NinePatchDrawable(UiTextures.videoButtonDisabled);
        button = new TextButton(Strings.get("watch"), style);
        Image icon = new Image(Textures.videoIcon);
        icon.setTouchable(Touchable.disabled);
        button.add(icon).padLeft(4f);
        button.setSize(button.getPrefWidth(), button.getPrefHeight());
        setSize(button.getWidth(), button.getHeight());
        addActor(button);
    }

    /** The cooldown, in milliseconds, that follows a watched video. */
    private long cooldown() {
        return screen.game.platform.getRewardCooldown() * 1000L;
    }

    public boolean isCoolingDown() {
        return lastShown > 0 && TimeUtils.timeSinceMillis(lastShown) < cooldown();
    }

    public boolean isAvailable() {
        return !isCoolingDown() && screen.game.platform.isVideoReady();
    }

    /** A video was watched at the given time: the cooldown starts and is saved. */
    public void setLastShown(long time) {
        lastShown = time;
        GameProgress.setAdCooldown(time);
    }

    /** Restores the cooldown of a video watched at the given (saved) time. */
    public void setCooldown(long time) {
        lastShown = time;
    }

    /** Tells the player how long until the next video. */
    public void showCooldown() {
        screen.showMessage(Strings.format("ad_cooldown", timeLeft()));
    }

    /** Plays the reward video (available: no cooldown and a video ready). */
    public void show() {
        screen.game.platform.showVideo(screen.rewardListener);
    }

    public void pause() {
        paused = true;
        stopPulse();
    }

    public void resume() {
        paused = false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        boolean cooling = isCoolingDown();
        button.setText(cooling ? timeLeft() : Strings.get("watch"));
        if (cooling || paused) {
            stopPulse();
        } else if (pulse == null) {
            ActorUtils.pulse(this);
            pulse = getActions().peek();
        }
    }

    private void stopPulse() {
        if (pulse != null) {
            removeAction(pulse);
            pulse = null;
            setScale(1f);
        }
    }

    private String timeLeft() {
        long seconds = Math.max(0L, (cooldown() - TimeUtils.timeSinceMillis(lastShown)) / 1000L);
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
