/*
 * Receives Firebase Cloud Messaging data messages and turns each into an in-app broadcast, a
 * system notification, or both, and also starts or stops the PlaySound service. onMessageReceived
 * copies the data into a Bundle and picks a route from the nm, is_silent and title keys; only when
 * none match does it call showNotification. showNotification checks similar keys again, sends
 * broadcasts, then builds a notification that opens a fixed deep link, loading an optional image
 * with Glide on the main thread. The fields channelId and notificationId are shared:
 * showNotification sets channelId before createNotificationChannel2 reads it, and picks a new
 * notificationId for each notification.
 */
package com.tortarex.phlebo

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.tortarex.phlebo.common.PlaySound

import java.util.Random

import unnamed.Logger
import unnamed.PreferenceHelper
import unnamed.TextHelper

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Replaced with a random value at every showNotification call that gets past the
     * broadcast-only checks.
     */
    private var notificationId: Int = 1101;
    /**
     * Written by showNotification, then read by createNotificationChannel2 as both the channel id
     * and its name.
     */
    private var channelId: String? = ""; // "Transactional" or "Promotional"

    companion object {
        private val TAG: String = "MyFirebaseMsgService"
    }

    /**
     * Stored on every refresh so later code can read the newest token; the token itself is not
     * logged.
     */
    override fun onNewToken(refreshedToken: String) {
        super.onNewToken(refreshedToken)
        Logger.error("AppInstance", "refreshedToken received")
        PreferenceHelper.setAndroidTokenKey(applicationContext, refreshedToken)
    }

    /**
     * Messages with an empty data map are only logged. Routing compares trimmed values without
     * regard to case, e.g. data nm=" RefreshPhonePay" sends a "unique_name" broadcast whose
     * message extra is the untrimmed nm value.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.debug(TAG, "From: ${remoteMessage.from!!}")
        Logger.debug(TAG, "FromremoteMessage: ${remoteMessage.from!!}${remoteMessage.data}")
        try {
            if (remoteMessage.data.isNotEmpty()) {
                val extras = Bundle()
                remoteMessage.data.forEach { (key, value) -> extras.putString(key, value) }
                // The trim predicate strips leading and trailing spaces and control characters.
                val silentNotMessage = extras.getString("nm", "").trim { it <= ' ' }
                if ("refreshPhonePay".equals(silentNotMessage, ignoreCase = true)) {
                    val intent = Intent("unique_name")
                    intent.setPackage(packageName)
                    intent.putExtra("message", extras.getString("nm", ""))
                    sendBroadcast(intent)
                    Logger.debug(TAG, "sendBroadcast(intent); notification sanded: ")
                } else if (extras.getString("is_silent", "").trim { it <= ' ' } == "1") {
                    val intent = Intent("unique_name")
                    intent.setPackage(packageName)
                    Logger.debug(
                        TAG,
                        "dsdf sendBroadcast(intent); extras.getString(\"message\", \"\"): ${
                            extras.getString(
                                "message",
                                ""
                            )
                        }"
                    )
                    // Only the exact trimmed value "1" counts as silent; the broadcast carries the
                    // data's message value, or "" when absent.
                    intent.putExtra("message", extras.getString("message", ""))
                    sendBroadcast(intent)
                    Logger.debug(TAG, "sendBroadcast(intent); notification sanded: ")
                } else if ("Pine Lab Txn Status".equals(extras.getString("title", "").trim { it <= ' ' }, ignoreCase = true)) {
                    // Payment status messages go out on their own action so a different receiver
                    // can pick them up.
                    val intent = Intent("PineLabTxnStatus")
                    intent.setPackage(packageName)
                    Logger.debug(
                        TAG,
                        "dsdf sendBroadcast(intent); extras.getString(\"message\", \"\"): ${
                            extras.getString(
                                "message",
                                ""
                            )
                        }"
                    )
                    intent.putExtra("message", extras.getString("message", ""))
                    sendBroadcast(intent)
                    Logger.debug(TAG, "PineLbas(intent); notification sanded: ")
                } else {
                    // Passing null extras makes showNotification take title and message straight
                    // from the message data.
                    showNotification(remoteMessage, null)
                }
                // Runs after whichever route ran above; when play_task_sound is absent, !! throws
                // and control jumps to the catch block, which only logs.
                val playSound = extras.getString("play_task_sound")!!
                if ("1".equals(playSound, ignoreCase = true)) {
                    // "1" starts PlaySound with the PLAY action and horn.mp3.
                    val intent = Intent(this, PlaySound::class.java)
                    intent.action = "com.example.action.PLAY"
                    intent.putExtra("fileName", "horn.mp3")
                    startService(intent)
                } else {
                    // Reads the same key again; "0" stops PlaySound and any other value does
                    // nothing.
                    val stopSound = extras.getString("play_task_sound")!!
                    if ("0".equals(stopSound, ignoreCase = true)) {
                        stopService(Intent(this, PlaySound::class.java))
                    }
                }
            }
        } catch (e: Throwable) {
            // Every Throwable, errors included, is logged and dropped, so one bad message never
            // reaches the messaging service.
            Logger.debug("Morgan", "Error parsing FCM message" + e)
        }
    }

    /**
     * When extras is non-null, both title and message come from it, becoming null for missing
     * keys.
     */
    private fun showNotification(message: RemoteMessage, extras: HashMap<String, String>?) {
        var title = message.data["title"]
        var messages = message.data["message"]

        if (extras != null) {
            title = extras["title"]
            messages = extras["message"]
        }

        channelId = message.data["channel_id"]
        // channel_id "101" gives Transactional; "102", any other value, or a missing key gives
        // Promotional.
        channelId = if (!TextUtils.isEmpty(channelId)) {
            if (channelId!!.equals("101", ignoreCase = true)) "Transactional" else "Promotional"
        } else "Promotional"

        var deepLink = ""

        // Ids are drawn from the full Int range, so each notification normally keeps its own id.
        notificationId = Random().nextInt()

        // Unlike onMessageReceived, these values are compared without trimming.
        if ("1".equals(message.data["is_silent"], ignoreCase = true)) {
            val intent = Intent("unique_name")
            intent.setPackage(packageName)
            Logger.debug(TAG, "dsdf sendBroadcast(intent); messages: $messages")
            intent.putExtra("message", messages)
            sendBroadcast(intent)
            Logger.debug(TAG, "dsdf sendBroadcast(intent); notification sanded: ")
            return
        } else if ("Pine Lab Txn Status".equals(message.data["title"], ignoreCase = true)) {
            val intent = Intent("PineLabTxnStatus")
            intent.setPackage(packageName)
            Logger.debug(TAG, "dsdf sendBroadcast(intent); messages: $messages")
            intent.putExtra("message", messages)
            sendBroadcast(intent)
            Logger.debug(TAG, "dsdf sendBroadcast(intent); notification sanded: ")
            return
        }
        // Any non-null is_handover value sends this broadcast, and the notification still follows.
        if (message.data["is_handover"] != null) {
            val handoutIntent = Intent("handover_accept_broadcast")
            handoutIntent.setPackage(packageName)
            Logger.debug(TAG, "dsdf sendBroadcast(intent); messages: $messages")
            handoutIntent.putExtra("is_handover", message.data["is_handover"])
            sendBroadcast(handoutIntent)
            Logger.debug(TAG, "dsdf sendBroadcast(intent); notification sanded: ")
        }

        // Every message that reaches this point also sends its message text on "unique_name".
        val intent = Intent("unique_name")
        intent.setPackage(packageName)
        Logger.debug(TAG, "dsdf sendBroadcast(intent); messages: $messages")
        intent.putExtra("message", messages)
        sendBroadcast(intent)

        val image = message.data["image"]

        Logger.debug(TAG, "Morgan  title : $title")
        Logger.debug(TAG, "Morgan messages : $messages")
        Logger.debug(TAG, "Morgan deepLink : $deepLink")
        Logger.debug(TAG, "Morgan CHANNEL_ID : ${channelId!!}")
        Logger.debug(TAG, "Morgan image : $image")


        // deepLink is still empty here, so every notification opens this tasks/mainactivity URI.
        if (TextUtils.isEmpty(deepLink)) {
            deepLink = "healthiansphlebo://com.tortarex.phlebo/tasks/mainactivity"
        }
        // When PhleboApplication.checkIfHasNetwork() returns false, nothing is posted.
        if (PhleboApplication.checkIfHasNetwork()) {
            // The channel has to exist before notify on API 26+, or the notification is not shown
            // there.
            createNotificationChannel2()
            val bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_phlebo_icon)


            val deepLinkIntent = Intent()
            deepLinkIntent.action = Intent.ACTION_VIEW
            deepLinkIntent.data = Uri.parse(deepLink)

            // Every data entry becomes an extra, so the opened screen sees the whole payload.
            for (key in message.data.keys) {
                println("key : $key value : ${message.data[key]!!}")
                deepLinkIntent.putExtra(key, message.data[key])
            }

            Logger.debug(TAG, "Morgan image : $image")
            Logger.debug(TAG, "Morgan deeplink : $deepLink")

            // NEW_TASK lets a service start an activity; CLEAR_TASK replaces whatever task the app
            // had open.
            deepLinkIntent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

            // Android 12 (S) and above require a mutability flag. Each notification uses its id as
            // request code, so FLAG_UPDATE_CURRENT keeps the extras of each notification separate.
            val resultPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    this, notificationId, deepLinkIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    this, notificationId, deepLinkIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

            // channelId holds one of the two names by now, as set above.
            val notificationBuilder =
                NotificationCompat.Builder(this, channelId!!) /*Notification channel*/
                    .setSmallIcon(R.mipmap.ic_pi)
                    .setLargeIcon(bitmap)
                    .setContentTitle(TextHelper.toDisplayText(title))
                    .setContentText(TextHelper.toDisplayText(messages))
                    .setStyle(NotificationCompat.BigTextStyle().bigText(TextHelper.toDisplayText(messages)))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)

            val notificationManager = NotificationManagerCompat.from(this)
            // Without an image, the notification is posted at once; if POST_NOTIFICATIONS is not
            // granted, it returns without posting or retrying.
            if (image == null || TextUtils.isEmpty(image)) {
                Logger.debug(TAG, "Morgan if (TextUtils.isEmpty(imgUrl)) {")
                Logger.debug(TAG, "Morgan if notificationManager : $notificationManager")
                Logger.debug(TAG, "Morgan if builder $notificationBuilder")
                Logger.debug(TAG, "Morgan if builder $notificationBuilder")
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }
                notificationManager.notify(notificationId, notificationBuilder.build())
            } else {
                Logger.debug(TAG, "Morgan image url is available")
                // Captured so the delayed Glide callback posts under this notification's id even
                // if a later message changes the field first.
                val shownId = notificationId
                val mainHandler = Handler(Looper.getMainLooper())
                // Glide's into() has to be called on the main thread, while messaging callbacks
                // run off it, so the load is posted to the main looper.
                mainHandler.post {
                    Glide.with(baseContext)
                        .asBitmap()
                        .load(image)
                        .centerCrop()
                        .override(600, 300)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                // The picture style replaces the big-text style set on the
                                // builder.
                                notificationBuilder.setStyle(
                                    NotificationCompat.BigPictureStyle()
                                        .bigPicture(resource)
                                )
                                notificationManager.notify(
                                    shownId,
                                    notificationBuilder.build()
                                )
                            }

                            // Nothing is held from the bitmap, so there is nothing to clear.
                            override fun onLoadCleared(placeholder: Drawable?) {}

                            // A failed image load still posts the notification with its big-text
                            // style.
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                notificationManager.notify(shownId, notificationBuilder.build())
                            }
                        }
                        )
                }
            }
        }
    }


    /**
     * On API 26+ the channel importance decides how the notification is shown, and the
     * PRIORITY_HIGH on the builder applies only below that.
     */
    private fun createNotificationChannel2() {

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // The channel's visible name is the same string as its id.
            val name: CharSequence? = channelId
            val channel = NotificationChannel(channelId, name, importance)
            // Add the channel

            val notificationManager =
                getSystemService(NotificationManager::class.java)

            // The safe call skips channel creation if the service lookup returns null.
            notificationManager?.createNotificationChannel(channel)
        }
    }
}
