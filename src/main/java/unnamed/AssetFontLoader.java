package unnamed;

import android.content.res.AssetManager;

public class AssetFontLoader {
    private static AssetManager assets;

    // keeps the app's assets for loading fonts from them
    public static void init(AssetManager assetManager) {
        assets = assetManager;
    }
}
