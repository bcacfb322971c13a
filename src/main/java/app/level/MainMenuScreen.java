/*
 * Builds the start screen each time it is shown: a background in the colour and texture chosen for
 * the saved level, then a captured snapshot is shown. It adds a doubled-size title and a play
 * button that opens the level screen. hide takes down the snapshot that show put up.
 */
package app.level;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import app.GameApp;
import app.assets.UiTextures;
import app.config.Palette;
import app.config.Settings;
import app.data.GameProgress;
import app.services.AssetPaths;
import app.services.Strings;
import levels.LevelData;

/** The start screen: the saved level's background, the title and a play button. */
public class MainMenuScreen extends GameScreen {
    public TextButton playButton;

    public MainMenuScreen(GameApp game) {
        super(game);
    }

    @Override
    public void show() {
        // The same saved level picks the background colour and the button's number.
        int level = GameProgress.getLevel();
        setBackground(Settings.getThemeColor(level), AssetPaths.texturePath(LevelData.getTextureName()));
        captureScreenshot();
        showSnapshot();

        BitmapFont font = game.assets.get(AssetPaths.bold, BitmapFont.class);
        Label title = new Label(Strings.get("app_name"), new Label.LabelStyle(font, Palette.BUTTON_TEXT_COLOR));
        // Scaling the font does not resize the label, so its size is reset to the scaled preferred
        // size before centring.
        title.setFontScale(2f);
        title.setSize(title.getPrefWidth(), title.getPrefHeight());
        title.setPosition((stage.getWidth() - title.getWidth()) * 0.5f, stage.getHeight() * 0.65f);
        stage.addActor(title);

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = font;
        style.fontColor = Palette.BUTTON_TEXT_COLOR;
        style.up = new NinePatchDrawable(UiTextures.buttonUp);
        style.down = new NinePatchDrawable(UiTextures.buttonDown);
        // The button shows the saved level plus one, so a saved 0 reads as level 1.
        playButton = new TextButton(Strings.format("play_level", level + 1), style);
        playButton.setWidth(stage.getWidth() * 0.6f);
        // The button is centred at 60% of the stage width, below the title at 35% of the stage
        // height.
        playButton.setPosition((stage.getWidth() - playButton.getWidth()) * 0.5f, stage.getHeight() * 0.35f);
        playButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // GameLevelScreen.show creates the GameController, whose setScene loads the saved level.
                game.setScreen(new GameLevelScreen(game));
            }
        });
        stage.addActor(playButton);
    }

    @Override
    public void hide() {
        hideSnapshot();
    }
}
