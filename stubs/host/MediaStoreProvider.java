/*
 * Host part (not app code): the MediaStore provider that Robolectric lacks. It answers the app's
 * Video, Audio and Images queries from the files under the emulated external storage and its
 * public folders (durations
 * and sizes from ffprobe), inserts rows for existing files, deletes, and hands out the delete
 * request of MediaStore.createDeleteRequest, and opens the files for reading; the start command and
 * tests register it.
 */
package host;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "bucket_id",
            "bucket_display_name", "mime_type", "date_added", "date_modified", "duration", "_size",
            "width", "height", "album", "artist", "orientation"};
    private static final Pattern CLAUSE = Pattern.compile("\\s*(\\w+)\\s*(=|like)\\s*(\\?|\\w+)\\s*", Pattern.CASE_INSENSITIVE);
    private static final Map<String, Long> ids = new HashMap<>();
    /** The Uris of the last delete request, deleted when the user approves it. */
    public static final List<Uri> pendingDeletes = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private static String kind(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() > 1 ? segments.get(1) : "";
    }

    private static String mime(String kind, String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (kind) {
            case "video": return ext.matches("mp4|3gp|mkv|webm|mov|avi") ? "video/" + (ext.equals("mkv") ? "x-matroska" : ext) : null;
            case "audio": return ext.matches("mp3|m4a|aac|wav|ogg|flac") ? "audio/" + (ext.equals("mp3") ? "mpeg" : ext) : null;
            case "images": return ext.matches("jpg|jpeg|png|gif|webp") ? "image/" + (ext.equals("jpg") ? "jpeg" : ext) : null;
            default: return null;
        }
    }

    private static synchronized long idOf(String path) {
        Long id = ids.get(path);
        if (id == null) {
            id = (long) ids.size() + 1;
            ids.put(path, id);
        }
        return id;
    }

    private static void scan(File dir, String kind, List<Map<String, Object>> rows) {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                scan(f, kind, rows);
                continue;
            }
            String mime = mime(kind, f.getName());
            if (mime == null) continue;
            Map<String, Object> row = new HashMap<>();
            String name = f.getName();
            row.put("_id", idOf(f.getAbsolutePath()));
            row.put("_data", f.getAbsolutePath());
            row.put("_display_name", name);
            row.put("title", name.substring(0, name.lastIndexOf('.')));
            row.put("bucket_id", String.valueOf(f.getParent().toLowerCase().hashCode()));
            row.put("bucket_display_name", f.getParentFile().getName());
            row.put("mime_type", mime);
            row.put("date_added", f.lastModified() / 1000);
            row.put("date_modified", f.lastModified() / 1000);
            row.put("_size", f.length());
            row.put("album", f.getParentFile().getName());
            row.put("artist", "<unknown>");
            row.put("orientation", 0);
            Ffprobe facts = kind.equals("images") ? null : Ffprobe.of(f.getAbsolutePath());
            if (facts != null) {
                row.put("duration", facts.durationMs);
                row.put("width", facts.width);
                row.put("height", facts.height);
            }
            rows.add(row);
        }
    }

    private static List<Map<String, Object>> rows(Uri uri, String selection, String[] args) {
        List<Map<String, Object>> rows = new ArrayList<>();
        // Robolectric keeps the public folders (Movies, Music...) apart from the storage root.
        File root = Environment.getExternalStorageDirectory();
        File publicRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getParentFile();
        scan(root, kind(uri), rows);
        if (!publicRoot.getAbsolutePath().startsWith(root.getAbsolutePath())) scan(publicRoot, kind(uri), rows);
        List<String[]> tests = new ArrayList<>();
        if (selection != null && !selection.trim().isEmpty()) {
            int arg = 0;
            for (String clause : selection.split("(?i)\\s+and\\s+")) {
                Matcher m = CLAUSE.matcher(clause);
                if (!m.matches()) throw new IllegalArgumentException("Unsupported selection: " + selection);
                tests.add(new String[]{m.group(1), m.group(2).toLowerCase(), m.group(3).equals("?") ? args[arg++] : m.group(3)});
            }
        }
        if (uri.getPathSegments().size() > 3) {
            tests.add(new String[]{"_id", "=", uri.getLastPathSegment()});
        }
        List<Map<String, Object>> kept = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            boolean match = true;
            for (String[] t : tests) {
                String value = String.valueOf(row.get(t[0]));
                match &= t[1].equals("=") ? value.equals(t[2])
                        : value.toLowerCase().matches(t[2].toLowerCase().replace(".", "\\.").replace("%", ".*").replace("_", "."));
            }
            if (match) kept.add(row);
        }
        return kept;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> rows = rows(uri, selection, selectionArgs);
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            String[] sort = sortOrder.trim().split("\\s+");
            Comparator<Map<String, Object>> byColumn = Comparator.comparing(r -> String.valueOf(r.get(sort[0])),
                    (a, b) -> a.matches("-?\\d+") && b.matches("-?\\d+") ? Long.compare(Long.parseLong(a), Long.parseLong(b)) : a.compareTo(b));
            rows.sort(sort.length > 1 && sort[1].equalsIgnoreCase("desc") ? byColumn.reversed() : byColumn);
        } else {
            rows.sort(Comparator.comparingLong(r -> (Long) r.get("_id")));
        }
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        List<Map<String, Object>> rows = rows(uri, null, null);
        return rows.isEmpty() ? null : (String) rows.get(0).get("mime_type");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString("_data");
        if (path == null || !new File(path).isFile()) return null;
        return ContentUris.withAppendedId(uri, idOf(new File(path).getAbsolutePath()));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        for (Map<String, Object> row : rows(uri, selection, selectionArgs)) {
            if (new File((String) row.get("_data")).delete()) deleted++;
        }
        return deleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0; // rows hold no stored values to update
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<Map<String, Object>> rows = rows(uri, null, null);
        if (rows.isEmpty()) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(new File((String) rows.get(0).get("_data")), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if (method.equals("create_delete_request")) {
            pendingDeletes.clear();
            android.content.ClipData uris = extras.getParcelable("clip_data");
            for (int i = 0; i < uris.getItemCount(); i++) pendingDeletes.add(uris.getItemAt(i).getUri());
            Intent confirm = new Intent("host.CONFIRM_DELETE").setPackage(getContext().getPackageName());
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, confirm, PendingIntent.FLAG_IMMUTABLE));
        }
        return result;
    }
}
