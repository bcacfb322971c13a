package app.tutorial;

import app.level.GameLevelScreen;

/**
 * A booster tutorial: the hand points at a button, and pressing that button uses it and ends the
 * tutorial (GameLevelScreen.dismissHandTutorial).
 */
public class HandTutorial extends TutorialOverlay {
    public HandTutorial(GameLevelScreen screen) {
        super(screen);
    }
}
