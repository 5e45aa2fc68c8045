package de.elrelia.stefan.lukas.online.watten;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.android.vending.billing.PlayStoreBillingService;
import com.google.android.gms.games.GamesHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part that Robolectric lacks, for the start and the tests: the Play Store's billing
 * service bound to its stand-in, the player registered for a device, and the display.
 */
public class Host {

    public static final String ANDROID_ID = "device0123456789";

    /** Starts the app as on a device where the given player is signed in (none if name is null). */
    public static WattenOnlineActivity device(String name) {
        return device(name, new PlayStoreBillingService(RuntimeEnvironment.getApplication()));
    }

    public static WattenOnlineActivity device(String name, PlayStoreBillingService billing) {
        ActivityController<WattenOnlineActivity> controller = Robolectric.buildActivity(WattenOnlineActivity.class);
        if (name != null) {
            File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.friends)
                        .compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            GamesHost.register(controller.get(), name, name.toLowerCase() + "@example.com", Uri.fromFile(picture));
        }
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), billing);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                ANDROID_ID);
        controller.setup();
        idle();
        return controller.get();
    }

    /** A finger put down at (x, y) in model units (a fifth of the view's width and height). */
    public static void tap(WattenOnlineActivity app, double x, double y) {
        touch(app, MotionEvent.ACTION_DOWN, x, y);
        touch(app, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    public static void touch(WattenOnlineActivity app, int action, double x, double y) {
        app.view.onTouchEvent(MotionEvent.obtain(0, 0, action,
                (float) (x * app.control.getxModel()), (float) (y * app.control.getyModel()), 0));
    }

    /** Runs the main thread until the condition holds; false after the timeout. */
    public static boolean until(java.util.concurrent.Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle();
            Thread.sleep(5);
        }
        return true;
    }

    public static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    public static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last, once the main thread has run. */
    public static AlertDialog dialog() {
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The text of the activity's last toast. */
    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** The window's surface for one WattenView: its canvas draws into a bitmap. */
    public static class Display implements SurfaceHolder {
        /** The last frame posted; read it while holding the display's lock. */
        public final Bitmap screen;
        private final Bitmap back;
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };
        private int frames;

        public Display(int width, int height) {
            screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        /** Hands the surface to the view as the window would, which starts its drawing thread. */
        public Display attach(SurfaceHolder.Callback view) {
            view.surfaceCreated(this);
            view.surfaceChanged(this, PixelFormat.RGBA_8888, screen.getWidth(), screen.getHeight());
            return this;
        }

        public synchronized int pixel(int x, int y) {
            return screen.getPixel(x, y);
        }

        private synchronized int posted() {
            return frames;
        }

        /** Waits until the view has posted n more frames, running the main thread meanwhile. */
        public void frames(int n) throws Exception {
            final int target = posted() + n;
            if (!until(() -> posted() >= target, 20000)) {
                throw new AssertionError("no frame drawn");
            }
        }

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            return new Canvas(back);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            new Canvas(screen).drawBitmap(back, 0, 0, null);
            frames++;
        }

        @Override
        public void addCallback(Callback callback) {
        }

        @Override
        public void removeCallback(Callback callback) {
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, screen.getWidth(), screen.getHeight());
        }
    }
}
