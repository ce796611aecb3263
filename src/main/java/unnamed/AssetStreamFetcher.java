/*
 * Fetches an asset as a raw InputStream. The AssetManager and path go to AssetFetcher, and this
 * class fills in the stream-specific open and close steps it overrides.
 */
package unnamed;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamFetcher extends AssetFetcher<InputStream> {

    public AssetStreamFetcher(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
    }

    @Override
    protected void closeStream(InputStream data) throws IOException {
        data.close();
    }

    @Override
    @NonNull
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    protected InputStream openAsset(AssetManager assetManager, String assetPath) throws IOException {
        // AssetManager.open throws IOException when the path names no readable asset.
        return assetManager.open(assetPath);
    }
}
