/*
 * Builds the pause dialog on BaseDialog with the pause title and text, a resume button from
 * closingButton and a home button that goes through the screen's exitListener.
 */
package app.menu;

import app.dailybonus.BaseDialog;
import app.hud.Hud;
import app.level.GameLevelScreen;
import app.services.Strings;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/** The pause dialog: resume the level or go home. */
public class PauseDialog extends BaseDialog {
    public PauseDialog(float width, float height, GameLevelScreen screen, Hud hud) {
        super(width, height, screen);
        TextButton home = button(Strings.get("home"));
        home.addListener(screen.exitListener);
        build(Strings.get("pause"), Strings.get("pause_text"), closingButton(Strings.get("resume"), null), home);
    }
}
