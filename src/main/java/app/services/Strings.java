package app.services;

import com.badlogic.gdx.utils.I18NBundle;

/** The texts of the chosen language (data/<lang>/strings) and its level pack. */
public final class Strings {
    /** Set by GameScreen.loadLevelData once the strings file has loaded. */
    public static I18NBundle bundle;
    public static final LevelPack levelPack = new LevelPack();

    /** One language's level files: data/<id>/, its last level and the image suffix of its art. */
    public static class LevelPack {
        public String id;
        /**
         * The pack's level count, set once its words file has loaded: a cleared level whose next
         * index reaches it was the last one.
         */
        public int lastLevel;
        public String imageSuffix;
    }

    private Strings() {
    }

    public static void setLanguage(String code) {
        levelPack.id = code;
        levelPack.imageSuffix = code;
    }

    public static String get(String key) {
        return bundle.get(key);
    }

    public static String format(String key, Object... args) {
        return bundle.format(key, args);
    }
}
