package app.data;

import java.util.LinkedHashSet;
import java.util.Set;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The saved game, in the "wordconnect" preferences: the level reached, the current level's tiles
 * and words, its bonus items, tutorials, counters and cooldowns. Every change is flushed at once.
 */
public final class GameProgress {
    private static final String TILE = "tile_";
    private static final String FOUND = "found_words";
    private static final String EXTRA = "extra_words";
    private static final String ROCKET = "rocket_words";

    private GameProgress() {
    }

    private static Preferences prefs() {
        return Gdx.app.getPreferences("wordconnect");
    }

    private static void putInt(String key, int value) {
        prefs().putInteger(key, value).flush();
    }

    private static void putFlag(String key, boolean value) {
        prefs().putBoolean(key, value).flush();
    }

    private static void remove(String... keys) {
        Preferences prefs = prefs();
        for (String key : keys) {
            prefs.remove(key);
        }
        prefs.flush();
    }

    // ---- level ----

    public static int getLevel() {
        return prefs().getInteger("level", 0);
    }

    public static void saveLevel(int level) {
        putInt("level", level);
    }

    /** The level's puzzle with the saved tiles and words applied. */
    public static LevelData loadProgress(int level) {
        return LevelData.load(level);
    }

    public static void save() {
        prefs().flush();
    }

    // ---- the current level's tiles and words ----

    /** The saved type of a tile, or -1 when none was saved. */
    public static int getTileType(int row, int column) {
        return prefs().getInteger(TILE + row + "_" + column, -1);
    }

    public static void setTileType(int row, int column, int type) {
        putInt(TILE + row + "_" + column, type);
    }

    public static void clearTileType(int row, int column) {
        remove(TILE + row + "_" + column);
    }

    public static void clearTileStates() {
        clearTiles(0);
    }

    /** Forgets the tiles that held a bonus item (types 4 and up). */
    public static void clearBonusTiles() {
        clearTiles(4);
    }

    private static void clearTiles(int minType) {
        Preferences prefs = prefs();
        // get() hands back a copy, so keys can be removed while walking it.
        for (String key : prefs.get().keySet()) {
            if (key.startsWith(TILE) && prefs.getInteger(key, 0) >= minType) {
                prefs.remove(key);
            }
        }
        prefs.flush();
    }

    public static Set<Integer> getFoundWords() {
        return readSet(FOUND);
    }

    public static void markWordFound(int id) {
        addToSet(FOUND, id);
    }

    /** Forgets the found words and the words a rocket revealed. */
    public static void clearFoundWords() {
        remove(FOUND, ROCKET);
    }

    public static Set<Integer> getExtraWords() {
        return readSet(EXTRA);
    }

    public static void markExtraWord(int id) {
        addToSet(EXTRA, id);
    }

    public static void clearExtraWords() {
        remove(EXTRA);
    }

    /** Indexes of the words a rocket revealed. */
    public static Set<Integer> getRocketWords() {
        return readSet(ROCKET);
    }

    public static void markRocketWord(int index) {
        addToSet(ROCKET, index);
    }

    private static Set<Integer> readSet(String key) {
        Set<Integer> set = new LinkedHashSet<>();
        for (String id : prefs().getString(key, "").split(",")) {
            if (!id.isEmpty()) {
                set.add(Integer.valueOf(id));
            }
        }
        return set;
    }

    private static void addToSet(String key, int id) {
        Set<Integer> set = readSet(key);
        if (set.add(id)) {
            StringBuilder text = new StringBuilder();
            for (int value : set) {
                text.append(value).append(',');
            }
            prefs().putString(key, text.toString()).flush();
        }
    }

    // ---- combo, streak, score, pending bonus ----

    /** The combo is the streak that a reopened level restores (getStreak). */
    public static void setCombo(int combo) {
        putInt("streak", combo);
    }

    public static int getStreak() {
        return prefs().getInteger("streak", 0);
    }

    public static void setStreak(int streak) {
        putInt("streak", streak);
    }

    public static int getScore() {
        return prefs().getInteger("score", 0);
    }

    public static void setScore(int score) {
        putInt("score", score);
    }

    /** Coins the level's combos put aside; paid when the level is cleared. */
    public static int getPendingBonus() {
        return prefs().getInteger("pending_bonus", 0);
    }

    public static void setPendingBonus(int coins) {
        putInt("pending_bonus", coins);
    }

    // ---- bonus items of the current level ----

    /** Index of the last bonus item used (RemoteConfig.bonusFlags), -1 before the first. */
    public static int getLastBonus() {
        return prefs().getInteger("last_bonus", -1);
    }

    public static void setLastBonus(int bonusIndex) {
        putInt("last_bonus", bonusIndex);
    }

    public static int getBombCounter() {
        return prefs().getInteger("bomb_counter", 0);
    }

    public static void setBombCounter(int count) {
        putInt("bomb_counter", count);
    }

    public static boolean isBombDone() {
        return prefs().getBoolean("bomb_done", false);
    }

    /** The bomb was defused: it is done for this level. */
    public static void clearBomb() {
        prefs().remove("bomb_counter");
        putFlag("bomb_done", true);
    }

    public static void countDefusedBomb() {
        putInt("bombs_defused", prefs().getInteger("bombs_defused", 0) + 1);
    }

    public static int getGoldCounter() {
        return prefs().getInteger("gold_counter", 0);
    }

    public static void setGoldCounter(int count) {
        putInt("gold_counter", count);
    }

    public static boolean isGoldPackDone() {
        return prefs().getBoolean("gold_done", false);
    }

    public static void markGoldPackUsed() {
        putFlag("gold_done", true);
    }

    public static void incrementGoldPacks() {
        putInt("gold_packs", prefs().getInteger("gold_packs", 0) + 1);
    }

    public static boolean isUfoCaught() {
        return prefs().getBoolean("ufo_caught", false);
    }

    public static void setUfoCaught() {
        putFlag("ufo_caught", true);
    }

    public static boolean isMonsterDone() {
        return prefs().getBoolean("monster_done", false);
    }

    /** The caught monster spread its cubs: it is done for this level. */
    public static void countMonsterSpread() {
        prefs().putInteger("monster_spreads", prefs().getInteger("monster_spreads", 0) + 1);
        putFlag("monster_done", true);
    }

    public static void clearBonusCounters() {
        remove("bomb_counter", "gold_counter");
    }

    public static void clearBonusFlags() {
        remove("bomb_done", "gold_done", "ufo_caught", "monster_done");
    }

    public static void clearBonusTimer() {
        remove("bonus_timer");
    }

    // ---- tutorials ----

    /** The next booster tutorial step (1 to 7); 8 when all are done. */
    public static int getTutorialStep() {
        return prefs().getInteger("tutorial_step", 1);
    }

    public static void setTutorialStep(int step) {
        putInt("tutorial_step", step);
    }

    /** Help was pressed during a tutorial: no tutorial shows again. */
    public static void skipTutorials() {
        prefs().putInteger("tutorial_step", 8);
        for (String item : new String[] {"bomb", "gold", "monster", "ufo"}) {
            prefs().putBoolean(item + "_tutorial", true);
        }
        prefs().flush();
    }

    public static boolean isBombTutorialShown() {
        return prefs().getBoolean("bomb_tutorial", false);
    }

    public static void setBombTutorialShown() {
        putFlag("bomb_tutorial", true);
    }

    public static boolean isGoldTutorialShown() {
        return prefs().getBoolean("gold_tutorial", false);
    }

    public static void setGoldTutorialShown() {
        putFlag("gold_tutorial", true);
    }

    public static boolean isMonsterTutorialShown() {
        return prefs().getBoolean("monster_tutorial", false);
    }

    public static void setMonsterTutorialShown() {
        putFlag("monster_tutorial", true);
    }

    public static boolean isUfoTutorialShown() {
        return prefs().getBoolean("ufo_tutorial", false);
    }

    public static void setUfoTutorialShown() {
        putFlag("ufo_tutorial", true);
    }

    // ---- daily bonus, cooldowns ----

    /** The daily-bonus day (1 to 5) GameScreen.showDailyBonusIfDue counted. */
    public static int getDailyBonusCount() {
        return prefs().getInteger("KEY_DAILY_BONUS_SHOW_COUNT", 0);
    }

    /** When the last reward video was shown (ms), for the ad button's cooldown; 0 for never. */
    public static long getAdCooldown() {
        return prefs().getLong("ad_video_time", 0L);
    }

    public static void setAdCooldown(long time) {
        prefs().putLong("ad_video_time", time).flush();
    }

    /** When the wheel was last spun by video (ms), for its cooldown; 0 for never. */
    public static long getWheelCooldown() {
        return prefs().getLong("wheel_spin_time", 0L);
    }

    public static void recordSpin(long time) {
        prefs().putLong("wheel_spin_time", time).flush();
    }
}
