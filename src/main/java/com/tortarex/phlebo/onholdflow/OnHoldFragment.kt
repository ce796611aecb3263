/*
 * Runs the on-hold screen for a booking. It reads the chosen reason from its arguments and lists
 * that reason's sub-reasons. Depending on the reason type, it then asks for a customer OTP, asks
 * for up to maxImages photos, or needs nothing more before submit. Each camera or gallery photo
 * gets a location and time stamp drawn onto it, is saved, and is uploaded to S3 with temporary
 * credentials from the backend; the joined object keys go into the submit request. Credentials
 * load asynchronously, so an upload that starts before they arrive is parked in pendingUpload and
 * resumed by fetchAwsCredentials. A successful submit finishes the host activity.
 */
package com.tortarex.phlebo.onholdflow

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.CannedAccessControlList
import com.android.volley.Request
import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.tortarex.phlebo.PhleboApplication
import com.tortarex.phlebo.R
import com.tortarex.phlebo.model.AmazonCredResponse
import com.tortarex.phlebo.model.BookingResponse
import com.tortarex.phlebo.model.PhleboGeneralRequest
import com.tortarex.phlebo.model.RequestClass
import com.tortarex.phlebo.model.Response
import com.tortarex.phlebo.pinpointotp.OtpView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.Security
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import unnamed.AppPreferences
import unnamed.AppUtils
import unnamed.CacheOptions
import unnamed.CameraImageHelper
import unnamed.ClickListenerWrapper
import unnamed.DialogUtils
import unnamed.FileUtils2
import unnamed.GenericRequest
import unnamed.ImageItem
import unnamed.Logger
import unnamed.OnHoldData
import unnamed.PaymentLinkHelper
import unnamed.SubReason
import unnamed.ToastUtils

/**
 * Implements OnHoldSlotAdapter.OnHoldSlotListener and hands itself to the sub-reason adapter in
 * setupOnHoldList.
 */
class OnHoldFragment : Fragment(), OnHoldSlotAdapter.OnHoldSlotListener {
    private lateinit var otpInput: OtpView
    /**
     * Parsed from the "OnHoldData" argument in onCreate. Almost every flow dereferences it with
     * !!, so the fragment needs that argument to be present and non-empty.
     */
    private var reasonData: OnHoldData? = null
    private var captureFileName = ""
    /**
     * The image being captured or picked right now. It is replaced on each camera or gallery
     * launch, filled with localPath in onImageCaptured, and given its remoteKey in
     * uploadImagesToS3.
     */
    private var currentImageItem: ImageItem? = null
    private var onHoldJson = ""
    private lateinit var subReasons: List<SubReason>
    /**
     * Temporary S3 credentials from fetchAwsCredentials. While this is null, uploads are deferred
     * rather than attempted.
     */
    private var credData: AmazonCredResponse.Data? = null
    /**
     * Host activity of an upload that is waiting for credentials. fetchAwsCredentials takes it and
     * clears it, then resumes the upload only if the credentials arrived.
     */
    private var pendingUpload: Activity? = null
    /**
     * Limits the credential-refetch retry in the upload error handler to one per captured image;
     * onImageCaptured resets it.
     */
    private var uploadRetried = false
    private lateinit var reasonHeading: TextView
    private lateinit var onHoldListView: RecyclerView
    private lateinit var progressDialog: ProgressDialog
    private var bookingId = ""
    private var customerId = ""
    private var subReasonId = ""
    private var subReasonName = ""
    private lateinit var submitButton: TextView
    private lateinit var otpLayout: LinearLayout
    private lateinit var imageLayout: LinearLayout
    private lateinit var cameraButton: TextView
    private lateinit var imageAdapter: ImageAdapter
    private lateinit var imageListView: RecyclerView
    /**
     * Path of the file that the next upload reads. createImageFile sets it for camera shots, and
     * the gallery branch sets it to the stamped copy.
     */
    private var currentImagePath: String? = null
    /**
     * Upper bound on selectedImages, checked before opening the camera or gallery. It defaults to
     * 3 unless reasonData supplies maxImages.
     */
    private var maxImages = 3
    /**
     * Request codes only need to differ so onActivityResult can tell camera results from gallery
     * results.
     */
    private val cameraRequestCode = 983
    private val galleryRequestCode = 3829
    /**
     * Images that have an S3 key, in upload order. It is shared by reference with imageAdapter, so
     * removals in the adapter are reflected here and in joinImageNames.
     */
    private val selectedImages = ArrayList<ImageItem>()
    /**
     * Local file paths of captured images, returned live by getImagePaths and pruned when an image
     * is removed in the adapter.
     */
    private val imagePaths = ArrayList<String>()

    private lateinit var galleryButton: TextView
    private lateinit var imageText: TextView
    private var locationClient: FusedLocationProviderClient? = null
    private var lastLocation: Location? = null
    /**
     * Written by the geocoding background thread and read on the UI thread when stamping, so it is
     * volatile to make the latest write visible.
     */
    @Volatile
    private var lastAddress: String? = null

    /**
     * Refreshes lastLocation and lastAddress before a photo is taken, without waiting. The stamp
     * uses whatever values are present when the photo returns, which may come from an earlier
     * fetch or may still be the fallback values.
     */
    private fun fetchLastLocation() {
        // Proceeds if either fine or coarse location is granted; if neither is, it requests fine
        // location with code 1001 and skips this fetch.
        if (ContextCompat.checkSelfPermission(
                activity!!, android.Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                activity!!, android.Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                activity!!,
                arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
                1001
            )
            return
        }

        // The success listener is bound to the activity, so it is dropped if the activity stops. A
        // null location leaves both the previous location and the previous address unchanged.
        locationClient?.lastLocation?.addOnSuccessListener(activity!!) { location: Location? ->
            if (location != null) {
                lastLocation = location
                // Geocoder.getFromLocation blocks on a lookup, so it runs on its own thread
                // instead of the main thread.
                Thread { lastAddress = getAddressFromLocation(location.latitude, location.longitude) }.start()
                Logger.log("Location", "Lat: ${location.latitude}, Lng: ${location.longitude}")
            } else {
                Logger.log("Location", "Location is null.")
            }
        }
    }

    /**
     * Returns the first address line of the best match. It returns "Unknown Location" when there
     * are no matches or an IOException occurs, so callers always get a non-null string.
     */
    private fun getAddressFromLocation(latitude: Double, longitude: Double): String {
        val geocoder = Geocoder(activity!!, Locale.getDefault())
        return try {
            val addresses = geocoder.getFromLocation(latitude, longitude, 1)
            if (addresses!!.isNotEmpty()) {
                addresses[0].getAddressLine(0)
            } else {
                "Unknown Location"
            }
        } catch (e: IOException) {
            e.printStackTrace()
            "Unknown Location"
        }
    }


    /**
     * Factory that builds the fragment with no arguments; callers still have to set arguments
     * before onCreate runs.
     */
    companion object Factory {
        fun create(): OnHoldFragment = OnHoldFragment()
    }

    /**
     * Runs for 90 seconds with a 1-second tick and keeps "resend OTP" disabled until it finishes.
     * For example, a tick at 45500 ms left shows "( 45s)", because integer division drops the
     * fraction.
     */
    inner class ResendCountdownTimer : CountDownTimer(90000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            resendTimerText.visibility = View.VISIBLE
            resendOtpText.isEnabled = false
            resendOtpText.setTextColor(Color.parseColor("#8C9297"))
            resendTimerText.text = "( ${millisUntilFinished / 1000}s)"
        }

        override fun onFinish() {
            resendTimerText.visibility = View.GONE
            resendOtpText.isEnabled = true
            resendOtpText.setTextColor(Color.parseColor("#F36A46"))
        }
    }

    private var defaultPin = "1234"


    private lateinit var otpVerifyText: TextView

    private var resendTimer: ResendCountdownTimer? = null
    private lateinit var resendTimerText: TextView
    private lateinit var resendOtpText: TextView
    private lateinit var resendOtpRow: TableRow

    private var activity: Activity? = null
    /**
     * Keeps the host as an Activity for the many helpers that need one. A non-Activity context
     * leaves activity null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Activity) {
            activity = context
        }
    }

    /**
     * Reads OnHoldData, booking_id and customer_id from the arguments. The two ids are only read
     * when OnHoldData is non-empty, and then both must be present.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments!!
        if (!TextUtils.isEmpty(args.getString("OnHoldData"))) {
            val jsonConverter = Gson()
            onHoldJson = args.getString("OnHoldData")!!
            bookingId = args.getString("booking_id")!!
            customerId = args.getString("customer_id")!!
            // The TypeToken subclass supplies the full OnHoldData type so Gson knows which class
            // to build from the JSON.
            val type = OnHoldDataToken().getType()
            reasonData = jsonConverter.fromJson(onHoldJson, type)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Wires views in order: the sub-reason list, the image strip, camera and gallery buttons
        // with the maxImages guard, OTP input and resend controls. It then starts the credential
        // fetch early so they are likely to be ready by the first upload.
        val view = inflater.inflate(R.layout.fragment_on_hold_common_list, container, false)

        progressDialog = AppUtils.createProgressDialog(getActivity(), "Please wait")
        subReasons = arrayListOf()
        // Throws if reasonData or its subReasons is null, which makes the parsed argument a
        // precondition for creating the view.
        subReasons = reasonData!!.subReasons!!
        onHoldListView = view.findViewById(R.id.rvOnHoldList)!!
        imageListView = view.findViewById(R.id.rvListOFImaage)!!
        reasonHeading = view.findViewById(R.id.txtReasonItemHeading)!!
        locationClient = LocationServices.getFusedLocationProviderClient(activity!!)
        reasonData?.also {
            reasonHeading.text = it.reasonName
            if (reasonData!!.maxImages != null) {
                maxImages = reasonData!!.maxImages!!
            }
        }
        submitButton = view.findViewById(R.id.btnSubmit)!!
        // Submit starts disabled. Later it is enabled by a non-empty image list, a successful OTP
        // check, or picking a sub-reason of a type that needs neither.
        submitButton.isSelected = false
        submitButton.isEnabled = false
        submitButton.setOnClickListener {
            submitOnHold()
        }
        val mLayoutManager = LinearLayoutManager(activity)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        imageListView.layoutManager = mLayoutManager
        imageAdapter = ImageAdapter(selectedImages)
        imageListView.adapter = imageAdapter

        otpLayout = view.findViewById(R.id.llOtpLayout)!!
        imageLayout = view.findViewById(R.id.llImageLayout)!!
        imageText = view.findViewById(R.id.txtImage)!!
        cameraButton = view.findViewById(R.id.btnCamera)!!
        cameraButton.setOnClickListener {
            // Location is fetched on each attempt so the stamp has a chance to use a recent
            // position when the result comes back.
            if (selectedImages.size < maxImages) {
                fetchLastLocation()
                openCamera()
            } else {
                ToastUtils.showToastMessage(
                    activity,
                    "Maximum ${maxImages} files can be uploaded",
                    Toast.LENGTH_SHORT
                )
            }
        }
        galleryButton = view.findViewById(R.id.btnGallery)!!
        galleryButton.setOnClickListener {
            if (selectedImages.size < maxImages) {
                fetchLastLocation()
                openGallery()
            } else {
                ToastUtils.showToastMessage(
                    activity,
                    "Maximum ${maxImages} files can be uploaded",
                    Toast.LENGTH_SHORT
                )
            }
        }

        otpVerifyText = view.findViewById(R.id.txtOtpVerify)!!

        otpInput = view.findViewById(R.id.editOtpCode)!!
        // Debounces OTP entry. Each edit cancels the pending timer in beforeTextChanged and
        // schedules a new one 200 ms later, so only a pause after typing triggers verification.
        otpInput.addTextChangedListener(object : TextWatcher {
            private var debounceTimer: Timer? = null

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                debounceTimer?.cancel()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {


                val timer = Timer()
                debounceTimer = timer
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        // Cancelling its own Timer ends that Timer's background thread after this
                        // single run.
                        timer.cancel()
                        if (getActivity() != null) {
                            getActivity()!!.runOnUiThread {
                                // Verifies only at exactly six characters. Timer tasks run off the
                                // main thread, so the check and the network call are posted to the
                                // UI thread, and only while the fragment still has an activity.
                                if (s.toString().length == 6) {
                                    verifyOtp(getHostActivity()!!, s.toString())
                                }
                            }
                        }
                    }
                }, 200) // Wait 200ms before auto-submitting
            }
        })
        resendTimerText = view.findViewById(R.id.txtResendTimer)!!
        resendOtpText = view.findViewById(R.id.txtResendOtp)!!
        resendOtpRow = view.findViewById(R.id.tblResendOtp)!!
        resendOtpText.setOnClickListener {
            sendOtp(true)
        }
        // Fetches credentials here with no pendingUpload set, so success only caches them; nothing
        // is uploaded yet.
        fetchAwsCredentials()
        setupOnHoldList()

        return view
    }

    override fun onResume() {
        super.onResume()
        // Only OnHoldReasonListActivity hosts get the title change; other hosts keep their own
        // title.
        if (getActivity() is OnHoldReasonListActivity) {
            val actList: OnHoldReasonListActivity = getActivity() as OnHoldReasonListActivity
            actList.onTitleChanged("On - Hold")
        }
    }

    override fun onDestroyView() {
        // The countdown updates this fragment's views on each tick, so it is stopped before those
        // views go away.
        resendTimer?.cancel()
        super.onDestroyView()
    }

    private fun openCamera() {
        // Locks the host to portrait before launching the camera. This call never resets that
        // orientation.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        currentImageItem = ImageItem()
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // Does nothing when no app can handle image capture, so no file is created and no result
        // arrives.
        if (cameraIntent.resolveActivity(activity!!.packageManager) != null) {
            // createImageFile also sets currentImagePath, which is how onActivityResult later
            // finds the full-size photo.
            val photoFile = createImageFile()
            val fileUri = CameraImageHelper.getOutputMediaFileUri(activity!!, photoFile)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
            val resolvedIntentActivities =
                activity!!.packageManager.queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // Grants read and write on the output URI to every activity that can handle the
            // intent, so whichever camera app runs can write the image there.
            for (resolvedIntentInfo in resolvedIntentActivities) {
                val packageName = resolvedIntentInfo.activityInfo.packageName
                activity!!.grantUriPermission(
                    packageName,
                    fileUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            startActivityForResult(cameraIntent, cameraRequestCode)
        }
    }

    private fun openGallery() {
        currentImageItem = ImageItem()
        val galleryIntent =
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(galleryIntent, galleryRequestCode)
    }


    @RequiresApi(Build.VERSION_CODES.Q)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored, which leaves currentImageItem set but unused
        // until the next launch.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == cameraRequestCode) {

                val imagePath = currentImagePath
                if (!TextUtils.isEmpty(imagePath)) {
                    // Camera branch: decode the full photo, correct its EXIF rotation, stamp it
                    // with layout 1, overwrite the same file as JPEG at quality 90, then hand the
                    // path on for upload.
                    var bitmap = BitmapFactory.decodeFile(imagePath)
                    bitmap = CameraImageHelper.applyExifRotation(imagePath, bitmap)

                    // Add location + timestamp at bottom-left
                    val stampedBitmap = addLocationStamp(bitmap, 1)!!

                    try {
                        FileOutputStream(imagePath).use { fos ->
                            stampedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                            fos.flush()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    // Runs even if writing the stamped image failed, so the upload then sends
                    // whatever is in the file.
                    onImageCaptured(imagePath!!)
                }


            } else if (requestCode == galleryRequestCode) {
                // Gallery branch: resolve the picked content URI to a file path, stamp it with
                // layout 2, and write a new file in the app's external Pictures folder, leaving
                // the user's original untouched.
                if (data != null && data.data != null && !TextUtils.isEmpty(data.data.toString())) {

                    val path = FileUtils2.getFilePath(data.data, activity)

                    if (!TextUtils.isEmpty(path)) {
                        try {
                            val bitmap = BitmapFactory.decodeFile(path)

                            // Apply stamp with the gallery layout
                            val stampedBitmap = addLocationStamp(bitmap, 2)

                            // Save stamped bitmap to the app's external Pictures folder
                            val timeStamp = SimpleDateFormat(
                                "yyyyMMdd_HHmmss",
                                Locale.ENGLISH
                            ).format(Date())
                            val storageDir = activity!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                            val stampedFile = File(storageDir, "JPEG_$timeStamp.jpg")

                            FileOutputStream(stampedFile).use { fos ->
                                stampedBitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                                fos.flush()

                                // The media scan, the currentImagePath update and the capture
                                // callback all run inside use, so they happen only after the
                                // compress and flush succeed.
                                val stampedPath = stampedFile.absolutePath

                                CameraImageHelper.scanMediaFile(activity!!, stampedPath)

                                // uploadImagesToS3 reads currentImagePath, so it has to point at
                                // the stamped copy before onImageCaptured starts the upload.
                                currentImagePath = stampedPath
                                onImageCaptured(stampedPath)
                            }

                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }

                }
            }
        }
    }


    /**
     * Returns the activity saved in onAttach; it is null if the fragment was attached to a
     * non-Activity context.
     */
    fun getHostActivity() = activity


    /**
     * Common end point for camera and gallery images. It records the path, links the file to
     * currentImageItem, refreshes the strip and submit state, clears the retry flag for this new
     * image and starts its upload.
     */
    private fun onImageCaptured(path: String) {

        imagePaths.add(path)
        val imageFile = File(path)
        if (imageFile.exists()) {
            // localPath stays unset if the file is missing, and the adapter then has nothing to
            // load for that item.
            currentImageItem!!.localPath = imageFile.absolutePath
        }
        imageAdapter.refreshSubmitState()
        uploadRetried = false
        uploadImagesToS3(activity!!)
    }

    /**
     * Creates a uniquely named file in the shared Pictures directory, for example
     * JPEG_20240101_093000_<random>.jpg. It also records its absolute path in currentImagePath for
     * the later result and upload.
     */
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(
            Date()
        )
        val imageFileName = "JPEG_" + timeStamp + "_"
        captureFileName = imageFileName
        val storageDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        )
        val image = File.createTempFile(
            imageFileName,
            ".jpg",
            storageDir
        )
        currentImagePath = image.absolutePath
        return image
    }

    /**
     * Passes this fragment both as constructor listener and through setListener, so the adapter
     * can report sub-reason picks back here.
     */
    fun setupOnHoldList() {
        val mLayoutManager = LinearLayoutManager(activity)
        onHoldListView.layoutManager = mLayoutManager
        onHoldListView.setHasFixedSize(true)
        val adapter = OnHoldSlotAdapter(activity!!, subReasons, this, activity!!)
        adapter.setListener(this)
        onHoldListView.adapter = adapter
    }

    /**
     * Horizontal strip of thumbnails backed directly by selectedImages. Any change made here also
     * changes what joinImageNames sends.
     */
    inner class ImageAdapter(private val images: ArrayList<ImageItem>) :
        RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            val view = LayoutInflater.from(getHostActivity()).inflate(
                R.layout.onhold_subreason_list_item,
                parent,
                false
            )
            return ImageViewHolder(view)
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            // Rebinding any row re-syncs submit with whether at least one image exists.
            submitButton.isSelected = images.isNotEmpty()
            submitButton.isEnabled = images.isNotEmpty()

            // Loads the local file, center-cropped with 24 px rounded corners.
            Glide.with(getHostActivity()!!)
                .load(images[position].localPath)
                .transform(
                    CenterCrop(),
                    RoundedCorners(24)
                )
                .into(holder.formImage)

            // Removes the item from both lists, then refreshes. The full rebind keeps each row's
            // captured position in step with the shrunken list.
            holder.crossImage.setOnClickListener {
                val removed = images.removeAt(position)
                imagePaths.remove(removed.localPath ?: "")
                refreshSubmitState()
            }

            holder.formImage.setOnClickListener(ClickListenerWrapper {
                showImagePreview(File(images[position].localPath))
            })
        }

        /**
         * notifyDataSetChanged rebinds every row, which also resets the position each row's click
         * handlers capture.
         */
        fun refreshSubmitState() {
            submitButton.isSelected = images.isNotEmpty()
            submitButton.isEnabled = images.isNotEmpty()
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return images.size
        }

        inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val formImage: ImageView = itemView.findViewById(R.id.id_form_image)!!
            val crossImage: ImageView = itemView.findViewById(R.id.id_cross_image)!!
        }
    }


    /**
     * Stores the picked sub-reason for submit and sets up the screen by reasonType, compared
     * case-sensitively. "otp_customer" sends an OTP right away and shows the OTP block. "selfie"
     * shows the image block with optional custom text. Any other type hides both blocks and
     * enables submit immediately.
     */
    fun onSubReasonSelected(view: View, position: Int) {
        subReasonId = subReasons[position].id!!
        subReasonName = subReasons[position].name!!
        if (reasonData!!.reasonType.equals("otp_customer", false)) {
            sendOtp(false)
            otpLayout.visibility = View.VISIBLE
            imageLayout.visibility = View.GONE
        } else if (reasonData!!.reasonType.equals("selfie", false)) {
            imageLayout.visibility = View.VISIBLE
            if (!reasonData!!.imageText.isNullOrEmpty()) {
                imageText.text = reasonData!!.imageText
            }
            otpLayout.visibility = View.GONE
        } else {
            imageLayout.visibility = View.GONE
            otpLayout.visibility = View.GONE
            submitButton.isSelected = true
            submitButton.isEnabled = true
        }
    }

    /**
     * Returns the live list itself, not a copy, so callers see later additions and removals.
     */
    fun getImagePaths(): ArrayList<String> {
        return imagePaths
    }


    /**
     * Posts the on-hold request with reason and sub-reason ids and names. For "selfie" reasons it
     * also sends the uploaded S3 keys as the comment. The progress dialog is dismissed on every
     * response or error.
     */
    private fun submitOnHold() {
        AppUtils.showDialogSafely(activity, progressDialog)
        val params = PhleboGeneralRequest()
        params.setOrder_id(bookingId)
        params.setOnhold_reason_id(reasonData!!.reasonId)
        params.setOnhold_reason(reasonData!!.reasonName)
        params.setOnhold_reason_level2_id(subReasonId)
        params.setOnhold_reason_level2(subReasonName)
        if (reasonData!!.reasonType.equals("selfie", false)) {
            params.setComment(joinImageNames())
        }
        params.setOnhold_v2("1")
        val requestBody = RequestClass<Any>()
        requestBody.setData(params)
        val request = GenericRequest(
            activity,
            Request.Method.POST,
            PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/putBookingonHold",
            BookingResponse::class.java, requestBody,
            { response ->
                AppUtils.dismissDialogSafely(activity, progressDialog)

                // A zero phleboStatus is shown as an error dialog. A non-zero status with
                // isSuccess clears the booking's stored int value to 0 and closes the host;
                // otherwise the server message is shown in a plain dialog.
                if (AppUtils.isNotZero(response.phleboStatus)) {
                    if (response.isSuccess) {
                        AppPreferences.getInstance().setIntValueAlt(
                            activity,
                            bookingId,
                            0
                        )
                        ToastUtils.showToastMessage(
                            activity,
                            response.message,
                            Toast.LENGTH_SHORT
                        )
                        this.activity!!.finish()
                    } else {
                        DialogUtils.showMessageDialog(
                            activity,
                            response.message
                        )
                    }
                } else {
                    DialogUtils.showErrorDialog(
                        activity,
                        response.message
                    )
                }
            }
        ) { error: VolleyError ->
            AppUtils.dismissDialogSafely(activity, progressDialog)
            ToastUtils.showToastMessage(
                activity,
                PaymentLinkHelper.getErrorMessage(error),
                Toast.LENGTH_SHORT
            )
        }
        PhleboApplication.getRequestQueue().addToRequestQueue(request)
    }

    /**
     * Joins remote keys with commas in list order. For example, keys "d/a.jpg" and "d/b.jpg" give
     * "d/a.jpg,d/b.jpg"; an empty list gives an empty string. Every item must have a remoteKey or
     * the !! throws.
     */
    fun joinImageNames(): String {

        var fileNames = ""
        if (!selectedImages.isEmpty()) {

            for (index in selectedImages.indices) {
                if (index == 0) {
                    fileNames = selectedImages[index].remoteKey!!
                } else {
                    fileNames = fileNames + "," + selectedImages[index].remoteKey!!
                }
            }
        }
        return fileNames

    }

    /**
     * Uploads the file at currentImagePath for currentImageItem. Without credentials, it parks the
     * host in pendingUpload and asks fetchAwsCredentials to call back here once they arrive.
     */
    private fun uploadImagesToS3(host: Activity) {
        if (credData == null) {
            pendingUpload = host
            fetchAwsCredentials()
            return
        }
        AppUtils.showDialogSafely(host, progressDialog)

        val awsAccessId = credData!!.creds.accessKeyId
        val awsSecretKey = credData!!.creds.secretAccessKey
        val awsSessionToken = credData!!.creds.sessionToken
        // Session credentials need all three parts: access key id, secret and session token.
        val credentials = BasicSessionCredentials(awsAccessId, awsSecretKey, awsSessionToken)
        val s3Client = AmazonS3Client(credentials)
        // Sets the JVM-wide DNS cache lifetime to 60 seconds, which affects every later lookup in
        // the process, not just S3.
        Security.setProperty("networkaddress.cache.ttl", "60")
        s3Client.setRegion(
            Region.getRegion(
                credData!!.awsRegion
            )
        )
        s3Client.setEndpoint(AppPreferences.getInstance().getStorageEndpoint(getHostActivity(), "https://s3-" + credData!!.awsRegion + ".amazonaws.com/"))
        val transferUtility = TransferUtility.builder().defaultBucket(credData!!.s3LambdaInvocationBucket)
            .context(getHostActivity()).s3Client(s3Client).build()
        var file: File? = null
        try {
            val imageFile = File(currentImagePath)
            val path = imageFile.absolutePath
            file = File(path)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var remoteKey = ""
        // The key is dir_path plus the file's name, such as "dir/JPEG_x.jpg". The identity check
        // stops a retried upload of the same item from adding it twice to selectedImages.
        if (credData!!.dir_path != null && !credData!!.dir_path.isEmpty()) {
            remoteKey = credData!!.dir_path + "/" + file!!.name
            currentImageItem!!.remoteKey = remoteKey
            if (selectedImages.none { it === currentImageItem }) selectedImages.add(currentImageItem!!)
        }
        transferUtility.upload(
            credData!!.s3LambdaInvocationBucket,
            remoteKey, file, CannedAccessControlList.Private
        ).setTransferListener(object : TransferListener {
            // Transfer callbacks may arrive off the main thread, so dialog and toast work is
            // posted to the UI thread.
            override fun onStateChanged(id: Int, state: TransferState) {
                if (state == TransferState.COMPLETED) {
                    getHostActivity()!!.runOnUiThread {
                        AppUtils.dismissDialogSafely(host, progressDialog)
                        ToastUtils.showToastMessage(
                            getHostActivity(),
                            "Image Uploaded",
                            Toast.LENGTH_SHORT
                        )
                    }
                }
            }

            override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                val percentDonef = bytesCurrent * 1.0 / bytesTotal
                val percentDone = percentDonef.toInt()
            }

            override fun onError(id: Int, e: Exception) {
                getHostActivity()!!.runOnUiThread {
                    AppUtils.dismissDialogSafely(host, progressDialog)
                    ToastUtils.showToastMessage(
                        getHostActivity(),
                        "Image Uploaded",
                        Toast.LENGTH_SHORT
                    )
                }
                // Retries at most once per image by refetching credentials. Setting pendingUpload
                // makes fetchAwsCredentials re-run this upload when the new ones arrive.
                if (!uploadRetried) {
                    uploadRetried = true
                    pendingUpload = host
                    fetchAwsCredentials()
                }
            }
        })
    }


    /**
     * Asks the backend to send an SMS OTP for this booking and reason, flagged as a resend when
     * isResend is true. On success it shows the resend row and restarts the 90-second countdown.
     */
    private fun sendOtp(isResend: Boolean) {
        val progress = AppUtils.createProgressDialog(getActivity(), "Please wait")
        AppUtils.showDialogSafely(getActivity(), progress)
        val params = PhleboGeneralRequest()
        params.setBooking_id(bookingId)
        params.setReason_id(reasonData!!.reasonId)
        params.setCountryCode("91")
        params.setOtp_type("onhold_v2")
        params.setCustomer_id(customerId)
        params.setOtp_comm_type("sms")
        if (isResend) {
            params.setResendOTP("1")
        }
        val requestBody = RequestClass<Any>()
        requestBody.setData(params)
        val request = GenericRequest(
            getActivity(),
            Request.Method.POST,
            PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/sendOTP",
            Response::class.java, requestBody,
            { response ->
                AppUtils.dismissDialogSafely(getActivity(), progress)
                ToastUtils.showToastMessage(getActivity(), response.message, Toast.LENGTH_SHORT)
                if (response.isSuccess) {
                    ToastUtils.showToastMessage(getActivity(), response.message, Toast.LENGTH_SHORT)
                    resendOtpRow.visibility = View.VISIBLE
                    // The old timer is cancelled first so two countdowns never fight over the same
                    // views.
                    resendTimer?.cancel()
                    resendTimer = ResendCountdownTimer()
                    resendTimer!!.start()
                } else {
                    resendOtpRow.visibility = View.GONE
                }
            }
        ) { volleyError ->
            AppUtils.dismissDialogSafely(getActivity(), progress)
            ToastUtils.showToastMessage(
                getActivity(), PaymentLinkHelper.getErrorMessage(
                    volleyError
                ), Toast.LENGTH_SHORT
            )
        }
        PhleboApplication.getRequestQueue().addToRequestQueue(request)
    }

    /**
     * Validates the six-digit pin for this booking. Success enables submit, shows the server
     * message and hides the resend row and keyboard; failure disables submit and shows the message
     * along with the resend row.
     */
    private fun verifyOtp(activity: Activity, pin: String) {
        val progress = AppUtils.createProgressDialog(activity, "Please wait")
        AppUtils.showDialogSafely(activity, progress)
        val params = PhleboGeneralRequest()
        params.setOtp(pin)
        params.setCountry_code("91")
        params.setOtp_type("onhold_v2")
        params.setBooking_id(bookingId)

        val requestBody = RequestClass<Any>()
        requestBody.setData(params)
        val request = GenericRequest(
            activity,
            Request.Method.POST,
            PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/validateOTP",
            Response::class.java, requestBody,
            { response ->
                AppUtils.dismissDialogSafely(activity, progress)
                val success = response.isSuccess
                if (success) {
                    submitButton.isSelected = true
                    submitButton.isEnabled = true
                    otpVerifyText.visibility = View.VISIBLE
                    otpVerifyText.setTextColor(Color.parseColor("#00AE66"))
                    otpVerifyText.text = response.message
                    resendOtpRow.visibility = View.GONE
                    otpInput.clearFocus()
                    AppUtils.hideKeyboard(otpInput)
                } else {
                    otpVerifyText.visibility = View.VISIBLE
                    otpVerifyText.setTextColor(resources.getColor(R.color.red))
                    otpVerifyText.text = response.message
                    submitButton.isSelected = false
                    submitButton.isEnabled = false
                    resendOtpRow.visibility = View.VISIBLE
                }
            }
        ) { volleyError ->
            AppUtils.dismissDialogSafely(activity, progress)
            ToastUtils.showToastMessage(
                activity, PaymentLinkHelper.getErrorMessage(
                    volleyError
                ), Toast.LENGTH_SHORT
            )
        }
        PhleboApplication.getRequestQueue().addToRequestQueue(request)
    }

    /**
     * Shows the file full-size in a dialog, closed by tapping the image, the close icon or
     * outside. Memory and disk caching are off because the camera path overwrites a file in place,
     * and a cached copy could show the unstamped image.
     */
    private fun showImagePreview(file: File) {
        val dialog = Dialog(activity!!)
        dialog.setCanceledOnTouchOutside(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_image_layout)
        val imageView = dialog.findViewById<View>(R.id.imageView) as ImageView
        val cancelBtn = dialog.findViewById<View>(R.id.id_close_first) as ImageView

        imageView.setOnClickListener(ClickListenerWrapper { dialog.dismiss() })
        cancelBtn.setOnClickListener(ClickListenerWrapper { dialog.dismiss() })
        Glide.with(activity!!)
            .load(file)
            .apply(RequestOptions.skipMemoryCacheOf(true))
            .apply(RequestOptions.diskCacheStrategyOf(CacheOptions.NONE))
            .into(imageView)
        dialog.show()

    }

    /**
     * Greedy word wrap: words are appended while the line plus the word and a trailing space
     * measure under maxWidth; otherwise the line is closed and the word starts a new one. Each
     * stored line is trimmed of whitespace.
     */
    private fun wrapText(
        text: String,
        paint: Paint,
        maxWidth: Int
    ): List<String> {
        val lines = mutableListOf<String>()
        var line = StringBuilder()

        // Splits on single spaces; dropLastWhile only removes trailing empty pieces, so
        // consecutive spaces still produce empty words.
        for (word in text.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
            if (paint.measureText(line.toString() + word + " ") < maxWidth) {
                line.append(word).append(" ")
            } else {
                lines.add(line.toString().trim { it <= ' ' })
                line = StringBuilder(word).append(" ")
            }
        }
        if (line.toString().isNotEmpty()) lines.add(line.toString().trim { it <= ' ' })
        return lines
    }

    /**
     * Builds the stamp data from the latest known location and address. It falls back to 0.0
     * coordinates and "Unknown Location" when none have arrived yet, and returns null only for a
     * null input bitmap.
     */
    fun addLocationStamp(original: Bitmap?, layout: Int): Bitmap? {
        if (original == null) return null

        // 2 = gallery layout, anything else = camera layout
        val latitude: Double =
            if (lastLocation != null) lastLocation!!.latitude else 0.0
        val longitude: Double =
            if (lastLocation != null) lastLocation!!.longitude else 0.0

        // The time is taken at stamping, not at capture, in 12-hour form with AM/PM, using the
        // device locale.
        val timeStamp = SimpleDateFormat("dd-MM-yyyy, hh:mm:ss a", Locale.getDefault())
            .format(Date())

        val address = lastAddress ?: "Unknown Location"

        return if (layout == 2) {
            stampGalleryPhoto(original, address, latitude, longitude, timeStamp)
        } else {
            stampCameraPhoto(original, address, latitude, longitude, timeStamp)
        }

    }

    /**
     * Copies the photo onto a new ARGB_8888 bitmap and draws a translucent band at the bottom with
     * wrapped address lines, then coordinates, then time. All sizes scale from the shorter side,
     * so the stamp looks alike across resolutions.
     */
    fun stampCameraPhoto(
        originalBitmap: Bitmap,
        address: String,
        latitude: Double,
        longitude: Double,
        timestamp: String
    ): Bitmap {
        val width = originalBitmap.width
        val height = originalBitmap.height
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(originalBitmap, 0f, 0f, null)

        val minDim = minOf(width, height)

        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FFA500")
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textSize = minDim * 0.045f
        }

        // Worked example for 3000x4000: textSize 135, padding 120, address spacing 108, GPS
        // spacing 81, line step 189.
        val padding = (minDim * 0.04).toInt()
        val addressLineSpacing = (textPaint.textSize * 0.8).toInt()
        val gpsLineSpacing = (textPaint.textSize * 0.6).toInt()
        val timeLineSpacing = (textPaint.textSize * 1.4).toInt()

        // --- multiline address ---
        val addressEmoji = "\ud83d\udccd"
        val addressText = "$addressEmoji $address"
        val maxWidth = width - (padding * 2)
        val addressLines = wrapText(addressText, textPaint, maxWidth)

        // With two address lines there are 4 lines in total, giving a height of 4*189+108+81 =
        // 945, so the band starts at y 3055 on a 4000-pixel-high image.
        val totalLines = addressLines.size + 2 // +2 for GPS + time lines
        val totalTextHeight =
            (totalLines * timeLineSpacing) + addressLineSpacing + gpsLineSpacing

        val rectTop = height - totalTextHeight
        val rectPaint = Paint().apply { color = Color.parseColor("#AA000000") }
        canvas.drawRect(0f, rectTop.toFloat(), width.toFloat(), height.toFloat(), rectPaint)

        // drawText uses y as the baseline, so adding textSize keeps the first line inside the
        // band. In the example the baselines fall at 3298, 3487, 3676 and 3865.
        var y = rectTop + addressLineSpacing + textPaint.textSize

        // Draw address lines
        for (line in addressLines) {
            canvas.drawText(line, padding.toFloat(), y, textPaint)
            y += timeLineSpacing
        }

        // Draw GPS + Time
        val latLongText = "\ud83c\udf10 Lat: $latitude  Long: $longitude"
        canvas.drawText(latLongText, padding.toFloat(), y, textPaint)
        y += timeLineSpacing
        val timeEmoji = "\ud83d\udd52"
        canvas.drawText("$timeEmoji $timestamp", padding.toFloat(), y, textPaint)

        return result
    }

    /**
     * Same layout as stampCameraPhoto but with text at 3.5% of the shorter side and a 1.3 line
     * step. For 1080x1920 that gives textSize 37.8, padding 43 and a line step of 49.
     */
    fun stampGalleryPhoto(
        originalBitmap: Bitmap,
        address: String,
        latitude: Double,
        longitude: Double,
        timestamp: String
    ): Bitmap {
        val width = originalBitmap.width
        val height = originalBitmap.height
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(originalBitmap, 0f, 0f, null)

        val minDim = minOf(width, height)

        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FFA500")
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textSize = minDim * 0.035f // slightly smaller than camera
        }

        val padding = (minDim * 0.04).toInt()
        val addressLineSpacing = (textPaint.textSize * 0.8).toInt()
        val gpsLineSpacing = (textPaint.textSize * 0.6).toInt()
        val timeLineSpacing = (textPaint.textSize * 1.3).toInt()

        // --- multiline address ---
        val addressEmoji = "\ud83d\udccd"
        val addressText = "$addressEmoji $address"
        val maxWidth = width - (padding * 2)
        val addressLines = wrapText(addressText, textPaint, maxWidth)

        // Band height is lines times the line step plus the address and GPS spacings; in the 1080
        // example with one address line that is 3*49+30+22 = 199.
        val totalLines = addressLines.size + 2 // +2 GPS + time
        val totalTextHeight =
            (totalLines * timeLineSpacing) + addressLineSpacing + gpsLineSpacing

        val rectTop = height - totalTextHeight
        val rectPaint = Paint().apply { color = Color.parseColor("#AA000000") }
        canvas.drawRect(0f, rectTop.toFloat(), width.toFloat(), height.toFloat(), rectPaint)

        var y = rectTop + addressLineSpacing + textPaint.textSize

        // Draw address lines
        for (line in addressLines) {
            canvas.drawText(line, padding.toFloat(), y, textPaint)
            y += timeLineSpacing
        }

        // Draw GPS + Time
        val latLongText = "\ud83c\udf10 Lat: $latitude  Long: $longitude"
        canvas.drawText(latLongText, padding.toFloat(), y, textPaint)
        y += timeLineSpacing
        val timeEmoji = "\ud83d\udd52"
        canvas.drawText("$timeEmoji $timestamp", padding.toFloat(), y, textPaint)

        return result
    }

    /**
     * Requests temporary S3 credentials for the onhold_v2 module. It passes no activity, so
     * failures surface only through the toast below, and only when an upload is waiting.
     */
    fun fetchAwsCredentials() {

        val params = PhleboGeneralRequest()
        params.setModule_name("onhold_v2")
        val request = RequestClass<Any>()
        request.setData(params)
        val credentialsRequest = GenericRequest(
            null as Activity?, Request.Method.POST,
            PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getAWSTemporaryCreds",
            AmazonCredResponse::class.java, request,
            { amazonCredResponse ->
                val pending = pendingUpload
                // pendingUpload is taken and cleared before the status check, so a failed fetch
                // never leaves a stale upload waiting for a later one.
                pendingUpload = null
                if (amazonCredResponse.isStatus) {
                    credData = amazonCredResponse.data
                    // Only a successful response with data resumes the parked upload; otherwise
                    // that image stays unuploaded until another capture or retry.
                    if (pending != null && credData != null) {
                        uploadImagesToS3(pending)
                    }
                }
            },
            { volleyError ->
                val pending = pendingUpload
                pendingUpload = null
                if (pending != null) {
                    ToastUtils.showToastMessage(
                        pending,
                        PaymentLinkHelper.getErrorMessage(volleyError),
                        Toast.LENGTH_SHORT
                    )
                }
            }
        )
        PhleboApplication.getRequestQueue().addToRequestQueue(credentialsRequest)
    }
}
