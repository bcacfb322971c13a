/*
 * The word-swipe board. Touches are packed into one reused SwipeEvent and handed to Swipe, which
 * collects the letter labels the finger passes over. Swipe reports each growing prefix to
 * GameController.markTile and sends the finished word to onTap. setScreen must run first: it sizes
 * the disc, creates the typed-word overlay and the ShapeRenderer. After that, setLevelManager,
 * setLetters and showLetters build a round of letters. draw paints the disc, the swipe lines and
 * the dots with the ShapeRenderer under the letter labels.
 */
package app.board;

import app.game.GameController;
import app.level.GameLevelScreen;
import app.overlay.Overlay;
import app.services.AssetPaths;
import app.util.Callback;
import board.LetterSlot;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * The letters the player swipes, on a disc, with the typed word above them. Touching a letter
 * starts a word, dragging over letters adds them (each one reaches GameController.markTile) and
 * lifting the finger hands the word to GameController.onTap.
 */
public class LetterBoard extends Group {
    /** The letters on the board. */
    public char[] letters = new char[0];
    /**
     * One label per letter, in the same order as letters. The swipe path holds references to these
     * same labels.
     */
    private final Array<Label> views = new Array<>();
    /** The typed word's letters: the overlay's slots. */
    public Array<LetterSlot> slots = new Array<>();
    /** Runs when the player asks for the next word. */
    public Callback nextWordCallback;
    public final Swipe swipe = new Swipe();

    private GameController levelManager;
    private Overlay input;
    private ShapeRenderer shapes;
    private BitmapFont font;
    private final Color letterColor = new Color(Color.WHITE);
    /**
     * A single event object, overwritten on every touch instead of allocated.
     */
    private final SwipeEvent event = new SwipeEvent();
    /**
     * Half the disc's size, set in setScreen. Letter placement, hit tests and drawing all scale
     * from it.
     */
    private float radius;

    public LetterBoard() {
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent e, float x, float y, int pointer, int button) {
                // Only the first pointer starts a swipe. Returning false for other pointers means
                // this listener gets no drag or up events for them, so a second finger is ignored.
                return pointer == 0 && send(x, y, true);
            }

            @Override
            public void touchDragged(InputEvent e, float x, float y, int pointer) {
                send(x, y, true);
            }

            @Override
            public void touchUp(InputEvent e, float x, float y, int pointer, int button) {
                send(x, y, false);
            }
        });
    }

    private boolean send(float x, float y, boolean touching) {
        event.x = x;
        event.y = y;
        event.touching = touching;
        swipe.handle(event);
        return true;
    }

    /** Sizes the board to the screen: a disc of letters under a row for the typed word. */
    public void setScreen(GameLevelScreen screen) {
        font = screen.game.assets.get(AssetPaths.regular, BitmapFont.class);
        // Example: a stage 720 wide gives a disc 432 across and a radius of 216.
        float size = screen.stage.getWidth() * 0.6f;
        radius = size * 0.5f;
        // Scales the typed word so that its line is 12% of the disc size. With size 432 and a line
        // height of 40, the scale is 1.296 and the extra row is about 51.8 tall.
        float inputScale = size * 0.12f / font.getLineHeight();
        setSize(size, size + font.getLineHeight() * inputScale);
        input = new Overlay(font, inputScale);
        // The overlay is centred horizontally and sits at the disc's top edge, in the row above
        // it.
        input.setPosition(size * 0.5f, size);
        addActor(input);
        // Shares the overlay's list of slots rather than keeping a separate one.
        slots = input.letters;
        shapes = new ShapeRenderer();
    }

    public void setLevelManager(GameController levelManager) {
        this.levelManager = levelManager;
        // Call this after setScreen, because the overlay handed over here is created there.
        levelManager.setOverlay(input);
    }

    /** Puts the letters on the disc, hidden until showLetters. */
    public void setLetters(char[] chars) {
        letters = chars;
        // Labels from the previous round are removed before new ones are built.
        for (Label letter : views) {
            letter.remove();
        }
        views.clear();
        float scale = radius * 0.3f / font.getLineHeight();
        for (int i = 0; i < chars.length; i++) {
            // The style holds letterColor itself, so setLetterColor reaches every letter.
            Label letter = new Label(String.valueOf(chars[i]), new Label.LabelStyle(font, letterColor));
            letter.setFontScale(scale);
            letter.pack();
            letter.setTouchable(Touchable.disabled);
            // The first letter sits at the top (90 degrees) and the rest follow evenly
            // counterclockwise. Four letters land at 90, 180, 270 and 360 degrees, that is top,
            // left, bottom and right, each 0.6 of the radius from the centre. A single letter sits
            // at the centre.
            float angle = 90 + 360f * i / chars.length;
            float distance = chars.length > 1 ? radius * 0.6f : 0;
            letter.setPosition(radius + distance * MathUtils.cosDeg(angle) - letter.getWidth() * 0.5f,
                radius + distance * MathUtils.sinDeg(angle) - letter.getHeight() * 0.5f);
            letter.getColor().a = 0;
            views.add(letter);
            addActor(letter);
        }
    }

    public void showLetters() {
        for (int i = 0; i < views.size; i++) {
            // Staggers the fades: with 5 letters the last one starts at 0.2 s and is fully shown
            // at 0.4 s.
            views.get(i).addAction(Actions.delay(i * 0.05f, Actions.fadeIn(0.2f)));
        }
    }

    public void setLetterColor(Color color) {
        // Changes the shared Color in place rather than swapping it, so labels already built pick
        // up the new color.
        letterColor.set(color);
    }

    /** Forgets the swipe and the typed word. */
    public void clearSelection() {
        resetInput();
        clearInput();
    }

    public void showInput(String text) {
        // Stops a running shake and puts the overlay back at the centre it may have been moved
        // from.
        input.clearActions();
        input.setX(getWidth() * 0.5f);
        input.setText(text);
    }

    public void clearInput() {
        input.setText("");
    }

    /** Forgets the letters of the swipe. */
    public void resetInput() {
        swipe.path.clear();
        swipe.touching = false;
    }

    /** Shakes the typed word, then clears it. */
    public void shakeInput() {
        // The moves are +1, -2, +2 and -1 steps, which cancel out, so the word ends where it
        // started. The shake takes 0.3 s before the word is cleared.
        float step = getWidth() * 0.03f;
        input.addAction(Actions.sequence(Actions.moveBy(step, 0, 0.05f), Actions.moveBy(-step * 2, 0, 0.1f),
            Actions.moveBy(step * 2, 0, 0.1f), Actions.moveBy(-step, 0, 0.05f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    clearInput();
                }
            })));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch is ended while the ShapeRenderer draws with the same projection and transform,
        // because the two cannot draw at once. It is begun again for the letter labels.
        applyTransform(batch, computeTransform());
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        shapes.setProjectionMatrix(batch.getProjectionMatrix());
        shapes.setTransformMatrix(batch.getTransformMatrix());
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        float alpha = getColor().a * parentAlpha;
        // The disc takes the group's color at 60% of the combined alpha.
        shapes.setColor(getColor().r, getColor().g, getColor().b, alpha * 0.6f);
        shapes.circle(radius, radius, radius, 48);
        Color line = SwipeEvent.lineStyle.color;
        shapes.setColor(line.r, line.g, line.b, line.a * alpha);
        // Each chosen letter links to the next. While the finger is down, the last letter links to
        // the finger's current point.
        for (int i = 0; i < swipe.path.size; i++) {
            Label from = swipe.path.get(i);
            float x = from.getX(Align.center), y = from.getY(Align.center);
            if (i + 1 < swipe.path.size) {
                shapes.rectLine(x, y, swipe.path.get(i + 1).getX(Align.center), swipe.path.get(i + 1).getY(Align.center), radius * 0.06f);
            } else if (swipe.touching) {
                shapes.rectLine(x, y, swipe.endX, swipe.endY, radius * 0.06f);
            }
        }
        Color dot = SwipeEvent.dotStyle.color;
        shapes.setColor(dot.r, dot.g, dot.b, dot.a * alpha);
        for (Label letter : swipe.path) {
            // The dot's radius, 0.2 of the disc radius, matches the hit distance used in
            // Swipe.handle.
            shapes.circle(letter.getX(Align.center), letter.getY(Align.center), radius * 0.2f, 24);
        }
        shapes.end();
        batch.begin();
        // Children are drawn after the shapes, so the letters sit over the dots and lines.
        drawChildren(batch, parentAlpha);
        // Undoes applyTransform; skipping it would leave the group's transform on the batch for
        // later actors.
        resetTransform(batch);
    }

    public void dispose() {
        // shapes is still null if setScreen never ran.
        if (shapes != null) {
            shapes.dispose();
        }
    }

    /** Turns the touches on the board into a word. */
    public class Swipe {
        /**
         * The chosen letter labels in swipe order, with no repeats.
         */
        final Array<Label> path = new Array<>();
        boolean touching;
        float endX;
        float endY;

        public void handle(SwipeEvent event) {
            // A release is handled even while the controller is locked. The path is cleared before
            // onTap, so the next swipe starts empty; a release with no letters chosen sends
            // nothing.
            if (!event.touching) {
                touching = false;
                if (path.size > 0) {
                    String word = typed();
                    path.clear();
                    levelManager.onTap(word);
                }
                return;
            }
            // While locked, presses and drags change nothing, not even the finger's end point.
            if (levelManager.locked) {
                return;
            }
            touching = true;
            endX = event.x;
            endY = event.y;
            for (Label letter : views) {
                float dx = letter.getX(Align.center) - event.x;
                float dy = letter.getY(Align.center) - event.y;
                // A letter is hit when the finger is within 0.2 of the radius of its centre,
                // compared squared to avoid a square root. With radius 216 that is 43.2 px.
                // Letters already in the path are skipped.
                if (dx * dx + dy * dy < radius * radius * 0.04f && !path.contains(letter, true)) {
                    path.add(letter);
                    // markTile receives the whole typed prefix each time a letter is added: "C",
                    // then "CA", then "CAT".
                    levelManager.markTile(typed());
                }
            }
        }

        private String typed() {
            StringBuilder word = new StringBuilder();
            for (Label letter : path) {
                word.append(letter.getText());
            }
            return word.toString();
        }
    }
}
