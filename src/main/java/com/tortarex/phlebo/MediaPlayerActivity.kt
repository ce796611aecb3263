/*
 * Plays a media URL from the launching intent in an ExoPlayer shown in a PlayerView, or sends
 * YouTube links to an external viewer and moves on to MainActivity when that viewer returns.
 * onCreate and onNewIntent pass the intent to handleIntent, which picks mediaUrl and sets
 * openedExternally. onStart then builds and prepares the player through initializePlayer and
 * prepareMedia, and onStop tears it down through releasePlayer. resumePosition and preparedUrl
 * carry the playback position from one release to the next initialization, and the Player.Listener
 * callbacks drive the progress bar.
 */
package com.tortarex.phlebo

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSource

import unnamed.Logger
import unnamed.PaymentLinkHelper

/**
 * Plays mediaUrl in an in-app player. YouTube links are handed to another app instead, and then
 * onStart and onStop neither create nor release a player.
 */
class MediaPlayerActivity : AppCompatActivity(), Player.Listener {
    // Media player
    private var player: SimpleExoPlayer? = null

    // Media to play
    private var mediaUrl = "http://media.example/wp-content/uploads/2019/09/Episode28_01092019_lite.mp3"
    /**
     * Milliseconds saved by releasePlayer; initializePlayer uses it only while preparedUrl still
     * equals mediaUrl, so new media from onNewIntent starts at 0.
     */
    private var resumePosition: Long = 0
    // Media last given to the player; resumePosition belongs to it.
    private var preparedUrl: String? = null
    /**
     * Recomputed for every non-null intent, so a later intent with other media lets the next
     * onStart build a player again.
     */
    private var openedExternally = false
    private lateinit var progressBar: ProgressBar
    private lateinit var playerView: PlayerView
    private lateinit var titleTv : TextView
    /**
     * Tags the external viewer launch; onActivityResult reacts only to this value.
     */
    private val requestCode = 192

    /**
     * A missing or empty media_file extra leaves mediaUrl unchanged, so the earlier URL (or the
     * initial one) is used again. The notification is marked seen before the URL is checked,
     * whichever way playback goes.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        val extra = intent.getStringExtra("media_file")
        val notificationId =  intent.getStringExtra("notification_center_id")
        Logger.debug("MediaPlayerActivity", "intent.getStringExtra(\"media_file\"): $extra")
        Logger.debug("MediaPlayerActivity", "intent.dataString: ${intent.dataString}")

        if(!notificationId.isNullOrEmpty()){
            PaymentLinkHelper.markNotificationSeen(notificationId, this)
        }

        // Prefer media_file extra
        if (!extra.isNullOrEmpty()) mediaUrl = extra

        // Open YouTube links in an external app
        if (mediaUrl.contains("youtube.com") ||
            mediaUrl.contains("youtu.be")
        ) {
            // The match is a plain substring test anywhere in the URL, not a host check.
            val youtubeIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl))
            // Stops in-app playback before the other app comes to the front, and saves
            // resumePosition on the way.
            releasePlayer()
            startActivityForResult(youtubeIntent, requestCode)
            openedExternally = true
        } else {
            openedExternally = false
        }
    }

    /**
     * An existing player is reused, so repeated onStart calls never build a second one; the
     * listener is added only at creation, which matches the single removal in releasePlayer.
     */
    private fun initializePlayer() {
        if (player == null) {
            player = SimpleExoPlayer.Builder(this).build()
            playerView.player = player
            player?.addListener(this)
        }

        // Seeking before preparing starts the source at the saved position, or at 0 for other media.
        player?.seekTo(if (preparedUrl == mediaUrl) resumePosition else 0)

        prepareMedia()
        player?.setPlayWhenReady(true)
    }

    /**
     * Each call builds a fresh progressive source for the current mediaUrl and shows the spinner
     * until onPlaybackStateChanged reports READY.
     */
    private fun prepareMedia() {
        val uri = Uri.parse(mediaUrl)
        val dataSourceFactory = DefaultDataSource.Factory(this)
        val mediaItem = MediaItem.fromUri(uri)
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        progressBar.visibility = View.VISIBLE
        preparedUrl = mediaUrl
        player?.setMediaSource(mediaSource)
        player?.prepare()
    }

    private fun releasePlayer() {
        player?.let {
            // Read before release() while the player still exists; the next initializePlayer seeks to
            // this value.
            resumePosition = it.getCurrentPosition()
            it.removeListener(this)
            it.release()
        }
        // Cleared even when no player existed, so calling this twice does no harm and
        // initializePlayer builds a new player next time.
        player = null
    }

    /**
     * Any other state, such as IDLE, keeps the current visibility; ENDED removes the bar from
     * layout while READY only hides it.
     */
    override fun onPlaybackStateChanged(state: Int) {
        progressBar.visibility = when (state) {
            Player.STATE_BUFFERING -> View.VISIBLE
            Player.STATE_READY -> View.INVISIBLE
            Player.STATE_ENDED -> View.GONE
            else -> progressBar.visibility
        }
    }

    /**
     * The player is kept and nothing is retried; the spinner is hidden and the message logged.
     */
    override fun onPlayerError(error: PlaybackException) {
        progressBar.visibility = View.GONE
        Logger.error("MediaPlayerActivity", "Playback error: ${error.message}")
    }

    /**
     * Any result code, including a cancel, opens MainActivity with booking_complete and closes
     * this screen; CLEAR_TOP drops activities stacked above an existing MainActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("booking_complete", true)
            startActivity(intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.media_player_activity)

        // The views are looked up before handleIntent, since onStart reads playerView and
        // progressBar right after.
        titleTv = findViewById<TextView>(R.id.txv_user_name)!!
        titleTv.text = "Notification"
        progressBar = findViewById<ProgressBar>(R.id.progressBar)!!
        playerView = findViewById<PlayerView>(R.id.simpleExoPlayerView)!!

        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        if (!openedExternally) {
            initializePlayer()
        }
    }

    /**
     * Released before super.onStop so the saved position reflects where playback stopped.
     */
    override fun onStop() {
        if (!openedExternally) {
            releasePlayer()
        }
        super.onStop()
    }
}
