package app.luckywheel;

/** What a wheel prize adds to: coins or one of the four boosters. */
public enum PrizeType {
    COINS, SINGLE_RANDOM_REVEAL, FINGER_REVEAL, MULTI_RANDOM_REVEAL, ROCKET_REVEAL
}
