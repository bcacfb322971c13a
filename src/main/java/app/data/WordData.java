package app.data;

import model.Direction;

/** One word of a level: its text, where it starts in the grid and how far the player got. */
public class WordData {
    /** Upper case. */
    public String text;
    /** Saved as found or extra under this id; the word's place in its level. */
    public int id;
    /** Saved as revealed by a rocket under this index; also the word's place in its level. */
    public int index;
    public Direction direction;
    public int row;
    public int column;
    public boolean found;
    public boolean revealed;
    public boolean extra;
    /** A failed attempt queued by GameController, not a word of the grid. */
    public boolean invalid;

    /** The crossword label, e.g. "2 DOWN". */
    public String getLabel() {
        return (index + 1) + " " + direction;
    }
}
