package com.jalrorel.game.dochki2.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import gameserver.GameServer;
import rewards.RewardsServer;
import unnamed.ShadowXml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command, not a test: does the host's part for the launcher activity (create,
 * start, resume, the game view's surface), or for the activity that the system property
 * start.activity names, and for each activity of the manifest that the front screen starts; feeds
 * the steps of the system property start.input ("tap:X,Y key:CODE click:ID text:ID=VALUE menu:ID
 * back wait:MS", separated by spaces), saves what the front screen shows after each step as
 * target/screen-N.png and prints the front activity and the game's states.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = ShadowXml.class)
public class GameStart {

    /** The host's screens, the front one last, each with the request that started it. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final List<Integer> requests = new ArrayList<>();

    /** Creates, starts and resumes the launcher activity and hands the game view its surface. */
    static ActivityController<Application> start() {
        ActivityController<Application> controller = Robolectric.buildActivity(Application.class).setup();
        SurfaceHolder holder = AppCtrl.midletview.getHolder();
        AppCtrl.midletview.surfaceCreated(holder);
        AppCtrl.midletview.surfaceChanged(holder, 0, AppCtrl.midletview.getWidth(), AppCtrl.midletview.getHeight());
        return controller;
    }

    /**
     * Runs the main looper (where the game posts its view work) for ms milliseconds, and draws the
     * game view as the display would: the host's surface gives the view no canvas here.
     */
    static void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (AppCtrl.midletview != null) {
                screen();
            }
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

    /** A touch on the game view held long enough for the game loop to see the press before the release. */
    static void tap(int x, int y) {
        touch(AppCtrl.midletview, x, y);
    }

    static void touch(View view, int x, int y) {
        long t = System.currentTimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        run(300);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y, 0));
        run(300);
    }

    /** A key on the game view, held as long as a tap. */
    static void key(int code) {
        press(AppCtrl.midletview::dispatchKeyEvent, code);
    }

    static void press(Predicate<KeyEvent> target, int code) {
        target.test(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        run(300);
        target.test(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void run() throws Exception {
        serve("rewards server replacement", System.getProperty("telbevio.baseUrl"), RewardsServer::start);
        String name = System.getProperty("start.activity");
        if (name == null) {
            open(start(), -1);
            host(() -> GameScreen.screenState == 30, Long.getLong("start.wait", 30000));
            serve("game-server stand-in", ServerApi.usersUrl, GameServer::start);
        } else {
            open(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup(), -1);
            host(() -> false, 1000);
        }
        int n = 0;
        save(n++);
        for (String step : System.getProperty("start.input", "").trim().split("\\s+")) {
            Activity front = front();
            int colon = step.indexOf(':') + 1;
            String arg = step.substring(colon);
            long wait = 1000;
            if (step.startsWith("wait:")) {
                wait = Long.parseLong(arg);
            } else if (step.startsWith("tap:")) {
                String[] xy = arg.split(",");
                touch(front.getWindow().getDecorView(), Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
            } else if (step.startsWith("key:") || step.equals("back")) {
                int code = colon > 0 ? Integer.parseInt(arg) : KeyEvent.KEYCODE_BACK;
                press(front instanceof Application ? AppCtrl.midletview::dispatchKeyEvent : front::dispatchKeyEvent, code);
            } else if (step.startsWith("click:")) {
                view(front, arg).performClick();
            } else if (step.startsWith("text:")) {
                View field = view(front, arg.substring(0, arg.indexOf('=')));
                // a switcher's field is the view it shows
                ((TextView) (field instanceof ViewAnimator ? ((ViewAnimator) field).getCurrentView() : field)).setText(arg.substring(arg.indexOf('=') + 1));
            } else if (step.startsWith("menu:")) {
                shadowOf(front).clickMenuItem(id(front, arg));
            } else {
                continue;
            }
            host(() -> false, wait);
            save(n++);
        }
    }

    /** Starts the stand-in server on the port of url, unless something already listens there. */
    private static void serve(String what, String url, Server server) throws IOException {
        if (url == null || url.isEmpty()) {
            return;
        }
        int port = URI.create(url).getPort();
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return;
        } catch (IOException free) {
            server.start(port);
            System.out.println("GameStart: " + what + " started on port " + port);
        }
    }

    private interface Server {
        Object start(int port) throws IOException;
    }

    /** Runs the host until the condition holds or ms milliseconds have passed. */
    private void host(BooleanSupplier until, long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            long start = System.currentTimeMillis();
            run(0);
            follow();
            // the main looper's clock runs as the host's does, so that delayed view work (a list's click) comes due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(System.currentTimeMillis() - start));
        } while (!until.getAsBoolean() && System.currentTimeMillis() < end);
    }

    private Activity front() {
        return screens.get(screens.size() - 1).get();
    }

    /** Pauses and stops the front screen and puts the started one before it. */
    private void open(ActivityController<? extends Activity> controller, int request) {
        if (!screens.isEmpty()) {
            screens.get(screens.size() - 1).pause().stop();
        }
        screens.add(controller);
        requests.add(request);
    }

    /**
     * Brings up each activity of the manifest that was started, and takes away each screen that
     * finished, handing its result to the one below and the front to the one below it.
     */
    private void follow() {
        List<IntentForResult> started = new ArrayList<>();
        for (IntentForResult next; (next = shadowOf(front()).getNextStartedActivityForResult()) != null; ) {
            started.add(0, next);
        }
        for (IntentForResult next : started) {
            ResolveInfo info = front().getPackageManager().resolveActivity(next.intent, 0);
            if (info == null || !info.activityInfo.packageName.equals(front().getPackageName())) {
                System.out.println("GameStart: started outside the app: " + next.intent);
                continue;
            }
            for (int i = screens.size() - 1; i > 0 && (next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0; i--) {
                // the task closes an earlier screen of that class and those above it
                if (screens.get(i).get().getClass().getName().equals(info.activityInfo.name)) {
                    for (int j = i; j < screens.size(); j++) {
                        screens.get(j).get().finish();
                    }
                    break;
                }
            }
            try {
                Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
                open(Robolectric.buildActivity(type, next.intent).setup(), next.requestCode);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (int i = screens.size() - 1; i > 0; i--) {
            Activity activity = screens.get(i).get();
            if (activity.isFinishing()) {
                boolean wasFront = i == screens.size() - 1;
                ActivityController<? extends Activity> finished = screens.remove(i);
                (wasFront ? finished.pause().stop() : finished).destroy();
                int request = requests.remove(i);
                if (request >= 0) {
                    shadowOf(screens.get(i - 1).get()).callOnActivityResult(request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                if (wasFront) {
                    screens.get(i - 1).restart().resume();
                }
            }
        }
    }

    /** The view with that id name in the front dialog or else on the front screen. */
    private static View view(Activity front, String name) {
        int id = id(front, name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view != null ? view : front.findViewById(id);
    }

    private static int id(Activity front, String name) {
        int id = front.getResources().getIdentifier(name, "id", front.getPackageName());
        return id != 0 ? id : front.getResources().getIdentifier(name, "id", "android");
    }

    /** What the front screen shows: for the game, the game view with the views over it; a dialog over all. */
    private static Bitmap shot(Activity front) {
        View decor = front.getWindow().getDecorView();
        Bitmap bitmap;
        Canvas canvas;
        if (front instanceof Application) {
            bitmap = screen();
            canvas = new Canvas(bitmap);
            ViewGroup content = front.findViewById(android.R.id.content);
            for (int i = 0; i < content.getChildCount(); i++) {
                View over = content.getChildAt(i);
                if (over != AppCtrl.midletview && over.getVisibility() == View.VISIBLE) {
                    canvas.save();
                    canvas.translate(over.getLeft(), over.getTop());
                    over.draw(canvas);
                    canvas.restore();
                }
            }
        } else {
            bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            decor.draw(canvas);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        return bitmap;
    }

    private void save(int n) throws Exception {
        File file = new File("target/screen-" + n + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot(front()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("GameStart: " + file + " " + front().getClass().getSimpleName()
                + (AppCtrl.midletview == null ? "" : ", screen state " + GameScreen.screenState + ", game state " + GameApp.screenState
                        + (GameApp.screenState == 6 ? ", level state " + MenuController.state : "")));
    }
}
