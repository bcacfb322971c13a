package app.dailybonus;

import app.level.GameScreen;

/** A message with one button; closing it (button or back) runs onClose, if given. */
public class MessageDialog extends BaseDialog {
    private final Runnable closeAction;

    public MessageDialog(float width, float height, GameScreen screen, String title, String text, String buttonText,
            Runnable onClose) {
        super(width, height, screen);
        closeAction = onClose;
        build(title, text, closingButton(buttonText, null));
    }

    @Override
    protected void onHide() {
        super.onHide();
        if (closeAction != null) {
            closeAction.run();
        }
    }
}
