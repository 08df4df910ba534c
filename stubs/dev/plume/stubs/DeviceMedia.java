/*
 * Stand-in for the TV's media extractor (android.media.MediaExtractor), which Robolectric leaves
 * without tracks: a shadow that reads a file's MP4 boxes (moov, trak, mdia, minf, stbl, stsd) and
 * tells of each video track's kind ("video/avc" for avc1, "video/hevc" for hvc1 and hev1) and
 * size, as the device's extractor would. It decodes no pictures. robolectric.properties lists it.
 */
package dev.plume.stubs;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@Implements(MediaExtractor.class)
public class DeviceMedia extends ShadowMediaExtractor {

    private static final List<String> CONTAINERS = Arrays.asList("moov", "trak", "mdia", "minf", "stbl");

    @Implementation
    @Override
    protected void setDataSource(String path) {
        DataSource source = DataSource.toDataSource(path);
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            readBoxes(file, 0, file.length(), source);
        } catch (IOException e) {
            // Not a clip this extractor reads: no tracks.
        }
        super.setDataSource(path);
    }

    /** Walks the boxes between start and end, adding a track for each video sample entry. */
    private static void readBoxes(RandomAccessFile file, long start, long end, DataSource source) throws IOException {
        long at = start;
        while (at + 8 <= end) {
            file.seek(at);
            long size = file.readInt() & 0xFFFFFFFFL;
            byte[] type = new byte[4];
            file.readFully(type);
            long header = 8;
            if (size == 1) {
                size = file.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - at;
            }
            if (size < header) {
                return;
            }
            String name = new String(type, StandardCharsets.ISO_8859_1);
            if (CONTAINERS.contains(name)) {
                readBoxes(file, at + header, at + size, source);
            } else if (name.equals("stsd")) {
                // Version and flags, the entry count, then the first entry: its size and kind, 6
                // reserved bytes, the reference index, 16 bytes, then width and height.
                file.seek(at + header + 8 + 4);
                byte[] kind = new byte[4];
                file.readFully(kind);
                String entry = new String(kind, StandardCharsets.ISO_8859_1);
                String mime = entry.equals("avc1") ? "video/avc" : entry.equals("hvc1") || entry.equals("hev1") ? "video/hevc" : null;
                if (mime != null) {
                    file.seek(at + header + 8 + 32);
                    int width = file.readUnsignedShort();
                    int height = file.readUnsignedShort();
                    addTrack(source, MediaFormat.createVideoFormat(mime, width, height), new byte[0]);
                }
            }
            at += size;
        }
    }
}
