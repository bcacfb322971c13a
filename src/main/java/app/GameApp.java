/*
 * Sets the game up once at start and then shows the main menu. create configures the screen first,
 * loads the English level data through the menu screen and counts the level pack's word list to
 * get the last level. It then queues the UI atlas, both fonts and every sound, blocks until they
 * load, and fills the static texture holders from the atlas before the menu appears. The
 * AssetManager is a public field that screens read through this object; dispose releases it after
 * the current screen.
 */
package app;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import app.assets.Textures;
import app.assets.UiTextures;
import app.common.TextAsset;
import app.core.Network;
import app.core.ScreenConfig;
import app.level.MainMenuScreen;
import app.services.AssetPaths;
import app.services.PlatformServices;
import app.services.Strings;

/** The game: loads the language, art, fonts and sounds, then shows the menu. */
public class GameApp extends Game {
    private static final String[] SOUNDS = {"blast", "bonus_word", "found_before", "hint", "hit_booster",
        "level_end", "notification", "rocket", "shuffle", "success", "wheel_spin", "wrong"};

    public final AssetManager assets = new AssetManager();
    public final PlatformServices platform;

    public GameApp(PlatformServices platform) {
        this.platform = platform;
        // Shares the platform services through Network's static monitor field.
        Network.monitor = platform;
    }

    @Override
    public void create() {
        ScreenConfig.init();
        // Reads ScreenConfig.density, so ScreenConfig.init must run before this line.
        AssetPaths.touchScale = ScreenConfig.density;
        MainMenuScreen menu = new MainMenuScreen(this);
        menu.loadLevelData("en");
        // AssetManager.get throws unless this file is already loaded, so loadLevelData must have
        // loaded it.
        String words = assets.get("data/" + Strings.levelPack.id + "/words.txt", TextAsset.class).text;
        // Counts the word list's lines after trimming: "a\nb\nc\n" gives 3. An empty file still
        // gives 1, since splitting "" yields one empty string.
        Strings.levelPack.lastLevel = words.trim().split("\n").length;

        assets.load(AssetPaths.uiAtlas, TextureAtlas.class);
        assets.load(AssetPaths.regular, BitmapFont.class);
        assets.load(AssetPaths.bold, BitmapFont.class);
        for (String sound : SOUNDS) {
            assets.load("sfx/" + sound + ".mp3", Sound.class);
        }
        // Blocks until every queued asset is loaded, so the get calls below succeed.
        assets.finishLoading();
        TextureAtlas atlas = assets.get(AssetPaths.uiAtlas, TextureAtlas.class);
        Textures.load(atlas);
        UiTextures.load(atlas);
        setScreen(menu);
    }

    @Override
    public void dispose() {
        // Game.dispose hides the current screen first, which happens while the assets are still
        // alive.
        super.dispose();
        assets.dispose();
    }
}
