/*
 * Drives a started GameApp through level screens and checks puzzle progress, saved tile types,
 * combos, dialogs and bonus picks. It clicks the menu's play button, feeds SwipeEvents straight
 * into the board's swipe handler and steps frames. play saves a level and opens it again, so
 * calling it a second time reloads the level from what GameProgress stored. swipe and solve build
 * on send, while pressNext, press and find locate buttons and dialogs among the stage's actors.
 * RemoteConfig.bonusFlags is static state that some tests switch off, so allBonusItems turns items
 * 0 to 3 back on after each test.
 */
package app.game;

import static app.GdxTestSupport.click;
import static app.GdxTestSupport.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import org.junit.After;
import org.junit.Test;

import app.GameApp;
import app.GdxTestSupport;
import app.board.LetterBoard;
import app.board.SwipeEvent;
import app.config.RemoteConfig;
import app.dailybonus.ChoiceDialog;
import app.dailybonus.MessageDialog;
import app.dailybonus.RewardVideoDialog;
import app.data.GameProgress;
import app.data.WordData;
import app.data.WordEntry;
import app.services.Inventory;
import app.services.Strings;
import app.level.GameLevelScreen;
import app.level.MainMenuScreen;
import app.zenlerix.ZenleRixScreen;
import boardview.LetterWheel;
import model.TileState;

/** Playing a level, the next word, level complete, boosters and bonus levels. */
public class LevelTest {
    /**
     * JUnit builds a new LevelTest for each test, so each test gets its own started game on a
     * fresh TestPlatform.
     */
    private final GameApp game = GdxTestSupport.start(new GdxTestSupport.TestPlatform());

    /**
     * Goes through the main menu instead of constructing GameLevelScreen, so the play button's
     * path opens the level; the cast fails if that path leads to another screen.
     */
    private GameLevelScreen play(int level) {
        GameProgress.saveLevel(level);
        game.setScreen(new MainMenuScreen(game));
        click(((MainMenuScreen)game.getScreen()).playButton);
        step(game, 2);
        return (GameLevelScreen)game.getScreen();
    }

    /** Swipes the word's letters on the board, then lifts the finger. */
    private void swipe(GameLevelScreen screen, String word) {
        LetterBoard board = screen.board;
        Array<Actor> used = new Array<>();
        // For each letter, touches the first board Label with that letter that is not yet used, so
        // BOOK touches two different O tiles; a letter missing from the board is skipped without
        // failing.
        for (char c : word.toCharArray()) {
            for (Actor letter : board.getChildren()) {
                if (letter instanceof Label && ((Label)letter).textEquals(String.valueOf(c)) && !used.contains(letter, true)) {
                    used.add(letter);
                    send(board, letter.getX(Align.center), letter.getY(Align.center), true);
                    break;
                }
            }
        }
        // The touching-false event lifts the finger, and the tests rely on this lift to have the
        // swiped word checked; its position picks no letter.
        send(board, 0, 0, false);
        step(game, 2);
    }

    /**
     * Hands the event to the board's swipe handler directly, bypassing stage input, so the
     * coordinates are letter centres in the board's own coordinates, as getX/getY(Align.center)
     * give them for its children.
     */
    private static void send(LetterBoard board, float x, float y, boolean touching) {
        SwipeEvent event = new SwipeEvent();
        event.x = x;
        event.y = y;
        event.touching = touching;
        board.swipe.handle(event);
    }

    /** Swipes the selected word until the grid is solved. */
    private void solve(GameLevelScreen screen) {
        // Each round swipes the open word whose sorted letters equal the sorted board letters; for
        // example, board letters U, S and B sort to BSU and match BUS. The cap of 10 rounds ends
        // the loop if no word matches or the level never completes.
        for (int i = 0; i < 10 && !screen.levelManager.progress.completed; i++) {
            for (WordEntry entry : screen.levelManager.progress.getPuzzle().getWords(false)) {
                if (sorted(entry.getWord().text.toCharArray()).equals(sorted(screen.board.letters))) {
                    swipe(screen, entry.getWord().text);
                    break;
                }
            }
        }
        step(game, 2);
    }

    /** Presses the level-clear overlay's button (its first). */
    private void pressNext(GameLevelScreen screen) {
        // Clicks the first TextButton child of the visible clear overlay; if the overlay is not
        // showing, find returns null and this throws.
        for (Actor child : find(screen, ZenleRixScreen.class).getChildren()) {
            if (child instanceof TextButton) {
                click(child);
                break;
            }
        }
        step(game, 3);
    }

    /**
     * Walks nested groups depth first, clicks the first TextButton whose text equals the given
     * one, and stops; false means none was found, which the tests do not check.
     */
    private static boolean press(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof TextButton && ((TextButton)actor).getText().toString().equals(text)) {
                click(actor);
                return true;
            }
            if (actor instanceof Group && press((Group)actor, text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks only at the stage's top-level actors, not inside groups, skips hidden ones, and
     * returns null when none matches.
     */
    private static <T> T find(GameLevelScreen screen, Class<T> type) {
        for (Actor actor : screen.stage.getActors()) {
            if (type.isInstance(actor) && actor.isVisible()) {
                return type.cast(actor);
            }
        }
        return null;
    }

    /**
     * Sorts a clone so board.letters keeps its order; SUN gives "NSU".
     */
    private static String sorted(char[] letters) {
        char[] copy = letters.clone();
        java.util.Arrays.sort(copy);
        return new String(copy);
    }

    /**
     * Sets bonusFlags 0 to 3 back to true so the flags one test switched off do not carry into the
     * next test.
     */
    @After
    public void allBonusItems() {
        for (int i = 0; i < 4; i++) {
            RemoteConfig.bonusFlags.put(i, true);
        }
    }

    /**
     * Indexes the list from getWords(true); on level 2, index 0 is SUN, as the tests check.
     */
    private static WordData word(GameLevelScreen screen, int index) {
        return screen.levelManager.progress.getPuzzle().getWords(true).get(index).getWord();
    }

    /**
     * The grid is indexed [row][column]; an empty cell may be null, as the null check in the
     * revealed-tile test allows.
     */
    private static TileState cell(GameLevelScreen screen, int row, int column) {
        return screen.levelManager.progress.getPuzzle().grid[row][column];
    }

    @Test
    public void aRightWordFillsItsTilesAndIsKeptWhenTheLevelIsOpenedAgain() {
        // Level 2: SUN:1:0:A BUS:0:1:D NET:1:2:D
        GameLevelScreen screen = play(2);
        swipe(screen, "SUN");

        assertTrue(word(screen, 0).found);
        // SUN runs across row 1 from column 0, so cell (1, 0) is its S, which now holds type 1.
        assertEquals(1, cell(screen, 1, 0).getType());
        assertEquals(1, screen.levelManager.progress.combo);
        // The next open word, BUS, is on the board.
        assertEquals("BSU", sorted(screen.board.letters));

        // Opening the level again loads the saved tiles: the N at (1, 2), shared with NET, stays
        // filled, while BUS's top tile (0, 1) is still empty.
        screen = play(2);
        assertTrue(word(screen, 0).found);
        assertEquals(1, cell(screen, 1, 2).getType());
        assertEquals(0, cell(screen, 0, 1).getType());
    }

    @Test
    public void wrongWordsAreMissesAndTheSeventhBringsTheWatchPromptWhoseVideoSolvesAWord() {
        GameLevelScreen screen = play(2);
        // One shuffle moves the board to BUS, so SUB and USB below use the board's letters but are
        // not the word.
        click(screen.shuffleButton);
        // A single letter is no miss.
        swipe(screen, "B");
        for (int i = 0; i < 6; i++) {
            swipe(screen, "SUB");
        }
        // Six misses leave the slots empty and bring no dialog yet; the seventh miss below is the
        // one that opens it.
        assertEquals(0, screen.board.slots.size);
        assertNull(find(screen, ChoiceDialog.class));

        swipe(screen, "USB");
        press(find(screen, ChoiceDialog.class), Strings.get("watch"));
        step(game, 3);
        // The video swipes the first open word, SUN.
        assertTrue(word(screen, 0).found);
    }

    @Test
    public void nextWordShowsTheNextOpenWordAndWrapsAround() {
        GameLevelScreen screen = play(2);
        click(screen.shuffleButton);
        // The order follows the word list: BUS, then NET, then back to SUN.
        assertEquals("BSU", sorted(screen.board.letters));
        click(screen.shuffleButton);
        assertEquals("ENT", sorted(screen.board.letters));
        click(screen.shuffleButton);
        assertEquals("NSU", sorted(screen.board.letters));
    }

    @Test
    public void aWrongWordBreaksTheCombo() {
        // Level 1: DOG:0:0:A DOT:0:0:D GOAT:0:2:D
        GameLevelScreen screen = play(1);
        swipe(screen, "DOG");
        swipe(screen, "DOT");
        assertEquals(2, screen.levelManager.progress.combo);

        // GAT uses board letters but is not a word, so it counts as a miss.
        swipe(screen, "GAT");
        assertEquals(0, screen.levelManager.progress.combo);
        swipe(screen, "GOAT");
        assertEquals(1, screen.levelManager.progress.combo);
    }

    @Test
    public void aWordClearedByACrossingWordIsFoundWhenTheLevelIsOpenedAgain() {
        // Level 6: BOOK:0:0:A BIRD:0:0:D KITE:0:3:D DOVE:3:0:A, with BIRD's I, R and D open.
        for (int row = 1; row < 4; row++) {
            // Tile types are saved before the level opens, so BIRD's lower three tiles start open
            // and BOOK's B at (0, 0) is the only tile BIRD still lacks.
            GameProgress.setTileType(row, 0, 2);
        }
        GameLevelScreen screen = play(6);
        swipe(screen, "BOOK");
        assertTrue(word(screen, 1).found);

        assertTrue(word(play(6), 1).found);
    }

    @Test
    public void level14BringsTheRateDialogAndTheLastLevelTheMenu() {
        // With every bonus item off, no bonus level comes between the clear overlay and the rate
        // dialog.
        for (int i = 0; i < 4; i++) {
            RemoteConfig.bonusFlags.put(i, false);
        }
        GameLevelScreen screen = play(13);
        solve(screen);
        pressNext(screen);
        press(find(screen, ChoiceDialog.class), Strings.get("rate_button_label"));
        step(game, 1);
        // Rating pays 500 coins, and the coin bar shows them.
        boolean shown = false;
        for (Actor actor : screen.hud.coinBar.getChildren()) {
            shown |= actor instanceof Label && ((Label)actor).textEquals(Integer.toString(Inventory.getCoins()));
        }
        assertTrue(shown);

        // Solving the level before lastLevel and pressing on leads to the menu instead of another
        // level.
        screen = play(Strings.levelPack.lastLevel - 1);
        solve(screen);
        pressNext(screen);
        assertTrue(game.getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void aRevealedTileIsSavedWithTheLevel() {
        GameLevelScreen screen = play(2);
        click(screen.singleHintButton);
        step(game, 2);
        // The single hint's price is taken from the coins, which leaves 150.
        assertEquals(150, Inventory.getCoins());
        int revealed = 0;
        for (TileState[] row : screen.levelManager.progress.getPuzzle().grid) {
            for (TileState cell : row) {
                if (cell != null && cell.getType() == 2) {
                    revealed++;
                    // Each revealed tile must also be stored under its row and column in
                    // GameProgress.
                    assertEquals(2, GameProgress.getTileType(cell.getRow(), cell.getColumn()));
                }
            }
        }
        assertEquals(1, revealed);
    }

    @Test
    public void aBonusLevelShowsTheNextEnabledItem() {
        // With items 1 and 2 off and 1 as the last bonus, level 7 skips item 2 and picks item 3,
        // whose wheel shows the monster.
        RemoteConfig.bonusFlags.put(1, false);
        RemoteConfig.bonusFlags.put(2, false);
        GameProgress.setLastBonus(1);
        GameLevelScreen screen = play(7);
        assertTrue(screen.bonusPicked);
        assertEquals(3, screen.bonusIndex);
        assertNotNull(find(screen, LetterWheel.class).monster);

        for (int level : new int[] {8, 12, 16}) {
            // Levels 8, 12 and 16 get no bonus item; level 17 gets the next one.
            assertFalse(play(level).bonusPicked);
        }
        assertTrue(play(17).bonusPicked);
    }

    @Test
    public void aBombAtZeroOffersTheRescueVideoElseItGoesOffAndTheLevelStartsOver() {
        RemoteConfig.bonusFlags.put(0, false);
        // on a level with no bomb, clearing the bomb does nothing
        play(8).clearBombTask.run();
        // Level 7: LEMON LION NEST NIGHT, with the bomb.
        GameLevelScreen screen = play(7);
        LetterWheel wheel = find(screen, LetterWheel.class);
        // A counter of 1 means one miss brings the bomb to zero; MELON uses LEMON's letters but is
        // not in the word list.
        wheel.bomb.setCounter(1);
        swipe(screen, "MELON");
        press(find(screen, RewardVideoDialog.class), Strings.get("watch"));
        step(game, 2);
        // The rescue video resets the counter to 5.
        assertEquals(5, wheel.bomb.getCount());

        wheel.bomb.setCounter(1);
        swipe(screen, "MELON");
        press(find(screen, RewardVideoDialog.class), Strings.get("reward_no"));
        step(game, 3);
        // Declining the video locks the level until the retry message is answered; the restarted
        // level's new bomb then counts 4.
        assertTrue(screen.levelManager.locked);
        press(find(screen, MessageDialog.class), Strings.get("retry_bomb"));
        step(game, 3);
        assertFalse(screen.levelManager.locked);
        assertEquals(4, find(screen, LetterWheel.class).bomb.getCount());
    }
}
