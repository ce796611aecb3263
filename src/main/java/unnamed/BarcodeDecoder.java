package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.Map;

/**
 * Implementations of this interface attempt to decode a Bitmap containing a barcode image.
 */
public interface BarcodeDecoder {

    /**
     * A failure to locate or read a barcode is reported through the declared exceptions.
     */
    DecodeResult decode(BinaryBitmap image, Map<DecodeHintType,?> hints) throws ChecksumException, FormatException, NotFoundException;

    void reset();
}
