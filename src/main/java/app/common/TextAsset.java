package app.common;

/** A text file loaded through the AssetManager (the level word files). */
public class TextAsset {
    public final String text;

    public TextAsset(String text) {
        this.text = text;
    }
}
