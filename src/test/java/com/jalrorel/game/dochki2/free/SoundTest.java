package com.jalrorel.game.dochki2.free;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = SoundTest.AssetSoundPool.class)
public class SoundTest {

    /** The host's part that Robolectric leaves out: a sound loaded from an asset, named by its place in the package. */
    @Implements(SoundPool.class)
    public static class AssetSoundPool extends ShadowSoundPool {
        static AssetSoundPool pool;

        @Implementation
        protected int load(AssetFileDescriptor afd, int priority) {
            pool = this;
            return load("asset:" + afd.getStartOffset(), priority);
        }
    }

    /** GameStart's tap, held long enough for a busy machine's game loop to see the press. */
    static void tap(int x, int y) {
        long t = System.currentTimeMillis();
        AppCtrl.midletview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        GameStart.run(500);
        AppCtrl.midletview.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps a row, waits until the game has answered it, and tells whether the click effect (sound 0) played. */
    static boolean clicks(int x, int y, BooleanSupplier answered) {
        AssetSoundPool.pool.clearPlayed();
        tap(x, y);
        long end = System.currentTimeMillis() + 10000;
        while (!answered.getAsBoolean() && System.currentTimeMillis() < end) {
            GameStart.run(100);
        }
        assertTrue(answered.getAsBoolean());
        GameStart.run(500);
        return AssetSoundPool.pool.wasPathPlayed("asset:" + AppCtrl.getResourceAsAssetFileDescriptor("/noises/type_button.wav").getStartOffset());
    }

    @Test
    public void effectsAndMusicFollowTheSoundChoiceTheSettingsAndThePause() {
        List<MediaPlayer> melodies = new ArrayList<>();
        // the host knows no media: each melody is taken for ten minutes long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> melodies.add(player));
        Activity activity = GameStart.start().get();
        long end = System.currentTimeMillis() + 30000;
        while (GameScreen.screenState != 30 && System.currentTimeMillis() < end) {
            GameStart.run(100);
        }
        // "Turn the sound off?" - no (right): the first melody starts
        tap(360, 424);
        ShadowMediaPlayer melody = Shadow.extract(melodies.get(0));
        end = System.currentTimeMillis() + 10000;
        while ((melody.getState() == ShadowMediaPlayer.State.PREPARED || GameScreen.screenState != 9) && System.currentTimeMillis() < end) {
            GameStart.run(100);
        }
        assertNotEquals(ShadowMediaPlayer.State.PREPARED, melody.getState());
        GameStart.run(1500);
        tap(455, 785);
        end = System.currentTimeMillis() + 10000;
        while (GameScreen.screenState != 0 && System.currentTimeMillis() < end) {
            GameStart.run(100);
        }
        GameStart.run(1000);
        // Settings clicks; its Sound row turns effects off, and the next tap is silent
        assertTrue(clicks(240, 367, () -> GameScreen.screenState == 3));
        assertTrue(clicks(240, 395, () -> !GameScreen.musicOn));
        assertFalse(clicks(240, 395, () -> GameScreen.musicOn));
        // paused, the Music row is silent; resumed, it clicks again
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        assertFalse(clicks(240, 414, () -> !GameScreen.soundOn));
        instrumentation.callActivityOnResume(activity);
        assertTrue(clicks(240, 414, () -> GameScreen.soundOn));
    }
}
