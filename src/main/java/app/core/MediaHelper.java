/*
 * Gathers media helpers for a video cropping app. It queries MediaStore for videos and albums,
 * builds folder and file paths under the public Movies and Music directories, reads video
 * metadata, formats durations and draws a watermark badge bitmap. The query methods turn cursor
 * rows into VideoItem, AlbumItem and CropPresetLabels objects and return an empty list, or only
 * the "Recent" album, when the context is null. The watermark runs through createWatermarkBitmap,
 * which sizes its text with fitTextSize, searchTextSize and checkTextFits in that order. File
 * names use a timestamp with one-second resolution. createVideoFile takes its folder from
 * AppPreferences, whose default is getCropVideoPath.
 */
package app.core;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import com.quanerix.cropvideotrim.R;

import app.billing.PurchaseManager;
import app.crop.AlbumItem;
import app.crop.CropPresetLabels;
import app.crop.VideoItem;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MediaHelper {

    /**
     * cropExtension has the same value as videoExtension, so a cropped output gets the same .mp4
     * suffix as any other video file.
     */
    public final String videoExtension = ".mp4";
    public final String cropExtension = ".mp4";
    public final String audioExtension = ".mp3";

    private static MediaHelper instance;

    private MediaHelper() {
    }

    /**
     * Creates the instance lazily. getCropVideoPath and the file and folder methods are instance
     * methods, so callers reach them through this object.
     */
    public static MediaHelper getInstance() {
        if (instance == null) {
            instance = new MediaHelper();
        }

        return instance;
    }

    /**
     * Forwards the same range and arguments to searchTextSize with no change.
     */
    private static int fitTextSize(int minSize, int maxSize, String text, RectF bounds, TextPaint paint) {
        return searchTextSize(minSize, maxSize, text, bounds, paint);
    }

    /**
     * Reads the rotation tag as a whole number and returns 0 in three cases: the source can't be
     * set, the tag is missing (parseInt throws on null), or the tag isn't numeric. The retriever
     * is released in finally on every path, including the successful return.
     */
    public static int getVideoRotation(Activity context, Uri videoUri) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(context, videoUri);
            int rotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            return rotation;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Draws a rounded badge one third of width wide, with a height of one fifth of that width. For
     * width 1080, badgeWidth is 360, badgeHeight is 72 and the text area is 288 by 72.
     * heightMultiplier scales the padding, corner radius and stroke dimensions. The bitmap is
     * strokeSize wider and taller than the badge so the white outline fits.
     */
    public static Bitmap createWatermarkBitmap(Context c, int width, float heightMultiplier) {
        int badgeWidth = width / 3;
        int badgeHeight = (int) ((float) badgeWidth * 0.20f);
        // Text area is the badge minus a badgeHeight square on the left that is kept for the
        // logo. The text is shifted right by the same amount below.
        Rect mTextBounds = new Rect(0, 0, badgeWidth - badgeHeight, badgeHeight);
        String text = c.getResources().getString(R.string.app_name1);
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        textPaint.density = c.getResources().getDisplayMetrics().density;
        // The RectF uses width() and height() as right and bottom, which gives the same rectangle
        // because left and top are 0. The search covers sizes 10 to 999, since searchTextSize
        // starts its upper bound at maxSize - 1.
        int textSize = fitTextSize(10, 1000, text, new RectF(mTextBounds.left, mTextBounds.top, mTextBounds.width(), mTextBounds.height()), textPaint);
        // checkTextFits leaves the paint at the last size it tried, so the chosen size must be set
        // again before the layout is built.
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setShadowLayer(0f, 0f, 0f, Color.BLACK);

        // The layout wraps at the text area width. A name that can't fit on one line breaks over
        // several lines, and textY centers the whole block vertically.
        StaticLayout mTextLayout = new StaticLayout(text, textPaint, mTextBounds.width(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

        int pad = Math.round(c.getResources().getDimension(R.dimen.margin5dp) * heightMultiplier);
        int smallPad = Math.round(c.getResources().getDimension(R.dimen.margin3dp) * heightMultiplier);
        int strokeSize = Math.round(c.getResources().getDimension(R.dimen.margin1dp) * heightMultiplier);

        Bitmap baseBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.icon_notification);

        // The logo is a (badgeHeight - pad) square. width must be large enough that
        // badgeHeight exceeds pad, since a non-positive size makes createScaledBitmap throw.
        Bitmap logo = Bitmap.createScaledBitmap(baseBitmap, badgeHeight - pad, badgeHeight - pad, true);

        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(badgeWidth + (strokeSize), mTextBounds.height() + (strokeSize), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(androidx.core.content.ContextCompat.getColor(c, R.color.textcolorcrop));
            paint.setAntiAlias(true);

            RectF rectf = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Fill is drawn first, then the white stroke goes over the same rect and radius, so
            // the outline sits on the edge of the fill.
            canvas.drawRoundRect(rectf, smallPad, smallPad, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(strokeSize);
            rectf = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawRoundRect(rectf, smallPad, smallPad, paint);

            // save and restore keep the text translation from shifting the logo, which is drawn
            // after the restore.
            canvas.save();
            int textY = (mTextBounds.height() - mTextLayout.getHeight()) / 2;
            // Moves right by badgeHeight to clear the logo square, and down by textY. textY
            // becomes negative when the text block is taller than the area.
            canvas.translate(mTextBounds.left + badgeHeight, textY);
            mTextLayout.draw(canvas);
            canvas.restore();

            // An offset of pad / 2 with a size of badgeHeight - pad leaves about pad / 2 of
            // margin above and below the logo.
            canvas.drawBitmap(logo, pad / 2, pad / 2, null);
            // The logo's pixels are already drawn into bitmap, so the scaled copy is no longer
            // needed once drawing is done.
            logo.recycle();

        } catch (Error e) {
            e.printStackTrace();
            throw e;
        }
        return bitmap;
    }

    // Binary search for the largest text size that fits the bounds
    private static int searchTextSize(int minSize, int maxSize, String text, RectF bounds, TextPaint paint) {
        // checkTextFits returns -1 for a fit and 1 for too big. A fit moves the low end above mid,
        // and too big moves the high end below mid and records it. Example where sizes up to 40
        // fit: mids 504, 256, 132 and 70 are too big, 39 fits, then 54, 46 and 42 are too big, 40
        // fits, 41 is too big, and the loop ends with resultSize 40.
        int resultSize = minSize;
        int highSize = maxSize - 1;

        while (minSize <= highSize) {
            // The unsigned shift halves the sum correctly even if the int addition overflows into
            // the sign bit.
            int midSize = (minSize + highSize) >>> 1;
            int viewFit = checkTextFits(midSize, text, bounds, paint);
            if (viewFit < 0) {
                resultSize = minSize;
                minSize = midSize + 1;
            } else {
                if (viewFit <= 0) {
                    resultSize = midSize;
                    break;
                }

                highSize = midSize - 1;
                resultSize = highSize;
            }
        }

        return resultSize;
    }

    /**
     * Returns -1 when the text fits the bounds at textSize and 1 otherwise, and sets the paint's
     * size as a side effect. The text is laid out at the bounds width. If any line except the last
     * ends mid-word, the result is 1, so sizes that force a word split are treated as too big.
     * Otherwise the widest line and the layout height form a rect at the origin that must lie
     * inside bounds.
     */
    private static int checkTextFits(int textSize, String text, RectF bounds, TextPaint paint) {
        paint.setTextSize(textSize);

        RectF mTextRect = new RectF();
        StaticLayout staticLayout = new StaticLayout(text, paint, (int) bounds.width(), Layout.Alignment.ALIGN_NORMAL,
                1, 0, true);
        mTextRect.bottom = staticLayout.getHeight();
        int maxWidth = -1;

        for (int i = 0, count = staticLayout.getLineCount(); i < count; i++) {

            int end = staticLayout.getLineEnd(i);
            // The last line is skipped, so charAt(end) is only read when more text follows. end >
            // 0 keeps end - 1 in range.
            if (i < count - 1 && end > 0 && !isSeparator(text.charAt(end - 1), text.charAt(end))) {
                return 1;
            }

            if (maxWidth < staticLayout.getLineRight(i) - staticLayout.getLineLeft(i)) {
                maxWidth = (int) staticLayout.getLineRight(i) - (int) staticLayout.getLineLeft(i);
            }
        }

        mTextRect.right = maxWidth;
        mTextRect.offsetTo(0, 0);

        // The text rect starts at the origin, so this only compares its width and height against
        // the bounds, and a rect exactly the bounds' size still counts as a fit.
        if (bounds.contains(mTextRect)) {
            // may be too small, don't worry we will find the best match
            return -1;
        }

        // else, too big
        return 1;
    }

    /**
     * Only the character before the break decides. A break after a space or a hyphen counts as a
     * word boundary, and the right character is not examined.
     */
    private static boolean isSeparator(char left, char right) {
        return left == ' ' || left == '-';
    }

    /**
     * Returns false when there is no active network; otherwise returns whether that network
     * reports itself as connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Lists every MediaStore video that has a usable duration, in reverse of the cursor's order,
     * because the query passes no sort order. Each item gets its content URI, the raw
     * DATE_MODIFIED string, the duration from formatDuration and the total row count, and its name
     * is left null. A null cursor makes getColumnIndex throw NullPointerException, which is
     * caught, so the list collected so far is reversed and returned.
     */
    public static ArrayList loadAllVideos(Context context, String sort, String order) {
        ArrayList videoItems = new ArrayList<>();

        if (context == null) {
            return videoItems;
        }

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DATE_MODIFIED, MediaStore.Video.VideoColumns.DURATION};

        String[] selectionArgs = null;
        String selection = null;
        try {
            Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            int columnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID);
            // The count covers every row before filtering, so the count stored on each item can be
            // larger than the returned list.
            int rowCount = cursor.getCount();
            while (cursor.moveToNext()) {
                int id = cursor.getInt(columnIndex);
                String date_modified = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED));
                String duration = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));

                Uri contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);

                // Drops rows whose duration is null, "0", empty, a single space or the text
                // "null". Any other non-numeric value still passes and formatDuration turns it
                // into 00:00:00.
                if (duration != null && !duration.equals("0") && !duration.isEmpty() && !duration.equals("") && !duration.equals(" ") && !duration.equals("null")) {
                    String durationFormat = formatDuration(duration);
                    VideoItem videoItem = new VideoItem();
                    videoItem.setUri(contentUri.toString());
                    videoItem.setName(null);
                    videoItem.setDateModified(date_modified);
                    videoItem.setDuration(durationFormat);
                    videoItem.setCount(String.valueOf(rowCount));
                    videoItems.add(videoItem);
                }
            }
            cursor.close();
        }
        catch (NullPointerException e){

        }

        Collections.reverse(videoItems);
        return videoItems;
    }

    /**
     * bucketId is the BUCKET_ID to match. Rows come back newest-added first, and the final
     * reverse makes the list oldest-added first.
     */
    public static ArrayList loadVideosInBucket(Context context, String sort, String bucketId) {
        ArrayList videoItems = new ArrayList<>();

        if (context == null) {
            return videoItems;
        }

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.BUCKET_ID, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DISPLAY_NAME, MediaStore.Video.VideoColumns.DATE_MODIFIED, MediaStore.Video.VideoColumns.DURATION};

        String selection = MediaStore.Video.VideoColumns.BUCKET_ID + " = ? ";
        // Appending "" turns a null bucketId into the text "null", which then becomes the match
        // value.
        String[] selectionArgs = {bucketId + ""};
        try {
            // Any exception, including a null cursor, is swallowed, and whatever was collected is
            // still reversed and returned.
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, MediaStore.Video.Media.DATE_ADDED + " DESC");
            int columnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID);

            while (cursor.moveToNext()) {
                int id = cursor.getInt(columnIndex);
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                String date_modified = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED));
                String duration = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));

                Uri contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);

                if (duration != null && !duration.equals("0") && !duration.isEmpty() && !duration.equals("") && !duration.equals(" ") && !duration.equals("null")) {
                    String durationFormat = formatDuration(duration);
                    VideoItem videoItem = new VideoItem();
                    videoItem.setUri(contentUri.toString());
                    // Unlike loadAllVideos, items here carry the display name and no row count.
                    videoItem.setName(displayName);
                    videoItem.setDateModified(date_modified);
                    videoItem.setDuration(durationFormat);
                    videoItems.add(videoItem);
                }
            }
            cursor.close();
        } catch (Exception e) {

        }

        Collections.reverse(videoItems);
        return videoItems;
    }

    /**
     * Points to a CropVideo folder in the public Movies directory, creating it and any parents
     * when absent. Returns null if mkdirs fails.
     */
    private File getCropVideoDir() {
        File storageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_MOVIES
                ),
                "CropVideo"
        );
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                return null;
            }
        }
        return storageDir;
    }

    /**
     * setDataSource sits outside any try, so an unreadable path throws to the caller. The result
     * is true only when the HAS_AUDIO tag is exactly "yes".
     */
    public static boolean hasAudio(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        String hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hasAudio != null && hasAudio.equals("yes");
    }

    /**
     * Returns true only when the path is non-null, the file exists and the delete succeeds.
     * Otherwise it returns false.
     */
    public boolean deleteFile(String filePath) {
        if (filePath != null) {
            File file = new File(filePath);
            return (file.exists() && file.delete());
        }
        return false;
    }

    /**
     * Turns milliseconds into HH:MM:SS. Example: "3723000" gives 01:02:03. Hours are not capped,
     * so 90000000 gives 25:00:00. Text that doesn't parse counts as 0 and gives 00:00:00.
     */
    public static String formatDuration(String duration) {
        try {
            long millis;
            try {
                millis = Long.parseLong(duration.trim());
            } catch (NumberFormatException e) {
                millis = 0;
            }

            return String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1));
        } catch (IllegalFormatException e) {
        }
        return "00:00:00";
    }

    /**
     * Checks four product ids read from string resources and returns true as soon as any one is
     * reported purchased. initialize() is called on every check.
     */
    public static boolean hasActiveSubscription(Context context) {
        PurchaseManager purchaseManager = PurchaseManager.getInstance(context).initialize();
        return (purchaseManager.isPurchased(context.getResources().getString(R.string.monthly_subs)) ||
                purchaseManager.isPurchased(context.getResources().getString(R.string.half_yearly_subs)) ||
                purchaseManager.isPurchased(context.getResources().getString(R.string.yearly_subs)) ||
                purchaseManager.isPurchased(context.getResources().getString(R.string.onetime_sku)));
    }


    /**
     * Builds the album list. A "Recent" entry with an empty bucket id and cover comes first, then
     * one AlbumItem per distinct BUCKET_ID in cursor order, each using the first video seen in
     * that bucket as its cover. A second pass then attaches videos to the matching album. A null
     * cursor throws NullPointerException, which is caught, so only "Recent" comes back.
     */
    public ArrayList loadAlbums(Context context) {
        ArrayList<AlbumItem> albumItems = new ArrayList<>();
        ArrayList<CropPresetLabels> videoItems = new ArrayList<>();
        ArrayList<String> bucketIds = new ArrayList<String>();

        if (context == null) {
            return albumItems;
        }

        // "Recent" gets no videos here, because the second pass always indexes at least one place
        // past it.
        AlbumItem recentRoller = new AlbumItem();
        recentRoller.setBucketId("");
        recentRoller.setBucketName("Recent");
        recentRoller.setCoverUri("");
        albumItems.add(recentRoller);

        String[] projection = {MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.BUCKET_ID, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.MIME_TYPE};
        try {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int columnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID);

            while (cursor.moveToNext()) {
                int id = cursor.getInt(columnIndex);
                String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
                String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_ID));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MIME_TYPE));

                Uri contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);

                CropPresetLabels videoItem = new CropPresetLabels();
                videoItem.setId(String.valueOf(id));
                videoItem.setBucketName(bucketName);
                videoItem.setBucketId(bucketId);
                videoItem.setMimeType(mimeType);
                videoItem.setUri(contentUri.toString());
                videoItems.add(videoItem);

                // bucketIds is the dedupe set for albums.
                if (!bucketIds.contains(bucketId)) {
                    bucketIds.add(bucketId);
                    AlbumItem allRoller = new AlbumItem();
                    allRoller.setBucketId(bucketId);
                    allRoller.setBucketName(bucketName);
                    allRoller.setCoverUri(contentUri.toString());

                    albumItems.add(allRoller);
                }
            }

            // Second pass copies each collected video into a new CropPresetLabels and adds it to
            // its album, one place after its bucket's index, since "Recent" comes first.
            for (int l = 0; l < videoItems.size(); l++) {
                if (bucketIds.contains(videoItems.get(l).getBucketId() + "")) {
                    // Example: with bucketIds ["A", "B"], a video in bucket "B" gives indexOf 1,
                    // so ind is 2, and albumItems[2] is album B because index 0 is "Recent".
                    int ind = bucketIds.indexOf(videoItems.get(l).getBucketId() + "") + 1;
                    CropPresetLabels s = new CropPresetLabels();
                    // The copy takes its caption from the first-pass item's getHint along with the
                    // mime type, bucket and id. The content URI set on the first-pass item is not
                    // copied.
                    s.setCaption(videoItems.get(l).getHint());
                    s.setMimeType(videoItems.get(l).getMimeType());
                    s.setBucketId(videoItems.get(l).getBucketId());
                    s.setBucketName(videoItems.get(l).getBucketName());
                    s.setId(videoItems.get(l).getId());
                    albumItems.get(ind).addVideo(s);
                }
            }

            // The cursor stays open until both passes finish, though the second pass reads only
            // the in-memory list.
            cursor.close();

        }
        catch (NullPointerException e){

        }


        return albumItems;
    }

    /**
     * Returns the crop folder as a path string, or null when the folder can't be created.
     * AppPreferences uses this as the default save directory.
     */
    public String getCropVideoPath() {
        File file = getCropVideoDir();
        if (file != null) {
            return file.getPath();
        }
        return null;
    }

    /**
     * Casts the context to Activity, so any other context throws ClassCastException. Returns the
     * default display's pixel size as {width, height}.
     */
    public int[] getScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        return new int[]{width, height};
    }

    /**
     * Points to a dot-prefixed .Temp subfolder under Movies/CropVideo, created on demand. Returns
     * null if creation fails.
     */
    public File getTempVideoDir() {

        File storageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_MOVIES
                ),
                "CropVideo" + File.separator + ".Temp"
        );
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                return null;
            }
        }
        return storageDir;
    }

    /**
     * Same layout as getTempVideoDir, but under the public Music directory.
     */
    public File getTempAudioDir() {
        File storageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_MUSIC
                ),
                "CropVideo" + File.separator + ".Temp"
        );

        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                return null;
            }
        }
        return storageDir;

    }

    /**
     * Names the file "Vid_" plus a yyyyMMdd_HHmmss timestamp plus the extension, inside the saved
     * directory. Two calls in the same second give the same name. Unlike createTempVideoFile, this
     * method does not create the folder.
     */
    public File createVideoFile(Context context, String extension) {
        File storageDir = new File(AppPreferences.getInstance().getSaveDirectory(context));
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        return new File(storageDir.getPath() + File.separator +
                "Vid_" + timeStamp + extension);
    }

    /**
     * Puts "IMG_" files in the Music temp folder from getTempAudioDir. If that folder can't be
     * created, getPath is called on null and throws NullPointerException.
     */
    public File createImageFile(String extension) {
        File storageDir = getTempAudioDir();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE).format(new Date());
        return new File(storageDir.getPath() + File.separator +
                "IMG_" + timeStamp + extension);
    }

    /**
     * Rebuilds the same folder as getTempVideoDir inline and returns null when it can't be
     * created. Otherwise it builds a "Vid_" timestamped name there.
     */
    public File createTempVideoFile(Context context, String extension) {
        File storageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_MOVIES
                ),
                "CropVideo" + File.separator + ".Temp"
        );
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        return new File(storageDir.getPath() + File.separator +
                "Vid_" + timeStamp + extension);
    }

    /**
     * Turns a picked content Uri into a file path in up to three steps. It first tries the DATA
     * column, then falls back to the Uri's own path, and returns the path only if a file exists
     * there; otherwise it returns null. A null cursor, an empty result or a missing column is
     * printed and falls through to the Uri path.
     */
    public String getVideoPathFromIntent(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri content = data.getData();
        String path = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(content, proj, null, null, null)) {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(proj[0]);
            path = cursor.getString(column_index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (path == null) {
            path = content.getPath();
        }
        if (path != null) {
            if (!new File(path).exists()) {
                path = null;
            }
        }
        return path;
    }

    /**
     * Broadcasts a media scanner request with a file Uri for path, so the system can index the new
     * file.
     */
    public void scanMediaFile(Context context, String path) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        scanIntent.setData(contentUri);
        context.sendBroadcast(scanIntent);
    }
}
