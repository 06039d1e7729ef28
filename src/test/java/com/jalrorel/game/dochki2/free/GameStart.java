package com.jalrorel.game.dochki2.free;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, not a test: does the host's part for the launcher activity (create,
 * start, resume, the game view's surface), lets the game loop run, feeds the taps and keys of the
 * system property start.input ("tap:X,Y key:CODE wait:MS", separated by spaces), saves what the game
 * view shows after each step as target/screen-N.png and prints the screen state reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GameStart {

    /** Creates, starts and resumes the launcher activity and hands the game view its surface. */
    static Application start() {
        Application activity = Robolectric.buildActivity(Application.class).setup().get();
        SurfaceHolder holder = AppCtrl.midletview.getHolder();
        AppCtrl.midletview.surfaceCreated(holder);
        AppCtrl.midletview.surfaceChanged(holder, 0, AppCtrl.midletview.getWidth(), AppCtrl.midletview.getHeight());
        return activity;
    }

    /**
     * Runs the main looper (where the game posts its view work) for ms milliseconds, and draws the
     * game view as the display would: the host's surface gives the view no canvas here.
     */
    static void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            screen();
            Main.Sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** What the game view shows, painted as the view paints it. */
    static Bitmap screen() {
        BaseCanvas canvas = AppCtrl.getCurrentCanvas();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, AppCtrl.midletview.canvasWidth), Math.max(1, AppCtrl.midletview.canvasHeight), Bitmap.Config.ARGB_8888);
        if (canvas != null) {
            AndroidGraphics graphics = new AndroidGraphics();
            graphics.canvas = new Canvas(bitmap);
            for (int tries = 0; tries < 3; tries++) {
                try {
                    synchronized (AppCtrl.midletview.getHolder()) {
                        canvas.paint(graphics);
                    }
                    break;
                } catch (RuntimeException e) {
                    // painted from this thread while the game thread changes what it paints: paint again
                }
            }
        }
        return bitmap;
    }

    /** A touch held long enough for the game loop to see the press before the release. */
    static void tap(int x, int y) {
        long t = System.currentTimeMillis();
        AppCtrl.midletview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        run(300);
        AppCtrl.midletview.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y, 0));
        run(300);
    }

    static void key(int code) {
        AppCtrl.midletview.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
        run(100);
        AppCtrl.midletview.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, code));
    }

    @Test
    public void run() throws Exception {
        start();
        run(Long.getLong("start.wait", 5000));
        int n = 0;
        save(n++);
        for (String step : System.getProperty("start.input", "").trim().split("\\s+")) {
            if (step.startsWith("tap:")) {
                String[] xy = step.substring(4).split(",");
                tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
            } else if (step.startsWith("key:")) {
                key(Integer.parseInt(step.substring(4)));
            } else if (step.startsWith("wait:")) {
                run(Long.parseLong(step.substring(5)));
                continue;
            } else {
                continue;
            }
            run(1000);
            save(n++);
        }
    }

    private static void save(int n) throws Exception {
        File file = new File("target/screen-" + n + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("GameStart: " + file + " screen state " + GameScreen.screenState + ", game state " + GameApp.screenState
                + (GameApp.screenState == 6 ? ", level state " + MenuController.state : ""));
    }
}
