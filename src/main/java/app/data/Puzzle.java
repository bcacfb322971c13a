package app.data;

import boardview.LetterWheel;
import boardview.TileView;
import com.badlogic.gdx.utils.Array;
import model.Direction;
import model.TileState;

/** The level's crossword: its words and the grid of cells they fill ([row][column], row 0 on top). */
public class Puzzle {
    public final int columns;
    public final int rows;
    /** Null where no word runs. */
    public final TileState[][] grid;
    private final Array<WordEntry> entries;

    public Puzzle(Array<WordEntry> entries) {
        this.entries = entries;
        int maxRow = 0;
        int maxColumn = 0;
        for (WordEntry entry : entries) {
            WordData word = entry.getWord();
            int length = word.text.length();
            maxRow = Math.max(maxRow, word.row + (word.direction == Direction.DOWN ? length : 1));
            maxColumn = Math.max(maxColumn, word.column + (word.direction == Direction.ACROSS ? length : 1));
        }
        rows = maxRow;
        columns = maxColumn;
        grid = new TileState[rows][columns];
        for (WordEntry entry : entries) {
            WordData word = entry.getWord();
            for (int i = 0; i < word.text.length(); i++) {
                int row = word.direction == Direction.DOWN ? word.row + i : word.row;
                int column = word.direction == Direction.ACROSS ? word.column + i : word.column;
                if (grid[row][column] == null) {
                    grid[row][column] = new TileState(row, column, word.text.charAt(i));
                }
                if (word.direction == Direction.ACROSS) {
                    grid[row][column].across = word;
                } else {
                    grid[row][column].down = word;
                }
            }
        }
    }

    /** All words (all true), or only those not found yet, in the level's order. */
    public Array<WordEntry> getWords(boolean all) {
        Array<WordEntry> words = new Array<>();
        for (WordEntry entry : entries) {
            if (all || !entry.getWord().found) {
                words.add(entry);
            }
        }
        return words;
    }

    /** The first open word that a rocket has not revealed and that still has a closed tile; or null. */
    public WordEntry findRocketTarget(LetterWheel wheel) {
        for (WordEntry entry : getWords(false)) {
            WordData word = entry.getWord();
            if (word.revealed) {
                continue;
            }
            for (TileView tile : wheel.getTiles(word)) {
                int type = tile.cell.getType();
                if (type != 1 && type != 2) {
                    return entry;
                }
            }
        }
        return null;
    }
}
