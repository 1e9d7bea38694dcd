package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start command (README), not a test: runs the app from the manifest's launcher activity as a
 * user would, or from the activity that the manifest gives -Dstart.action with -Dstart.type, as
 * another app would, with the storage mounted. Videos named in -Dstart.videos (paths, relative ones
 * to -Dstart.base; "folder/file" keeps the folder) are first put into the device's Movies folder,
 * audio named in -Dstart.audio into the storage's Music folder; -Dstart.deny=true denies the media
 * permissions. Each screen on show is printed (activity and visible texts) and written as a PNG into
 * -Dstart.out (target/start), once its images have loaded; the texts in -Dstart.tap are tapped in
 * turn where they are shown, each followed by the screen again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};

    @Test
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        copy(System.getProperty("start.videos", ""), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
        copy(System.getProperty("start.audio", ""), new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MUSIC));
        Media.installMediaStore();
        Media.loadNativeGraphics();
        boolean deny = Boolean.getBoolean("start.deny");
        if (!deny) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        File out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();

        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = packages.getLaunchIntentForPackage(app);
        if (System.getProperty("start.action") != null) {
            intent = new Intent(System.getProperty("start.action")).setType(System.getProperty("start.type")).setPackage(app);
            ActivityInfo target = packages.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
            intent.setClassName(app, target.name);
        }
        List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("start.tap", "").trim().split("\\s+")));
        taps.remove("");
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            ShadowActivity shadow = shadowOf(activity);
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null) {
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, deny ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            String name = "screen" + screen + "-" + activity.getClass().getSimpleName();
            settle(activity);
            show(activity, new File(out, name + ".png"));
            for (int tap = 1; !taps.isEmpty() && tap(activity.getWindow().getDecorView(), taps.get(0), activity); tap++) {
                System.out.println("   tapped: " + taps.remove(0));
                settle(activity);
                show(activity, new File(out, name + "-tap" + tap + ".png"));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            intent = shadow.getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("Started outside the app: " + intent);
                intent = null;
            }
        }
    }

    /** Lets the screen's posted work run, then waits (10 s at most) for its images. */
    private static void settle(Activity activity) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (int i = 0; i < 200 && loading(activity.getWindow().getDecorView()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Touches the middle of the shown text through the window, as a finger would; false when it is not shown. */
    private static boolean tap(View root, String text, Activity activity) {
        for (View view : views(root)) {
            if (!view.isShown() || !(view instanceof TextView) || !text.contentEquals(((TextView) view).getText())) continue;
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            return true;
        }
        return false;
    }

    /** Copies the named files (relative ones to -Dstart.base; "folder/file" keeps the folder) into dir. */
    private static void copy(String files, File dir) throws Exception {
        for (String file : files.trim().split("\\s+")) {
            if (file.isEmpty()) continue;
            File source = new File(file).isAbsolute() ? new File(file) : new File(System.getProperty("start.base", "."), file);
            String name = source.getParentFile() != null && !file.startsWith("/") ? file : source.getName();
            File target = new File(dir, name);
            target.getParentFile().mkdirs();
            Files.copy(source.toPath(), target.toPath());
        }
    }

    private static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== Screen: " + activity.getClass().getName());
        for (String text : texts) System.out.println("   " + text);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   screenshot: " + png.getAbsolutePath());
    }

    /** Whether a view of the screen still waits for an image that Glide is loading. */
    private static boolean loading(View root) {
        for (View view : views(root)) {
            Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            if (request instanceof Request && ((Request) request).isRunning()) return true;
        }
        return false;
    }

    private static void collect(View root, List<String> texts) {
        for (View view : views(root)) {
            if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        }
    }

    /** The view and all views under it, in drawing order. */
    private static List<View> views(View view) {
        List<View> all = new ArrayList<>();
        all.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return all;
    }
}
