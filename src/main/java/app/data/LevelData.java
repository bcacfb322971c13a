package app.data;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;

import app.GameApp;
import app.common.TextAsset;
import app.services.Strings;
import model.Direction;
import model.TileState;

/**
 * One level as GameController plays it: its puzzle, read from the language's word files
 * (GameScreen.loadLevelData loads them), with the tiles and words GameProgress saved.
 */
public class LevelData {
    /** The level's index, from 0. */
    public int level;
    public boolean completed;
    public int combo;
    private final Puzzle puzzle;
    private final char[] letters;
    private final Set<String> vulgar;

    private LevelData(int level, Puzzle puzzle, char[] letters, Set<String> vulgar) {
        this.level = level;
        this.puzzle = puzzle;
        this.letters = letters;
        this.vulgar = vulgar;
    }

    /**
     * Level `level` of data/<lang>/words.txt (one level a line of WORD:row:column:A or D; past the
     * last line the levels start over), its clues from questions.txt (WORD=clue).
     */
    public static LevelData load(int level) {
        String[] levels = read("words.txt").trim().split("\\s*\n");
        Map<String, String> clues = new HashMap<>();
        for (String line : read("questions.txt").split("\n")) {
            int equals = line.indexOf('=');
            if (equals > 0) {
                clues.put(line.substring(0, equals).trim().toUpperCase(), line.substring(equals + 1).trim());
            }
        }
        Set<String> vulgar = new HashSet<>();
        for (String word : read("vulgar.txt").split("\\s+")) {
            vulgar.add(word.toUpperCase());
        }
        String alphabet = read("alphabet.txt").trim().toUpperCase();

        Set<Integer> found = GameProgress.getFoundWords();
        Set<Integer> rocket = GameProgress.getRocketWords();
        Array<WordEntry> entries = new Array<>();
        StringBuilder text = new StringBuilder();
        String[] tokens = levels[level % levels.length].trim().split(" ");
        for (int i = 0; i < tokens.length; i++) {
            String[] parts = tokens[i].split(":");
            WordData word = new WordData();
            word.text = parts[0].toUpperCase();
            word.row = Integer.parseInt(parts[1]);
            word.column = Integer.parseInt(parts[2]);
            word.direction = parts[3].equals("A") ? Direction.ACROSS : Direction.DOWN;
            word.id = i;
            word.index = i;
            word.found = found.contains(i);
            word.revealed = rocket.contains(i);
            entries.add(new WordEntry(word, clues.get(word.text)));
            text.append(word.text);
        }
        Puzzle puzzle = new Puzzle(entries);
        for (TileState[] row : puzzle.grid) {
            for (TileState cell : row) {
                if (cell != null && GameProgress.getTileType(cell.getRow(), cell.getColumn()) >= 0) {
                    cell.setType(GameProgress.getTileType(cell.getRow(), cell.getColumn()));
                }
            }
        }

        // The board's first letters: the level's letters in the order of the alphabet.
        StringBuilder letters = new StringBuilder();
        for (char c : alphabet.toCharArray()) {
            if (text.indexOf(String.valueOf(c)) >= 0) {
                letters.append(c);
            }
        }
        LevelData data = new LevelData(level, puzzle, letters.toString().toCharArray(), vulgar);
        data.completed = puzzle.getWords(false).isEmpty();
        return data;
    }

    private static String read(String file) {
        AssetManager assets = ((GameApp) Gdx.app.getApplicationListener()).assets;
        return assets.get("data/" + Strings.levelPack.id + "/" + file, TextAsset.class).text;
    }

    public char[] getLetters() {
        return letters;
    }

    public Puzzle getPuzzle() {
        return puzzle;
    }

    /** How many of the level's words the player found himself, not through a rocket. */
    public int getResult() {
        int result = 0;
        for (WordEntry entry : puzzle.getWords(true)) {
            if (entry.getWord().found && !entry.getWord().revealed) {
                result++;
            }
        }
        return result;
    }

    /** True for a word of vulgar.txt, which the board never spells. */
    public boolean isVulgar(String word) {
        return vulgar.contains(word);
    }
}
