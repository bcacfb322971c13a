package app.zenlerix;

import assets.Textures;

public class GatedImage extends n1.b_2 {
    private boolean visible;

    @Override
    public void Z(w0.b_2 batch, float parentAlpha) {
        // Nothing is drawn until show() has run.
        if (!visible) return;

        batch.i(M());
        // This adds 4 to k0() on each drawn frame, so the value tracks frames, not time.
        X0(k0() + 4);
        batch.E(Textures.sparkle, q0() - p0() * 0.5f, s0() - f0() * 0.5f,
            h0(), i0(), p0(), f0(), l0(), m0(), k0());
    }

    public void show(v0.b_2 color) {
        c1(Textures.sparkle.c(), Textures.sparkle.b());
        R0(1);

        if (color != null) i(color);

        visible = true;
    }
}
