package app.data;

/** A word of the level with the clue the banner shows for it. */
public class WordEntry {
    private final WordData word;
    private final String clue;

    public WordEntry(WordData word, String clue) {
        this.word = word;
        this.clue = clue;
    }

    public WordData getWord() {
        return word;
    }

    public String getClue() {
        return clue;
    }
}
