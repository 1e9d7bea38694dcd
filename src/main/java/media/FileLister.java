/*
 * Walks a storage root depth-first and records every directory that directly holds at least one
 * file with an audio extension, then lists the audio files of such a directory. getFolders returns
 * the folders sorted by name, ignoring case. getAudioFiles walks the whole tree again on each call
 * and keeps the files of folders whose id matches. Directories whose names start with a dot are
 * not entered, though the root itself is always scanned.
 */
package media;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Lists the folders that hold audio files on a storage, and the audio files of one folder. External
 * storage is the shared storage; internal is the system's media folder. A folder's id is the hash of
 * its lower-cased path, as a media bucket id is.
 */
public final class FileLister {
    public enum StorageType { EXTERNAL, INTERNAL }

    /**
     * Matched against the text after the last dot, lower-cased, so "Song.MP3" counts. A name like
     * ".mp3", whose only dot is at index 0, does not.
     */
    private static final List<String> AUDIO_EXTENSIONS =
            Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "oga", "flac", "amr", "3gp", "opus", "wma");

    private FileLister() {
    }

    public static ArrayList<FolderEntry> getFolders(Context context, StorageType type) {
        ArrayList<FolderEntry> folders = new ArrayList<>();
        collectFolders(root(type), folders);
        Collections.sort(folders, new Comparator<FolderEntry>() {
            @Override
            public int compare(FolderEntry a, FolderEntry b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return folders;
    }

    /**
     * An id that matches no folder gives an empty list. If two folder paths hash to the same id,
     * the files of both are returned.
     */
    public static ArrayList<AudioEntry> getAudioFiles(Context context, int folderId, StorageType type) {
        ArrayList<FolderEntry> folders = new ArrayList<>();
        collectFolders(root(type), folders);
        ArrayList<AudioEntry> entries = new ArrayList<>();
        for (FolderEntry folder : folders) {
            if (folder.getId() == folderId) {
                for (File file : audioFiles(new File(folder.getPath()))) {
                    entries.add(new AudioEntry(file.getName(), file.getAbsolutePath()));
                }
            }
        }
        return entries;
    }

    private static File root(StorageType type) {
        if (type == StorageType.INTERNAL) {
            return new File(Environment.getRootDirectory(), "media/audio");
        }
        return Environment.getExternalStorageDirectory();
    }

    /**
     * A null listing (not a directory, or unreadable) ends this branch. A folder is added before
     * its subfolders, so the list comes out in pre-order until getFolders sorts it.
     */
    private static void collectFolders(File dir, ArrayList<FolderEntry> folders) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        List<File> audio = audioFiles(dir);
        if (!audio.isEmpty()) {
            folders.add(new FolderEntry(bucketId(dir), dir.getName(), dir.getAbsolutePath(), audio.size()));
        }
        for (File child : children) {
            if (child.isDirectory() && !child.getName().startsWith(".")) {
                collectFolders(child, folders);
            }
        }
    }

    private static List<File> audioFiles(File dir) {
        ArrayList<File> files = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            // Sorting by path puts the files of one folder in name order, for example a.mp3 before
            // b.mp3.
            Arrays.sort(children);
            for (File child : children) {
                String name = child.getName();
                int dot = name.lastIndexOf('.');
                if (child.isFile() && dot > 0
                        && AUDIO_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))) {
                    files.add(child);
                }
            }
        }
        return files;
    }

    private static int bucketId(File dir) {
        // Lower-casing first makes case-only differences share an id; for example, /sdcard/Music
        // and /SDCARD/music give the same id.
        return dir.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode();
    }
}
