/*
 * Checks VideoScanner.merge against files made on Robolectric's emulated external storage, each
 * with a chosen size, modification time and a duration faked through the shadow metadata
 * retriever, asserting how many are listed, their order and their duration strings.
 */
package garnono.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import com.pelbelia.common.bean.ChooseVideoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoScannerTest {

    /**
     * Makes a file of size bytes at path under external storage, creating parent folders first; a
     * null duration registers no metadata for the path.
     */
    private static File video(String path, int size, String duration, long modified) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(f, "rw")) {
            file.setLength(size);
        }
        if (duration != null) {
            ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
        }
        f.setLastModified(modified);
        return f;
    }

    @Test
    public void mergeListsTheNewestVideosWithTheirDurations() throws Exception {
        File older = video("DCIM/a.mp4", 60 * 1024, "65000", 1000);
        File newer = video("Movies/trip/b.MOV", 60 * 1024, "3725999", 2000);
        video("Download/small.mp4", 1024, "5000", 3000);
        video("DCIM/none.mp4", 60 * 1024, null, 4000);
        video("DCIM/notes.txt", 60 * 1024, "5000", 5000);
        video("Download/微信/chat.mp4", 60 * 1024, "5000", 500);
        List<ChooseVideoBean> list = VideoScanner.merge(null);
        assertEquals(3, list.size());
        assertEquals(Uri.fromFile(newer), list.get(0).getUri());
        // 3725999 ms truncates to 3725 s, which is 62 min 5 s, so minutes run past 59 instead of
        // rolling into hours.
        assertEquals("62:05", list.get(0).getDurationString());
        assertEquals(Uri.fromFile(older), list.get(1).getUri());
        assertEquals("01:05", list.get(1).getDurationString());
        // Given the list it returned, merge hands back that same object.
        assertSame(list, VideoScanner.merge(list));
    }
}
