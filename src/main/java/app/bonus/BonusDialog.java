package app.bonus;

import app.dailybonus.BaseDialog;
import app.level.GameScreen;
import app.services.Inventory;
import app.services.Strings;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * The HUD's bonus button: shows the combo coins the level has put aside (paid when it is cleared);
 * its home button runs the given runnable, which returns to the menu.
 */
public class BonusDialog extends BaseDialog {
    private Label text;

    public BonusDialog(float width, float height, GameScreen screen, Runnable home) {
        super(width, height, screen);
        text = build(Strings.get("bonus"), Strings.format("bonus_text", 0), closingButton(Strings.get("okay"), null),
            closingButton(Strings.get("home"), home));
    }

    @Override
    public void refreshProgress() {
        text.setText(Strings.format("bonus_text", Inventory.getBonus()));
    }
}
