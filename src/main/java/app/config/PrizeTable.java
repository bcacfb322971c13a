package app.config;

import app.luckywheel.PrizeInfo;
import app.luckywheel.PrizeType;
import app.services.Strings;

/**
 * The prizes of the lucky wheel, one per slice in clockwise order. The daily bonus draws from the
 * first seven.
 */
public final class PrizeTable {
    public static final PrizeInfo[] prizes = {
        prize(PrizeType.COINS, 25, "prize_coins"),
        prize(PrizeType.SINGLE_RANDOM_REVEAL, 1, "prize_single"),
        prize(PrizeType.COINS, 50, "prize_coins"),
        prize(PrizeType.FINGER_REVEAL, 1, "prize_finger"),
        prize(PrizeType.MULTI_RANDOM_REVEAL, 1, "prize_multi"),
        prize(PrizeType.ROCKET_REVEAL, 1, "prize_rocket"),
        prize(PrizeType.COINS, 100, "prize_coins"),
        prize(PrizeType.COINS, 200, "prize_coins")
    };

    private PrizeTable() {
    }

    private static PrizeInfo prize(PrizeType type, int value, String key) {
        return new PrizeInfo(type, value, Strings.format(key, value));
    }
}
