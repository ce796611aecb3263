/*
 * Fetches a QR payload for a booking and shows it as a QR image, then routes the user onward when
 * they press continue. When the view is created, it posts the booking id from the fragment
 * arguments to the QR endpoint and encodes the returned text into a 400×400 black-and-white
 * bitmap. The progress dialog built in onCreate is shown before the request, and each response or
 * error path dismisses it. The continue button either finishes the activity or, for a completed
 * booking, opens the main screen or a web order page, chosen from the channel-partner and
 * test-type arguments.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tortarex.phlebo.HerbvedListFragment;
import com.tortarex.phlebo.MainActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.AckoResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import java.util.HashMap;
import java.util.Map;

public class AckoQrFragment extends Fragment implements View.OnClickListener {
    private Activity activity;
    private String bookingId;
    private Bitmap qrBitmap;
    private ImageView qrImageView;
    private String customerId;
    private Button continueButton;
    private ProgressDialog progressDialog;
    private String customerName;
    private String customerMobile;
    private String customerState;
    private String customerCity;
    private String cityId;
    /**
     * Read from the is_completed_booking argument and false when absent; false makes continue just
     * finish the host activity.
     */
    private boolean bookingCompleted = false;
    /**
     * Both stay empty unless the two partner arguments are present and the parsed id is above
     * zero; both must be non-empty for the main-screen route in onClick.
     */
    private String channelPartnerId = "", channelPartnerType = "";
    /**
     * Taken from the AppConstants.testTypeKey argument; any non-empty value also routes continue
     * to the main screen.
     */
    private String extraValue = "";

    /**
     * Returns null when the encoder rejects the input with IllegalArgumentException, and lets
     * WriterException reach the caller; showQrCode then sets the image to null or dismisses the
     * dialog.
     */
    private Bitmap createQrBitmap(String data) throws WriterException {
        BitMatrix bitMatrix;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // A one-module quiet zone lets the code fill more of the 400 px square than the
            // encoder's default margin.
            hints.put(EncodeHintType.MARGIN, 1);

            bitMatrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 400, 400, hints);
        } catch (IllegalArgumentException ex) {
            return null;
        }

        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        // Only black and white are written, so a format without alpha is enough.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Each set module becomes a black pixel and each unset one white; for a 400×400
                // matrix that is 160,000 setPixel calls.
                bmp.setPixel(x, y, (bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE));
            }
        }
        return bmp;
    }

    /**
     * Shows the progress dialog, then posts the booking id to the QR endpoint. The dialog is
     * dismissed in showQrCode, onQrResponse or onQrError.
     */
    private void requestAckoQr() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_id(bookingId);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<AckoResponse> ackoQRRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getConfig().getBaseUrl() + "PhleboBooking/generateAckoQR", AckoResponse.class, requestClass, response -> onQrResponse(response), error -> onQrError(error));
        PhleboApplication.getRequestQueue().add(ackoQRRequest);

    }

    public static AckoQrFragment newInstance() {
        return new AckoQrFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is set only for an Activity context, and the dialog, request and intents built
        // later all use it.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * Both branches dismiss the dialog, so a failed encode does not leave the spinner on screen.
     */
    private void showQrCode(AckoResponse ackoResponse) {
        try {
            qrBitmap = createQrBitmap(ackoResponse.getQrcode_img());
            qrImageView.setImageBitmap(qrBitmap);
            AppUtils.dismissDialogSafely(activity, progressDialog);
        } catch (WriterException e) {
            e.printStackTrace();
            AppUtils.dismissDialogSafely(activity, progressDialog);
        }
    }

    private void onQrResponse(AckoResponse ackoResponse) {
        // A false status or an empty qrcode_img only closes the dialog; the user gets no message.
        if (ackoResponse.isStatus() && !TextUtils.isEmpty(ackoResponse.getQrcode_img())) {
            // Rendering is deferred by 100 ms on the calling thread's looper instead of running
            // inside the callback.
            new Handler().postDelayed(() -> {
                showQrCode(ackoResponse);
            }, 100);
        } else {
            AppUtils.dismissDialogSafely(activity, progressDialog);
        }
    }

    private void onQrError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // Unlike the empty-response branch, a network failure shows the error text from
        // ErrorMessages.
        ToastUtils.showToastMessage(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnContinue) {
            if (bookingCompleted) {
                // Route priority: a channel partner wins over a test type, and the web order page
                // is the fallback.
                if (!TextUtils.isEmpty(channelPartnerId) && !TextUtils.isEmpty(channelPartnerType)) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    // CLEAR_TOP returns to an existing MainActivity in the task and carries
                    // booking_complete, which is always true here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("booking_complete", bookingCompleted);
                    activity.startActivity(intent);
                } else if (!TextUtils.isEmpty(extraValue)) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("booking_complete", bookingCompleted);
                    activity.startActivity(intent);
                } else {
                    // The web route starts HerbvedListFragment as an activity, passing a URL built
                    // from the session user id, customerId and the stored user token.
                    Intent intent = new Intent(activity, HerbvedListFragment.class);
                    String phleboId = PhleboApplication.getSession().getUser().getUserId();

                    String url = "https://webshop.example/shop/phlebo_customer_order?phlebo_id=" + phleboId +
                            "&customer_id=" + customerId + "&token=" + AppPreferences.getInstance().getUserToken(activity);
                    intent.putExtra("booking_complete", bookingCompleted);
                    intent.putExtra("WEB_URL", url);
                    activity.startActivity(intent);
                }

            } else {
                // Without a completed booking, continue closes the host activity.
                activity.finish();
            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Missing keys leave these fields null; bookingId is sent as-is in the QR request.
            bookingId = bundle.getString("booking_id");
            customerName = bundle.getString("customer_name");
            customerMobile = bundle.getString("customer_mobile");
            customerState = bundle.getString("state");
            customerCity = bundle.getString("city");
            cityId = bundle.getString("city_id");
            customerId = bundle.getString("user_id");
            bookingId = bundle.getString("booking_id");
            bookingCompleted = bundle.getBoolean("is_completed_booking", false);
            // A non-numeric channel_partner_id makes Integer.parseInt throw NumberFormatException
            // here; for example "12" keeps both partner values, while "0" leaves them empty.
            if (bundle.getString("channel_partner_id") != null && bundle.getString("channel_partner_type") != null && Integer.parseInt(bundle.getString("channel_partner_id")) > 0 && Integer.parseInt(bundle.getString("channel_partner_id")) > 0) {
                channelPartnerId = bundle.getString("channel_partner_id");
                channelPartnerType = bundle.getString("channel_partner_type");
            }
            if (bundle.getString(AppConstants.testTypeKey) != null)
                extraValue = bundle.getString(AppConstants.testTypeKey);
            // The dialog is built only when arguments exist, and it uses the activity stored in
            // onAttach, which runs before onCreate.
            progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.acko_policy_layout, container, false);
        qrImageView = rootView.findViewById(R.id.ivAckoQrCode);
        continueButton = rootView.findViewById(R.id.btnContinue);
        // The click goes through ClickListenerWrapper and reaches onClick.
        continueButton.setOnClickListener(new ClickListenerWrapper(this));
        // The request is sent every time the view is created, so recreating the view fetches a
        // fresh QR.
        requestAckoQr();
        return rootView;
    }
}
