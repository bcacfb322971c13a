/*
 * Builds a two-button dialog: the offer button sets openShop before the dialog closes, and onHide,
 * run after the fade-out, checks it and fires the screen's play listener. Decline and back leave
 * the flag false.
 */
package app.dailybonus;

import app.level.GameScreen;
import app.services.Strings;

/** The platform's offer, shown after an interstitial: its button opens the shop. */
public class OfferDialog extends BaseDialog {
    private boolean openShop;

    public OfferDialog(float width, float height, GameScreen screen) {
        super(width, height, screen);
        build(Strings.get("offer_title"), Strings.get("offer_text"), closingButton(Strings.get("offer_button"), new Runnable() {
            @Override
            public void run() {
                openShop = true;
            }
        }), closingButton(Strings.get("reward_no"), null));
    }

    @Override
    public void open() {
        // Reset on each open so a reused dialog does not carry the previous choice.
        openShop = false;
        super.open();
    }

    @Override
    protected void onHide() {
        super.onHide();
        if (openShop) {
            // Called directly, with no event or actor.
            screen.playListener.changed(null, null);
        }
    }
}
