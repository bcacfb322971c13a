package app.luckywheel;

import java.util.EnumMap;
import java.util.Map;

import app.assets.Textures;
import app.config.PrizeTable;
import app.services.AssetPaths;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * The prize wheel: one slice per PrizeTable prize, each with its icon, under a fixed pointer at
 * the top. spin() draws a prize, turns the wheel until that slice is under the pointer, then runs
 * the runnable given at construction.
 */
public class WheelView extends Group {
    /** The slice icon of each prize type (atlas region "prize_" + the type's name in lower case). */
    public final Map<PrizeType, Drawable> regions = new EnumMap<>(PrizeType.class);
    /** The icon shown for a won prize of each type. */
    public final Map<PrizeType, Drawable> prizeIcons = new EnumMap<>(PrizeType.class);
    /** The prize of the last spin. */
    public PrizeInfo prize;
    private final Runnable onStop;
    private final Group disc;

    public WheelView(Runnable onStop, AssetManager assets) {
        this.onStop = onStop;
        TextureAtlas atlas = assets.get(AssetPaths.uiAtlas, TextureAtlas.class);
        for (PrizeType type : PrizeType.values()) {
            TextureAtlas.AtlasRegion region = atlas.findRegion("prize_" + type.name().toLowerCase());
            regions.put(type, new TextureRegionDrawable(region));
            prizeIcons.put(type, new TextureRegionDrawable(region));
        }

        Image wheel = new Image(Textures.wheel);
        setSize(wheel.getWidth(), wheel.getHeight());
        disc = new Group();
        disc.setSize(getWidth(), getHeight());
        disc.setOrigin(Align.center);
        disc.addActor(wheel);
        float step = 360f / PrizeTable.prizes.length;
        float radius = getWidth() * 0.33f;
        for (int i = 0; i < PrizeTable.prizes.length; i++) {
            // slice i is centred at i * step degrees clockwise from the top
            Image icon = new Image(regions.get(PrizeTable.prizes[i].type));
            icon.setOrigin(Align.center);
            icon.setRotation(-i * step);
            icon.setPosition(getWidth() * 0.5f + MathUtils.sinDeg(i * step) * radius - icon.getWidth() * 0.5f,
                    getHeight() * 0.5f + MathUtils.cosDeg(i * step) * radius - icon.getHeight() * 0.5f);
            disc.addActor(icon);
        }
        addActor(disc);

        Image pointer = new Image(Textures.pointer);
        pointer.setPosition((getWidth() - pointer.getWidth()) * 0.5f, getHeight() - pointer.getHeight() * 0.5f);
        addActor(pointer);
    }

    /** Draws a prize and turns the wheel five times and on to its slice. */
    public void spin() {
        int index = MathUtils.random(PrizeTable.prizes.length - 1);
        prize = PrizeTable.prizes[index];
        float step = 360f / PrizeTable.prizes.length;
        disc.setRotation(disc.getRotation() % 360);
        disc.addAction(Actions.sequence(Actions.rotateTo(360 * 5 + index * step, 4f, Interpolation.pow3Out), Actions.run(onStop)));
    }
}
