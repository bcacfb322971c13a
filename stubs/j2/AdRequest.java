package j2;

/**
 * Stand-in for the ad library's ad request (an ad service, not rebuilt). forLoader() gives the request
 * that the loader takes.
 */
public class AdRequest
{
    public AdRequest forLoader() {
        return this;
    }
}
