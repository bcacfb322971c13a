package app.util;

import app.data.WordEntry;

/** Selects the word the player works on. */
public interface WordFoundListener {
    /**
     * Selects entry, or with null the next open word; nextHint is set when the selected word was just
     * solved, so the word now in its place comes next.
     */
    void onWordSelected(WordEntry entry, boolean nextHint);
}
