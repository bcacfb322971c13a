package app.config;

import java.util.LinkedHashMap;
import java.util.Map;

/** Values a remote configuration would set: which bonus items run and where interstitials go. */
public final class RemoteConfig {
    /** Bonus items by index: 0 ufo, 1 bomb, 2 gold pack, 3 monster. At least one must be on. */
    public static final Map<Integer, Boolean> bonusFlags = new LinkedHashMap<>();
    /** Interstitials start at this level and come every AD_INTERVAL levels after it. */
    private static final int FIRST_AD_LEVEL = 3;
    private static final int AD_INTERVAL = 2;

    static {
        for (int i = 0; i < 4; i++) {
            bonusFlags.put(i, Boolean.TRUE);
        }
    }

    private RemoteConfig() {
    }

    public static boolean isAdLevel(int level) {
        return level >= FIRST_AD_LEVEL && (level - FIRST_AD_LEVEL) % AD_INTERVAL == 0;
    }
}
