/*
 * Reads audio, image and video entries from MediaStore through the ContentResolver and turns them
 * into lists of model.FolderItem and model.MediaItem objects. The three folder queries scan a
 * whole media table in descending DATE_ADDED order and hand each row that has a MIME type to
 * addFolder, which keeps one entry per parent directory by way of a key list shared across that
 * scan. The three bucket queries return the items of one bucket id, drop rows whose file is
 * missing or whose path was already added, and mark each item whose path is in
 * GalleryNew.selectedPaths. Every public method catches any Exception or Error itself and returns
 * what it had collected, so a failure shows up only as a shorter or empty list.
 */
package media.query;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.erikagtierrez.multiple_media_picker.GalleryNew;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Holds only static methods and is abstract, so it cannot be instantiated directly; each call
 * keeps its state in locals, and the only outside state read is GalleryNew.selectedPaths.
 */
public abstract class MediaLoader {

    // Adds one folder entry per distinct parent directory of the given file path.
    private static void addFolder(String _data, String category, String name, ArrayList keysArray, int id, Uri data_uri, Date date, ArrayList folderArray, String mimeType) {
        // key starts as the directory part of _data, so /sdcard/DCIM/Camera/a.jpg gives
        // /sdcard/DCIM/Camera. A null _data makes contains throw a NullPointerException, and the
        // caller's catch then ends its whole scan with the folders added so far.
        String key = "";

        if (_data.contains("/")) {
            key = _data.substring(0, _data.lastIndexOf("/"));
        } else {
            // A bare file name with no slash falls under the fixed key No_Name, so every such row
            // shares one folder.
            key = "No_Name";
        }

        // The bucket display name passed in wins; a name is derived from the key only when it is
        // null.
        if (key.equals("No_Name")) {
            if (name == null) {
                name = key;
            }
        } else {
            if (name == null) {
                if (key.contains("/")) {
                    // The last segment of the directory becomes the name, e.g. Camera for
                    // /sdcard/DCIM/Camera.
                    name = key.substring(key.lastIndexOf("/") + 1);
                } else {
                    name = key;
                }
            }
        }

        // The trailing slash gives keys like /sdcard/DCIM/Camera/ and No_Name/.
        key += "/";

        // keysArray lives for one whole scan. The first row seen for a directory creates its
        // folder and later rows from that directory are ignored, so with the callers' descending
        // DATE_ADDED order the folder takes its id, name and path from the most recently added
        // file there. Grouping is by this directory string, not by the bucket id passed in.
        if (!keysArray.contains(key)) {
            model.FolderItem folder = new model.FolderItem();

            keysArray.add(key);

            // id receives the caller's bucket id. The path is the full path of that first file,
            // not the directory key.
            folder.setId(id);
            folder.setName(name);
            folder.setPath(_data);
            folder.setCategory(category);

            folderArray.add(folder);
        }
    }

    /**
     * Returns the audio items of one bucket. It filters on BUCKET_ID, walks the rows in descending
     * DATE_ADDED order and builds one model.MediaItem for each existing file path not already
     * added.
     */
    public static ArrayList queryAudioByBucket(Context con, int bucket_id) {
        ArrayList mediaArray = new ArrayList<>();

        try {
            String[] proj = {MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.BUCKET_ID,
                    MediaStore.Audio.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Audio.Media.MIME_TYPE,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.WIDTH,
                    MediaStore.Audio.Media.HEIGHT,
                    MediaStore.Audio.Media.ORIENTATION,
                    MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.DATE_ADDED,};

            String sel = MediaStore.Audio.Media.BUCKET_ID + " = ? ";
            // The bucket id goes in as a selection argument string, so 42 becomes "42" and is
            // bound to the ? in sel rather than written into the clause.
            String[] selArgs = {bucket_id + ""};

            String sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";

            Cursor audios = con.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    proj, sel, selArgs, sortOrder);

            // If query returns null, this call throws and the catch returns the still empty list.
            int count = audios.getCount();

            String _data = "";
            int width = 0;
            int height = 0;
            int orientation = 0;
            long size = 0;

            int col_data = 0;
            int col_width = 0;
            int col_height = 0;
            int col_orientration = 0;
            int col_size = 0;

            // Holds paths already added, so a file listed in two rows yields one item.
            HashSet<String> addedPaths = new HashSet<>();

            if (count > 0) {
                while (audios.moveToNext()) {

                    // proj[8] is SIZE, not DATE_ADDED, so the value read into size below is the
                    // file size in bytes, and that is what formatSize receives.
                    col_data = audios.getColumnIndex(proj[4]);
                    col_width = audios.getColumnIndex(proj[5]);
                    col_height = audios.getColumnIndex(proj[6]);
                    col_orientration = audios.getColumnIndex(proj[7]);
                    col_size = audios.getColumnIndex(proj[8]);

                    // A null DATA value leaves _data null; new File(null) then throws, and the
                    // catch ends the scan while keeping the items already added.
                    _data = audios.getString(col_data);

                    width = audios.getInt(col_width);
                    height = audios.getInt(col_height);
                    orientation = audios.getInt(col_orientration);
                    size = audios.getLong(col_size);

                    File file = new File(_data);

                    // Rows whose file no longer exists on disk are skipped without any message.
                    if (file.exists()) {
                        if (addedPaths.contains(_data)) {
                            continue;
                        }

                        boolean on = false;

                        // on is true only when this exact path string is in GalleryNew.selectedPaths.
                        if (GalleryNew.selectedPaths.contains(_data)) {
                            on = true;
                        }

                        // Width and height go in as read, with no orientation swap, and the type
                        // label is Audio. The size string is whatever formatSize returns for the
                        // byte count.
                        mediaArray.add(new model.MediaItem(_data, width, height, 0L, "Audio", MediaScanner.getInstance().formatSize(size),on));
                        addedPaths.add(_data);
                    }
                }
            }

            audios.close();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        // Returns the items added before any failure, or an empty list; the result is never null.
        return mediaArray;
    }

    /**
     * Works like the audio bucket query on the images table, and also corrects the dimensions for
     * orientation and drops rows with a zero size, width or height and paths ending in gif.
     */
    public static ArrayList queryImageByBucket(Context con, int bucket_id) {
        ArrayList mediaArray = new ArrayList<>();

        try {
            String[] proj = {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT,
                    MediaStore.Images.Media.ORIENTATION,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DATE_ADDED,};

            String sel = MediaStore.Images.Media.BUCKET_ID + " = ? ";
            String[] selArgs = {bucket_id + ""};

            String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";

            Cursor images = con.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    proj, sel, selArgs, sortOrder);

            int count = images.getCount();

            String _data = "";
            int width = 0;
            int height = 0;
            int orientation = 0;
            long size = 0;

            int col_data = 0;
            int col_width = 0;
            int col_height = 0;
            int col_orientration = 0;
            int col_size = 0;

            HashSet<String> addedPaths = new HashSet<>();

            if (count > 0) {
                while (images.moveToNext()) {

                    // As in the audio query, proj[8] is SIZE, so size holds the file size and the
                    // size != 0 test below means a non-zero size.
                    col_data = images.getColumnIndex(proj[4]);
                    col_width = images.getColumnIndex(proj[5]);
                    col_height = images.getColumnIndex(proj[6]);
                    col_orientration = images.getColumnIndex(proj[7]);
                    col_size = images.getColumnIndex(proj[8]);

                    _data = images.getString(col_data);

                    width = images.getInt(col_width);
                    height = images.getInt(col_height);
                    orientation = images.getInt(col_orientration);
                    size = images.getLong(col_size);
                    // Orientation 90 or 270 is a quarter turn, so the dimensions are swapped to
                    // the turned size: a 4000x3000 row with orientation 90 becomes width 3000,
                    // height 4000. Orientation 0 or 180 keeps them as stored.
                    if (orientation == 90 || orientation == 270) {
                        // Reading the two columns again in crossed order does the swap without a
                        // temporary variable.
                        width = images.getInt(col_height);
                        height = images.getInt(col_width);
                    }

                    File file = new File(_data);

                    // Rows with a zero size, width or height are dropped before the file is
                    // touched. The gif test ignores case, so a path ending in ".GIF" is dropped too.
                    if (size != 0 && width != 0 && height != 0) {
                        if (!(_data.toLowerCase(Locale.ROOT).endsWith("gif"))) {
                            if (file.exists()) {
                                // A path met again is skipped here, after the size, gif and
                                // existence checks have already passed.
                                if (addedPaths.contains(_data)) {
                                    continue;
                                }

                                boolean on = false;

                                if (GalleryNew.selectedPaths.contains(_data)) {
                                    on = true;
                                }

                                // Items keep the cursor order, so the list runs from the most
                                // recently added image down.
                                mediaArray.add(new model.MediaItem(_data, width, height, 0L, "Image", MediaScanner.getInstance().formatSize(size), on));
                                addedPaths.add(_data);
                            }
                        }
                    }
                }
            }

            images.close();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return mediaArray;
    }

    /**
     * Returns the video items of one bucket. Beyond the cursor checks it opens each remaining file
     * with a MediaMetadataRetriever, so each kept row costs a file read.
     */
    public static ArrayList queryVideoByBucket(Context con, int bucket_id) {
        ArrayList mediaArray = new ArrayList<>();
        try {
            String[] proj = {MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.BUCKET_ID,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.MIME_TYPE,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.WIDTH,
                    MediaStore.Video.Media.HEIGHT,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DATE_ADDED,};

            String sel = MediaStore.Video.Media.BUCKET_ID + " = ? ";
            String[] selArgs = {bucket_id + ""};

            String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";

            Cursor videos = con.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    proj, sel, selArgs, sortOrder);

            int count = videos.getCount();

            String _data = "";
            int width = 0;
            int height = 0;
            long size = 0;

            int col_data = 0;
            int col_width = 0;
            int col_height = 0;
            int col_size = 0;

            HashSet<String> addedPaths = new HashSet<>();

            if (count > 0) {
                while (videos.moveToNext()) {
                    // The video projection has no ORIENTATION column, so proj[7] is SIZE and size
                    // holds the file size; proj[6] is HEIGHT.
                    col_data = videos.getColumnIndex(proj[4]);
                    col_width = videos.getColumnIndex(proj[5]);
                    col_height = videos.getColumnIndex(proj[6]);
                    col_size = videos.getColumnIndex(proj[7]);

                    _data = videos.getString(col_data);

                    width = videos.getInt(col_width);
                    height = videos.getInt(col_height);
                    size = videos.getLong(col_size);

                    if (size != 0 && width != 0 && height != 0) {
                        // This test is case-sensitive, unlike the image query, so a path ending in
                        // GIF in capitals goes on to the retriever.
                        if (!(_data.endsWith("gif"))) {
                            // A new retriever is made for every row, and the finally below
                            // releases it whether the row is added, skipped or throws.
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            try {
                                // setDataSource throws on a path it cannot open. The catch below
                                // then skips that file, and the scan goes on with the next one.
                                retriever.setDataSource(_data);
                                String videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                                // A null video width means the retriever reported no video width
                                // for the file, and the row is left out.
                                if (videoWidth != null) {
                                    // extractMetadata returns null when the rotation key is absent;
                                    // such a video is taken as upright.
                                    String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                                    // A rotation value that is not a number makes parseInt throw
                                    // NumberFormatException; the catch below takes it and only
                                    // this one file is skipped.
                                    int retriever_orientation = rotation == null ? 0 : Integer.parseInt(rotation);
                                    // Swap as for images: a 1920x1080 row with rotation 90 becomes
                                    // width 1080, height 1920. The rotation comes from the file's
                                    // metadata, while the two sizes still come from the cursor.
                                    if (retriever_orientation == 90 || retriever_orientation == 270) {
                                        width = videos.getInt(col_height);
                                        height = videos.getInt(col_width);
                                    }
                                    File file = new File(_data);

                                    if (file.exists()) {
                                        // This continue leaves the try block, so the finally still
                                        // releases the retriever before the next row is read.
                                        if (addedPaths.contains(_data)) {
                                            continue;
                                        }

                                        boolean on = false;

                                        if (GalleryNew.selectedPaths.contains(_data)) {
                                            on = true;
                                        }

                                        // The type label is Video; as elsewhere, on is true only
                                        // for a path held in GalleryNew.selectedPaths.
                                        mediaArray.add(new model.MediaItem(_data, width, height, 0L, "Video", MediaScanner.getInstance().formatSize(size), on));
                                        addedPaths.add(_data);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Each retriever holds a native decoder and the file open until
                                // released.
                                try {
                                    // release is declared to throw IOException, which is why it
                                    // sits in its own try; a failure here is only printed and the
                                    // scan goes on.
                                    retriever.release();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            videos.close();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        // Returns the items added before any failure, or an empty list, never null.
        return mediaArray;
    }

    /**
     * Builds the audio folder list from the whole audio table, one folder per parent directory,
     * each with the category Audio.
     */
    public static ArrayList queryAudioFolders(Context con) {
        ArrayList folders = new ArrayList();

        try {
            ArrayList keys = new ArrayList();
            Cursor mCursor = null;
            String[] projection = {

                    MediaStore.Audio.Media._ID,

                    MediaStore.Audio.Media.DATE_ADDED,

                    MediaStore.Audio.Media.SIZE,

                    MediaStore.Audio.Media.BUCKET_DISPLAY_NAME,

                    MediaStore.Audio.Media.BUCKET_ID,

                    MediaStore.Audio.Media.MIME_TYPE,

                    MediaStore.Audio.Media.DATA,

                    MediaStore.Audio.Media.TITLE,

                    MediaStore.Audio.Media.ALBUM,

                    MediaStore.Audio.Media.ARTIST, };

            // With no selection, every audio row is read. The descending DATE_ADDED order decides
            // which file's path and bucket id each folder keeps.
            mCursor = con.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");

            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from
            // the cursor; the catch then returns an empty list.
            int _id = mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);

            int dateAdded = mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED);

            int bucket_name = mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.BUCKET_DISPLAY_NAME);

            int bucket_id = mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.BUCKET_ID);

            int mime = mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE);

            int data = mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);

            int title = mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
            int album = mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
            int artist = mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);

            long id = 0;
            String name = "";
            int bid = 0;
            Date date = null;
            String path = "";
            Uri data_uri = null;
            String mimeType = "";
            String t = "";
            String al = "";
            String art = "";

            // The count check guards moveToFirst and the do/while, whose body runs before any move
            // result is tested; without it the body would read from an empty cursor.
            if (mCursor.getCount() > 0) {

                mCursor.moveToFirst();

                do {
                    id = mCursor.getLong(_id);

                    // DATE_ADDED holds seconds, and the Date wants milliseconds, so a value of 90
                    // becomes 90000.
                    date = new Date(TimeUnit.SECONDS.toMillis(mCursor.getLong(dateAdded)));

                    name = mCursor.getString(bucket_name);

                    bid = mCursor.getInt(bucket_id);

                    mimeType = mCursor.getString(mime);

                    path = mCursor.getString(data);
                    t = mCursor.getString(title);
                    al = mCursor.getString(album);
                    art = mCursor.getString(artist);

                    // The row's content URI is the table URI with the row id appended, so id 7
                    // gives that URI ending in /7.
                    data_uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);

                    // Rows with a null or empty MIME type never reach addFolder, so they neither
                    // create a folder nor claim a directory key.
                    if (mimeType != null && !(mimeType.equals(""))) {
                        addFolder(path, "Audio", name, keys, bid, data_uri, date, folders, mimeType);
                    }

                } while (mCursor.moveToNext());
            }

            mCursor.close();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        // Folders are in the order their directories were first met in the scan.
        return folders;
    }

    /**
     * Same scan as queryAudioFolders over the images table, with fewer columns read.
     */
    public static ArrayList queryImageFolders(Context con) {
        ArrayList folders = new ArrayList();

        try {
            ArrayList keys = new ArrayList();
            Cursor mCursor = null;
            String[] projection = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.TITLE,
            };

            // No selection and descending DATE_ADDED order, so each folder takes its data from the
            // newest image in its directory.
            mCursor = con.getContentResolver()
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                            MediaStore.Images.Media.DATE_ADDED + " DESC");

            // A missing column throws here, and the catch returns an empty list.
            int _id = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);

            int dateAdded = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);

            int bucket_name = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            int bucket_id = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);

            int mime = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);

            int data = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            int title = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE);

            long id = 0;
            String name = "";
            int bid = 0;
            Date date = null;
            String path = "";
            Uri data_uri = null;
            String mimeType = "";
            String t = "";

            // The count check keeps the do body from running on an empty cursor.
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();

                do {
                    id = mCursor.getLong(_id);

                    // Seconds are turned into milliseconds, as in the audio scan.
                    date = new Date(TimeUnit.SECONDS.toMillis(mCursor.getLong(dateAdded)));

                    name = mCursor.getString(bucket_name);

                    bid = mCursor.getInt(bucket_id);

                    mimeType = mCursor.getString(mime);

                    path = mCursor.getString(data);

                    t = mCursor.getString(title);

                    data_uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                    if (mimeType != null && !(mimeType.equals(""))) {
                        // The category is the empty string here, unlike the Audio label used for
                        // audio folders.
                        addFolder(path, "", name, keys, bid, data_uri, date, folders, mimeType);
                    }

                } while (mCursor.moveToNext());
            }

            mCursor.close();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        // Returns the folders found before any failure, or an empty list.
        return folders;
    }

    /**
     * Same scan as the image folder query, over the videos table; it does no file or metadata
     * checks, so a folder can come from a row the video bucket query would skip.
     */
    public static ArrayList queryVideoFolders(Context con) {
        ArrayList folders = new ArrayList();

        try {
            ArrayList keys = new ArrayList();
            Cursor mCursor = null;
            String[] projection = {

                    MediaStore.Video.Media._ID,

                    MediaStore.Video.Media.DATE_ADDED,

                    MediaStore.Video.Media.SIZE,

                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,

                    MediaStore.Video.Media.BUCKET_ID,

                    MediaStore.Video.Media.MIME_TYPE,

                    MediaStore.Video.Media.DATA,

                    MediaStore.Video.Media.TITLE, };

            // Every video row is read in descending DATE_ADDED order.
            mCursor = con.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");

            int _id = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);

            int dateAdded = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED);

            int bucket_name = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

            int bucket_id = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID);

            int mime = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);

            int data = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

            int title = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);

            long id = 0;
            String name = "";
            int bid = 0;
            Date date = null;
            String path = "";
            Uri data_uri = null;
            String mimeType = "";
            String t = "";

            // The count check keeps the do body from reading an empty cursor.
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();

                do {
                    id = mCursor.getLong(_id);

                    date = new Date(TimeUnit.SECONDS.toMillis(mCursor.getLong(dateAdded)));

                    name = mCursor.getString(bucket_name);

                    bid = mCursor.getInt(bucket_id);

                    mimeType = mCursor.getString(mime);

                    path = mCursor.getString(data);

                    t = mCursor.getString(title);

                    data_uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);

                    if (mimeType != null && !(mimeType.equals(""))) {
                        // Video folders also get an empty category string.
                        addFolder(path, "", name, keys, bid, data_uri, date, folders, mimeType);
                    }

                } while (mCursor.moveToNext());
            }

            mCursor.close();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        // Returns partial or empty results on failure, never null.
        return folders;
    }
}
