package app.tutorial;

import app.assets.Textures;
import app.assets.UiTextures;
import app.config.Palette;
import app.level.GameLevelScreen;
import app.services.AssetPaths;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * A tutorial step: the screen is dimmed and blocked except the focused actor, a text box explains
 * it and a hand can point at it. The help button is above the overlay while it is shown, so it
 * can skip the tutorials. step is the tutorial step saved when this one is done.
 */
public class TutorialOverlay extends Group {
    public enum Type {
        DISC, RECT
    }

    public interface Listener {
        void onDone();
    }

    public int step;
    public float highlightScale = 1.1f;
    public Listener listener;
    public final Group textBox;
    protected final GameLevelScreen screen;
    protected final Image pointer;
    protected final Rectangle focus = new Rectangle();
    private final Image[] shades = new Image[4];
    private final Actor blocker = new Actor();
    private final Label text;
    private Runnable closeAction;
    private int helpIndex = -1;

    public TutorialOverlay(GameLevelScreen screen) {
        this.screen = screen;
        setSize(screen.stage.getWidth(), screen.stage.getHeight());
        // Only the shades (and the blocker) take touches: the focus stays reachable.
        setTouchable(Touchable.childrenOnly);
        ClickListener close = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (closeAction != null) closeAction.run();
            }
        };
        for (int i = 0; i < shades.length; i++) {
            shades[i] = new Image(UiTextures.blank);
            shades[i].setColor(Palette.OVERLAY_COLOR);
            shades[i].addListener(close);
            addActor(shades[i]);
        }
        addActor(blocker);

        BitmapFont font = screen.game.assets.get(AssetPaths.regular, BitmapFont.class);
        textBox = new Group();
        textBox.setTouchable(Touchable.disabled);
        textBox.setSize(getWidth() * 0.8f, font.getLineHeight() * 4f);
        Image panel = new Image(UiTextures.roundedPanel);
        panel.setColor(Palette.PANEL_COLOR);
        panel.setSize(textBox.getWidth(), textBox.getHeight());
        textBox.addActor(panel);
        text = new Label("", new Label.LabelStyle(font, Palette.labelColor));
        text.setBounds(textBox.getWidth() * 0.05f, 0f, textBox.getWidth() * 0.9f, textBox.getHeight());
        text.setAlignment(Align.center);
        text.setWrap(true);
        textBox.addActor(text);
        textBox.setPosition((getWidth() - textBox.getWidth()) * 0.5f, (getHeight() - textBox.getHeight()) * 0.5f);
        addActor(textBox);

        pointer = new Image(Textures.hand);
        pointer.setTouchable(Touchable.disabled);
        pointer.setOrigin(pointer.getWidth() * 0.5f, pointer.getHeight() * 0.5f);
        pointer.setVisible(false);
        addActor(pointer);
    }

    public void focusOn(Actor actor, Type type) {
        focusOnArea(actor, type, true);
    }

    /**
     * Leaves the actor's area (scaled by highlightScale; a square around it for DISC) undimmed;
     * touchable tells whether taps in it reach the actor.
     */
    public void focusOnArea(Actor actor, Type type, boolean touchable) {
        Vector2 corner = actor.localToActorCoordinates(this, new Vector2());
        Vector2 far = actor.localToActorCoordinates(this, new Vector2(actor.getWidth(), actor.getHeight()));
        float width = Math.abs(far.x - corner.x) * highlightScale, height = Math.abs(far.y - corner.y) * highlightScale;
        if (type == Type.DISC) width = height = Math.max(width, height);
        focus.set((corner.x + far.x - width) * 0.5f, (corner.y + far.y - height) * 0.5f, width, height);

        shades[0].setBounds(0f, 0f, getWidth(), focus.y);
        shades[1].setBounds(0f, focus.y + focus.height, getWidth(), getHeight() - focus.y - focus.height);
        shades[2].setBounds(0f, focus.y, focus.x, focus.height);
        shades[3].setBounds(focus.x + focus.width, focus.y, getWidth() - focus.x - focus.width, focus.height);
        blocker.setBounds(focus.x, focus.y, focus.width, focus.height);
        blocker.setVisible(!touchable);

        // The text goes to the other half of the screen than the focus.
        float middle = focus.y + focus.height * 0.5f;
        textBox.setY(middle > getHeight() * 0.5f ? focus.y - textBox.getHeight() * 1.5f : focus.y + focus.height + textBox.getHeight() * 0.5f);
        if (screen.helpButton != null && helpIndex < 0) {
            helpIndex = screen.helpButton.getZIndex();
            screen.helpButton.toFront();
        }
    }

    public void setText(String value) {
        text.setText(value);
    }

    /** Shows the hand beside the focus, pointing at it in the given direction (0: to the right). */
    public void setPointerAngle(float degrees) {
        float cos = MathUtils.cosDeg(degrees), sin = MathUtils.sinDeg(degrees);
        // From the focus centre to its edge in that direction, plus most of the hand's length.
        float distance = Math.abs(cos) * focus.width * 0.5f + Math.abs(sin) * focus.height * 0.5f + pointer.getWidth() * 0.6f;
        pointer.setRotation(degrees);
        pointer.setPosition(focus.x + focus.width * 0.5f - cos * distance - pointer.getWidth() * 0.5f,
            focus.y + focus.height * 0.5f - sin * distance - pointer.getHeight() * 0.5f);
        pointer.setVisible(true);
        pointer.clearActions();
        float reach = pointer.getWidth() * 0.3f;
        pointer.addAction(Actions.forever(Actions.sequence(Actions.moveBy(cos * reach, sin * reach, 0.4f),
            Actions.moveBy(-cos * reach, -sin * reach, 0.4f))));
    }

    /** What a tap on the dimmed part does; null: nothing. */
    public void setCloseAction(Runnable action) {
        closeAction = action;
    }

    /** Takes the overlay away (fading when animate), then runs done. */
    public void dismiss(final Runnable done, boolean animate) {
        setTouchable(Touchable.disabled);
        if (animate) {
            addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(done)));
        } else {
            done.run();
        }
    }

    /** Puts the help button back in its place among the screen's widgets. */
    @Override
    public boolean remove() {
        if (helpIndex >= 0) {
            screen.helpButton.setZIndex(helpIndex);
            helpIndex = -1;
        }
        return super.remove();
    }
}
