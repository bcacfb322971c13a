/*
 * Checks that the right dialogs open with level 1 and that clicking through them pays out
 * correctly. Each test starts a GameApp on a TestPlatform whose reward cooldown is 300 and whose
 * connection follows the online field. play writes the daily-bonus and wheel keys into the
 * "wordconnect" preferences and opens level 1 from the menu, so the dialogs those keys call for
 * come up with the level. Tests then click through the lucky wheel, daily bonus, shop,
 * interstitial offer, reward video, pause and menu dialogs and the back key. They check coins,
 * inventory totals and the platform's video and interstitial counters.
 */
package app.level;

import static app.GdxTestSupport.click;
import static app.GdxTestSupport.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.TimeUtils;

import org.junit.Test;

import app.GameApp;
import app.GdxTestSupport;
import app.GdxTestSupport.TestPlatform;
import app.dailybonus.ChoiceDialog;
import app.dailybonus.DailyBonusScreen;
import app.dailybonus.MessageDialog;
import app.dailybonus.OfferDialog;
import app.dailybonus.RewardVideoDialog;
import app.data.GameProgress;
import app.luckywheel.LuckyWheelDialog;
import app.menu.MenuDialog;
import app.menu.PauseDialog;
import app.services.Inventory;
import app.shop.Product;
import app.shop.PurchaseListener;
import app.shop.ShopDialog;

/** The lucky wheel, daily bonus, shop, reward videos, menu and back key. */
public class DialogTest {
    /**
     * The platform's isConnected reads this field each time it is asked, so a test can go offline
     * between clicks.
     */
    private boolean online = true;
    private final TestPlatform platform = new TestPlatform() {
        @Override
        public int getRewardCooldown() {
            return 300;
        }

        @Override
        public boolean isConnected() {
            return online;
        }
    };
    private GameApp game;
    private Preferences prefs;

    /** Level 1, opened from the menu, with the tutorials done and the given last open (s) and spin (ms). */
    private GameLevelScreen play(long lastOpen, long lastSpin) {
        // Starts a new game on each call, and the preferences are written after start but before
        // the play click, so the opening level reads them.
        game = GdxTestSupport.start(platform);
        prefs = Gdx.app.getPreferences("wordconnect");
        GameProgress.skipTutorials();
        // lastOpen is in seconds, as callers derive it from currentTimeMillis / 1000, while the
        // spin time is in milliseconds; flush stores both before the level reads them.
        prefs.putLong("KEY_LAST_OPEN_DATE", lastOpen).putInteger("KEY_DAILY_BONUS_SHOW_COUNT", 2);
        prefs.putLong("KEY_LAST_WHEEL_SPIN_TIME", lastSpin).flush();
        GameProgress.saveLevel(1);
        click(((MainMenuScreen)game.getScreen()).playButton);
        step(game, 2);
        return (GameLevelScreen)game.getScreen();
    }

    /** A level where nothing opens by itself: opened today, wheel spun just now. */
    private GameLevelScreen play() {
        return play(0, TimeUtils.millis());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Actor> T find(Group group, Class<T> type, String text) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor) && actor.isVisible() && (text == null
                || actor instanceof TextButton && ((TextButton)actor).getText().toString().trim().equals(text)
                || actor instanceof Label && ((Label)actor).getText().toString().equals(text))) {
                return (T)actor;
            }
            T found = actor instanceof Group && actor.isVisible() ? find((Group)actor, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Sums coins and the four booster counts, so a prize of any of these kinds raises the total.
     */
    private static int inventory() {
        return Inventory.getCoins() + Inventory.getSingleHints() + Inventory.getFingerHints() + Inventory.getMultiHints()
            + Inventory.getRockets();
    }

    /** Spins, then taps the prize once it can be collected. */
    private void spinAndCollect(GameScreen screen, TextButton spin) {
        // Eight steps let the spin run before the tap; touchDown and touchUp take screen
        // coordinates, and the tap at (200, 350) followed by one step collects the prize.
        click(spin);
        step(game, 8);
        screen.stage.touchDown(200, 350, 0, 0);
        screen.stage.touchUp(200, 350, 0, 0);
        step(game, 1);
    }

    @Test
    public void luckyWheelSpinsFreeOnceThenByVideoAndCountsDown() {
        // never spun: the wheel opens with the level
        GameLevelScreen screen = play(0, 0);
        // play(0, 0) sets the last spin to the epoch, so the wheel is due and opens with the
        // level.
        LuckyWheelDialog wheel = find(screen.stage.getRoot(), LuckyWheelDialog.class, null);
        TextButton spin = find(wheel, TextButton.class, "Spin");
        int before = inventory();

        spinAndCollect(screen, spin);
        assertTrue(inventory() > before);
        // The first spin plays no video; the second spin needs one, after which the button stays
        // disabled and shows its countdown.
        assertEquals(0, platform.videos);

        before = inventory();
        spinAndCollect(screen, spin);
        assertEquals(1, platform.videos);
        assertTrue(inventory() > before);
        assertTrue(spin.isDisabled());
        assertTrue(spin.getText().toString().contains("Next spin in 04:5"));
    }

    @Test
    public void dailyBonusPaysTheDayCoinsAndAPrizeAndAVideoSpinsAgain() {
        // opened yesterday, the second day of the row: day 3 opens with the level
        GameLevelScreen screen = play(System.currentTimeMillis() / 1000L - 86400L, TimeUtils.millis());
        DailyBonusScreen bonus = find(screen.stage.getRoot(), DailyBonusScreen.class, null);
        int coins = Inventory.getCoins();
        int before = inventory();

        TextButton get = find(bonus, TextButton.class, "Get it");
        click(get);
        // while the coins fly, a second tap cannot claim the day again
        Vector2 at = get.localToStageCoordinates(new Vector2(get.getWidth() / 2, get.getHeight() / 2));
        // With touchable set to true, stage.hit returns the button only while it still takes
        // touches; getting nothing or another actor shows the claim is blocked.
        Actor hit = screen.stage.hit(at.x, at.y, true);
        assertFalse(hit != null && hit.isDescendantOf(get));
        step(game, 5);
        // day 3 pays 30 coins, and the wheel adds its prize
        assertTrue(Inventory.getCoins() >= coins + 30);
        assertTrue(inventory() > before + 30);
        // The coin bar is handed back to the hud once the flight ends.
        assertTrue(screen.hud.coinBar.getParent() == screen.hud);

        before = inventory();
        // Open more plays one video, after which Get it claims again.
        click(find(bonus, TextButton.class, "Open more"));
        step(game, 1);
        assertEquals(1, platform.videos);
        click(find(bonus, TextButton.class, "Get it"));
        step(game, 3);
        assertTrue(inventory() > before);
    }

    @Test
    public void shopListsBillingProductsAndOnlyAPaidPurchasePays() {
        GameLevelScreen screen = play();
        click(screen.hud.coinBar.plusButton);
        step(game, 1);
        ShopDialog shop = find(screen.stage.getRoot(), ShopDialog.class, null);
        // Opening the shop sets the platform's billing listener, which the test then answers in
        // place of the store.
        assertNotNull(platform.billing);
        // This product's Runnable reports UNPAID to the listener, so a click that starts its
        // purchase ends with Not purchased and no coins.
        platform.billing.onProducts(Collections.singletonList(new Product("coins_500", "500 coins", "0.99", new Runnable() {
            @Override
            public void run() {
                platform.billing.onStatus(PurchaseListener.UNPAID);
            }
        })));
        int coins = Inventory.getCoins();

        // The button text joins the product name and price with two spaces.
        click(find(shop, TextButton.class, "500 coins  0.99"));
        assertNotNull(find(shop, Label.class, "Not purchased"));
        assertEquals(coins, Inventory.getCoins());

        // Only onPurchase pays the 500; the shop then leaves the stage and no word screen is left
        // open.
        platform.billing.onPurchase("coins_500");
        step(game, 1);
        assertEquals(coins + 500, Inventory.getCoins());
        assertNull(shop.getStage());
        assertNull(screen.wordScreen);
    }

    @Test
    public void shopNeedsAConnectionAndABillingErrorClosesIt() {
        GameLevelScreen screen = play();
        // While offline, the plus button opens nothing.
        online = false;
        click(screen.hud.coinBar.plusButton);
        assertNull(screen.wordScreen);

        online = true;
        click(screen.hud.coinBar.plusButton);
        step(game, 1);
        // A billing error closes the shop and shows its code in a message.
        platform.billing.onError(3);
        step(game, 1);
        assertNull(screen.wordScreen);
        assertNotNull(find(find(screen.stage.getRoot(), MessageDialog.class, null), Label.class, "The store answered with error 3"));
    }

    @Test
    public void afterAnInterstitialTheWaitingOfferOpensTheShop() {
        play();
        // Level 3 is the first where RemoteConfig places an interstitial.
        GameProgress.saveLevel(3);
        game.setScreen(new GameLevelScreen(game));
        step(game, 2);
        GameLevelScreen screen = (GameLevelScreen)game.getScreen();
        assertEquals(1, platform.interstitials);

        click(find(find(screen.stage.getRoot(), OfferDialog.class, null), TextButton.class, "OK"));
        step(game, 1);
        assertNotNull(find(screen.stage.getRoot(), ShopDialog.class, null));
    }

    @Test
    public void rewardVideoPaysFiftyThenOffersAHundredMore() throws InterruptedException {
        GameLevelScreen screen = play();
        // while the ad button cools down, the reward dialog offers the video
        screen.adButton.setLastShown(TimeUtils.millis());
        screen.showAdOrRewardDialog(false);
        step(game, 1);
        int coins = Inventory.getCoins();

        click(find(find(screen.stage.getRoot(), RewardVideoDialog.class, null), TextButton.class, "Watch"));
        step(game, 1);
        assertEquals(coins + 50, Inventory.getCoins());

        // Sleeping passes wall-clock time, which stepping frames does not.
        Thread.sleep(1500);
        // the offer is built on the render thread, at its next frame
        assertNull(find(screen.stage.getRoot(), ChoiceDialog.class, null));
        step(game, 1);
        click(find(find(screen.stage.getRoot(), ChoiceDialog.class, null), TextButton.class, "Get it"));
        step(game, 1);
        // The offer adds 100 to the video's 50.
        assertEquals(coins + 150, Inventory.getCoins());
    }

    @Test
    public void pauseAndMenuDialogsOpenAndBackClosesTheTopOneElseAsksToGoHome() {
        GameLevelScreen screen = play();
        // Calling pause() as the app lifecycle would brings up the pause dialog, and Resume
        // removes it from the stage.
        screen.pause();
        step(game, 1);
        PauseDialog pause = find(screen.stage.getRoot(), PauseDialog.class, null);
        click(find(pause, TextButton.class, "Resume"));
        step(game, 1);
        assertNull(pause.getStage());

        screen.showMenu(false);
        step(game, 1);
        MenuDialog menu = find(screen.stage.getRoot(), MenuDialog.class, null);
        // showMenu pushes the menu onto screenStack; onBackPressed then removes the top entry from
        // both the stage and the stack.
        assertTrue(screen.screenStack.peek() == menu);

        screen.onBackPressed();
        step(game, 1);
        assertNull(menu.getStage());
        assertFalse(screen.screenStack.contains(menu));

        // With nothing left on the stack, back asks before leaving, and Yes returns to the main
        // menu.
        screen.onBackPressed();
        step(game, 1);
        ChoiceDialog confirm = find(screen.stage.getRoot(), ChoiceDialog.class, null);
        assertNotNull(find(confirm, Label.class, "Return to the menu?"));
        click(find(confirm, TextButton.class, "Yes"));
        step(game, 1);
        assertTrue(game.getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void dailyBonusComesOnANewDayAndTheWheelOnceADay() {
        GameLevelScreen screen = play();
        // Kept in seconds to match KEY_LAST_OPEN_DATE.
        long now = System.currentTimeMillis() / 1000L;
        // Right after play(), the level counts as opened today and the wheel was spun just now, so
        // neither is due.
        assertFalse(screen.showWheelSpinIfReady());
        assertFalse(screen.showDailyBonusIfDue());
        prefs.putLong("KEY_LAST_OPEN_DATE", now - 2 * 86400L).putInteger("KEY_DAILY_BONUS_SHOW_COUNT", 4).flush();
        // a missed day starts the count again
        assertFalse(screen.showDailyBonusIfDue());
        assertEquals(0, prefs.getInteger("KEY_DAILY_BONUS_SHOW_COUNT"));
        prefs.putLong("KEY_LAST_OPEN_DATE", now - 86400L).putInteger("KEY_DAILY_BONUS_SHOW_COUNT", 5).flush();
        // Opened yesterday, the bonus is due and the count moves from 5 to 1.
        assertTrue(screen.showDailyBonusIfDue());
        assertEquals(1, prefs.getInteger("KEY_DAILY_BONUS_SHOW_COUNT"));

        // 86400001 ms is one day plus 1 ms, just past a full day, so the wheel is ready.
        prefs.putLong("KEY_LAST_WHEEL_SPIN_TIME", TimeUtils.millis() - 86400001L).flush();
        assertTrue(screen.showWheelSpinIfReady());
    }
}
