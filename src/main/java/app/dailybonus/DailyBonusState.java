package app.dailybonus;

/** What the last finished level left behind: its result, the words found without a hint. */
public final class DailyBonusState {
    public static int lastResult;

    private DailyBonusState() {
    }
}
