package app.dailybonus;

import app.level.GameScreen;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * A question with two buttons. Once it is closed, the listener gets the text of the pressed
 * button, or null when back closed it.
 */
public class ChoiceDialog extends BaseDialog {
    public interface Listener {
        void onButton(String pressedButtonText);
    }

    private Listener listener;
    private String pressed;

    public ChoiceDialog(float width, float height, GameScreen screen, String title, String text, String button1,
            String button2) {
        super(width, height, screen);
        build(title, text, choice(button1), choice(button2));
    }

    private TextButton choice(final String text) {
        return closingButton(text, new Runnable() {
            @Override
            public void run() {
                pressed = text;
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onHide() {
        super.onHide();
        if (listener != null) {
            listener.onButton(pressed);
        }
    }
}
