package dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** The dialog or overlay showing now, or null. */
public final class Dialogs {
    public static Actor current;

    private Dialogs() {
    }
}
