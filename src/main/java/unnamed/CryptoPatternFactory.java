/*
 * Builds a MediaCodec.CryptoInfo.Pattern from counts of encrypted and clear blocks.
 */
package unnamed;

import android.media.MediaCodec;

public final class CryptoPatternFactory {

    public static MediaCodec.CryptoInfo.Pattern createPattern(int encryptedBlocksPerSample, int clearBlocksPerSample) {
        return new MediaCodec.CryptoInfo.Pattern(encryptedBlocksPerSample, clearBlocksPerSample);
    }
}
