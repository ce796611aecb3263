/*
 * Provides a started, unbound service that plays one audio file from the app's assets when it
 * receives the PLAY action with a "fileName" extra. playAsset replaces any earlier player, opens
 * the asset and prepares it asynchronously, and onPrepared starts playback. onDestroy stops and
 * releases the player.
 */
package com.tortarex.phlebo.common;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.annotation.Nullable;

import java.io.IOException;

import unnamed.Logger;

public class PlaySound extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    private static final String TAG = PlaySound.class.getSimpleName();
    MediaPlayer mediaPlayer = null;
    /**
     * Never set to true in this class, so the check in onStartCommand does not block any PLAY
     * intent.
     */
    boolean serviceRunning = false;

    @Override
    @Nullable
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        Logger.log(TAG, "IS_SERVICE_RUNNING : " + serviceRunning);
        Logger.log(TAG, "intent.getAction() : " + intent.getAction());

        // The action is compared ignoring case; intents with any other action fall through to the
        // default return value.
        if (!this.serviceRunning && "com.example.action.PLAY".equalsIgnoreCase(intent.getAction())) {
            String fileName = intent.getStringExtra("fileName");
            playAsset(fileName);

            // START_STICKY asks the system to recreate the service if it is killed; that restart
            // arrives with the null intent handled above.
            return START_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void playAsset(String fileName) {

        // A new request replaces playback in progress by releasing the old player before creating
        // another.
        if (mediaPlayer != null)
            mediaPlayer.release();

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnErrorListener(this);

        // Set stream volume
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);

        // A missing asset leaves afd null and dataSourceSet false, so the player is released below
        // and nothing plays.
        AssetFileDescriptor afd = null;
        boolean dataSourceSet = false;
        try {
            afd = getAssets().openFd(fileName);
        } catch (IOException e) {
            Logger.log(TAG, e.getMessage());
        }

        if (afd != null) {
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                dataSourceSet = true;
            } catch (IOException e) {
                Logger.log(TAG, e.getMessage());
            }
        }

        // The descriptor is closed whether or not setDataSource succeeded; MediaPlayer no longer
        // needs it once that call has returned.
        if (afd != null) {
            try {
                afd.close();
            } catch (IOException e) {
                Logger.log(TAG, e.getMessage());
            }
        }

        if (!dataSourceSet) {
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }

        // A partial wake lock keeps the CPU running during playback with the screen off; this
        // needs the WAKE_LOCK permission.
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setOnPreparedListener(this);
        // prepareAsync returns immediately, and playback starts later in onPrepared.
        mediaPlayer.prepareAsync();

    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Resets the failed player to idle; returning true marks the error as handled, so no
        // completion callback follows.
        mediaPlayer.reset();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // release the media player when the service is destroyed
        releaseMediaPlayer();
        serviceRunning = false;
    }

    private void releaseMediaPlayer() {
        Logger.log(TAG, "releaseMediaPlayer : " + mediaPlayer);
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException in states such as idle after an error reset;
                // the exception is caught so release still runs.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Logger.log(TAG, e.getMessage());
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
