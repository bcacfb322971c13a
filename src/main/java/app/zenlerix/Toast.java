/*
 * Builds a tip on a TintedPanel 80% as wide as the width given and three regular lines tall, with
 * a wrapped, centred label inset 5% on each side. It ignores touches. show sets the text and plays
 * the fade from alpha 0. The sequence ends by hiding the toast, not removing it, so it stays in
 * its parent.
 */
package app.zenlerix;

import app.config.Palette;
import app.services.AssetPaths;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/** A short message on a tinted panel that fades in, stays two seconds and fades out. */
public class Toast extends TintedPanel {
    private final Label label;

    public Toast(AssetManager assets, float width) {
        super(width * 0.8f, assets.get(AssetPaths.regular, BitmapFont.class).getLineHeight() * 3f);
        setTouchable(Touchable.disabled);
        label = new Label("", new Label.LabelStyle(assets.get(AssetPaths.regular, BitmapFont.class), Palette.labelColor));
        label.setBounds(getWidth() * 0.05f, 0f, getWidth() * 0.9f, getHeight());
        label.setAlignment(Align.center);
        label.setWrap(true);
        addActor(label);
    }

    public void show(String text) {
        label.setText(text);
        getColor().a = 0f;
        // Takes 0.2 + 2 + 0.3 = 2.5 s from the call until the toast is hidden.
        addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.delay(2f), Actions.fadeOut(0.3f), Actions.visible(false)));
    }
}
