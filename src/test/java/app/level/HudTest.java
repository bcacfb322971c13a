/*
 * Opens level screens straight into a started GameApp, skipping the menu, and checks the HUD. It
 * covers the level-clear overlay with its medal, its coin label and the coin bar it borrows, and
 * the booster buttons' count, price and lock parts. It also covers the tutorials and which taps
 * they let through, the ad button's cooldown, the speech-bubble tip, the toast popup and the
 * booster highlight. find walks visible actors depth first, and label matches a Label's whole text
 * against a regex. Most tests share one TestPlatform field, while the ad test uses its own with a
 * cooldown of 60.
 */
package app.level;

import static app.GdxTestSupport.click;
import static app.GdxTestSupport.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.function.Predicate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.TimeUtils;

import org.junit.Test;

import app.GameApp;
import app.GdxTestSupport;
import app.GdxTestSupport.TestPlatform;
import app.assets.Textures;
import app.boosters.BoosterButton;
import app.data.GameProgress;
import app.data.WordEntry;
import app.services.Inventory;
import app.shop.ShopItem;
import app.tutorial.BubbleTutorial;
import app.tutorial.CountTutorial;
import app.tutorial.HandTutorial;
import app.zenlerix.ZenleRixScreen;

/** The level-clear overlay, booster buttons, tutorials, ad button, toast and tips. */
public class HudTest {
    /**
     * Shared by play and by tests that start the game themselves, so counters such as videos
     * belong to this test instance.
     */
    private final TestPlatform platform = new TestPlatform();

    private GameLevelScreen play(int level) {
        return open(GdxTestSupport.start(platform), level);
    }

    /**
     * Takes the game as a parameter, so a test can change Inventory or GameProgress between start
     * and open, or open again on the same game.
     */
    private static GameLevelScreen open(GameApp game, int level) {
        GameProgress.saveLevel(level);
        game.setScreen(new GameLevelScreen(game));
        step(game, 2);
        return (GameLevelScreen)game.getScreen();
    }

    /** The first visible actor under group (depth first) that passes the test. */
    private static Actor find(Group group, Predicate<Actor> test) {
        // An invisible actor is skipped along with all its children; a visible group is tested
        // itself before its children.
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible()) continue;
            if (test.test(actor)) return actor;
            Actor found = actor instanceof Group ? find((Group)actor, test) : null;
            if (found != null) return found;
        }
        return null;
    }

    /**
     * String.matches needs the whole text to match, so "\\+40 coins" does not match "+400 coins".
     */
    private static Actor label(Group group, String regex) {
        return find(group, actor -> actor instanceof Label && ((Label)actor).getText().toString().matches(regex));
    }

    /**
     * Looks up the child with that name ("count", "price" or "lock") and reports whether it is
     * visible; a missing child throws.
     */
    private static boolean shows(BoosterButton button, String part) {
        return button.findActor(part).isVisible();
    }

    @Test
    public void clearingALevelPopsTheMedalAndFliesTheEarnedCoinsToTheBar() {
        GameLevelScreen screen = play(1);
        int coins = Inventory.getCoins();
        // Each word goes through selection, tile marking and the tap that enters it, with 1.5
        // stepped per word so its animations finish before the next word.
        for (WordEntry entry : screen.levelManager.progress.getPuzzle().getWords(true)) {
            screen.levelManager.wordListener.onWordSelected(entry, false);
            screen.levelManager.markTile(entry.getWord().text);
            screen.levelManager.onTap(entry.getWord().text);
            step(screen.game, 1.5f);
        }
        step(screen.game, 3);

        ZenleRixScreen clear = (ZenleRixScreen)find(screen.stage.getRoot(), actor -> actor instanceof ZenleRixScreen);
        // The medal is the Image whose drawable's region is Textures.medal.
        Actor medal = find(clear, actor -> actor instanceof Image
            && ((TextureRegionDrawable)((Image)actor).getDrawable()).getRegion() == Textures.medal);
        // The medal's group has popped in.
        assertEquals(1f, medal.getParent().getScaleX(), 0.01f);
        // The overlay shows the coins credited; the earned coins flew to the coin bar, borrowed by
        // the overlay, and its number counted up.
        assertTrue(Inventory.getCoins() > coins);
        // The amount is read back from Inventory; for example, 100 coins before and 130 after must
        // show "+30 coins".
        assertNotNull(label(clear, "\\+" + (Inventory.getCoins() - coins) + " coins"));
        assertEquals(clear, screen.hud.coinBar.getParent());
        // The bar no longer shows the old total, so its number has moved on.
        assertNull(label(screen.hud.coinBar, Integer.toString(coins)));

        // Its video pays 75 more, and the label still shows what was credited.
        click(label(clear, ".*Watch a video.*").getParent());
        step(screen.game, 1);
        assertNotNull(label(clear, "\\+" + (Inventory.getCoins() - coins) + " coins"));

        // The button names level 3, the displayed number, which is internal level 2.
        click(label(clear, "Play level 3").getParent());
        step(screen.game, 2);
        assertEquals(2, screen.levelManager.progress.level);
        assertEquals(screen.hud, screen.hud.coinBar.getParent());
        assertNotNull(label(screen.hud.coinBar, Integer.toString(Inventory.getCoins())));
    }

    @Test
    public void theOverlayOfALevelWithNoCoinsOrABusyCoinBarStillWorks() {
        GameLevelScreen screen = play(1);
        // Built and added by hand, with a no-op continue action, so showRewards can be called
        // several times in turn on one overlay.
        ZenleRixScreen clear = new ZenleRixScreen(screen, screen.stage.getWidth(), screen.stage.getHeight());
        clear.setOnContinue(() -> { });
        screen.stage.addActor(clear);
        // no coins: no label, and the video still pays
        int coins = Inventory.getCoins();
        clear.showRewards(0, 1);
        step(screen.game, 1);
        // With 0 coins, no visible "+N coins" label exists at all.
        assertNull(label(clear, "\\+\\d+ coins"));
        click(label(clear, ".*Watch a video.*").getParent());
        step(screen.game, 1);
        assertEquals(coins + 75, Inventory.getCoins());
        clear.animateOut();
        step(screen.game, 1);

        // coins still fly to the bar when the overlay comes
        screen.hud.coinBar.flyCoins(15, 0, 0, null);
        clear.showRewards(40, 1);
        step(screen.game, 3);
        assertNotNull(label(clear, "\\+40 coins"));
        clear.animateOut();
        step(screen.game, 1);

        // no coins again: the last level's label does not pop in
        clear.showRewards(0, 1);
        step(screen.game, 1);
        // The old label is still found, but its group stays at scale 0 instead of popping in.
        assertEquals(0f, label(clear, "\\+40 coins").getParent().getScaleX(), 0.01f);
    }

    @Test
    public void boosterButtonsShowTheirCountPriceAndLock() {
        GameApp game = GdxTestSupport.start(platform);
        // The counts are set before open, so the buttons are built from them: zero single hints
        // shows the price, and two multi hints show the count.
        Inventory.setSingleHints(0);
        Inventory.setMultiHints(2);
        GameLevelScreen screen = open(game, 4);

        assertTrue(shows(screen.singleHintButton, "price") && !shows(screen.singleHintButton, "count"));
        assertNotNull(label(screen.singleHintButton, "50"));
        assertTrue(shows(screen.multiHintButton, "count") && !shows(screen.multiHintButton, "price"));
        assertNotNull(label(screen.multiHintButton, "2"));
        // The rocket opens at level 7 (internal 6).
        assertTrue(shows(screen.rocketButton, "lock"));
        assertFalse(shows(screen.rocketButton, "price") || shows(screen.rocketButton, "count"));

        ShopItem reward = new ShopItem();
        reward.singleRandomReveal = 3;
        // Adding three single reveals through applyRewards switches that button from price to
        // count.
        screen.applyRewards(reward);
        assertTrue(shows(screen.singleHintButton, "count") && !shows(screen.singleHintButton, "price"));
        assertNotNull(label(screen.singleHintButton, "3"));
    }

    @Test
    public void theTutorialsOfLevelZeroRunStepByStepAndHelpSkipsThem() {
        GameLevelScreen screen = play(0);
        BubbleTutorial question = (BubbleTutorial)screen.tutorial;
        assertNotNull(label(question, "This is the clue of the selected word"));

        // Its button advances the saved step to 2 and swaps in the count tutorial.
        click(question.button);
        step(screen.game, 1);
        assertEquals(2, GameProgress.getTutorialStep());
        assertTrue(screen.tutorial instanceof CountTutorial);
        assertNotNull(label(screen.tutorial, "Swipe the 3 letters of the answer in order"));

        // The help button stays reachable above the tutorial, and skips the tutorials.
        Button help = screen.helpButton;
        // A hit test just inside the help button's corner lands on the button, so it sits above
        // the tutorial's layer.
        assertTrue(screen.stage.hit(help.getX() + 5, help.getY() + 5, true).isDescendantOf(help));
        click(help);
        step(screen.game, 1);
        // Help jumps the saved step to 8 and removes the tutorial.
        assertEquals(8, GameProgress.getTutorialStep());
        assertNull(screen.tutorial);
    }

    @Test
    public void aBoosterTutorialLetsOnlyItsButtonBeTappedAndSavesTheNextStep() {
        GameApp game = GdxTestSupport.start(platform);
        // Step 3 makes level 1 open with the hand tutorial on the shuffle button.
        GameProgress.setTutorialStep(3);
        GameLevelScreen screen = open(game, 1);
        assertTrue(screen.tutorial instanceof HandTutorial);

        Button shuffle = screen.shuffleButton;
        Actor hit = screen.stage.hit(shuffle.getX() + shuffle.getWidth() / 2, shuffle.getY() + shuffle.getHeight() / 2, true);
        assertTrue(hit == shuffle || hit.isDescendantOf(shuffle));
        // A point near the screen's corner lands on the tutorial, so taps away from the shuffle
        // button are caught.
        assertTrue(screen.stage.hit(2, 2, true).isDescendantOf(screen.tutorial));

        click(shuffle);
        step(game, 1);
        // Tapping the shuffle button saves step 4 and ends the tutorial.
        assertEquals(4, GameProgress.getTutorialStep());
        assertNull(screen.tutorial);
    }

    @Test
    public void afterAVideoTheAdButtonCoolsDownAndATapTellsTheTimeLeft() {
        TestPlatform cooling = new TestPlatform() {
            @Override
            public int getRewardCooldown() {
                return 60;
            }
        };
        GameApp game = GdxTestSupport.start(cooling);
        GameLevelScreen screen = open(game, 1);
        int coins = Inventory.getCoins();

        // After the half step, the video has paid 50 and started the cooldown; with a cooldown of
        // 60, the label shows the time left as 0:5x or 1:00.
        click(screen.adButton.button);
        step(game, 0.5f);
        assertEquals(coins + 50, Inventory.getCoins());
        assertTrue(screen.adButton.isCoolingDown());
        assertNotNull(label(screen.adButton, "(0:5\\d|1:00)"));

        click(screen.adButton.button);
        // The second tap plays no video, so the counter stays at 1, and the popup shows the time
        // left instead.
        assertEquals(1, cooling.videos);
        assertNotNull(label(screen.popup, "Next video in (0:5\\d|1:00)"));
        // The cooldown is saved: the next level screen still has it.
        assertTrue(open(game, 1).adButton.isCoolingDown());
    }

    @Test
    public void aLockedBoosterTellsItsLevelInATipAndAToastComesAndGoes() {
        GameLevelScreen screen = play(1);
        // At level 1 the single hint is locked, so the tap shows a tip whose bubble sits wholly
        // left of the button.
        click(screen.singleHintButton);
        assertNotNull(label(screen.speechBubble, "Unlocks at level 3"));
        assertTrue(screen.speechBubble.getX() + screen.speechBubble.getWidth() <= screen.singleHintButton.getX());
        // After 3.5, the tip has been removed from its parent.
        step(screen.game, 3.5f);
        assertNull(screen.speechBubble.getParent());

        // The toast is visible shortly after and hidden again after 3 more.
        screen.showMessage("No internet connection");
        step(screen.game, 0.5f);
        assertTrue(screen.popup.isVisible());
        assertNotNull(label(screen.popup, "No internet connection"));
        step(screen.game, 3);
        assertFalse(screen.popup.isVisible());
    }

    @Test
    public void theHighlightComesBackWhenThePlayerWaitsAndStopsWhenABoosterIsUsed() {
        GameApp game = GdxTestSupport.start(platform);
        // No lucky wheel at the start: it would pause the highlight while open.
        Gdx.app.getPreferences("wordconnect").putLong("KEY_LAST_WHEEL_SPIN_TIME", TimeUtils.millis()).flush();
        GameLevelScreen screen = open(game, 2);
        // Right after open no highlight runs; after 10.5 of idle stepping, one action is on the
        // single-hint button.
        assertEquals(0, screen.singleHintButton.getActions().size);
        step(screen.game, 10.5f);
        assertEquals(1, screen.singleHintButton.getActions().size);

        // stopBoosterEffects removes that action, and 11 more of stepping do not bring it back.
        screen.stopBoosterEffects();
        assertEquals(0, screen.singleHintButton.getActions().size);
        step(screen.game, 11);
        assertEquals(0, screen.singleHintButton.getActions().size);
    }
}
