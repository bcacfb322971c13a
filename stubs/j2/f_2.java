package j2;

/**
 * Stand-in for the ad library's ad request (an ad service, not rebuilt). a() gives the request
 * that the loader takes.
 */
public class f_2
{
    public f_2 a() {
        return this;
    }
}
