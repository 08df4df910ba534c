/*
 * Stand-in for the TV's media extractor and frame retriever (android.media.MediaExtractor and
 * MediaMetadataRetriever), which Robolectric leaves empty: shadows that read a file's MP4 boxes
 * (moov, mvhd, trak, mdia, minf, stbl, stsd) and tell of each video track's kind ("video/avc" for
 * avc1, "video/hevc" for hvc1 and hev1), size and the clip's length, as the device would; the
 * retriever's pictures are decoded with the jcodec library (H.264). robolectric.properties lists
 * both.
 */
package dev.plume.stubs;

import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(MediaExtractor.class)
public class DeviceMedia extends ShadowMediaExtractor {

    private static final List<String> CONTAINERS = Arrays.asList("moov", "trak", "mdia", "minf", "stbl");

    @Implementation
    @Override
    protected void setDataSource(String path) {
        DataSource source = DataSource.toDataSource(path);
        for (MediaFormat track : read(path).tracks) {
            addTrack(source, track, new byte[0]);
        }
        super.setDataSource(path);
    }

    /** The pictures and length of a clip. */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        private String path;

        @Implementation
        @Override
        protected void setDataSource(String path) {
            this.path = path;
            super.setDataSource(path);
        }

        @Implementation
        @Override
        protected String extractMetadata(int key) {
            Clip clip = read(path);
            return key == MediaMetadataRetriever.METADATA_KEY_DURATION && !clip.tracks.isEmpty() ? String.valueOf(clip.durationMs) : super.extractMetadata(key);
        }

        @Implementation
        @Override
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            try {
                Picture picture = FrameGrab.getFrameAtSec(new File(path), timeUs / 1000000.0);
                Picture rgb = Picture.create(picture.getWidth(), picture.getHeight(), ColorSpace.RGB);
                ColorUtil.getTransform(picture.getColor(), ColorSpace.RGB).transform(picture, rgb);
                int width = picture.getCroppedWidth();
                int height = picture.getCroppedHeight();
                byte[] data = rgb.getPlaneData(0);
                int[] pixels = new int[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int at = 3 * (y * rgb.getWidth() + x);
                        pixels[y * width + x] = 0xFF000000 | (data[at] + 128) << 16 | (data[at + 1] + 128) << 8 | (data[at + 2] + 128);
                    }
                }
                return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                return null;
            }
        }

        @Implementation
        @Override
        protected Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height) {
            Bitmap frame = getFrameAtTime(timeUs, option);
            return frame == null ? null : Bitmap.createScaledBitmap(frame, width, height, true);
        }
    }

    /** What the boxes of a file tell: its video tracks and its length. */
    static final class Clip {
        final List<MediaFormat> tracks = new ArrayList<>();
        long durationMs;
    }

    static Clip read(String path) {
        Clip clip = new Clip();
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            readBoxes(file, 0, file.length(), clip);
        } catch (IOException e) {
            // Not a clip this device reads: no tracks.
        }
        return clip;
    }

    /** Walks the boxes between start and end. */
    private static void readBoxes(RandomAccessFile file, long start, long end, Clip clip) throws IOException {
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
                readBoxes(file, at + header, at + size, clip);
            } else if (name.equals("mvhd")) {
                // Version 0: version and flags, creation and change times, time scale, length.
                file.seek(at + header);
                boolean wide = file.readUnsignedByte() == 1;
                file.seek(at + header + (wide ? 20 : 12));
                long scale = file.readInt() & 0xFFFFFFFFL;
                long length = wide ? file.readLong() : file.readInt() & 0xFFFFFFFFL;
                clip.durationMs = scale == 0 ? 0 : length * 1000 / scale;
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
                    clip.tracks.add(MediaFormat.createVideoFormat(mime, width, height));
                }
            }
            at += size;
        }
    }
}
