package boardview;

import app.data.Puzzle;
import app.data.WordData;
import app.data.WordEntry;
import app.level.GameLevelScreen;
import app.services.AssetPaths;
import app.util.WordFoundListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import model.Direction;
import model.TileState;

/** The crossword grid: one TileView per letter cell of the level's puzzle. */
public class LetterWheel extends Group {
	public CounterView bomb;
	public GoldPack goldPack;
	public Monster monster;
	public TileView ufoTile;

	GameLevelScreen screen;
	BitmapFont font;
	Color themeColor = new Color(Color.ROYAL);
	Color shadowColor = new Color(0, 0, 0, 0.4f);
	private TileView[][] tiles = new TileView[0][0];
	private final Array<TileView> allTiles = new Array<>();
	private Puzzle puzzle;
	private WordFoundListener listener;
	private boolean fingerMode;

	/** Lays the puzzle's cells out as square tiles that fit width x height. */
	public void build(Puzzle puzzle, GameLevelScreen screen, WordFoundListener listener, float width, float height) {
		clearTiles();
		this.puzzle = puzzle;
		this.screen = screen;
		this.listener = listener;
		font = screen.game.assets.get(AssetPaths.regular, BitmapFont.class);
		float size = Math.min(width / puzzle.columns, height / puzzle.rows);
		float gap = size * 0.06f;
		tiles = new TileView[puzzle.rows][puzzle.columns];
		for (int row = 0; row < puzzle.rows; row++) {
			for (int col = 0; col < puzzle.columns; col++) {
				TileState cell = puzzle.grid[row][col];
				if (cell == null) continue;
				TileView tile = new TileView(this, cell, size - gap);
				// Row 0 is the top row.
				tile.setPosition(col * size + gap * 0.5f, (puzzle.rows - 1 - row) * size + gap * 0.5f);
				addActor(tile);
				tiles[row][col] = tile;
				allTiles.add(tile);
			}
		}
		setSize(puzzle.columns * size, puzzle.rows * size);
		for (TileView tile : allTiles) {
			tile.refresh();
		}
		// The first word was selected before the tiles existed.
		screen.levelManager.refreshTiles();
	}

	/** The word's tiles from its first letter to its last. */
	public Array<TileView> getTiles(WordData word) {
		Array<TileView> result = new Array<>();
		for (int i = 0; i < word.text.length(); i++) {
			int row = word.direction == Direction.DOWN ? word.row + i : word.row;
			int col = word.direction == Direction.ACROSS ? word.column + i : word.column;
			if (row < tiles.length && col < tiles[row].length && tiles[row][col] != null) {
				result.add(tiles[row][col]);
			}
		}
		return result;
	}

	public Array<TileView> getAllTiles() {
		return allTiles;
	}

	public Array<TileView> getHighlightedTiles() {
		Array<TileView> result = new Array<>();
		for (TileView tile : allTiles) {
			if (tile.highlighted) result.add(tile);
		}
		return result;
	}

	public void clearHighlights() {
		for (TileView tile : allTiles) {
			tile.highlighted = false;
			tile.updateHighlight();
		}
	}

	/**
	 * True when every tile is open: found(type 1), or with strict false also revealed by a hint
	 * (type 2).
	 */
	public boolean isSolved(boolean strict) {
		for (TileView tile : allTiles) {
			int type = tile.cell.getType();
			if (type != 1 && (strict || type != 2)) return false;
		}
		return true;
	}

	/** A random tile that is still hidden(type 0) and holds no item, other than except; or null. */
	public TileView pickRandomTile(TileView except) {
		Array<TileView> free = freeTiles(except);
		return free.size == 0 ? null : free.random();
	}

	/** Up to n different free tiles, in random order. */
	public Array<TileView> pickTiles(int n) {
		Array<TileView> free = freeTiles(null);
		free.shuffle();
		free.truncate(Math.min(n, free.size));
		return free;
	}

	private Array<TileView> freeTiles(TileView except) {
		Array<TileView> free = new Array<>();
		for (TileView tile : allTiles) {
			if (tile != except && tile.cell.getType() == 0 && tile.ufo == null && tile.bomb == null
				&& tile.goldPack == null && !tile.hasMonster) {
				free.add(tile);
			}
		}
		return free;
	}

	/** Reveals one random hidden tile, its cell flying from source; null when none is left. */
	public TileView revealRandomLetter(Actor source) {
		TileView tile = pickRandomTile(null);
		if (tile != null) {
			screen.revealTiles(Array.with(tile), source);
		}
		return tile;
	}

	/** Reveals 3 random hidden tiles, one more from level 20 and from level 40; returns how many. */
	public int revealRandomLetters(Actor source, int level) {
		Array<TileView> picked = pickTiles(Math.min(5, 3 + level / 20));
		if (picked.size > 0) {
			screen.revealTiles(picked, source);
		}
		return picked.size;
	}

	/** While on, hidden tiles are marked and the next one tapped is revealed by the finger hint. */
	public void setFingerMode(boolean on) {
		fingerMode = on;
		for (TileView tile : allTiles) {
			tile.setOverlay(on && tile.cell.getType() == 0 ? tile.createMarker(Color.GOLD) : null);
		}
	}

	public void clearTiles() {
		clearChildren();
		// A bomb that went off faded the grid out; the next build shows it again.
		clearActions();
		getColor().a = 1;
		allTiles.clear();
		tiles = new TileView[0][0];
		bomb = null;
		goldPack = null;
		monster = null;
		ufoTile = null;
	}

	public void setThemeColor(Color color) {
		themeColor.set(color);
	}

	public void setShadowColor(Color color) {
		shadowColor.set(color);
	}

	/** A tap selects the open word through the tile, the crossing one when the tile's word is selected. */
	void onTileTapped(final TileView tile) {
		if (fingerMode) {
			if (tile.cell.getType() != 0) return;
			setFingerMode(false);
			screen.useFingerHint(new Runnable() {
				@Override
				public void run() {
					screen.revealTiles(Array.with(tile), tile);
				}
			});
			return;
		}
		WordData across = tile.cell.across != null && !tile.cell.across.found ? tile.cell.across : null;
		WordData down = tile.cell.down != null && !tile.cell.down.found ? tile.cell.down : null;
		WordData word = across != null ? across : down;
		if (across != null && down != null && isSelected(across)) {
			word = down;
		}
		if (word == null) return;
		for (WordEntry entry : puzzle.getWords(false)) {
			if (entry.getWord() == word) {
				listener.onWordSelected(entry, false);
				return;
			}
		}
	}

	boolean isSelected(WordData word) {
		for (TileView tile : getTiles(word)) {
			if (!tile.highlighted) return false;
		}
		return true;
	}
}
