package app.board;

import app.config.Palette;
import app.services.AssetPaths;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * The streak of words found in a row ("x3"), at the letter board's top left corner. It is drawn
 * through its shader: a light band that the level screen keeps on the panel while the stage shakes
 * (u_pos, the shake's offset in pixels).
 */
public class BonusPanel extends Group {
    private static final String VERTEX = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
        + "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
        + "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
        + "uniform mat4 u_projTrans;\nvarying vec4 v_color;\nvarying vec2 v_texCoords;\n"
        + "void main() {\n  v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n  v_color.a = v_color.a * (255.0/254.0);\n"
        + "  v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
        + "  gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n}\n";
    private static final String FRAGMENT = "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
        + "varying vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nuniform vec2 u_pos;\n"
        + "void main() {\n  vec4 color = v_color * texture2D(u_texture, v_texCoords);\n"
        + "  vec2 p = gl_FragCoord.xy - u_pos;\n  float band = 0.25 * step(0.5, fract((p.x + p.y) * 0.02));\n"
        + "  gl_FragColor = vec4(min(color.rgb + band, 1.0), color.a);\n}\n";

    public final ShaderProgram shader = new ShaderProgram(VERTEX, FRAGMENT);
    private final Label label;
    private int streak;

    public BonusPanel(AssetManager assets) {
        label = new Label("", new Label.LabelStyle(assets.get(AssetPaths.regular, BitmapFont.class), Palette.combo));
        label.setFontScale(2);
        addActor(label);
        setTouchable(Touchable.disabled);
    }

    /** Sits at the board's top left corner, over it. */
    public void attachTo(Actor board) {
        setPosition(board.getX(), board.getY() + board.getHeight() - label.getPrefHeight());
        if (getParent() != null && getZIndex() < board.getZIndex()) {
            setZIndex(board.getZIndex() + 1);
        }
    }

    /** Shows the streak; none hides the panel. */
    public void refresh() {
        label.setText("x" + streak);
        label.pack();
        setSize(label.getWidth(), label.getHeight());
        setVisible(streak > 0);
    }

    /** A new combo: the panel shows it and pops. */
    public void showCombo(int combo) {
        setProgress(combo);
        getColor().a = 1;
        setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
        addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.1f), Actions.scaleTo(1, 1, 0.15f)));
    }

    /** The streak restored from the saved game. */
    public void setStreak(int streak) {
        setProgress(streak);
    }

    /** Sets the streak shown, without the pop; 0 hides the panel. */
    public void setProgress(int streak) {
        this.streak = streak;
        refresh();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setShader(shader);
        super.draw(batch, parentAlpha);
        batch.setShader(null);
    }

    public void dispose() {
        shader.dispose();
    }
}
