package pool;

import boardview.FlyingLetter;
import com.badlogic.gdx.utils.Pool;

/** Reuses the letters that fly from the letter board into the grid. */
public class LetterPool extends Pool<FlyingLetter> {
	public static final LetterPool instance = new LetterPool();

	@Override
	protected FlyingLetter newObject() {
		return new FlyingLetter();
	}
}
