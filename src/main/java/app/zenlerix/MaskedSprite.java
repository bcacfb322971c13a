package app.zenlerix;

import k1.k_2;

public class MaskedSprite extends n1.e_2 {
    private float progress;
    private k_2 visibleArea;
    private k_2 clipArea;
    private w0.m_2.a_2 baseRegion;
    private w0.m_2.a_2 overlayRegion;

    public MaskedSprite(w0.m_2.a_2 base, w0.m_2.a_2 overlay) {
        visibleArea = new k_2();
        clipArea = new k_2(0.0f, 0.0f, 0.0f, 0.0f);

        this.baseRegion = base;
        this.overlayRegion = overlay;

        c1(base.c(), base.b());

        clipArea.l = 0.0f;
        // The clip height follows f0(), which c1 has just set from the base region.
        clipArea.m = f0();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // For example, a base region 200 wide at progress 0.25 gives a clip width of 50.
        clipArea.l = baseRegion.c() * progress;
    }

    @Override
    public void Z(w0.b_2 batch, float parentAlpha) {
        v0.b_2 tint = M();
        batch.K(tint.a, tint.b, tint.c, tint.d * parentAlpha);
        batch.E(baseRegion, q0(), s0(), h0(), i0(), p0(), f0(), l0(), m0(), k0());

        // Flushing first keeps the base draw outside the clip.
        batch.flush();
        // The overlay is only drawn inside the revealed part of the base region
        n0().S(clipArea, visibleArea);
        // q1.j_2.c() only runs when d() succeeded, which keeps the two calls paired.
        if (q1.j_2.d(visibleArea)) {
            batch.E(overlayRegion, q0(), s0(), h0(), i0(), p0(), f0(), l0(), m0(), k0());
            batch.flush();
            q1.j_2.c();
        }
        // The alpha goes back to 1 for whatever draws next.
        batch.K(tint.a, tint.b, tint.c, 1.0f);
    }

    @Override
    public void h1(float x) {
        super.h1(x);
        // This keeps the clip origin in step with the actor's x, and i1 does the same for y.
        clipArea.j = x;
    }

    @Override
    public void i1(float y) {
        super.i1(y);
        clipArea.k = y;
    }
}
