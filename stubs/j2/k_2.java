package j2;

/**
 * Stand-in for the ad library's full-screen content callback: a() is called when the shown ad
 * is dismissed.
 */
public class k_2
{
    public void a() {
    }
}
