package app.luckywheel;

/** One prize of the wheel: its type, the amount and the text shown when it is won. */
public class PrizeInfo {
    public final PrizeType type;
    public final int value;
    public final String text;

    public PrizeInfo(PrizeType type, int value, String text) {
        this.type = type;
        this.value = value;
        this.text = text;
    }
}
