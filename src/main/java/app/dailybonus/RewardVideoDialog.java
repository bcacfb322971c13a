/*
 * Both public constructors feed one private constructor that builds the watch and decline buttons;
 * watch records the choice in a flag, while decline leaves it false. The flag is reset by open and
 * read in onHide, after the fade-out, so the action and callback fire only once the dialog is
 * gone.
 */
package app.dailybonus;

import app.level.GameScreen;
import app.services.Strings;

/**
 * Offers a reward video: watch or decline. With a runnable (the coin reward) watching runs it;
 * with a callback (the bomb rescue) the callback hears the choice, and back counts as declining.
 */
public class RewardVideoDialog extends BaseDialog {
    public interface Callback {
        void onChoice(boolean watch);
    }

    /**
     * Null for the rescue form, so there watching reaches only the callback.
     */
    private final Runnable watchAction;
    private Callback callback;
    /**
     * Set by the watch button just before onClose; decline and back leave it false.
     */
    private boolean watch;

    public RewardVideoDialog(float width, float height, GameScreen screen, Runnable watchAction) {
        this(width, height, screen, watchAction, Strings.get("reward"), Strings.get("video_reward_text"));
    }

    public RewardVideoDialog(float width, float height, GameScreen screen) {
        this(width, height, screen, null, Strings.get("rescue_title"), Strings.get("video_rescue_text"));
    }

    private RewardVideoDialog(float width, float height, GameScreen screen, Runnable watchAction, String title, String text) {
        super(width, height, screen);
        this.watchAction = watchAction;
        build(title, text, closingButton(Strings.get("watch"), new Runnable() {
            @Override
            public void run() {
                watch = true;
            }
        }), closingButton(Strings.get("reward_no"), null));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void open() {
        watch = false;
        super.open();
    }

    @Override
    protected void onHide() {
        super.onHide();
        // Runs before the callback; a dialog given both would trigger both.
        if (watch && watchAction != null) {
            watchAction.run();
        }
        // Hears every close, including decline and back, as false.
        if (callback != null) {
            callback.onChoice(watch);
        }
    }
}
