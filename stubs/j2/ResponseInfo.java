package j2;

/**
 * Stand-in for the ad library's response info of a loaded ad: the ad unit it came from.
 */
public class ResponseInfo
{
    public final String adUnitId;

    public ResponseInfo(final String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
