/*
 * Builds the level's menu dialog on BaseDialog, with the menu title, the how-to-play text, a sound
 * toggle, a home button wired to the screen's exitListener and a resume button from closingButton.
 * The toggle flips the shared Settings.muted flag and relabels itself from that flag.
 */
package app.menu;

import app.config.Settings;
import app.dailybonus.BaseDialog;
import app.level.GameLevelScreen;
import app.services.Strings;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/** The level's menu (help button): how to play, sound on or off, home, and back to the level. */
public class MenuDialog extends BaseDialog {
    public MenuDialog(float width, float height, GameLevelScreen screen) {
        super(width, height, screen);
        final TextButton sound = button(soundText());
        sound.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Settings.muted = !Settings.muted;
                // The flag is read after the flip, so the label names the new state: going from
                // sound on to muted shows the sound_off text.
                sound.setText(soundText());
            }
        });
        TextButton home = button(Strings.get("home"));
        home.addListener(screen.exitListener);
        build(Strings.get("menu"), Strings.get("how_to_play"), sound, home, closingButton(Strings.get("resume"), null));
    }

    private static String soundText() {
        return Strings.get(Settings.muted ? "sound_off" : "sound_on");
    }
}
