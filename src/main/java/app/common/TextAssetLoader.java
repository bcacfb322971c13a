/*
 * A synchronous AssetManager loader for TextAsset: each load reads the whole resolved file into
 * one string on the loading thread, and the parameters go unused.
 */
package app.common;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/** Loads a UTF-8 text file as a TextAsset. */
public class TextAssetLoader extends SynchronousAssetLoader<TextAsset, TextAssetLoader.Parameters> {
    public TextAssetLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public TextAsset load(AssetManager assetManager, String fileName, FileHandle file, Parameters parameter) {
        // Decodes as UTF-8 whatever the platform's default charset; a missing or unreadable file
        // throws from readString.
        return new TextAsset(file.readString("UTF-8"));
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, Parameters parameter) {
        // Null tells AssetManager there is nothing to load first.
        return null;
    }

    /**
     * Empty; it only fills the loader's generic parameter type.
     */
    public static class Parameters extends AssetLoaderParameters<TextAsset> {
    }
}
