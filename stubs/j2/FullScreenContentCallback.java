package j2;

/**
 * Stand-in for the ad library's full-screen content callback: onAdDismissedFullScreenContent() is called when the shown ad
 * is dismissed.
 */
public class FullScreenContentCallback
{
    public void onAdDismissedFullScreenContent() {
    }
}
