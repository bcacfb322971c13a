/*
 * Static holders for atlas regions, filled by reflection. load hands this class to fill, which
 * walks its public static fields and sets each one from the atlas region whose name matches the
 * field. UiTextures uses the same fill for its own fields. Every field stays null until load runs.
 * A TextureRegion field also stays null when the atlas has no region of that name, because
 * findRegion returns null in that case.
 */
package app.assets;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The game's pictures, each the atlas region of the field's name (assets/ui/ui.atlas). To add one,
 * add a field here and its name to assets/ui/make_atlas.py, then rerun the script.
 */
public final class Textures {
    /**
     * Field names are looked up exactly as written, case included, so BADGE needs a region named
     * BADGE.
     */
    public static AtlasRegion BADGE;
    public static AtlasRegion PANEL;
    public static AtlasRegion banner;
    public static AtlasRegion bonusBadge;
    public static AtlasRegion bonusBadgeMask;
    public static AtlasRegion boosterDown;
    public static AtlasRegion boosterUp;
    public static AtlasRegion bulbIcon;
    public static AtlasRegion coin;
    public static AtlasRegion dayFive;
    public static AtlasRegion dayFour;
    public static AtlasRegion dayOne;
    public static AtlasRegion dayThree;
    public static AtlasRegion dayTwo;
    public static AtlasRegion dialogBackground;
    public static AtlasRegion emblem;
    public static AtlasRegion fingerDown;
    public static AtlasRegion fingerUp;
    public static AtlasRegion hand;
    public static AtlasRegion helpDown;
    public static AtlasRegion helpUp;
    public static AtlasRegion hintIcon;
    public static AtlasRegion hub;
    public static AtlasRegion labelFrame;
    public static AtlasRegion lock;
    public static AtlasRegion lightTexture;
    public static AtlasRegion medal;
    public static AtlasRegion multiIcon;
    public static AtlasRegion overlay;
    public static AtlasRegion pointer;
    public static AtlasRegion prizeLabelBackground;
    public static AtlasRegion roundDown;
    public static AtlasRegion roundUp;
    public static AtlasRegion scrollKnob;
    public static AtlasRegion shine;
    public static AtlasRegion shuffleDown;
    public static AtlasRegion shuffleUp;
    public static AtlasRegion spark;
    public static AtlasRegion sparkle;
    public static AtlasRegion starBadge;
    public static AtlasRegion starIcon;
    public static AtlasRegion storeDown;
    public static AtlasRegion storeUp;
    public static AtlasRegion topPanel;
    public static AtlasRegion videoBadge;
    public static AtlasRegion videoIcon;
    public static AtlasRegion wheel;
    public static AtlasRegion wheelArrow;
    public static AtlasRegion wheelBase;
    public static AtlasRegion wordPanel;

    private Textures() {
    }

    public static void load(TextureAtlas atlas) {
        fill(Textures.class, atlas);
    }

    /** Sets each static region (TextureRegion, AtlasRegion) or NinePatch field of the class from the region of its name. */
    static void fill(Class<?> type, TextureAtlas atlas) {
        try {
            // getFields returns only public fields, so a private field is never filled.
            for (Field field : type.getFields()) {
                // Instance fields are skipped, because set(null, ...) only works on static fields.
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // createPatch builds the patch from the region's split data. The exact type is
                // compared here, so a NinePatch subclass field would be left alone.
                if (field.getType() == NinePatch.class) {
                    field.set(null, atlas.createPatch(field.getName()));
                } else if (TextureRegion.class.isAssignableFrom(field.getType())) {
                    // Covers TextureRegion and its subclasses such as AtlasRegion; findRegion
                    // returns an AtlasRegion, so either field type accepts it. Fields of any other
                    // type are left untouched.
                    field.set(null, atlas.findRegion(field.getName()));
                }
            }
        } catch (IllegalAccessException e) {
            // A public static final region field lands here, since reflection cannot set final
            // fields. The checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
