package app.zenlerix;

import assets.UiTextures;
import config.Constants;

public class TintedPanel extends n1.e_2 {
    public TintedPanel(float width, float height) {
        c1(width, height);

        // A single blank child tinted with PANEL_COLOR fills the panel's full size.
        n1.b_2 tint = new p1.d_2(UiTextures.blank);
        tint.c1(width, height);
        tint.i(Constants.PANEL_COLOR);
        m1(tint);
    }
}
