package j2;

/**
 * Stand-in for the ad library's response info of a loaded ad: the ad unit it came from.
 */
public class t_2
{
    public final String adUnitId;

    public t_2(final String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
