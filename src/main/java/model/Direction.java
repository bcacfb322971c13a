package model;

/** The way a word runs through the grid. */
public enum Direction {
    ACROSS, DOWN
}
