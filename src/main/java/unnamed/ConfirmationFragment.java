/*
 * Shows a handover's QR code with the receiver name, the raw code text and the handover id, all
 * taken from the fragment arguments. The code text is drawn into a square bitmap pixel by pixel;
 * if encoding fails the image is hidden and the text labels remain. The done button goes back
 * through the hosting activity.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tortarex.phlebo.R;

/**
 * Written for this build (the original class is not in the sources): the confirmation shown after a
 * handover is initiated. It shows the handover's QR code ("QR_CODE" argument) for the receiver to
 * scan, with "RECEIVER_NAME" and "HANDOVER_ID". Done goes back.
 */
public class ConfirmationFragment extends Fragment {

    /**
     * Side of the QR bitmap in pixels, used for both the encoder's matrix and the bitmap so the
     * two align one to one.
     */
    private static final int QR_SIZE = 480;

    public static ConfirmationFragment newInstance() {
        return new ConfirmationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_handover_confirmation, container, false);
        // Missing arguments are treated as an empty bundle, so every label falls back to an empty
        // string instead of failing.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        String qrCode = arguments.getString("QR_CODE", "");
        ((TextView) view.findViewById(R.id.id_receiver_name)).setText(arguments.getString("RECEIVER_NAME", ""));
        ((TextView) view.findViewById(R.id.id_qr_code_text)).setText(qrCode);
        ((TextView) view.findViewById(R.id.id_handover_id_text)).setText(arguments.getString("HANDOVER_ID", ""));
        ImageView qrImage = view.findViewById(R.id.id_qr_code_image);
        try {
            qrImage.setImageBitmap(encodeQr(qrCode));
        } catch (WriterException | IllegalArgumentException e) {
            // Hidden rather than left blank; this path also covers text the encoder rejects
            // outright, such as the empty default code.
            qrImage.setVisibility(View.GONE);
        }
        view.findViewById(R.id.id_done_button).setOnClickListener(new ClickListenerWrapper(v -> requireActivity().onBackPressed()));
        return view;
    }

    private static Bitmap encodeQr(String text) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
        // RGB_565 is enough for black and white and uses two bytes per pixel, half of ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.RGB_565);
        for (int x = 0; x < QR_SIZE; x++) {
            for (int y = 0; y < QR_SIZE; y++) {
                // One setPixel call per point, 480 × 480 = 230,400 calls in all.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }
}
