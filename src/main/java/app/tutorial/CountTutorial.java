package app.tutorial;

import app.board.LetterBoard;
import app.data.WordEntry;
import app.level.GameLevelScreen;
import app.services.Strings;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

/**
 * The swipe tutorial (step 3) over the letter board: it tells how many letters the answer has and
 * the hand swipes them in the answer's order. GameController sets wordFound when a swiped word was
 * right; after a wrong one (wordFound false) the swipe is shown again, and after each solved word
 * it is shown for the next word. It ends with the level.
 */
public class CountTutorial extends TutorialOverlay {
    public boolean wordFound;
    private final LetterBoard board;
    private Array<WordEntry> words;

    public CountTutorial(GameLevelScreen screen, LetterBoard board) {
        super(screen);
        this.board = board;
    }

    public void start(char[] letters, Array<WordEntry> words) {
        this.words = words;
        addAction(Actions.fadeIn(0.3f));
        repeatHint();
    }

    /** Swipes the hand over the answer's letters, twice. */
    public void repeatHint() {
        Array<Actor> path = path();
        setText(Strings.format("swipe_tutorial", board.letters.length));
        pointer.clearActions();
        pointer.setRotation(-90f);
        pointer.setVisible(true);
        SequenceAction swipe = Actions.sequence(Actions.alpha(1f));
        for (int i = 0; i < path.size; i++) {
            Actor letter = path.get(i);
            Vector2 at = letter.localToActorCoordinates(this, new Vector2(letter.getWidth() * 0.5f, letter.getHeight() * 0.5f));
            swipe.addAction(Actions.moveTo(at.x - pointer.getWidth() * 0.5f, at.y - pointer.getHeight(), i == 0 ? 0f : 0.4f));
        }
        swipe.addAction(Actions.delay(0.3f));
        swipe.addAction(Actions.fadeOut(0.2f));
        pointer.addAction(Actions.repeat(2, swipe));
    }

    /** A word was solved: the next one is shown. */
    public void onWordCompleted() {
        wordFound = false;
        repeatHint();
    }

    /**
     * The board's letter labels (in the order of board.letters) taken in the order of the open word
     * they spell; in board order when no open word is made of exactly these letters.
     */
    private Array<Actor> path() {
        char[] letters = board.letters;
        Array<Actor> views = new Array<>();
        for (Actor child : board.getChildren()) {
            if (child instanceof Label && ((Label)child).getText().length == 1) views.add(child);
        }
        Array<Actor> path = new Array<>();
        if (views.size != letters.length) return path;
        for (WordEntry entry : words) {
            String text = entry.getWord().text;
            if (entry.getWord().found || text.length() != letters.length) continue;
            boolean[] used = new boolean[letters.length];
            path.clear();
            for (int i = 0; i < text.length(); i++) {
                for (int j = 0; j < letters.length; j++) {
                    if (!used[j] && Character.toUpperCase(letters[j]) == text.charAt(i)) {
                        used[j] = true;
                        path.add(views.get(j));
                        break;
                    }
                }
            }
            if (path.size == text.length()) return path;
        }
        return views;
    }
}
