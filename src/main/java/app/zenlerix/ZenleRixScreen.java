package app.zenlerix;

import assets.Textures;
import assets.UiTextures;
import config.Constants;
import core.GameContext;
import data.AssetPaths;
import data.Coins;
import data.Texts;
import dialogs.Dialogs;
import effects.EffectPools;
import levels.LevelData;
import particles.Particle;
import rewards.CoinRewardEffect;
import sparks.Spark;

import util.ActorUtils;
import util.ResultListener;

import o1.o_2;
import o1.q_2;

import p1.p_2;

import r1.c0_2;

/**
 * Level-clear overlay with the medal, the combo coins, a next-level button and an optional
 * rewarded-video button.
 */
public class ZenleRixScreen extends n1.e_2 {
    protected GameContext game;
    protected Runnable onFinished;
    private p1.d_2 background;
    protected p_2 titleLabel;
    private p_2 watchVideoButton;
    private p1.d_2 videoIcon;
    private p1.d_2 medal;
    private n1.e_2 medalGroup;
    protected p1.e_2 backdrop;
    private p1.d_2 medalShine;
    private p1.d_2 zenleRixText;
    private r1.a_2<Spark> particles = new r1.a_2<>();
    private p1.d_2 emblem;
    private CoinRewardEffect coinEffect;
    protected float savedX;
    protected float savedY;
    private n1.e_2 zenleRixGroup;
    protected p1.g_2 comboLabel;
    protected n1.e_2 comboGroup;
    private int comboCount;
    private o1.b_2 fadeAction;
    private o_2 callbackAction;
    private q_2 sequenceAction;
    private o1.m_2 spinCw;
    private o1.m_2 spinCcw;
    private o1.l_2 spinCwForever;
    private o1.l_2 spinCcwForever;
    // Grants 75 coins once a rewarded video has been watched
    protected ResultListener rewardListener = new ResultListener() {
        @Override
        public void onResult(boolean success) {
            if (success) {
                // This fixed reward goes to the stored coins, the HUD counter and the combo total.
                int reward = 75;
                int coins = Coins.get() + reward;
                Coins.set(coins);
                game.hud.coinCounter.setCoins(coins);
                coinEffect = new CoinRewardEffect(game, reward);
                m1(coinEffect);
                coinEffect.play();
                // Hiding the button after a success stops a second reward on the same screen.
                watchVideoButton.f1(false);
                // comboCount already holds the level's coins, so the label shows the running
                // total: 40 earned plus 75 reads 115.
                comboCount += reward;
                comboLabel.y1(Texts.format("combo_earned", comboCount));
            }
        }
    };
    protected q1.c_2 closeListener = new q1.c_2() {
        @Override
        public void b(q1.c_2.a_2 event, n1.b_2 actor) {
            // The borrowed coin counter goes back to the HUD before the exit animation starts.
            game.hud.coinCounter.setInteractive(true);
            restoreCoinCounter();
            // Input is turned back to disabled here; showZenleRix sets it to enabled.
            n0().g0().e1(n1.i_2.disabled);
            Dialogs.current = null;
            animateOut();
        }
    };

    public ZenleRixScreen(GameContext game, float width, float height) {
        c1(width, height);

        this.game = game;
        addBackground();

        // addTitle must run before the watch button is placed, because the button's y is taken
        // from titleLabel.
        addTitle(Texts.get("next_level"), new q1.i_2(UiTextures.buttonUp),
                                    new q1.i_2(UiTextures.buttonDown));
        titleLabel.T(closeListener);

        background = new p1.d_2(Textures.banner);
        background.R0(1);
        background.h1((game.stage.h0() - background.p0()) * 0.5f);
        background.i1((game.stage.e0() - background.f0()) * 0.35f);

        String fonts = AssetPaths.TITLE_FONT;
        p_2.a_2 buttonStyle = new p_2.a_2();
        buttonStyle.p = game.platform.assets.n(fonts, w0.c_2.class);
        buttonStyle.q = Constants.BUTTON_TEXT_COLOR;
        buttonStyle.a = new q1.i_2(UiTextures.buttonUp);
        buttonStyle.b = new q1.i_2(UiTextures.buttonDown);

        p_2.a_2 watchVideoStyle = new p_2.a_2();
        watchVideoStyle.p = game.platform.assets.n(AssetPaths.TEXT_FONT, w0.c_2.class);
        watchVideoStyle.a = new q1.i_2(UiTextures.videoButtonUp);
        watchVideoStyle.b = new q1.i_2(UiTextures.videoButtonDown);
        watchVideoStyle.e = new q1.i_2(UiTextures.videoButtonDisabled);
        // The leading spaces leave room for videoIcon, which sits at 10% of the button's width.
        watchVideoButton = new p_2("   " + Texts.get("watch_level_end"), watchVideoStyle);
        watchVideoButton.m2().v1(1.0f);
        // With p0() of 480 this gives 480 * 0.6 * 1.2 = 345.6 on phones and 316.8 on tablets.
        // titleLabel uses the same formula.
        watchVideoButton.g1(p0() * (ActorUtils.isTablet() ? 0.55f : 0.6f) * 1.2f);
        watchVideoButton.R0(1);
        watchVideoButton.h1((game.stage.h0() - watchVideoButton.p0()) * 0.5f);
        watchVideoButton.i1(f0() * 0.1f + titleLabel.s0());

        videoIcon = new p1.d_2(Textures.videoIcon);
        videoIcon.Y0(0.9f);
        videoIcon.h1(watchVideoButton.p0() * 0.1f);
        videoIcon.i1((watchVideoButton.f0() - videoIcon.f0()) * 0.5f);
        watchVideoButton.m1(videoIcon);
        m1(watchVideoButton);

        watchVideoButton.T(new q1.c_2() {
            @Override
            public void b(q1.c_2.a_2 event, n1.b_2 actor) {
                // Without an available video the player only sees a message, and rewardListener is
                // never called.
                if (game.platform.ads.isVideoAvailable()) {
                    game.platform.ads.showVideo(rewardListener);
                } else {
                    game.showMessage(Texts.get("no_video"));
                }
            }
        });

        m1(background);
    }

    private void animateIn(final int coins) {
        float delay = 0.0f;

        if (backdrop != null) ActorUtils.popIn(backdrop, 0.0f, null);
        // The counter is only a child here when showZenleRix borrowed it, which happens only
        // when coins > 0.
        if (game.hud.coinCounter.j0().equals(this)) {
            ActorUtils.popIn(game.hud.coinCounter, 0.0f, null);
        }

        // Each element that is present adds 0.1 to the delay. With both optional groups the steps
        // are 0.1, 0.2, 0.3 and 0.4, and an absent group leaves no gap.
        ActorUtils.popIn(medalGroup, delay = delay + 0.1f, null);

        if (comboGroup != null)
            ActorUtils.popIn(comboGroup, delay = delay + 0.1f, null);

        // The coin flight is started from the title's popIn callback, not directly.
        ActorUtils.popIn(titleLabel, delay = delay + 0.1f, new Runnable() {
            public void run() {
                if (coins > 0) flyComboToCounter(coins);
            }
        });

        if (zenleRixGroup != null)
            ActorUtils.popIn(zenleRixGroup, delay = delay + 0.1f, null);
    }

    private void showContinueLabel(int zenleRix) {
        // This only runs on the last level. The title reads "back", and the label group is placed
        // at the title's y minus 1.5 times its own height.
        if (zenleRix == Texts.settings.lastLevel) {
            titleLabel.o2(Texts.get("back"));

            p1.g_2.a_2 labelStyle = new p1.g_2.a_2();
            labelStyle.a = game.platform.assets.n(AssetPaths.TEXT_FONT, w0.c_2.class);
            labelStyle.b = Constants.CONTINUE_COLOR;
            p1.g_2 toBeContinued = new p1.g_2(Texts.get("to_be_continued"), labelStyle);

            zenleRixGroup = new n1.e_2();
            zenleRixGroup.m1(toBeContinued);
            zenleRixGroup.g1(toBeContinued.v());
            zenleRixGroup.O0(toBeContinued.n());
            zenleRixGroup.R0(1);
            zenleRixGroup.h1((p0() - zenleRixGroup.p0()) * 0.5f);
            zenleRixGroup.i1((titleLabel.s0() - zenleRixGroup.f0() * 1.5f));
            m1(zenleRixGroup);
        }
    }

    private void buildMedal() {
        // Each part is created once and kept, so repeated level clears reuse the same children
        // instead of adding more.
        if (medal == null) {
            medal = new p1.d_2(Textures.medal);
            medal.R0(1);
            // With p0() of 480 and a 240-wide medal texture the factor is 2.0, or 1.9 on tablets.
            medal.Y0(p0() * (ActorUtils.isTablet() ? 0.95f : 1.0f) / medal.p0());
        }

        if (medalGroup == null) {
            medalGroup = new n1.e_2();
            medalGroup.c1(medal.p0(), medal.f0());
            medalGroup.R0(1);
            medalGroup.h1((p0() - medal.p0()) * 0.5f);
            medalGroup.i1((f0() - medalGroup.f0()) * 0.6f);
            medalGroup.Y0(0.0f);
            m1(medalGroup);
            medalGroup.m1(medal);
            medalGroup.e1(n1.i_2.disabled);
        }

        if (medalShine == null) {
            medalShine = new p1.d_2(Textures.medal);
            medalShine.R0(1);
            // This value is derived from medal.l0(), so medal must be set up first.
            medalShine.Y0(medal.l0() * 0.8f);
            medalShine.h1((medalGroup.p0() - medal.p0()) * 0.5f);
            medalShine.i1((medalGroup.f0() - medalShine.f0()) * 0.5f);
            medalGroup.m1(medalShine);
        }

        // These actions are reset and reused on each call rather than allocated. The shine's pair
        // below uses the same setup with -360.
        if (spinCw == null) {
            spinCw = new o1.m_2();
        } else {
            spinCw.reset();
        }
        spinCw.n(360f);
        spinCw.j(20f);

        if (spinCwForever == null) {
            spinCwForever = new o1.l_2();
        } else {
            spinCwForever.reset();
        }
        spinCwForever.j(-1);
        spinCwForever.i(spinCw);
        medal.R(spinCwForever);

        if (spinCcw == null) {
            spinCcw = new o1.m_2();
        } else {
            spinCcw.reset();
        }
        spinCcw.n(-360f);
        spinCcw.j(20f);

        if (spinCcwForever == null) {
            spinCcwForever = new o1.l_2();
        } else {
            spinCcwForever.reset();
        }
        spinCcwForever.j(-1);
        spinCcwForever.i(spinCcw);
        medalShine.R(spinCcwForever);

        if (sparkles == null) {
            sparkles = new ParticleBurst();
            medalGroup.m1(sparkles);
        }

        if (emblem == null) {
            emblem = new p1.d_2(Textures.emblem);
            emblem.Y0(medal.l0());
            emblem.h1((medalGroup.p0() - emblem.p0() * emblem.l0()) * 0.5f);
            emblem.i1((medalGroup.f0() - emblem.f0() * emblem.m0()) * 0.5f);
            medalGroup.m1(emblem);
        }

        w0.m_2 atlas = game.platform.assets.n(AssetPaths.UI_ATLAS, w0.m_2.class);

        // This is recreated on every call, unlike the parts above, because the region name depends
        // on Texts.settings.imageSuffix. The previous one gets H0() in fadeOutAndFinish.
        zenleRixText = new p1.d_2(atlas.j("level_clear_" + Texts.settings.imageSuffix));
        zenleRixText.Y0(emblem.l0());
        zenleRixText.h1((medalGroup.p0() - zenleRixText.p0() * zenleRixText.l0()) * 0.5f);
        // This depends on emblem's y, so emblem must be placed first.
        zenleRixText.i1((emblem.s0() + (emblem.f0() * 0.180487f - zenleRixText.f0()) * 2.0f));
        medalGroup.m1(zenleRixText);
    }

    public void setOnFinished(Runnable onFinished) {
        this.onFinished = onFinished;
    }

    public void animateOut() {
        float delay = 0.0f;
        // The exit uses the same 0.1 steps as animateIn, and the backdrop, when present, takes the
        // first step.
        if (backdrop != null) ActorUtils.popOut(backdrop, delay = delay + 0.1f, null);

        ActorUtils.popOut(medalGroup, delay = delay + 0.1f, null);
        if (comboGroup != null)
            ActorUtils.popOut(comboGroup, delay = delay + 0.1f, null);

        // fadeOutAndFinish is passed as the title's popOut callback, so it runs after the last
        // exit step.
        ActorUtils.popOut(titleLabel, delay = delay + 0.1f, fadeOutAndFinish);
        Coins.resetBonus();
    }

    // Fades the whole screen out, then runs the finish callback and releases the effects
    private Runnable fadeOutAndFinish = new Runnable() {
        public void run() {
            if (fadeAction == null) {
                fadeAction = new o1.b_2();
            } else {
                fadeAction.reset();
            }
            fadeAction.m(0.0f);
            fadeAction.j(0.15f);

            if (callbackAction == null) {
                callbackAction = new o_2();
            } else {
                callbackAction.reset();
            }
            callbackAction.i(onFinished);

            if (sequenceAction == null) {
                sequenceAction = new q_2();
            } else {
                sequenceAction.reset();
            }
            // fadeAction is added ahead of callbackAction, and that order puts onFinished after
            // the fade.
            sequenceAction.h(fadeAction);
            sequenceAction.h(callbackAction);
            R(sequenceAction);

            if (zenleRixText != null) zenleRixText.H0();

            medal.V();
            medalShine.V();

            // Sparks go back to EffectPools.sparks. Clearing the list afterwards keeps a later run
            // from freeing them twice.
            for (Spark particle: particles) {
                EffectPools.sparks.free(particle);
            }
            particles.clear();
        }
    };

    protected void restoreCoinCounter() {
        // This does nothing unless the counter is currently a child of this screen, so a second
        // call is harmless.
        if (game.hud.coinCounter.j0() == this) {
            game.hud.coinCounter.H0();
            // This puts back the exact coordinates captured in borrowCoinCounter.
            game.hud.coinCounter.V0(savedX, savedY);
            game.hud.m1(game.hud.coinCounter);
            game.hud.coinCounter.M().d = 1.0f;
        }
    }

    public void addBackground() {
        p1.d_2 background = new p1.d_2(UiTextures.blank);
        background.c1(p0(), f0());
        background.i(Constants.OVERLAY_COLOR);
        m1(background);
    }

    public void addTitle(String text, q1.f_2 buttonUp,
                                      q1.f_2 buttonDown) {

        p_2.a_2 buttonStyle = new p_2.a_2();
        buttonStyle.p = game.platform.assets.n(AssetPaths.TITLE_FONT, w0.c_2.class);
        buttonStyle.a = buttonUp;
        buttonStyle.b = buttonDown;

        titleLabel = new p_2(text, buttonStyle);
        titleLabel.m2().v1(1.0f);
        titleLabel.g1(p0() * (ActorUtils.isTablet() ? 0.55f : 0.6f) * 1.2f);
        titleLabel.h1((p0() - titleLabel.p0()) * 0.5f);
        titleLabel.i1(f0() * 0.1f);
        titleLabel.F1(true);
        titleLabel.R0(1);

        m1(titleLabel);
    }

    protected void flyComboToCounter(int comboCount) {
        comboLabel.z0(game.hud.coinCounter, new k1.l_2(comboLabel.p0() * 0.5f,
                                           comboLabel.f0() * 1.3f));
    }

    // Moves the HUD coin counter onto this screen, keeping its on-screen position
    protected void borrowCoinCounter() {
        // These are read before H0() and the move below, and restoreCoinCounter reapplies them
        // unchanged.
        savedX = game.hud.coinCounter.q0();
        savedY = game.hud.coinCounter.s0();

        game.hud.coinCounter.H0();
        game.hud.coinCounter.R0(1);
        // For example, a counter at (20, 30) in a HUD at (0, 700) with height 100 lands at (20,
        // 630).
        game.hud.coinCounter.V0(savedX + game.hud.q0(), (savedY + game.hud.s0() - game.hud.f0()));

        p1.a_2 counterWidget = game.hud.coinCounter.widget;
        if (counterWidget != null)
            counterWidget.j2(true);

        game.hud.coinCounter.f1(false);
        m1(game.hud.coinCounter);
    }

    public void setTitleText(String text) {
        if (titleLabel != null) {
            titleLabel.o2(text);
        }
    }

    protected void showComboLabel(String s) {
        // While the counter animates, the call is ignored and the previous label text and layout
        // stay.
        if (game.hud.coinCounter.isAnimating()) return;

        // The label is built once. Later calls only change its text and make it visible and opaque
        // again.
        if (comboLabel == null) {
            comboLabel = new p1.g_2(s, new p1.g_2.a_2(game.platform.assets.n(AssetPaths.TEXT_FONT, w0.c_2.class), Constants.COMBO_COLOR));
            comboGroup = new n1.e_2();
            comboGroup.m1(comboLabel);
            m1(comboGroup);
        } else {
            comboLabel.y1(s);
            comboGroup.f1(true);
            comboGroup.M().d = 1.0f;
        }

        w0.e_2 metrics = c0_2.e(w0.e_2.class);
        // metrics comes from c0_2 and is handed back by c0_2.a, so m and n must be read before
        // that call.
        metrics.g(comboLabel.q1().a, s);
        comboGroup.c1(metrics.m, metrics.n);
        c0_2.a(metrics);
        comboGroup.R0(1);
        comboGroup.Y0(0.0f);
        comboGroup.h1((p0() - comboGroup.p0()) * 0.5f);
        float titleBottom = titleLabel.s0() + titleLabel.f0();
        // The group sits midway between titleBottom and medalGroup's y, less half its own height:
        // 200 and 600 with a 40-high group give 380.
        comboGroup.i1(titleBottom + (medalGroup.s0() - titleBottom) * 0.5f - comboGroup.f0() * 0.5f);
    }

    public void setWatchButtonVisible(Boolean bool) {
        if (watchVideoButton != null) {
            watchVideoButton.f1(bool);
        }
    }

    public void showZenleRix(int coins, int zenleRix) {
        // This must run before animateIn, which only pops zenleRixGroup when this call created
        // it.
        showContinueLabel(zenleRix);

        String path = Constants.texturePath(LevelData.getTextureName());
        // The level's texture is only requested when assets does not already have it.
        if (!game.platform.assets.g(path)){
            game.platform.assets.w(path, v0.m_2.class);
            game.platform.assets.j();
        }

        buildMedal();

        // The bonus is added before the check, so a bonus alone still shows the combo label and
        // borrows the counter.
        coins += Coins.getBonus();
        if (coins > 0) {
            borrowCoinCounter();
            showComboLabel(Texts.format("combo_earned", coins));
            // Later video rewards add onto this total.
            comboCount = coins;
        }

        animateIn(coins);
        // The bonus is cleared after use so it is counted only once.
        Coins.resetBonus();

        n0().g0().e1(n1.i_2.enabled);
    }

    private ParticleBurst sparks_unused_guard;
}
