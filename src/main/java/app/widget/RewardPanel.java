/*
 * Builds a badge that ignores touches: a coin and a "+amount" label side by side on a rounded
 * panel in the panel colour, sized to fit them and centred on the stage. The panel image is added
 * first so it draws behind the coin and label. Add it to a stage, then call play.
 */
package app.widget;

import app.anim.Easing;
import app.assets.Textures;
import app.assets.UiTextures;
import app.config.Palette;
import app.level.GameScreen;
import app.services.AssetPaths;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** "+amount" coins in the middle of the screen after a rewarded video; play pops it and takes it away. */
public class RewardPanel extends Group {
    public RewardPanel(GameScreen screen, int amount) {
        setTouchable(Touchable.disabled);
        Image coin = new Image(Textures.coin);
        Label label = new Label("+" + amount, new Label.LabelStyle(screen.game.assets.get(AssetPaths.bold, BitmapFont.class),
            Palette.coinText));
        // pad sets all margins: a 40-unit coin gives pad 12, so with a 60-unit label the width is
        // 40 + 60 + 36 = 136 (left, middle and right gaps) and the height is the taller of the two
        // plus 24.
        float pad = coin.getHeight() * 0.3f;
        setSize(coin.getWidth() + label.getPrefWidth() + pad * 3f, Math.max(coin.getHeight(), label.getPrefHeight()) + pad * 2f);
        Image background = new Image(UiTextures.roundedPanel);
        background.setColor(Palette.PANEL_COLOR);
        background.setSize(getWidth(), getHeight());
        addActor(background);
        coin.setPosition(pad, (getHeight() - coin.getHeight()) * 0.5f);
        addActor(coin);
        label.setPosition(coin.getRight() + pad, (getHeight() - label.getPrefHeight()) * 0.5f);
        addActor(label);
        // A centred origin makes the scale in play grow from the middle, not the lower-left
        // corner.
        setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
        setPosition((screen.stage.getWidth() - getWidth()) * 0.5f, (screen.stage.getHeight() - getHeight()) * 0.5f);
    }

    public void play() {
        // Scale 0 first, so nothing shows before the pop; the whole run lasts 0.4 + 1.2 + 0.3 =
        // 1.9 s.
        setScale(0f);
        addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.4f, Easing.popIn), Actions.delay(1.2f), Actions.fadeOut(0.3f),
            Actions.removeActor()));
    }
}
