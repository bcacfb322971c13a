/*
 * These tests start the game headlessly through GdxTestSupport and read what a TestPlatform
 * records: logged events and their parameters, and interstitial counts. Each test gets a fresh
 * GameApp and checks one area: the main menu after loading, the notification dialog, backgrounds
 * and the banner snapshot, the level-start event, or interstitials. The play helper is the only
 * way into a level. It saves the level, clicks the menu's play button and steps two seconds, so it
 * needs the current screen to be a MainMenuScreen.
 */
package app.level;

import static app.GdxTestSupport.click;
import static app.GdxTestSupport.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.TimeUtils;

import org.junit.Test;

import app.GameApp;
import app.GdxTestSupport;
import app.GdxTestSupport.TestPlatform;
import app.assets.Textures;
import app.assets.UiTextures;
import app.config.Settings;
import app.dailybonus.MessageDialog;
import app.data.GameProgress;
import app.services.Inventory;
import app.services.Strings;

/** The game's start, its messages, backgrounds, analytics and ads. */
public class ShellTest {
    /**
     * JUnit makes a new test instance for each test method, so this platform is fresh per test. A
     * field set on it before GdxTestSupport.start, such as bannerHeight or adsEnabled, affects
     * only that test.
     */
    private final TestPlatform platform = new TestPlatform();

    /** Opens the level screen at the given saved level and lets its intro run. */
    private GameLevelScreen play(GameApp game, int level) {
        // The level is saved before the click because the play button opens the saved level, as
        // the level-2 test confirms.
        GameProgress.saveLevel(level);
        click(((MainMenuScreen)game.getScreen()).playButton);
        step(game, 2);
        // If the screen has not switched after two seconds, this cast throws ClassCastException
        // rather than a clear assertion failure.
        return (GameLevelScreen)game.getScreen();
    }

    /** The wheel was spun today, so a level start offers no spin in place of the ad. */
    private static void wheelSpunToday() {
        // The flush writes the spin time to the "wordconnect" preferences right away, so the level
        // start that follows reads today's time.
        Gdx.app.getPreferences("wordconnect").putLong("KEY_LAST_WHEEL_SPIN_TIME", TimeUtils.millis()).flush();
    }

    /**
     * This is a depth-first search for a visible Label whose text equals the given string exactly.
     * An invisible Group is not entered, so labels inside a hidden group never count.
     */
    private static boolean shows(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label && ((Label)actor).getText().toString().equals(text) && actor.isVisible()) {
                return true;
            }
            if (actor instanceof Group && actor.isVisible() && shows((Group)actor, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startLoadsTheGameShowsTheMenuAndPlayOpensTheSavedLevel() {
        GameApp game = GdxTestSupport.start(platform);

        assertTrue(game.getScreen() instanceof MainMenuScreen);
        // Together these checks show that loading finished: strings, the level pack (last level
        // 20), both texture holders and a sound asset are all in place.
        assertEquals("Back", Strings.get("back"));
        assertEquals(20, Strings.levelPack.lastLevel);
        assertNotNull(Textures.medal);
        assertNotNull(UiTextures.buttonUp);
        assertTrue(game.assets.isLoaded("sfx/shuffle.mp3"));

        GameLevelScreen screen = play(game, 2);
        assertEquals(2, screen.levelManager.progress.level);
        // Level 2's first word is SUN: its clue is shown.
        assertTrue(shows(screen.stage.getRoot(), "The star at the centre of our solar system"));
    }

    @Test
    public void aReminderOpenedFromTheNotificationShowsItsTextInADialog() {
        GameApp game = GdxTestSupport.start(platform);
        GameScreen menu = (GameScreen)game.getScreen();

        // The current coin count is passed as the amount, so the test needs no knowledge of the
        // balance.
        menu.showNotification(Inventory.getCoins(), "Daily coins", "Come back and play");

        MessageDialog dialog = null;
        // Only the stage's top-level actors are searched, and the last MessageDialog found wins. A
        // dialog nested inside a group would not be found.
        for (Actor actor : menu.stage.getActors()) {
            if (actor instanceof MessageDialog) {
                dialog = (MessageDialog)actor;
            }
        }
        assertNotNull(dialog);
        assertTrue(shows(dialog, "Come back and play"));
    }

    @Test
    public void eachLevelHasItsBackgroundAndTheMenuShowsTheBannerSnapshot() {
        platform.bannerHeight = 50;
        GameApp game = GdxTestSupport.start(platform);
        MainMenuScreen menu = (MainMenuScreen)game.getScreen();
        // assertSame checks that the menu uses the very texture instance held by the asset manager
        // for bg_0, not just an equal one.
        assertSame(game.assets.get("textures/bg_0.png", Texture.class), menu.backgroundTexture);
        assertEquals(Settings.getThemeColor(0).r, menu.bgRed, 0f);
        Image snapshot = null;
        for (Actor actor : menu.stage.getActors()) {
            // The snapshot is picked out by its geometry alone: an Image lying at y 0 with height
            // 100.
            if (actor instanceof Image && actor.getHeight() == 100 && actor.getY() == 0) {
                snapshot = (Image)actor;
            }
        }
        assertTrue(snapshot.isVisible());

        GameLevelScreen screen = play(game, 1);
        // Opening a level hides the snapshot image that belongs to the menu.
        assertFalse(snapshot.isVisible());
        assertSame(game.assets.get("textures/bg_1.png", Texture.class), screen.backgroundTexture);
        assertEquals(Settings.getThemeColor(1).g, screen.bgGreen, 0f);
    }

    @Test
    public void startingALevelLogsItsStartEvent() {
        GameApp game = GdxTestSupport.start(platform);
        play(game, 1);

        // The singletonList comparison means starting level 1 logs exactly one event, with nothing
        // else logged on the way.
        assertEquals(Collections.singletonList("start_level_en"), platform.events);
        Map<String, String> params = platform.eventParams.get(0);
        assertEquals("1", params.get("level"));
        // Event parameters are strings, so the level and the flag are compared as text.
        assertEquals("false", params.get("is_solved"));
    }

    @Test
    public void anInterstitialComesOnlyOnTheLevelsRemoteConfigNames() {
        GameApp game = GdxTestSupport.start(platform);
        wheelSpunToday();
        // Level 3 produces one interstitial.
        play(game, 3);
        assertEquals(1, platform.interstitials);

        // A new MainMenuScreen is set so that play's cast to MainMenuScreen works again. The
        // platform is still the same one, so its count carries over and stays at 1 after level 4.
        game.setScreen(new MainMenuScreen(game));
        play(game, 4);
        assertEquals(1, platform.interstitials);
    }

    @Test
    public void noInterstitialWhenAdsAreOff() {
        // Ads are switched off before start, so the game sees them off from launch.
        platform.adsEnabled = false;
        GameApp game = GdxTestSupport.start(platform);
        wheelSpunToday();
        play(game, 5);
        assertEquals(0, platform.interstitials);
    }
}
