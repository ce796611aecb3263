/*
 * Compares the installed app version with the latest one the server reports. onCreateView reads
 * the installed name and code from the PackageManager, shows the name, hides the download button
 * and sends the code in a POST. showVersion fills in the latest version, and only when the
 * server's code is larger does it show the what's-new text and a button that opens the app path.
 * The progress dialog shown before the request is dismissed on both the success path and the error
 * path.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.VersionDetails;

/**
 * Written for this build (the original class is not in the sources): the app-upgrade page of
 * UpgradeActivity. It shows the installed version and the latest one (model VersionDetails, the
 * answer DialogUtils.showUpdateDialog also reads); when the latest is newer, "Download" opens its
 * app_path, as that dialog does. The endpoint name Phleboapp/getAppVersion is this build's: the
 * code names none.
 */
public class UpgradeFragment extends Fragment {

    private Activity activity;
    private ProgressDialog progressDialog;
    private TextView latestText;
    private TextView whatsNewText;
    private View downloadButton;
    /**
     * Stays 0 if the package lookup fails, and then any positive latest code counts as newer.
     */
    private int installedCode;

    public static UpgradeFragment newInstance() {
        return new UpgradeFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_upgrade, container, false);
        activity = getActivity();
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        latestText = rootView.findViewById(R.id.txv_latest_version);
        whatsNewText = rootView.findViewById(R.id.txv_whats_new);
        downloadButton = rootView.findViewById(R.id.btn_download);
        // Hidden until a newer version is confirmed, so a failed or up-to-date check never shows
        // it.
        downloadButton.setVisibility(View.GONE);
        String installedName = "";
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            installedName = info.versionName;
            // The integer code is what gets sent and compared; versionName is only displayed.
            installedCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) rootView.findViewById(R.id.txv_current_version)).setText("Installed version: " + installedName);
        fetchLatestVersion();
        return rootView;
    }

    private void fetchLatestVersion() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest data = new PhleboGeneralRequest();
        // Sent as text, for example installed code 42 goes out as "42".
        data.setApp_version_code(String.valueOf(installedCode));
        data.setSource("phlebo_app");
        RequestClass body = new RequestClass();
        body.setData(data);
        GenericRequest<VersionDetails> request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/getAppVersion",
                VersionDetails.class, body, this::showVersion, error -> {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            ToastUtils.showToastMessage(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
        });
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    private void showVersion(VersionDetails response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        VersionDetails.VersionData latest = response.getVersionData();
        // A failed reply, or one without version data, shows the server's message and leaves the
        // latest-version text and the button unchanged.
        if (!response.isSuccess() || latest == null) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        latestText.setText("Latest version: " + latest.getVersionName());
        // The codes are compared as numbers: latest 43 against installed 42 offers the download,
        // while an equal or lower code shows the up-to-date note.
        if (latest.getVersionCode() > installedCode) {
            whatsNewText.setText(latest.getWhatsNew());
            downloadButton.setVisibility(View.VISIBLE);
            // ACTION_VIEW lets the system choose the app that handles the app path URI.
            downloadButton.setOnClickListener(new ClickListenerWrapper(v ->
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(latest.getAppPath())))));
        } else {
            whatsNewText.setText("You have the latest version.");
        }
    }
}
