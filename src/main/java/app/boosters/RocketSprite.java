package app.boosters;

import app.assets.UiTextures;
import app.data.GameProgress;
import app.level.GameLevelScreen;
import boardview.TileView;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import model.Direction;

/** The rocket booster: waits on its button and flies along a word, opening each of its tiles. */
public class RocketSprite extends Image {
    public float homeX, homeY;
    private final GameLevelScreen screen;

    public RocketSprite(GameLevelScreen screen) {
        super(UiTextures.blank);
        this.screen = screen;
        setSize(30, 30);
        setColor(Color.ORANGE);
        // Taps go through to the rocket button under it.
        setTouchable(Touchable.disabled);
        setOrigin(Align.center);
    }

    /**
     * Flies to the word's first tile and along the word(the art points right; a down word turns
     * it), revealing each tile it passes; then the controller collects the word, input comes back
     * and the rocket returns home.
     */
    public void launch(final Array<TileView> tiles, Direction direction) {
        SequenceAction flight = Actions.sequence(Actions.rotateTo(direction == Direction.ACROSS ? 0 : -90, 0.2f));
        for (int i = 0; i < tiles.size; i++) {
            final TileView tile = tiles.get(i);
            Rectangle bounds = tile.getTileBounds();
            flight.addAction(Actions.moveTo(bounds.x + (bounds.width - getWidth()) * 0.5f,
                bounds.y + (bounds.height - getHeight()) * 0.5f, i == 0 ? 0.5f : 0.12f));
            flight.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    open(tile);
                }
            }));
        }
        flight.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                screen.levelManager.clearTiles(tiles);
                screen.stage.getRoot().setTouchable(Touchable.enabled);
            }
        }));
        flight.addAction(Actions.parallel(Actions.moveTo(homeX, homeY, 0.5f), Actions.rotateTo(0, 0.5f)));
        addAction(flight);
    }

    /** A hidden tile becomes revealed(type 2, saved); what sat on it is applied. */
    private void open(TileView tile) {
        int type = tile.cell.getType();
        if (type != 1 && type != 2) {
            tile.cell.setType(2);
            GameProgress.setTileType(tile.cell.getRow(), tile.cell.getColumn(), 2);
            tile.reveal();
        }
        tile.refresh();
        screen.levelManager.applyBoosters(tile);
    }
}
