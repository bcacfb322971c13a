// Stand-in for the Android start (word.game.activity.AndroidLauncher): runs GameApp on libGDX's
// desktop (LWJGL3) backend with the desktop stand-in of the platform services.
package desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import app.GameApp;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Crossword");
        config.setWindowedMode(400, 700);
        new Lwjgl3Application(new GameApp(new DesktopPlatform()), config);
    }
}
