package app;

import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.withSettings;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.common.ResultListener;
import app.services.PlatformServices;
import desktop.DesktopPlatform;
import app.shop.PurchaseListener;

/**
 * Runs the game on libGDX's headless backend: a GL20 mock that reports shaders compiled and
 * linked (drawing is a no-op), a 400x700 screen, empty saved preferences, and a GameApp created
 * on a TestPlatform. There is no render loop: tests drive frames with step().
 */
public final class GdxTestSupport {
    public static final int WIDTH = 400;
    public static final int HEIGHT = 700;

    private GdxTestSupport() {
    }

    /** A fresh game (saved progress cleared) showing its menu. */
    public static GameApp start(PlatformServices platform) {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // No render loop: the backend's thread only calls the game's create, pause and dispose
        // once, which TestGame ignores; the test thread creates the game below.
        config.updatesPerSecond = -1;
        config.preferencesDirectory = ".prefs-test/";
        TestGame game = new TestGame(platform);
        new HeadlessApplication(game, config);
        Gdx.gl = Gdx.gl20 = mockGl();
        Graphics graphics = spy(Gdx.graphics);
        doReturn(WIDTH).when(graphics).getWidth();
        doReturn(HEIGHT).when(graphics).getHeight();
        doReturn(WIDTH).when(graphics).getBackBufferWidth();
        doReturn(HEIGHT).when(graphics).getBackBufferHeight();
        Gdx.graphics = graphics;
        Preferences prefs = Gdx.app.getPreferences("wordconnect");
        prefs.clear();
        prefs.flush();
        game.createGame();
        return game;
    }

    /** The game, as Gdx.app's listener, created by the test thread rather than the backend's. */
    private static class TestGame extends GameApp {
        TestGame(PlatformServices platform) {
            super(platform);
        }

        @Override
        public void create() {
        }

        @Override
        public void pause() {
        }

        @Override
        public void dispose() {
        }

        void createGame() {
            super.create();
        }
    }

    /** Runs posted runnables and renders the current screen for the given seconds, at 60 frames a second. */
    public static void step(GameApp game, float seconds) {
        for (float time = 0; time < seconds; time += 1 / 60f) {
            ((HeadlessApplication)Gdx.app).executeRunnables();
            Screen screen = game.getScreen();
            screen.render(1 / 60f);
        }
    }

    /** What a tap on a button does: its ChangeListeners run. */
    public static void click(Actor button) {
        button.fire(new ChangeListener.ChangeEvent());
    }

    private static GL20 mockGl() {
        // Stub only: the mock keeps no record of the many calls each frame makes.
        return mock(GL20.class, withSettings().stubOnly().defaultAnswer(invocation -> {
            String name = invocation.getMethod().getName();
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                invocation.getArgument(2, IntBuffer.class).put(0, 1);
                return null;
            }
            Class<?> type = invocation.getMethod().getReturnType();
            if (type == int.class) {
                return 1;
            }
            if (type == String.class) {
                return "";
            }
            return RETURNS_DEFAULTS.answer(invocation);
        }));
    }

    /**
     * The platform the tests run on: the desktop stand-in, recording events, videos and
     * interstitials; no reward cooldown; billing answers nothing unless a test calls the listener.
     */
    public static class TestPlatform extends DesktopPlatform {
        public final List<String> events = new ArrayList<>();
        public final List<Map<String, String>> eventParams = new ArrayList<>();
        public int interstitials;
        public int videos;
        public boolean adsEnabled = true;
        public float bannerHeight;
        public PurchaseListener billing;

        @Override
        public void showVideo(final ResultListener listener) {
            videos++;
            super.showVideo(listener);
        }

        @Override
        public boolean isAdsEnabled() {
            return adsEnabled;
        }

        @Override
        public void showInterstitial(Runnable afterAd) {
            interstitials++;
            super.showInterstitial(afterAd);
        }

        @Override
        public float getBannerHeight() {
            return bannerHeight;
        }

        @Override
        public int getRewardCooldown() {
            return 0;
        }

        @Override
        public void logEvent(String name, Map<String, String> params) {
            events.add(name);
            eventParams.add(params);
        }

        @Override
        public void start(PurchaseListener listener) {
            billing = listener;
        }
    }
}
