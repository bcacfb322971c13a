/*
 * These tests play real levels and inspect the LetterWheel's TileViews: each cell's type number,
 * whether a letter label is visible, the ufo and bomb views, and the booster buttons. The test
 * helpers stand in for player input. enter marks and tries a word the way a swipe does, open sets
 * a cell's type to 2 and refreshes its view, and step advances time so animations and countdowns
 * run. Each assertion names the expected type number directly, with no symbolic names.
 */
package boardview;

import static app.GdxTestSupport.click;
import static app.GdxTestSupport.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doReturn;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;

import app.GameApp;
import app.GdxTestSupport;
import app.data.GameProgress;
import app.data.WordData;
import app.level.GameLevelScreen;
import app.level.MainMenuScreen;
import app.services.Inventory;

/** On the grid: letters flying in, reveals, the ufo and the bomb; and the grid's own rules. */
public class GridTest {
    /**
     * Each test instance starts its own GameApp, and its first screen is the menu that play clicks
     * through.
     */
    private final GameApp game = GdxTestSupport.start(new GdxTestSupport.TestPlatform());

    private GameLevelScreen play(int level) {
        GameProgress.saveLevel(level);
        click(((MainMenuScreen)game.getScreen()).playButton);
        step(game, 2);
        return (GameLevelScreen)game.getScreen();
    }

    private static LetterWheel wheel(GameLevelScreen screen) {
        return onStage(screen, LetterWheel.class);
    }

    /**
     * Only top-level stage actors are searched, and the first one of the requested type is
     * returned. If none is found, the test fails with an AssertionError naming the type.
     */
    private static <T> T onStage(GameLevelScreen screen, Class<T> type) {
        for (Actor actor : screen.stage.getActors()) {
            if (type.isInstance(actor)) return type.cast(actor);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Tiles are matched by their cell's grid row and column, not by their position on screen.
     */
    private static TileView tile(GameLevelScreen screen, int row, int column) {
        for (TileView tile : wheel(screen).getAllTiles()) {
            if (tile.cell.getRow() == row && tile.cell.getColumn() == column) return tile;
        }
        throw new AssertionError("no tile " + row + "," + column);
    }

    /**
     * Only direct children of the tile are checked, and any visible Label among them counts as a
     * shown letter.
     */
    private static boolean showsLetter(TileView tile) {
        for (Actor actor : tile.getChildren()) {
            if (actor instanceof Label && actor.isVisible()) return true;
        }
        return false;
    }

    /** What the letter board does for a swipe: the typed letters are shown, then the word is tried. */
    private void enter(GameLevelScreen screen, String word, float seconds) {
        // markTile runs before onTap, matching the order the board uses for a swipe. The step that
        // follows must be long enough for the letters to fly into place before anything is
        // asserted.
        screen.levelManager.markTile(word);
        screen.levelManager.onTap(word);
        step(game, seconds);
    }

    private static void open(TileView tile) {
        tile.cell.setType(2);
        // refresh makes the TileView take up the changed type. The bomb test depends on this,
        // because setType(5) alone does not give the tile its bomb view until refresh runs.
        tile.refresh();
    }

    @Test
    public void aFoundWordsLettersFlyIntoItsTilesAndACrossingWordWithAllTilesOpenIsCleared() {
        // Level 2: SUN:1:0:A BUS:0:1:D NET:1:2:D; NET's E and T are already revealed.
        GameLevelScreen screen = play(2);
        // NET runs down from (1,2), so its E is at (2,2) and its T at (3,2). SUN runs across from
        // (1,0) and ends on NET's N at (1,2).
        open(tile(screen, 2, 2));
        open(tile(screen, 3, 2));
        assertFalse(showsLetter(tile(screen, 1, 0)));

        // After SUN is found, its N at (1,2) becomes type 1. With E and T already open, every tile
        // of NET is open, so NET is marked found and T becomes type 1 too. BUS's B at (0,1) is
        // untouched and stays 0.
        enter(screen, "SUN", 2);

        assertTrue(showsLetter(tile(screen, 1, 0)));
        assertEquals(1, tile(screen, 1, 2).cell.getType());
        WordData net = tile(screen, 3, 2).cell.down;
        assertTrue(net.found);
        assertEquals(1, tile(screen, 3, 2).cell.getType());
        assertEquals(0, tile(screen, 0, 1).cell.getType());
    }

    @Test
    public void randomPicksTakeOnlyHiddenTilesWithoutItemsAndTheGridIsSolvedWhenAllAreOpen() {
        GameLevelScreen screen = play(2);
        LetterWheel wheel = wheel(screen);
        // On level 2, (0,1) is BUS's B and (2,1) is BUS's S. Every other tile of the seven is
        // opened by the loop.
        TileView hidden = tile(screen, 0, 1);
        TileView withBomb = tile(screen, 2, 1);
        for (TileView tile : wheel.getAllTiles()) {
            if (tile != hidden && tile != withBomb) open(tile);
        }
        withBomb.cell.setType(5);
        withBomb.refresh();

        assertSame(withBomb.bomb, wheel.bomb);
        // With one tile hidden and one carrying an item, the only candidate is the hidden tile.
        // Passing that tile as the argument leaves no result.
        assertSame(hidden, wheel.pickRandomTile(null));
        assertNull(wheel.pickRandomTile(hidden));
        // Asking for 10 tiles when only one qualifies gives just that one.
        assertEquals(1, wheel.pickTiles(10).size);
        assertFalse(wheel.isSolved(false));

        open(hidden);
        open(withBomb);
        assertNull(wheel.pickRandomTile(null));
        assertTrue(wheel.isSolved(false));
        // Once every tile is open, isSolved(false) is true but isSolved(true) is false.
        assertFalse(wheel.isSolved(true));
    }

    /**
     * In this layout APPLE spans row 0, TIGER spans row 2, and ANT and EAR run down columns 0 and
     * 4, which gives 12 tiles in all.
     */
    @Test
    public void boostersRevealARandomTileThePickedTileAndARocketsWholeWord() {
        // Level 8: APPLE:0:0:A ANT:0:0:D EAR:0:4:D TIGER:2:0:A
        Inventory.setSingleHints(1);
        Inventory.setFingerHints(1);
        Inventory.setRockets(1);
        GameLevelScreen screen = play(8);
        LetterWheel wheel = wheel(screen);

        click(screen.singleHintButton);
        step(game, 1.5f);
        // Exactly one tile has type 2 after the single hint, so the hint revealed one tile and
        // none had that type before.
        assertEquals(1, count(wheel, 2));
        assertEquals(0, Inventory.getSingleHints());

        click(screen.fingerHintButton);
        step(game, 0.5f);
        // The finger hint waits for a tap. The test picks a hidden tile and taps it itself, then
        // steps 1.5 seconds for the reveal.
        TileView picked = wheel.pickRandomTile(null);
        wheel.onTileTapped(picked);
        step(game, 1.5f);
        assertEquals(2, picked.cell.getType());
        assertTrue(showsLetter(picked));
        assertEquals(0, Inventory.getFingerHints());

        click(screen.rocketButton);
        step(game, 3);
        // (0,1) is APPLE's first P, which belongs to no down word, so its across word is APPLE.
        // The assertions expect the rocket to have found APPLE and set all five of its tiles to
        // type 1.
        WordData apple = tile(screen, 0, 1).cell.across;
        assertTrue(apple.found);
        for (TileView tile : wheel.getTiles(apple)) {
            assertEquals(1, tile.cell.getType());
        }
        assertEquals(0, Inventory.getRockets());
    }

    @Test
    public void aBoosterPaidWithCoinsThatRevealsNothingGivesTheCoinsBack() {
        GameLevelScreen screen = play(8);
        for (TileView tile : wheel(screen).getAllTiles()) {
            open(tile);
        }
        // Coins are read once, before the loop, so each of the three boosters must leave the total
        // exactly where it started.
        int coins = Inventory.getCoins();
        for (Actor booster : new Actor[] {screen.singleHintButton, screen.multiHintButton, screen.rocketButton}) {
            click(booster);
            step(game, 1);
            assertEquals(coins, Inventory.getCoins());
        }
    }

    @Test
    public void anUnsolvedUfoEscapesAfterTenSecondsAndCountsAfreshWhenBoundAgain() {
        // doReturn works only on a Mockito mock or spy, so Gdx.graphics here is one. Fixing
        // getDeltaTime at 1/60 second means anything timed by it advances in equal frames.
        doReturn(1 / 60f).when(Gdx.graphics).getDeltaTime();
        GameProgress.setUfoTutorialShown();
        GameLevelScreen screen = play(7);
        ResultPanel ufo = onStage(screen, ResultPanel.class);
        TileView tile = ufo.tile;
        // 11 seconds passes the ten-second limit. After that the tile's counter reads 0 and the
        // tile no longer holds the ufo.
        step(game, 11);
        assertEquals(0f, tile.counter.getValue(), 0f);
        assertNull(tile.ufo);

        // A one-element array gives the anonymous listener a counter it can change while the
        // reference itself stays effectively final.
        final int[] wins = {0};
        ufo.bind(tile, new ResultPanel.ResultListener() {
            public void onStart() {
            }

            public void onEnd() {
            }

            public void onWin(TileView won) {
                wins[0]++;
            }
        });
        ufo.enableCountdown();
        step(game, 1);
        assertEquals(0, wins[0]);
        // One second after binding there is no win, but after 1 + 9.5 = 10.5 seconds there is one.
        // This shows the countdown restarts at bind rather than keeping the old counter's value.
        step(game, 9.5f);
        assertEquals(1, wins[0]);
    }

    /**
     * This counts the tiles whose cell has exactly the given type.
     */
    private static int count(LetterWheel wheel, int type) {
        int n = 0;
        for (TileView tile : wheel.getAllTiles()) {
            if (tile.cell.getType() == type) n++;
        }
        return n;
    }

    @Test
    public void theBombCountsDownWithEachWordTriedAndSolvingItsTileDefusesIt() {
        // Level 9 is a bonus level; after the ufo (0) comes the bomb (1). It starts at 4, one per word.
        GameProgress.setLastBonus(0);
        GameProgress.setBombTutorialShown();
        GameLevelScreen screen = play(9);
        CounterView bomb = wheel(screen).bomb;
        assertNotNull(bomb);
        // The bomb starts at 4.
        assertEquals(4, bomb.getCount());

        // XQ is not a word on the board, yet trying it still takes the count from 4 to 3, and the
        // new count is saved to GameProgress.
        enter(screen, "XQ", 1);
        assertEquals(3, bomb.getCount());
        assertEquals(3, GameProgress.getBombCounter());

        TileView tile = bomb.tile;
        wheel(screen).onTileTapped(tile);
        // Tapping the bomb's tile selects one of its words. The test takes the across word if it
        // is the selected one and otherwise the down word; the null check covers a tile with no
        // across word.
        WordData word = tile.cell.across != null && wheel(screen).isSelected(tile.cell.across) ? tile.cell.across : tile.cell.down;
        // Entering the tile's word defuses the bomb, removes it from the tile and records it as
        // done.
        enter(screen, word.text, 2);
        assertTrue(bomb.defused);
        assertNull(tile.bomb);
        assertTrue(GameProgress.isBombDone());

        // Once the bomb is defused, a wrong word no longer lowers the count, so it stays at 3.
        enter(screen, "XQ", 1);
        assertEquals(3, bomb.getCount());
    }
}
