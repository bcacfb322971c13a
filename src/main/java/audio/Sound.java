package audio;

import com.badlogic.gdx.Gdx;

import app.GameApp;
import app.config.Settings;

/** The sound of the ufo getting away with its coins. */
public final class Sound {
    private Sound() {
    }

    public static void play() {
        if (!Settings.muted) {
            GameApp game = (GameApp) Gdx.app.getApplicationListener();
            game.assets.get("sfx/wrong.mp3", com.badlogic.gdx.audio.Sound.class).play(1f);
        }
    }
}
