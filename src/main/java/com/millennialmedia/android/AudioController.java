/*
 * Keeps one process-wide AudioController that holds a weak reference to the application context
 * and owns an optional media player, sound pool and audio resource. stopAudio releases each of
 * these that is held. getInstance locks the class, while stopAudio locks the instance.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.lang.ref.WeakReference;

/**
 * Singleton that owns the SDK's audio players and releases them on request.
 */
class AudioController {
    /**
     * Created by the first getInstance call; later calls return it no matter which context they
     * pass.
     */
    private static AudioController instance;

    // Weak reference to the application context
    private WeakReference<Context> contextRef;

    private AudioResource audioResource;
    private MediaPlayer mediaPlayer;
    private SoundPool soundPool;

    private AudioController() {
    }

    private AudioController(Context context) {
        // Stores the application context rather than the passed one, so an activity handed in is
        // not kept by the singleton.
        this.contextRef = new WeakReference<Context>(context.getApplicationContext());
    }

    /**
     * A null context on the first call throws a NullPointerException from getApplicationContext.
     */
    static synchronized AudioController getInstance(Context context) {
        if (instance == null) {
            instance = new AudioController(context);
        }
        return instance;
    }

    /**
     * Each player is released and then set to null, so a repeated call is a no-op that still
     * returns the same success result.
     */
    synchronized OperationResult stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        if(audioResource != null){
            audioResource.release();
            audioResource = null;
        }

        return OperationResult.create("Audio stopped");
    }
}
