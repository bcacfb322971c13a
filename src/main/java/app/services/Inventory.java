/*
 * Keeps the player's coins and booster counts as integers in the wordconnect preferences. Each
 * getter reads through prefs() with a default, and each setter writes through put. The pending
 * combo bonus is not stored here but is read and cleared through GameProgress.
 */
package app.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import app.data.GameProgress;

/** The player's coins and boosters, saved in the "wordconnect" preferences. */
public final class Inventory {
    /**
     * getCoins returns this until the coins key is first written, so a new player starts with 200
     * coins.
     */
    private static final int START_COINS = 200;

    private Inventory() {
    }

    private static Preferences prefs() {
        return Gdx.app.getPreferences("wordconnect");
    }

    /**
     * Flushes after every write, so each setter call is saved on its own rather than waiting for a
     * later flush.
     */
    private static void put(String key, int value) {
        prefs().putInteger(key, value).flush();
    }

    public static int getCoins() {
        return prefs().getInteger("coins", START_COINS);
    }

    public static void setCoins(int coins) {
        put("coins", coins);
    }

    public static int getSingleHints() {
        return prefs().getInteger("single_hints", 0);
    }

    public static void setSingleHints(int count) {
        put("single_hints", count);
    }

    public static int getFingerHints() {
        return prefs().getInteger("finger_hints", 0);
    }

    public static void setFingerHints(int count) {
        put("finger_hints", count);
    }

    public static int getMultiHints() {
        return prefs().getInteger("multi_hints", 0);
    }

    public static void setMultiHints(int count) {
        put("multi_hints", count);
    }

    public static int getRockets() {
        return prefs().getInteger("rockets", 0);
    }

    public static void setRockets(int count) {
        put("rockets", count);
    }

    /** The coins the level's combos put aside (GameProgress' pending bonus). */
    public static int getBonus() {
        return GameProgress.getPendingBonus();
    }

    /** Clears the pending bonus once the level-clear screen has counted it. */
    public static void resetBonus() {
        // Writing zero, rather than subtracting the counted amount, drops whatever bonus is
        // pending.
        GameProgress.setPendingBonus(0);
    }
}
