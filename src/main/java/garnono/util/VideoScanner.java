/*
 * Builds a list of local video entries, newest first, unless the caller already has one. merge
 * gathers existing folders with addDir, walks them with scanDir into one shared list, sorts it by
 * modification time, then probes up to MAX files and wraps each playable one with its formatted
 * length.
 */
package garnono.util;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import com.pelbelia.common.bean.ChooseVideoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class VideoScanner {
    private static final int MAX = 120;
    private static final String[] EXTS = {".mp4", ".mov", ".3gp", ".avi", ".webm", ".mkv", ".m4v"};

    public static List merge(List old) {
        // A non-empty list is handed back untouched, so the disk is scanned only when the caller
        // has nothing.
        if (old != null && !old.isEmpty()) return old;
        List out = new ArrayList();
        try {
            File root = Environment.getExternalStorageDirectory();
            if (root == null || !root.exists()) return out;
            List<File> dirs = new ArrayList<>();
            addDir(dirs, new File(root, "DCIM"));
            addDir(dirs, new File(root, "Movies"));
            addDir(dirs, new File(root, "Download"));
            addDir(dirs, new File(root, "Pictures"));
            addDir(dirs, new File(root, "camera"));
            addDir(dirs, new File(root, "微信"));
            addDir(dirs, new File(root, "Download/微信"));
            addDir(dirs, new File(root, "tencent/MicroMsg"));

            List<File> files = new ArrayList<>();
            // Overlapping roots such as Download and Download/微信 reach the same files twice; the
            // contains check in scanDir keeps one copy of each.
            for (File d : dirs) scanDir(d, files, 0);
            if (files.isEmpty()) return out;

            // newest first
            Collections.sort(files, new Comparator<File>() {
                public int compare(File a, File b) {
                    // Returns the sign instead of casting the long gap to int, which could flip
                    // sign once the gap passes about 24.8 days.
                    long d = b.lastModified() - a.lastModified();
                    return d > 0 ? 1 : (d < 0 ? -1 : 0);
                }
            });

            int n = Math.min(files.size(), MAX);
            for (int i = 0; i < n; i++) {
                File f = files.get(i);
                try {
                    long dur = probeDuration(f);
                    // A failed probe or missing duration gives 0, so such files are dropped and
                    // fewer than MAX entries may come back.
                    if (dur <= 0) continue;
                    ChooseVideoBean b = new ChooseVideoBean(1, Uri.fromFile(f));
                    b.setDuration(dur);
                    b.setDurationString(fmt(dur));
                    out.add(b);
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        return out;
    }

    private static void addDir(List<File> out, File f) {
        if (f != null && f.exists() && f.isDirectory()) out.add(f);
    }

    private static void scanDir(File dir, List<File> files, int depth) {
        // Roots enter at depth 0, so folders up to two levels below them are read; the walk stops
        // once more than 240 files are found, keeping at most 241.
        if (dir == null || !dir.isDirectory() || depth > 2 || files.size() > 240) return;
        File[] arr = dir.listFiles();
        if (arr == null) return;
        for (File f : arr) {
            if (files.size() > 240) return;
            if (f.isDirectory()) scanDir(f, files, depth + 1);
            else if (f.isFile() && f.length() > 50 * 1024 && !files.contains(f)) {
                String name = f.getName().toLowerCase(Locale.US);
                for (String ext : EXTS) {
                    if (name.endsWith(ext)) {
                        files.add(f);
                        break;
                    }
                }
            }
        }
    }

    private static long probeDuration(File f) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(f.getAbsolutePath());
            String s = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return s == null ? 0 : Long.parseLong(s);
        } catch (Throwable ignored) {
            return 0;
        } finally {
            try {
                r.release();
            } catch (Throwable ignored) {
            }
        }
    }

    private static String fmt(long ms) {
        long s = ms / 1000;
        // Minutes never roll into hours: 3,725,000 ms is 3725 s, shown as "62:05".
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
