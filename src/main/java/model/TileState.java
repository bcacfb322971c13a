package model;

import app.data.WordData;

/**
 * One letter cell of the grid. Types: 0 hidden, 1 found, 2 revealed by a hint, 4 monster cub,
 * 5 bomb, 6 gold pack, 7 ufo, 8 monster.
 */
public class TileState {
    public final char letter;
    /** The words running through this cell, or null. */
    public WordData across;
    public WordData down;
    private final int row;
    private final int column;
    private int type;

    public TileState(int row, int column, char letter) {
        this.row = row;
        this.column = column;
        this.letter = letter;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
