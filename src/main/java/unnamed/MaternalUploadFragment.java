/*
 * Lets a user attach up to three photos to a maternal form for one booking and customer, and posts
 * them to the server. In new mode, camera captures are written to a file and decoded, then kept as
 * index-aligned lists of file paths and base64 data URIs shown in a horizontal list, and the
 * action button sends them. In edit mode, set by the is_form_uploaded argument, the capture area
 * is hidden and the stored files are fetched into uploadedFiles. The user can add, replace or
 * delete them through the edit-image screen before sending that list with the deleted entries.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Request;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.activity.EditUploadedImage;
import com.tortarex.phlebo.common.MovableFloatingActionButton;
import com.tortarex.phlebo.model.CustomerInfo;
import com.tortarex.phlebo.model.FileData;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.UploadedMaternalInfoResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MaternalUploadFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "g91";
    /**
     * Absolute paths of the captured images, kept at the same indexes as base64Images;
     * PrescriptionImageAdapter holds this same list object.
     */
    ArrayList<String> imagePaths = new ArrayList();
    /**
     * Base64 data URIs of the captured images, in the same order as imagePaths; uploadReport reads
     * this list when it is given no file list.
     */
    ArrayList<String> base64Images = new ArrayList();
    /**
     * Files shown in the uploaded list in edit mode; a non-empty server response replaces the
     * whole list object, so the adapter must be handed the new reference through updateItems.
     */
    ArrayList<FileData> uploadedFiles = new ArrayList();
    /**
     * Files deleted in edit mode, marked "-1". They leave uploadedFiles, so they are no
     * longer shown, and are sent with it so that the server drops them.
     */
    ArrayList<FileData> deletedFiles = new ArrayList();
    private MovableFloatingActionButton addButton;
    private String bookingId;
    private String customerId;
    private LinearLayout attachedPhotoLayout;
    private PrescriptionImageAdapter prescriptionAdapter;
    private UploadedImageAdapter uploadedAdapter;
    /**
     * Path of the file the camera is asked to write; createImageFile sets it and onActivityResult
     * reads it back when the photo is returned.
     */
    private String imagePath;
    private ProgressDialog progressDialog;
    private Activity activity;
    /**
     * True while an upload request runs; uploadReport sets it, and each response callback clears
     * it.
     */
    private boolean requestInFlight = false;
    /**
     * Edit-mode flag taken from the is_form_uploaded argument; it decides what the action button
     * sends and whether stored files are fetched.
     */
    private boolean isFormUploaded = false;
    /**
     * Receives the edited image path and its position from the edit screen. A position equal to
     * the list size means the add button was used, so a new entry is appended; any other position
     * overwrites that entry. For example, with two items, position 2 appends a third and position
     * 0 replaces the first.
     */
    ActivityResultLauncher<Intent> editImageLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // Cancelled or empty results leave the list untouched.
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                Logger.log(MaternalUploadFragment.TAG, "onActivityResult : " + result.getData().toString());
                String imagePath = result.getData().getStringExtra("image");
                int pos = result.getData().getIntExtra("position", 0);
                if (MaternalUploadFragment.this.uploadedFiles.size() == pos) {
                    FileData fileData = new FileData();
                    fileData.setFile_data(imagePath);
                    fileData.setUpload_it("1");
                    fileData.setBitMap("1");
                    MaternalUploadFragment.this.uploadedFiles.add(fileData);
                } else {
                    ((FileData)MaternalUploadFragment.this.uploadedFiles.get(pos)).setFile_data(imagePath);
                    ((FileData)MaternalUploadFragment.this.uploadedFiles.get(pos)).setUpload_it("1");
                    ((FileData)MaternalUploadFragment.this.uploadedFiles.get(pos)).setBitMap("1");
                }

                // updateItems also shows or hides the add button according to the new count.
                MaternalUploadFragment.this.uploadedAdapter.updateItems(MaternalUploadFragment.this.uploadedFiles);
            }

        }
    });

    /**
     * Decodes the file as RGB_565 to check that it is a readable image, then stores its data URI
     * and absolute path at the same index in the two lists. A missing file or a failed decode adds
     * nothing, but the list is still refreshed.
     */
    private void addPrescriptionImage(String imagePath) {
        Logger.log(TAG, "addPrescription() : ");
        File newFile = new File(imagePath);
        if (newFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bm = BitmapFactory.decodeFile(imagePath, options);
            if (bm == null) {
                this.prescriptionAdapter.refresh();
                return;
            }
            ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayBitmapStream);
            String bitmapBase64Image = CameraImageHelper.toBase64DataUri(bm);
            this.base64Images.add(bitmapBase64Image);
            this.imagePaths.add(newFile.getAbsolutePath());
            Logger.log(TAG, "addPrescription() newFile.exists(): " + this.imagePaths.size());
            // The attached-photo area appears from the first capture on.
            this.attachedPhotoLayout.setVisibility(View.VISIBLE);
        }

        this.prescriptionAdapter.refresh();
    }

    /**
     * Creates a timestamped JPEG output file through CameraImageHelper and records its path in
     * imagePath so that onActivityResult can find the photo. When no file can be made it returns
     * null and leaves imagePath unchanged.
     */
    private File createImageFile() {
        Logger.log("Jordan", "createImageFile : ");
        String timeStamp = (new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        Logger.log("Jordan", "storageDir : " + Environment.getExternalStoragePublicDirectory("Pictures"));
        File image = CameraImageHelper.getOutputMediaFile(1, imageFileName);
        if (image != null) {
            Logger.log("Jordan", "image : " + image.getAbsolutePath());
            this.imagePath = image.getAbsolutePath();
        }

        return image;
    }

    /**
     * Refuses to remove the last remaining file. Otherwise it marks the entry with file data "-1"
     * and upload flag "1", moves it to deletedFiles and rebinds the list.
     */
    private void deleteUploadedImage(int possition) {
        if (this.uploadedFiles.size() == 1) {
            ToastUtils.showToastMessage(this.activity, "You can not delete all the document", Toast.LENGTH_SHORT);
        } else {
            this.uploadedFiles.get(possition).setFile_data("-1");
            this.uploadedFiles.get(possition).setUpload_it("1");
            this.deletedFiles.add(this.uploadedFiles.remove(possition));
            this.uploadedAdapter.updateItems(this.uploadedFiles);
        }
    }

    /**
     * Opens the edit-image screen for one entry, or for a new entry when the position equals the
     * list size, in which case an empty image path is sent. The position comes back in the result,
     * so editImageLauncher knows where to put the image.
     */
    private void openEditImage(int possition) {
        Intent intent = new Intent(this.activity, EditUploadedImage.class);
        intent.putExtra("position", possition);
        if (this.uploadedFiles.size() == possition) {
            intent.putExtra("image_path", "");
        } else {
            intent.putExtra("image_path", this.uploadedFiles.get(possition).getFile_path());
        }

        intent.putExtra("booking_Id", this.bookingId);
        intent.putExtra("customer_Id", this.customerId);
        this.editImageLauncher.launch(intent);
    }

    public static MaternalUploadFragment newInstance() {
        return new MaternalUploadFragment();
    }

    /**
     * Posts the booking and customer ids to fetch the files already stored for this form. The
     * response goes to onFormDetailsLoaded and failures go to onFormDetailsError; each of them
     * dismisses the progress dialog.
     */
    private void fetchMaternalForm() {
        AppUtils.showDialogSafely(this.activity, this.progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setBooking_id(this.bookingId);
        request.setCustomer_id(this.customerId);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);
        GenericRequest<UploadedMaternalInfoResponse> uploadRequest = new GenericRequest<>(this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/getMaternalFormDetails", UploadedMaternalInfoResponse.class, requestClass, (response) -> {
            this.onFormDetailsLoaded(response);
        }, (volleyError) -> {
            this.onFormDetailsError(volleyError);
        });
        PhleboApplication.getVolleyQueue().add(uploadRequest);
    }

    private void onFormDetailsLoaded(UploadedMaternalInfoResponse response) {
        this.requestInFlight = false;
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        // A zero phlebo status shows an error dialog. Otherwise the status flag decides between
        // loading the files and showing the server message as a toast.
        if (AppUtils.isNotZero(response.getPhleboStatus())) {
            if (response.isStatus()) {
                Logger.log("Jordan", "customerInfo.getData().size()");
                if (response.getData() != null) {
                    Logger.log("Jordan", "customerInfo.getData().size()" + response.getData().size());
                    // An empty server list keeps the current uploadedFiles, but updateItems still
                    // runs, so the add button becomes visible.
                    if (response.getData().size() > 0) {
                        this.uploadedFiles = response.getData();
                    }

                    this.uploadedAdapter.updateItems(this.uploadedFiles);
                }
            } else {
                ToastUtils.showToastMessage(this.activity, response.getMessage(), Toast.LENGTH_SHORT);
            }
        } else {
            DialogUtils.showErrorDialog(this.activity, response.getMessage());
        }

    }

    private void onFormDetailsError(VolleyError error) {
        this.requestInFlight = false;
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        // Volley failures are turned into a readable message by PaymentLinkHelper and shown as a
        // toast.
        ToastUtils.showToastMessage(this.activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onUploadSuccess(CustomerInfo response) {
        this.requestInFlight = false;
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        if (AppUtils.isNotZero(response.getPhleboStatus())) {
            if (response.isSuccess()) {
                ToastUtils.showToastMessage(this.activity, response.getMessage(), Toast.LENGTH_SHORT);
                // A successful upload closes the host activity, which ends this screen.
                this.activity.finish();
            } else {
                ToastUtils.showToastMessage(this.activity, response.getMessage(), Toast.LENGTH_SHORT);
            }
        } else {
            DialogUtils.showErrorDialog(this.activity, response.getMessage());
        }

    }

    private void onUploadError(VolleyError error) {
        this.requestInFlight = false;
        AppUtils.dismissDialogSafely(this.activity, this.progressDialog);
        ToastUtils.showToastMessage(this.activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Starts the camera only when some app handles the capture intent and an output file could be
     * created; otherwise nothing happens. The photo goes to the content URI for that file, which
     * is passed in the output extra.
     */
    private void launchCamera() {
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        Logger.log("Jordan", "cameraIntent cameraIntent.resolveActivity(mActivity.getPackageManager()) " + cameraIntent.resolveActivity(this.activity.getPackageManager()));
        if (cameraIntent.resolveActivity(this.activity.getPackageManager()) != null) {
            File image = this.createImageFile();
            if (image != null) {
                // onActivityResult checks for request code 12 before it picks up imagePath.
                int REQUEST_CAMERA = 12;
                Uri imageUri = CameraImageHelper.getOutputMediaFileUri(this.activity, image);
                cameraIntent.putExtra("output", imageUri);
                List<ResolveInfo> resInfoList = this.activity.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);

                // Let every camera app that can handle the intent write to the output URI
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    // The flag value 3 combines the read and write URI grant flags.
                    this.activity.grantUriPermission(packageName, imageUri, 3);
                }

                Logger.log("Jordan", "startActivityForResult(cameraIntent, REQUEST_CAMERA)");
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
                Logger.log("Jordan", "sljfdhl(cameraIntent, REQUEST_CAMERA)");
            }
        }

    }

    /**
     * Sends the form files. A non-null list is sent as it is. Null means new mode, where one entry
     * is built for each captured image in base64Images.
     */
    private void uploadReport(ArrayList<FileData> uploadFiles) {
        this.requestInFlight = true;
        AppUtils.showDialogSafely(this.activity, this.progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setBooking_id(this.bookingId);
        request.setCustomer_id(this.customerId);
        if (uploadFiles != null) {
            request.setFiles(uploadFiles);
        } else {
            // Entries follow the list size: one image sends index 0, two add index 1, three add
            // indexes 1 and 2, so three captures give entries 0, 1 and 2. The list must hold at
            // least one image, which onClick checks through imagePaths, and the capture limit
            // keeps it at three or fewer.
            ArrayList<FileData> fileList = new ArrayList();
            FileData fileData = new FileData();
            fileData.setUpload_it("1");
            fileData.setFile_data(this.base64Images.get(0));
            fileList.add(fileData);
            if (this.base64Images.size() == 2) {
                fileData = new FileData();
                fileData.setUpload_it("1");
                fileData.setFile_data(this.base64Images.get(1));
                fileList.add(fileData);
            }

            if (this.base64Images.size() == 3) {
                fileData = new FileData();
                fileData.setFile_data(this.base64Images.get(1));
                fileData.setUpload_it("1");
                fileList.add(fileData);
                fileData = new FileData();
                fileData.setUpload_it("1");
                fileData.setFile_data(this.base64Images.get(2));
                fileList.add(fileData);
            }

            request.setFiles(fileList);
        }

        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);
        // The response goes to onUploadSuccess and failures go to onUploadError; both clear
        // requestInFlight and dismiss the dialog.
        GenericRequest<CustomerInfo> uploadRequest = new GenericRequest<>(this.activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/uploadMaternalFormReport", CustomerInfo.class, requestClass, (response) -> {
            this.onUploadSuccess(response);
        }, (volleyError) -> {
            this.onUploadError(volleyError);
        });
        PhleboApplication.getVolleyQueue().add(uploadRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(TAG, "requestCode : " + requestCode);
        Logger.log(TAG, "resultCode : " + resultCode);
        // Only a camera result, code 12, supplies a path, read from imagePath, and the file is
        // passed to the media scanner before it is added. Other request codes leave the path null
        // and add nothing.
        if (resultCode == Activity.RESULT_OK) {
            String filePath = null;
            if (requestCode == 12) {
                filePath = this.imagePath;
                CameraImageHelper.scanMediaFile(this.activity, filePath);
            }

            Logger.log(TAG, "filePath : " + filePath);
            if (!TextUtils.isEmpty(filePath)) {
                this.addPrescriptionImage(filePath);
            }
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The activity is kept for dialogs, toasts, intents and Glide. onCreate depends on it,
        // because onAttach runs before onCreate.
        if (context instanceof Activity) {
            this.activity = (Activity)context;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnCapturePicture) {
            // The three-capture limit matches the largest number of images that uploadReport packs
            // into a request.
            if (this.imagePaths.size() < 3) {
                this.launchCamera();
            } else {
                ToastUtils.showToastRes(this.activity, R.string.range_no_pres, Toast.LENGTH_SHORT);
            }
        } else if (id == R.id.bv_action_button) {
            // Taps are ignored while an upload is still running, which prevents a duplicate
            // submit.
            if (this.requestInFlight) {
                return;
            }

            // Edit mode uploads the server list, changes and deletions included. New mode needs at
            // least one capture.
            if (this.isFormUploaded) {
                // A copy is sent, so uploadedFiles itself does not take on the deleted entries.
                ArrayList<FileData> files = new ArrayList(this.uploadedFiles);
                files.addAll(this.deletedFiles);
                this.uploadReport(files);
            } else if (this.imagePaths.size() > 0) {
                this.uploadReport(null);
            } else {
                ToastUtils.showToastMessage(this.activity, "Please upload at least one image.", Toast.LENGTH_SHORT);
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built with the activity stored in onAttach.
        this.progressDialog = AppUtils.createProgressDialog(this.activity, "Please wait");
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.bookingId = arguments.getString("booking_id");
            this.customerId = arguments.getString("customer_id");
            // Only the string "1", in any letter case, turns on edit mode; a missing argument
            // leaves new mode.
            this.isFormUploaded = "1".equalsIgnoreCase(arguments.getString("is_form_uploaded"));
        }

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.maternal_upload_layout_new, container, false);
        // The capture button and the action button both reach this fragment's onClick through
        // ClickListenerWrapper.
        rootView.findViewById(R.id.btnCapturePicture).setOnClickListener(new ClickListenerWrapper(this));
        // The layout resizes when the keyboard opens.
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RecyclerView prescriptionList = (RecyclerView)rootView.findViewById(R.id.id_list_of_image);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        // Captured images are listed side by side.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        prescriptionList.setLayoutManager(layoutManager);
        // The adapter holds imagePaths itself, so entries added or removed here appear after
        // refresh or notifyDataSetChanged.
        this.prescriptionAdapter = new PrescriptionImageAdapter(this.imagePaths);
        prescriptionList.setAdapter(this.prescriptionAdapter);
        RecyclerView uploadedList = (RecyclerView)rootView.findViewById(R.id.id_list_of_image_uploaded);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this.activity);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        uploadedList.setLayoutManager(layoutManager2);
        // The adapter starts with the current uploadedFiles; when that list object is replaced,
        // updateItems must be given the new one.
        this.uploadedAdapter = new UploadedImageAdapter(this.uploadedFiles);
        uploadedList.setAdapter(this.uploadedAdapter);
        View actionButton = rootView.findViewById(R.id.bv_action_button);
        actionButton.setSelected(true);
        actionButton.setOnClickListener(new ClickListenerWrapper(this));
        this.attachedPhotoLayout = (LinearLayout)rootView.findViewById(R.id.id_attached_photo_document_layout);
        View id_image_capture_layout = rootView.findViewById(R.id.id_image_capture);
        // The area is hidden until the first capture and hidden again when the
        // last capture is removed.
        this.attachedPhotoLayout.setVisibility(View.GONE);
        this.addButton = (MovableFloatingActionButton)rootView.findViewById(R.id.btn_fab);
        this.addButton.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the list size asks the edit screen for a new image, which is appended
                // when it comes back.
                MaternalUploadFragment.this.openEditImage(MaternalUploadFragment.this.uploadedFiles.size());
            }
        }));
        // The add button stays hidden until the first updateItems call decides its visibility.
        this.addButton.setVisibility(View.GONE);
        // Edit mode hides new captures and loads the stored files instead.
        if (this.isFormUploaded) {
            id_image_capture_layout.setVisibility(View.GONE);
            this.fetchMaternalForm();
        }

        return rootView;
    }


    /**
     * Shows captured images from the shared imagePaths list, each row with a remove button.
     */
    public class PrescriptionImageAdapter extends RecyclerView.Adapter<PrescriptionImageAdapter.PrescriptionImageViewHolder> {
        private final ArrayList<String> paths;

        PrescriptionImageAdapter(ArrayList<String> paths) {
            this.paths = paths;
        }

        @NonNull
        @Override
        public PrescriptionImageViewHolder onCreateViewHolder
                (@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(activity).
                    inflate(R.layout.maternal_list_item, viewGroup, false);
            return new PrescriptionImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final PrescriptionImageViewHolder prescriptionImageViewHolder, final int i) {
            Glide.with(MaternalUploadFragment.this.activity).
                    load(new File(paths.get(i))).into(prescriptionImageViewHolder.image
            );
            prescriptionImageViewHolder.crossImage.setOnClickListener
                    (new ClickListenerWrapper(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onRemoveClicked(i, view);
                        }
                    }));
            Logger.log(TAG, "onBindViewHolder()");
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        /**
         * Removes the same index from paths and base64Images to keep the two lists aligned, and
         * hides the attached area once none remain.
         */
        private void onRemoveClicked(int position, View view) {
            paths.remove(position);
            base64Images.remove(position);

            if (paths.size() == 0) {
                attachedPhotoLayout.setVisibility(View.GONE);
            }
            notifyDataSetChanged();
        }

        void refresh() {
            notifyDataSetChanged();
        }

        public class PrescriptionImageViewHolder extends RecyclerView.ViewHolder {
            private final ImageView image;
            ImageView crossImage;

            public PrescriptionImageViewHolder(View view) {
                super(view);
                image = (ImageView) view.findViewById(R.id.id_form_image);
                crossImage = (ImageView) view.findViewById(R.id.id_cross_image);
            }
        }
    }

    /**
     * Shows server or edited files with view, edit and delete actions that call back into the
     * fragment.
     */
    public class UploadedImageAdapter extends RecyclerView.Adapter<UploadedImageAdapter.UploadedImageViewHolder> {
        private ArrayList<FileData> items;

        UploadedImageAdapter(ArrayList<FileData> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public UploadedImageViewHolder onCreateViewHolder
                (@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(activity).
                    inflate(R.layout.uploaded_maternal_list_item, viewGroup, false);
            return new UploadedImageViewHolder(view);
        }

        /**
         * Swaps in the given list, then shows the add button unless exactly three items are
         * present.
         */
        void updateItems(ArrayList<FileData> items)  {
            this.items = items;
            Logger.log(TAG, "notifyDataSetChanged mImagesPathArrayList.size() : " +
                    this.items.size());
            notifyDataSetChanged();
            if (items.size() == 3) {
                addButton.setVisibility(View.GONE);
            } else {
                addButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            Logger.log(TAG, "mImagesPathArrayList.size() : " + this.items.size());
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull UploadedImageViewHolder holder,
                                     final int position) {
            // A "1" marker loads file_data as a bitmap; otherwise the stored file path is loaded.
            if ("1".equalsIgnoreCase(items.get(position).getBitmapBase64Image())) {
                Glide.with(activity).asBitmap().load(items.get(position).getFile_data()).into(holder.image);
            } else {
                Glide.with(activity).load(items.get(position).getFile_path()).into(holder.image);
            }

            holder.image.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows file_data when it is set and falls back to file_path when it is empty.
                    String filePath = TextUtils.isEmpty(UploadedImageAdapter.this.items.get(position).getFile_data()) ? UploadedImageAdapter.this.items.get(position).getFile_path() : UploadedImageAdapter.this.items.get(position).getFile_data();
                    new DialogUtils().showBadgeImageDialog(MaternalUploadFragment.this.activity, filePath);
                }
            }));
            holder.deleteButton.setOnClickListener((v) -> {
                this.onDeleteClicked(position, v);
            });
            holder.editButton.setOnClickListener((v) -> {
                this.onEditClicked(position, v);
            });
            Logger.log(TAG, "onBindViewHolder()");
        }

        private void onDeleteClicked(int position, View view) {
            MaternalUploadFragment.this.deleteUploadedImage(position);
        }

        private void onEditClicked(int position, View view) {
            MaternalUploadFragment.this.openEditImage(position);
        }

        public class UploadedImageViewHolder extends RecyclerView.ViewHolder {
            private final ImageView image;
            TextView deleteButton;
            TextView editButton;

            public UploadedImageViewHolder(View view) {
                super(view);
                image = (ImageView) view.findViewById(R.id.id_uploaded_image);
                deleteButton = (TextView) view.findViewById(R.id.id_uploaded_delete);
                editButton = (TextView) view.findViewById(R.id.id_uploaded_edit);
            }
        }
    }
}
