/*
 * A process-wide helper that Activities use for common chores. It copies a file and registers the
 * copy with the media scanner, checks whether a network is connected, sizes and loads an adaptive
 * banner ad, and launches camera, video-picker, email and store-page intents. The ad and intent
 * methods cast the given Context to an Activity, so callers must pass one. The results of the
 * launched intents come back through the caller's onActivityResult under the request codes used
 * here.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import androidx.appcompat.app.AppCompatActivity;

import com.quanerix.cropvideotrim.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AppUtils {
    public final String photosFolder = "Photos";
    public final String videosFolder = "Videos";
    public final String musicFolder = "Music";
    public final String appsFolder = "Apps";
    public final String filesFolder = "Files";
    /**
     * Created by the first getInstance call; nothing here ever resets it.
     */
    private static AppUtils instance;


    /**
     * Converts the screen width from pixels to density-independent units, truncating the result.
     * For example, 1080 px at density 2.75 gives 392 dp, which sets the banner width for the
     * current orientation. The cast requires an Activity context.
     */
    private AdSize getAdSize(Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // ad width in density-independent pixels
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    private AppUtils() {
    }

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static AppUtils getInstance() {
        if (instance == null)
            instance = new AppUtils();
        return instance;
    }

    /**
     * Copies in 1 KB chunks until read returns -1. Any exception is logged and gives false; the
     * streams opened so far are closed either way.
     */
    public boolean copyFile(Context context, String inputPath, String outputPath) {
        try {

            // Opening the output path truncates any existing file there. Both streams are closed
            // when this block exits, which happens before the scan below, so the scanner sees the
            // fully written file.
            try (InputStream in = new FileInputStream(inputPath);
                 OutputStream out = new FileOutputStream(outputPath)) {

                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            }

            // The scan runs only after a complete copy, and the method reports success only if the
            // scan call does not throw.
            MediaHelper.getInstance().scanMediaFile(context, outputPath);
            return true;
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        return false;
    }

    public boolean isNetworkAvailable(Context context) {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        // With a null context, both flags stay false and the method reports no network.
        if (context != null) {

            // Any failure while querying the connectivity service is printed and treated as no
            // network.
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeInfo = cm.getActiveNetworkInfo();
                // Both flags are set together from whichever network is active. The result is
                // therefore just whether an active network is connected, whatever its type.
                if (activeInfo != null && activeInfo.isConnected()) {
                    haveConnectedWifi = true;
                    haveConnectedMobile = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    public void loadAd(Context context, AdView adView) {

        AdRequest adRequest = new AdRequest.Builder().build();
        // The size is derived from the screen width and set on the view before the request is
        // issued.
        AdSize adsize = getAdSize(context);
        adView.setAdSize(adsize);
        adView.loadAd(adRequest);

    }

    /**
     * Inserts a new image row into external MediaStore first and passes its URI to the camera as
     * the output target, so the photo is written there. The capture result arrives later under
     * request code 202, so the caller has to keep the returned URI to read the photo. If no camera
     * app can handle the intent, the method returns null.
     */
    public Uri createImageUri(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New_Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, context.getString(R.string.app_name));
        Uri imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        try {
            ((AppCompatActivity) context).startActivityForResult(intent, 202);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return imageUri;
    }

    /**
     * Opens the system picker over external video content. The chosen item comes back to the
     * caller's onActivityResult under request code 201, and any failure to launch is only printed.
     */
    public void pickVideo(Context context) {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        try {
            ((AppCompatActivity) context).startActivityForResult(i, 201);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a mailto URI with the address as its scheme-specific part and shows a chooser titled
     * by the given text. Only ActivityNotFoundException is caught, so a context that is not an
     * Activity still throws ClassCastException.
     */
    public void sendEmail(Context context, String subject, String text, String email, String title, int REQUEST_CODE) {
        try {

            Intent sendEmail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
            sendEmail.putExtra(Intent.EXTRA_SUBJECT, subject);
            sendEmail.putExtra(Intent.EXTRA_TEXT, text);
            ((Activity) context).startActivityForResult(Intent.createChooser(sendEmail, title), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the Play Store web listing for this app's own package name. Any exception, including a
     * bad cast, is printed and swallowed.
     */
    public void rateApp(Context context, int REQUEST_CODE) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
