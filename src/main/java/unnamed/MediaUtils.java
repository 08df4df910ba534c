/*
 * Static helpers behind a media app's icon-pack, video-scene, photo-decoding and cue-card
 * features, plus small collection and stream utilities. Icon packs are found by findIconPacks,
 * which probes each candidate package with loadAppFilter; loadIconPack then parses that package's
 * appfilter mapping through parseAppFilterStream and parseAppFilter and renders each matched
 * drawable with loadScaledDrawable under a shared pixel budget. Video scenes are read once from a
 * gzipped raw resource into the static sceneCache, and downloadFile streams a scene's URL into a
 * ".part" file that must pass isValidVideoFile before it is renamed into place. Many methods close
 * resources with closeWithSuppressed, which attaches close failures to the original error and
 * rethrows checked exceptions unchecked through sneakyThrow.
 */
package unnamed;

import android.view.Gravity;
import java.nio.charset.StandardCharsets;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.plume.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class MediaUtils {
    /**
     * The first loadVideoScenes call fills this, and later calls return it as-is; a failed read
     * stores the empty list, so later calls do not retry.
     */
    public static List sceneCache;

    public static final Object[] EMPTY_ARRAY;

    static {
        // Zero-length array shared by every toObjectArray call on an empty collection, so those
        // calls allocate nothing.
        EMPTY_ARRAY = new Object[0];
    }

    /**
     * Appends one element. A non-null valueTransform wins, and its result is appended as a
     * CharSequence. Otherwise null and CharSequence values go through append(CharSequence), which
     * writes "null" for null; a Character is appended as a single char; anything else goes through
     * its toString().
     */
    public static void appendValue(StringBuilder append, Object value, Callback valueTransform) throws IOException {
        if (valueTransform != null) {
            append.append((CharSequence) valueTransform.onResult(value));
        } else if (value == null ? true : value instanceof CharSequence) {
            append.append((CharSequence) value);
        } else if (value instanceof Character) {
            append.append(((Character) value).charValue());
        } else {
            append.append((CharSequence) value.toString());
        }
    }

    /**
     * Closes closeable without masking an earlier failure. With error null, a close failure
     * propagates to the caller. With error non-null, a close failure is attached to error as
     * suppressed and swallowed, so the caller can rethrow error itself. A null closeable is a
     * no-op.
     */
    public static final void closeWithSuppressed(Closeable closeable, Throwable error) {
        try {
            if (closeable != null) {
                if (error == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable closeError) {
                    addSuppressedSafely(error, closeError);
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the same throwable, checked or not, without wrapping it, so this method
            // declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Orders null before every non-null value; identical references, including two nulls, compare
     * equal without calling compareTo. Example: (null, "a") gives -1, and ("a", null) gives 1.
     */
    public static int compareNullable(Comparable left, Comparable right) {
        if (left == right) {
            return 0;
        }
        if (left == null) {
            return -1;
        }
        if (right == null) {
            return 1;
        }
        return left.compareTo(right);
    }

    /**
     * Reads a '|'-separated saved entry whose fields are path, title, artist, time, added time and
     * an extra string. The result is null when field 3 is missing or not a long, or when the
     * artist field is empty. A missing or unparseable field 4 becomes 0, and a missing field 5
     * becomes "". Example: if the split yields [a, b, c, 42], the result is SavedGame(a, b, c, 42,
     * 0, "").
     */
    public static SavedGame parseEntryLine(String line) {
        List parts = Strings.split(line, new char[]{'|'}, 6, 2);
        String timeText = (String) ListOps.getOrNull(3, parts);
        if (timeText != null) {
            Long time = IntParser.parseLongOrNull(timeText);
            if (time != null) {
                long timeValue = time;
                if (parts.size() >= 4 && ((CharSequence) parts.get(2)).length() > 0) {
                    String path = (String) parts.get(0);
                    String title = (String) parts.get(1);
                    String artist = (String) parts.get(2);
                    String addedText = (String) ListOps.getOrNull(4, parts);
                    Long addedLong;
                    long addedAt;
                    if (addedText != null && (addedLong = IntParser.parseLongOrNull(addedText)) != null) {
                        addedAt = addedLong;
                    } else {
                        addedAt = 0L;
                    }
                    // Field 5 is optional, so lists of four or five parts get an empty string
                    // here.
                    String str = (String) (5 < parts.size() ? parts.get(5) : "");
                    return new SavedGame(path, title, artist, timeValue, addedAt, str);
                }
            }
        }
        return null;
    }

    /**
     * Accepts a line only when the '|' split yields exactly five parts with a non-empty third
     * field; any other shape returns null rather than a partial SavedTeam.
     */
    public static SavedTeam parseLaunchEntry(String line) {
        List parts = Strings.split(line, new char[]{'|'}, 0, 6);
        if (parts.size() == 5 && ((CharSequence) parts.get(2)).length() > 0) {
            return new SavedTeam((String) parts.get(0), (String) parts.get(1), (String) parts.get(2), (String) parts.get(3), (String) parts.get(4));
        }
        return null;
    }

    /**
     * Picks the output width for decodeScaledBitmap: 3840 only when startingApp is set and the
     * source is at least 3840 wide and 2160 high, otherwise 1920. Example: 4000×3000 with
     * startingApp true gives 3840; the same image with false, or a 3000×2000 image, gives 1920.
     */
    public static final int chooseImageWidth(int width, int height, boolean startingApp) {
        return (!startingApp || width < 3840 || height < 2160) ? 1920 : 3840;
    }

    /**
     * Builds an icon pack result for package p, keyed by the requested component names. The
     * package part of each name limits which appfilter entries are kept. Each name is then matched
     * first by its exact component and, failing that, by its package when that package maps to
     * exactly one drawable. Matched drawables are rendered under a shared pixel budget. Names
     * whose drawable cannot be found or decoded are left out of the map. A package that is not
     * installed surfaces as NameNotFoundException from PackageManager.
     */
    public static LazyMatchResult loadIconPack(Context ctx, String p, ArrayList names) throws PackageManager.NameNotFoundException {
        p.getClass();
        PackageManager pm = ctx.getPackageManager();
        // A disabled package is rejected before any of its resources are opened.
        if (!pm.getApplicationInfo(p, 0).enabled) {
            Checks.fail("Failed requirement.");
            return null;
        }
        Resources res = pm.getResourcesForApplication(p);
        res.getClass();
        ArrayList nameParts = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(names, 10));
        Iterator nameIt = names.iterator();
        while (nameIt.hasNext()) {
            nameParts.add(Strings.substringBefore((String) nameIt.next(), '/'));
        }
        IconMapping map = loadAppFilter(res, p, ListOps.toSet(nameParts));
        // Duplicate requested names are dropped while keeping first-seen order, so each name is
        // resolved once.
        Iterable requested = ListOps.toList(new LinkedHashSet<>(names));
        ArrayList drawables = new ArrayList();
        for (String name : (Iterable<String>) requested) {
            name.getClass();
            String component = ComponentNames.parseComponent(name);
            String drawableName = null;
            if (component != null) {
                drawableName = (String) map.byComponent.get(component);
                if (drawableName == null) {
                    // The exact component had no entry, so fall back to the drawables mapped
                    // anywhere in the same package.
                    Iterable candidates = (Set) map.byName.get(Strings.substringBefore(component, '/'));
                    if (candidates != null) {
                        // Only an unambiguous single candidate is used
                        Object single;
                        // A List is checked by its size; any other Iterable, such as the HashSet
                        // that parseAppFilter stores, is checked by reading at most two elements.
                        if (candidates instanceof List) {
                            List candidateList = (List) candidates;
                            single = candidateList.size() == 1 ? candidateList.get(0) : null;
                        } else {
                            Iterator candidateIt = candidates.iterator();
                            single = null;
                            if (candidateIt.hasNext()) {
                                single = candidateIt.next();
                                if (candidateIt.hasNext()) {
                                    single = null;
                                }
                            }
                        }
                        drawableName = (String) single;
                    }
                }
            }
            Pair pair = drawableName != null ? new Pair(name, drawableName) : null;
            if (pair != null) {
                drawables.add(pair);
            }
        }
        // Per-icon pixel budget: a total of 2,097,152 pixels is split evenly across the matches
        // and capped at 147,456 per icon. Math.max keeps the divisor at least 1 when nothing
        // matched. Example: 10 matches give 209,715, capped to 147,456; 50 matches give 41,943.
        int decodeSize = Math.min(147456, 2097152 / Math.max(1, drawables.size()));
        Iterable requests = drawables;
        ArrayList loadedIcons = new ArrayList();
        for (Object drawableObj : requests) {
            Pair pair2 = (Pair) drawableObj;
            String name2 = (String) pair2.first;
            String drawableName = (String) pair2.second;
            Pair bitmap = null;
            try {
                // getIdentifier returns 0 for a drawable name the package does not define, so that
                // name is skipped. Any exception while decoding drops just that icon instead of
                // the whole pack.
                int id = res.getIdentifier(drawableName, "drawable", p);
                if (id != 0) {
                    Bitmap orNull = loadScaledDrawable(res, id, decodeSize);
                    bitmap = orNull != null ? new Pair(name2, orNull) : null;
                }
            } catch (Exception e) {
                bitmap = null;
            }
            if (bitmap != null) {
                loadedIcons.add(bitmap);
            }
        }

        Map icons = MapUtils.pairsToMap(loadedIcons);
        // The label is read with a second getApplicationInfo call after all icons are loaded.
        return new LazyMatchResult(p, pm.getApplicationLabel(pm.getApplicationInfo(p, 0)).toString(), icons);
    }

    /**
     * Finds and parses the package's "appfilter" mapping, trying an xml resource, then a raw
     * resource, then assets/appfilter.xml, and returns the first one that opens and parses. An
     * Exception from opening or parsing one location moves on to the next; when all three fail,
     * Checks.fail is called. packageName is the set of packages whose entries are kept, and
     * findIconPacks passes an empty set just to test that a readable mapping exists.
     */
    public static IconMapping loadAppFilter(Resources res, String pkg, Set packageName) {
        for (String kind : (List<String>) CollectionUtils.listOf(new String[]{"xml", "raw", "assets"})) {
            try {
                if (safeEquals(kind, "assets")) {
                    InputStream inputStream = res.getAssets().open("appfilter.xml");
                    IconMapping result;
                    try {
                        inputStream.getClass();
                        result = parseAppFilterStream(inputStream, packageName);
                    } catch (Throwable th) {
                        // On failure the stream is closed with the error attached, and the
                        // original error is rethrown. On success it is closed normally, so a close
                        // failure lands in the catch below and the next location is tried.
                        closeWithSuppressed(inputStream, th);
                        throw th;
                    }
                    inputStream.close();
                    return result;
                }
                int id = res.getIdentifier("appfilter", kind, pkg);
                // An identifier of 0 means no appfilter resource of this kind exists.
                if (id == 0) {
                    continue;
                }
                if (safeEquals(kind, "xml")) {
                    // An xml resource is already compiled, so it is parsed straight from the
                    // XmlResourceParser without buffering.
                    XmlResourceParser xmlParser = res.getXml(id);
                    IconMapping result;
                    try {
                        xmlParser.getClass();
                        result = parseAppFilter(xmlParser, packageName);
                    } catch (Throwable th) {
                        AdbUtils.closeFinally(xmlParser, th);
                        throw th;
                    }
                    AdbUtils.closeFinally(xmlParser, null);
                    return result;
                }
                // What remains is the "raw" kind, read as bytes through the same buffered path as
                // the assets file.
                InputStream inputStream = res.openRawResource(id);
                IconMapping result;
                try {
                    inputStream.getClass();
                    result = parseAppFilterStream(inputStream, packageName);
                } catch (Throwable th) {
                    closeWithSuppressed(inputStream, th);
                    throw th;
                }
                inputStream.close();
                return result;
            } catch (Exception e) {
                // Unreadable here; try the next location
            }
        }
        Checks.fail("No readable static appfilter");
        return null;
    }

    /**
     * Reads the whole stream into memory before parsing and refuses anything past 8,388,608 bytes.
     * The size is checked before each 8 KiB chunk is written, so the buffer never exceeds that
     * limit. The buffered bytes are then parsed with a fresh pull parser.
     */
    public static IconMapping parseAppFilterStream(InputStream input, Set packageName) throws IOException, XmlPullParserException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (true) {
            int read = input.read(buffer);
            if (read < 0) {
                break;
            }
            if (output.size() + read > 8388608) {
                Checks.fail("Icon mapping is too large");
                return null;
            }
            output.write(buffer, 0, read);
        }
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature("", false);
        // A null encoding lets the pull parser detect the encoding from the document itself.
        parser.setInput(new ByteArrayInputStream(output.toByteArray()), null);
        return parseAppFilter(parser, packageName);
    }

    /**
     * Walks the document token by token and collects item entries into an IconMapping for the
     * allowed packages. It stops with Checks.fail on any of these: a document declaration; more
     * than 300,000 tokens; nesting deeper than 16; a tag with more than 32 attributes; an
     * attribute value longer than 2048 characters; a root other than "resources"; more than
     * 100,000 valid items. Event types 1, 2 and 10 are XmlPullParser's END_DOCUMENT, START_TAG and
     * DOCDECL.
     */
    public static IconMapping parseAppFilter(XmlPullParser parser, Set packageName) throws IOException, XmlPullParserException {
        IconMapping map = new IconMapping(packageName);
        boolean sawResources = false;
        int tokenCount = 0;
        while (parser.getEventType() != 1) {
            // The token about to be handled is counted first, so tokens 1 through 300,000 are
            // processed and the next one fails.
            int i = tokenCount + 1;
            if (i <= 300000 && parser.getDepth() <= 16) {
                if (parser.getEventType() == 10) {
                    Checks.fail("Document declarations are not supported");
                    return null;
                }
                if (parser.getEventType() == 2) {
                    if (parser.getAttributeCount() > 32) {
                        Checks.fail("Failed requirement.");
                        return null;
                    }
                    int count = parser.getAttributeCount();
                    for (int i2 = 0; i2 < count; i2++) {
                        if (parser.getAttributeValue(i2).length() > 2048) {
                            Checks.fail("Failed requirement.");
                            return null;
                        }
                    }
                    // Depth 1 is the root element. It must be "resources", and seeing it is
                    // required for success at the end.
                    if (parser.getDepth() == 1) {
                        if (!safeEquals(parser.getName(), "resources")) {
                            Checks.fail("Failed requirement.");
                            return null;
                        }
                        sawResources = true;
                    }
                    // Only item elements directly under the root are read; items nested deeper are
                    // ignored.
                    if (parser.getDepth() == 2 && safeEquals(parser.getName(), "item")) {
                        String component = parser.getAttributeValue(null, "component");
                        String drawable = parser.getAttributeValue(null, "drawable");
                        String component2 = ComponentNames.parseComponent(component);
                        if (component2 != null && drawable != null) {
                            // A "@drawable/" prefix is optional. The remaining name must match
                            // IDENTIFIER_PATTERN, or the item is skipped without being counted.
                            String drawableName = Strings.removePrefix(drawable, "@drawable/");
                            drawableName = ComponentNames.IDENTIFIER_PATTERN.matches(drawableName) ? drawableName : null;
                            if (drawableName != null) {
                                // count includes items of packages outside the allowed set, so an
                                // empty allowed set still passes the final non-empty check. This
                                // is what lets findIconPacks probe a pack without storing entries.
                                map.count++;
                                String packageName2 = Strings.substringBefore(component2, '/');
                                if (map.allowed.contains(packageName2)) {
                                    // putIfAbsent keeps the first drawable listed for a component,
                                    // while byName gathers every drawable of the package for
                                    // loadIconPack's fallback.
                                    map.byComponent.putIfAbsent(component2, drawableName);
                                    Set names = (Set) map.byName.get(packageName2);
                                    if (names == null) {
                                        names = new HashSet();
                                        map.byName.put(packageName2, names);
                                    }
                                    names.add(drawableName);
                                }
                            }
                        }
                        if (map.count > 100000) {
                            Checks.fail("Failed requirement.");
                            return null;
                        }
                    }
                }
                // nextToken, unlike next, also reports DOCDECL, comments and processing
                // instructions. This way declarations reach the check above, and every such token
                // counts toward the limit.
                parser.nextToken();
                tokenCount = i;
            } else {
                Checks.fail("Icon mapping is too complex");
                return null;
            }
        }
        // A document without the resources root, or without any valid item, is rejected.
        if (!sawResources || map.count <= 0) {
            Checks.fail("No static icon mappings");
            return null;
        }

        return map;
    }

    /**
     * Attaches extra to error as a suppressed exception, skipping the case where both are the same
     * object, which addSuppressed rejects. Below API 19 it goes through the reflected method when
     * one is available and otherwise drops extra. When sdkInt is null it calls addSuppressed
     * directly.
     */
    public static void addSuppressedSafely(Throwable error, Throwable extra) {
        try {
            if (error != extra) {
                Integer apiVersion = SdkVersion.sdkInt;
                if (apiVersion != null && apiVersion.intValue() < 19) {
                    Method method = SuppressedReflection.addSuppressedMethod;
                    if (method != null) {
                        method.invoke(error, extra);
                        return;
                    }
                    return;
                }
                error.addSuppressed(extra);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Going by its messages, start is the from-index, from is the to-index and to is the size. A
     * negative start, or a to-index past the size, throws IndexOutOfBoundsException; a from-index
     * above the to-index throws IllegalArgumentException. Example: (3, 2, 5) passes the first test
     * and fails the second; (-1, 0, 5) fails the first.
     */
    public static void checkRangeBounds(int start, int from, int to) {
        if (start < 0 || from > to) {
            throw new IndexOutOfBoundsException("fromIndex: " + start + ", toIndex: " + from + ", size: " + to);
        }
        if (start > from) {
            throw new IllegalArgumentException("fromIndex: " + start + " > toIndex: " + from);
        }
    }

    /**
     * Copies from into to in 8 KiB chunks until read returns -1 and returns the byte count;
     * neither stream is closed. An IOException reaches the caller unchecked through sneakyThrow.
     */
    public static final long copyStream(InputStream from, OutputStream to) {
        try {
            long copied = 0;
            byte[] buf = new byte[8192];
            int i = 0;
            do {
                i = from.read(buf);
                if (i >= 0) {
                    to.write(buf, 0, i);
                    copied += i;
                }
            } while (i >= 0);

            return copied;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * At least one requirement callback is needed; an empty call goes to Checks.fail.
     */
    public static SelectorComparator createRequirement(Callback... requirements) {
        if (requirements.length > 0) {
            return new SelectorComparator(requirements);
        }

        Checks.fail("Failed requirement.");
        return null;
    }

    /**
     * Null-tolerant equality: null equals only null, and otherwise a.equals(b) decides.
     */
    public static boolean safeEquals(Object a, Object b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    // Drops the stack frames up to and including the last one of the given class
    public static void trimStackTrace(RuntimeException error, String className) {
        StackTraceElement[] stackTrace = error.getStackTrace();
        int length = stackTrace.length;
        int lastIndex = -1;
        for (int i = 0; i < length; i++) {
            if (className.equals(stackTrace[i].getClassName())) {
                lastIndex = i;
            }
        }
        // A trace with no frame of className leaves lastIndex at -1, which becomes 0 here and
        // keeps the whole trace.
        lastIndex++;
        error.setStackTrace(Arrays.copyOfRange(stackTrace, lastIndex, length));
    }

    public static void throwUninitializedProperty(String name) {
        AppException appException = new AppException("lateinit property " + name + " has not been initialized");
        // Frames up to the last one in this class are removed, so the reported trace starts
        // outside it.
        trimStackTrace(appException, MediaUtils.class.getName());
        throw appException;
    }

    /**
     * Builds a string of the form "package:lastUpdateTime:densityDpi", for example
     * "com.x:12345:440", which differs after the package is updated or the screen density changes.
     * A null package gives an empty string; a disabled package or any lookup failure gives
     * "package:unavailable".
     */
    public static String getPackageStamp(Context context, String packageName) {
        if (packageName == null) {
            return "";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (!packageManager.getApplicationInfo(packageName, 0).enabled) {
                return packageName + ":unavailable";
            }
            long lastUpdate = packageManager.getPackageInfo(packageName, 0).lastUpdateTime;
            int dpi = context.getResources().getDisplayMetrics().densityDpi;
            return packageName + ":" + lastUpdate + ":" + dpi;
        } catch (Exception e) {
            return packageName + ":unavailable";
        }
    }

    public static final byte[] readAllBytes(InputStream inputStream) throws IOException {
        // available() is only an estimate, so it just sizes the initial buffer, never below 8192
        // bytes; copyStream grows the buffer as needed.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8192, inputStream.available()));
        copyStream(inputStream, buffer);
        byte[] bytes = buffer.toByteArray();
        bytes.getClass();
        return bytes;
    }

    /**
     * Accepts a regular file of 1 to 367,001,600 bytes that has at least one H.264 or HEVC track
     * no larger than 1920×1080. Any exception from MediaExtractor gives false, and once the
     * extractor is created it is released on every path.
     */
    public static final boolean isValidVideoFile(File file) {
        file.getClass();
        if (file.isFile()) {
            long length = file.length();
            boolean validSize = 1L <= length && length < 367001601L;
            if (validSize) {
                MediaExtractor extractor = new MediaExtractor();
                boolean result = false;
                try {
                    extractor.setDataSource(file.getPath());
                    IntRange range = AdbUtils.until(0, extractor.getTrackCount());

                    // Skips the loop only when the range is an empty Collection; otherwise it
                    // iterates track indices 0 to trackCount - 1.
                    if (!(range instanceof Collection) || !((Collection) range).isEmpty()) {
                        IntRangeIterator tracks = (IntRangeIterator) range.iterator();
                        // Accept the file if any track is H.264/HEVC within 1920x1080
                        while (tracks.hasMore) {
                            MediaFormat format = extractor.getTrackFormat(tracks.nextInt());
                            format.getClass();

                            Set mimeTypes = SetUtils.setOf(new String[]{"video/avc", "video/hevc"});
                            // Non-video tracks fail the mime test first, so width and height are
                            // read only for H.264 and HEVC tracks; a missing size key throws and
                            // ends in false.
                            if (ListOps.contains(mimeTypes, format.getString("mime"))
                                    && format.getInteger("width") <= 1920 && format.getInteger("height") <= 1080) {
                                result = true;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    return false;
                } finally {
                    extractor.release();
                }
                return result;
            }
        }
        return false;
    }

    /**
     * Copies a collection into a new Object[] while tolerating a size() that disagrees with what
     * the iterator yields. Fewer elements than size() trims the array; more elements grow it by
     * about half each time it fills. An empty collection returns the shared EMPTY_ARRAY.
     */
    public static final Object[] toObjectArray(Collection collection) {
        int size = collection.size();
        if (size == 0) {
            return EMPTY_ARRAY;
        }

        java.util.Iterator iterator = collection.iterator();
        if (!iterator.hasNext()) {
            return EMPTY_ARRAY;
        }

        Object[] result = new Object[size];
        int index = 0;

        while (true) {
            int currentIndex = index + 1;
            result[index] = iterator.next();
            index = currentIndex;
            // The array still has room; if the iterator ends early, the array is trimmed to the
            // elements read. Example: size() says 4 but only 2 arrive, so the result has length 2.
            if (currentIndex < result.length) {
                if (!iterator.hasNext()) {
                    result = Arrays.copyOf(result, currentIndex);
                    break;
                }
                continue;
            }
            if (!iterator.hasNext()) {
                break;
            }
            // Grows by roughly half: index 4 gives (13 >>> 1) = 6. If that overflows and does not
            // exceed index, the size jumps to 2,147,483,645, and an array already that large
            // throws OutOfMemoryError.
            int newSize = ((index * 3) + 1) >>> 1;
            if (newSize <= index) {
                if (index >= 2147483645) {
                    throw new OutOfMemoryError();
                }
                newSize = 2147483645;
            }
            result = result.length != newSize ? Arrays.copyOf(result, newSize) : result;
        }
        return result;
    }

    /**
     * Fills outArray when it can hold every element, and otherwise a new array of the same
     * component type, again coping with a size() that disagrees with the iterator. When outArray
     * is used and has room left, the slot after the last element is set to null so callers can
     * find the end. If elements run short in a new array, that array is trimmed.
     */
    public static final Object[] toTypedArray(Collection collection, Object[] outArray) {
        int size = collection.size();
        int i = 0;
        if (size == 0) {
            if (outArray.length > 0) {
                outArray[0] = null;
                return outArray;
            }
        } else {
            java.util.Iterator it = collection.iterator();
            if (it.hasNext()) {
                Object[] result;
                if (size <= outArray.length) {
                    result = outArray;
                } else {
                    result = (Object[]) Array.newInstance(outArray.getClass().getComponentType(), size);
                }

                while (true) {
                    int iter = i + 1;
                    result[i] = it.next();
                    if (iter >= result.length) {
                        if (!it.hasNext()) {
                            return result;
                        }
                        // Same growth rule as toObjectArray: about 1.5 times, capped at
                        // 2,147,483,645.
                        int needLength = ((iter * 3) + 1) >>> 1;
                        if (needLength <= iter) {
                            needLength = 2147483645;
                            if (iter >= 2147483645) {
                                throw new OutOfMemoryError();
                            }
                        }
                        result = Arrays.copyOf(result, needLength);
                    } else if (!it.hasNext()) {
                        if (result == outArray) {
                            outArray[iter] = null;
                            return outArray;
                        }
                        return Arrays.copyOf(result, iter);
                    }
                    i = iter;
                }
            }
            // size() was positive but the iterator was empty, so this is handled like an empty
            // collection.
            if (outArray.length > 0) {
                outArray[0] = null;
            }
        }
        return outArray;
    }

    /**
     * Returns the scene list from sceneCache, reading and caching the gzipped raw resource on the
     * first call. Any Exception while opening or reading makes the cached result the empty list.
     */
    public static final List loadVideoScenes(Context appContext) {
        List entry;

        appContext.getClass();

        if (sceneCache != null) {
            return sceneCache;
        }

        try {
            InputStream inputStream = appContext.getResources().openRawResource(R.raw.video_scenes);
            try {
                inputStream.getClass();
                entry = readSceneList(inputStream);
            } catch (Throwable th) {
                closeWithSuppressed(inputStream, th);
                throw th;
            }
            inputStream.close();
        } catch (Exception e) {
            entry = EmptyLists.INSTANCE;
        }

        sceneCache = entry;

        return entry;
    }

    /**
     * Fills a cue row from cue. nowPlaying switches between a compact one-line form and an
     * expanded form with subtitle, photo and action buttons. accent tints text, icons and buttons,
     * and onAll receives each text view after its text and size are set. The action buttons are
     * rebuilt only when their tagged state string changes, but their selection styling is
     * reapplied on every call: selectedIndex marks one button with a highlightColor background.
     */
    public static final void bindCueView(LinearLayout view, ItemInfo cue, boolean nowPlaying, int accent, Callback onAll, Bitmap icon1x, Bitmap icon4x, int selectedIndex, int highlightColor) {
        view.getClass();
        cue.getClass();

        List items = cue.items;
        Bitmap thumbnail = cue.thumbnail;
        String title = cue.subtitle;
        String precomposedStage = cue.summary;
        NotificationType typeString = cue.owner;
        boolean isSport2 = typeString == NotificationType.SPORTS || typeString == NotificationType.SPORTS_LIVE;
        boolean isMediaPlaying = typeString == NotificationType.MEDIA || typeString == NotificationType.MEDIA_PAUSED;
        // In the compact form, the summary is appended to the title for media, alert, call and
        // timer-done cues, since the separate artist line is hidden there.
        boolean isVoice = !nowPlaying && precomposedStage != null && precomposedStage.length() != 0 && (isMediaPlaying || typeString == NotificationType.ALERT || typeString == NotificationType.CALL || typeString == NotificationType.TIMER_DONE);

        TextView textView = (TextView) view.findViewById(R.id.cueTitle);

        CharSequence spannable;

        if (isVoice) {
            String subtitle = title + " " + precomposedStage;
            SpannableString str = new SpannableString(subtitle);
            // Keeps the accent's RGB and sets alpha to 0xB3 (179 of 255), so the appended summary,
            // including the space before it, is drawn fainter than the title. Example: accent
            // 0xFF3366CC becomes 0xB33366CC.
            str.setSpan(new ForegroundColorSpan((accent & 0xffffff) | 0xb3000000), title.length(), subtitle.length(), 0);
            spannable = str;
        } else {
            spannable = title;
        }

        float textSize;

        textView.setText(spannable);

        // Compact rows use 13 sp, expanded sports rows 22 sp, and other expanded rows 16 sp.
        if (!nowPlaying) {
            textSize = 13.0f;
        } else if (isSport2) {
            textSize = 22.0f;
        } else {
            textSize = 16.0f;
        }

        textView.setTextSize(textSize);
        textView.setFontFeatureSettings(cue.startTime > 0 || typeString == NotificationType.SPORTS_LIVE ? "" : null);
        onAll.onResult(textView);

        TextView textView2 = (TextView) view.findViewById(R.id.cueArtist);

        String artist = precomposedStage;

        if (artist == null) {
            artist = "";
        }
        textView2.setText(artist);
        // Visibility 8 is View.GONE and 0 is View.VISIBLE; the artist line shows only in the
        // expanded form with a non-empty summary.
        textView2.setVisibility(!nowPlaying ? 8 : (precomposedStage == null || precomposedStage.length() == 0) ? 8 : 0);

        if (!nowPlaying) {
            textSize = 11.0f;
        } else {
            textSize = 13.0f;
        }

        textView2.setTextSize(textSize);
        textView2.setMaxLines(!nowPlaying ? 1 : 2);
        onAll.onResult(textView2);

        String description;
        // An explicit footer becomes the accessibility description; otherwise the non-null title
        // and summary are joined with ", ".
        if (cue.footer != null) {
            description = cue.footer;
        } else {
            description = ListOps.joinToString(ArrayUtils.nonNullList(new String[]{title, precomposedStage}), ", ", null, 62);
        }

        view.setContentDescription(description);

        ImageView imageView = (ImageView) view.findViewById(R.id.cuePhoto);

        imageView.setVisibility(!nowPlaying ? 8 : thumbnail == null ? 8 : 0);
        // Clearing thumbnail in the compact form also steers the art size below, which depends on
        // it.
        if (thumbnail == null || !nowPlaying) {
            thumbnail = null;
        }
        imageView.setImageBitmap(thumbnail);
        imageView.setClipToOutline(true);

        GradientDrawable gradientDrawable = new GradientDrawable();

        gradientDrawable.setCornerRadius(dpToPx(imageView, 12));
        imageView.setBackground(gradientDrawable);

        ImageView imageView2 = (ImageView) view.findViewById(R.id.cueArt);

        // Art size in dp is 28 for compact rows or when a photo is shown; without a photo it is 40
        // for sports and 80 otherwise. Example: an expanded media cue with no thumbnail gets an 80
        // dp art view.
        int artSize = dpToPx(view, !nowPlaying ? 28 : thumbnail == null ? isSport2 ? 40 : 80 : 28);

        // Layout params are reassigned only when the size changed, which avoids a new layout pass
        // on every bind.
        if (imageView2.getLayoutParams().width != artSize) {
            ViewGroup.LayoutParams layoutParams = imageView2.getLayoutParams();
            layoutParams.width = artSize;
            layoutParams.height = artSize;
            imageView2.setLayoutParams(layoutParams);
        }

        // icon1x replaces the resource icon and removes the tinted circle and padding;
        // cue.priority is used as a drawable resource id when non-zero.
        if (icon1x != null) {
            imageView2.clearColorFilter();
            imageView2.setImageBitmap(icon1x);
            imageView2.setBackground(null);
            imageView2.setPadding(0, 0, 0, 0);
        } else if (cue.priority != 0) {
            imageView2.setImageResource(cue.priority);

            if (cue.visible) {
                imageView2.setColorFilter(accent);
            } else {
                imageView2.clearColorFilter();
            }

            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setShape(GradientDrawable.OVAL);
            // Same RGB-keeping step with alpha 0x26 (38 of 255), for a faint accent circle behind
            // the icon.
            gradientDrawable2.setColor((accent & 0xffffff) | 0x26000000);
            imageView2.setBackground(gradientDrawable2);

            // Icon inset in dp is 5 inside the 28 dp art, 8 for sports, and 20 otherwise.
            int padding = 20;

            if (artSize == dpToPx(view, 28)) {
                padding = 5;
            } else if (isSport2) {
                padding = 8;
            }

            int paddingPx = dpToPx(view, padding);

            imageView2.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        } else {
            imageView2.setImageDrawable(null);
        }

        imageView2.setScaleType(isSport2 ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);

        ImageView imageView3 = (ImageView) view.findViewById(R.id.cueArt2);

        imageView3.setVisibility(icon4x != null ? 0 : 8);
        imageView3.setImageBitmap(icon4x);
        view.findViewById(R.id.cueMore).setVisibility(nowPlaying && !items.isEmpty() ? 0 : 8);
        view.findViewById(R.id.cueTimes).setVisibility(View.GONE);
        LinearLayout buttonsView = (LinearLayout) view.findViewById(R.id.cueActions);
        buttonsView.setVisibility(items.isEmpty() || !nowPlaying ? 8 : 0);

        FieldExtractor extract = new FieldExtractor(8);

        // The tag string combines cue.id with the joined items, so a different cue or a changed
        // item list forces a rebuild, while an identical one keeps the existing views.
        String theState = cue.id.concat(ListOps.joinToString(items, null, extract, 31));

        // Rebuild the action buttons only when the set of actions changed
        if (!safeEquals(buttonsView.getTag(), theState)) {
            buttonsView.removeAllViews();
            buttonsView.setTag(theState);
            int stateIndex = 0;
            for (Object item : items) {
                int itemIndex = stateIndex + 1;
                // Guards against the index counter wrapping past Integer.MAX_VALUE.
                if (stateIndex < 0) {
                    CollectionUtils.throwIndexOverflow();
                }
                ListEntry listEntry = (ListEntry) item;
                // Play and pause buttons of media cues get a larger 44 dp touch area with 9 dp
                // padding, instead of 36 dp and 8 dp.
                boolean isMediaButton = isMediaPlaying && (listEntry.level == R.drawable.ic_pause || listEntry.level == R.drawable.ic_play);

                View imageView4;

                // A non-zero level is used as the icon resource; zero makes a text button that
                // shows the label.
                if (listEntry.level != 0) {
                    ImageView imageView5 = new ImageView(view.getContext());
                    imageView5.setImageResource(listEntry.level);
                    int paddingPx = dpToPx(imageView5, isMediaButton ? 9 : 8);
                    imageView5.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
                    imageView4 = imageView5;
                } else {
                    TextView textView3 = new TextView(view.getContext());
                    textView3.setText(listEntry.label);
                    textView3.setTextSize(15.0f);
                    textView3.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                    textView3.setGravity(Gravity.CENTER);
                    int paddingHorizontal = dpToPx(textView3, 16);
                    textView3.setPadding(paddingHorizontal, 0, dpToPx(textView3, 16), 0);
                    imageView4 = textView3;
                }
                // hint, when present, replaces label as the spoken description.
                String label = listEntry.label;
                String hint = listEntry.hint;
                if (hint != null) {
                    label = hint;
                }
                imageView4.setContentDescription(label);
                int size = dpToPx(view, isMediaButton ? 44 : 36);
                // Text buttons wrap their content (-2 is WRAP_CONTENT) while icon buttons are
                // square; every button after the first gets a start margin.
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(listEntry.level == 0 ? -2 : size, size);
                if (stateIndex > 0) {
                    layoutParams2.setMarginStart(dpToPx(view, isMediaPlaying ? 18 : 14));
                }
                buttonsView.addView(imageView4, layoutParams2);
                stateIndex = itemIndex;
            }
        }

        int childCount = buttonsView.getChildCount();

        // Runs on every bind, so selection changes show even when the buttons were not rebuilt.
        for (int i = 0; i < childCount; i++) {
            View childAt = buttonsView.getChildAt(i);

            boolean isSelected = i == selectedIndex;

            boolean isImage = childAt instanceof ImageView;

            ImageView imageView6 = null;

            if (isImage) {
                imageView6 = (ImageView) childAt;
            }

            if (imageView6 != null) {
                imageView6.setColorFilter(accent);
            }

            TextView textView4 = null;

            if (childAt instanceof TextView) {
                textView4 = (TextView) childAt;
            }

            if (textView4 != null) {
                textView4.setTextColor(accent);
            }

            GradientDrawable gradientDrawable3;

            if (isSelected) {
                gradientDrawable3 = new GradientDrawable();

                if (isImage) {
                    // Shape 1 is GradientDrawable.OVAL, giving icons a circular highlight, while
                    // text buttons get a 22 dp rounded rectangle.
                    gradientDrawable3.setShape(1);
                } else {
                    gradientDrawable3.setCornerRadius(dpToPx(view, 22));
                }

                gradientDrawable3.setColor(highlightColor);
            } else {
                gradientDrawable3 = null;
            }

            childAt.setBackground(gradientDrawable3);

            float alpha = 1.0f;

            // With a selection, unselected buttons are dimmed to 0.75; with selectedIndex
            // negative, every button stays at 1.0.
            if (!isSelected && selectedIndex >= 0) {
                alpha = 0.75f;
            }

            childAt.setAlpha(alpha);
        }
    }

    /**
     * Switches a cue row between two layouts. With entrancesView set, the row gets 14/16 dp
     * padding and the top area fills the width. The second art view is 48 dp, the text column
     * takes the remaining width, and the title may wrap to two lines up to 400 dp wide. Otherwise
     * everything wraps its content, with 4/14 dp padding, 28 dp art, a 9 dp text margin and a
     * one-line title up to 260 dp.
     */
    public static final void applyCueLayout(LinearLayout view, boolean entrancesView) {
        view.getClass();
        View artView = view.findViewById(R.id.cueArt);
        artView.setOutlineProvider(new CueOutlineProvider(artView, 0));
        artView.setClipToOutline(true);

        int padding = 14;
        if (entrancesView) {
            view.setPadding(dpToPx(view, 14), dpToPx(view, 14), dpToPx(view, 16), dpToPx(view, 14));
        } else {
            view.setPadding(dpToPx(view, 4), dpToPx(view, 4), dpToPx(view, 14), dpToPx(view, 4));
        }
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        view.findViewById(R.id.cueTop).getLayoutParams().width = !entrancesView ? -2 : -1;

        ViewGroup.LayoutParams layoutParams = view.findViewById(R.id.cueArt2).getLayoutParams();
        int dpToPx = dpToPx(view, entrancesView ? 48 : 28);

        layoutParams.width = dpToPx;
        layoutParams.height = dpToPx;

        ViewGroup.LayoutParams layoutParams2 = view.findViewById(R.id.cueText).getLayoutParams();

        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) layoutParams2;
        if (!entrancesView) {
            padding = 9;
        }
        layout.setMarginStart(dpToPx(view, padding));
        // Width 0 with weight 1 gives the text column the space left after the fixed-size views.
        layout.width = !entrancesView ? -2 : 0;
        layout.weight = entrancesView ? 1.0f : 0.0f;

        TextView titleView = (TextView) view.findViewById(R.id.cueTitle);
        titleView.setMaxLines(entrancesView ? 2 : 1);

        int dpToPx2 = dpToPx(titleView, !entrancesView ? 260 : 400);

        titleView.setMaxWidth(dpToPx2);
    }

    /**
     * Picks an int from an inclusive range and rejects an empty one. The upper argument passed is
     * last + 1, which would overflow when last is Integer.MAX_VALUE. In that case the range is
     * shifted down by one and 1 is added to the result; a range spanning every int uses a raw
     * random int. Example: [5, 9] calls nextIntInRange(5, 10).
     */
    public static final int randomInRange(IntRange range) {
        SerializedRandom self = RandomBase.Default;

        if (range.isEmpty()) {
            throw new IllegalArgumentException("Cannot get random in empty range: " + range);
        }

        int called = range.last;
        int first = range.first;

        if (called < Integer.MAX_VALUE) {
            return RandomBase.Implementation.nextIntInRange(first, called + 1);
        } else if (first > Integer.MIN_VALUE) {
            return RandomBase.Implementation.nextIntInRange(first - 1, called) + 1;
        } else {
            return RandomBase.Implementation.nextRawInt();
        }
    }

    /**
     * Reads gzipped UTF-8 text line by line and splits each line on '|'. Lines with at least five
     * parts become a VideoScene built from the first five, and shorter lines are skipped. Closing
     * the BufferedReader also closes the GZIP stream and input.
     */
    public static final ArrayList readSceneList(InputStream input) throws IOException {
        ArrayList videoScenes = new ArrayList();

        InputStreamReader reader = new InputStreamReader(new GZIPInputStream(input), StandardCharsets.UTF_8);

        BufferedReader bufferedReader = new BufferedReader(reader, 8192);

        try {
            Iterator lines = new OnceIterable(new LineIterable(bufferedReader)).iterator();

            while (lines.hasNext()) {
                String line = (String) lines.next();
                List parts = Strings.split(line, new char[]{'|'}, 0, 6);
                if (parts.size() >= 5) {
                    videoScenes.add(new VideoScene((String) parts.get(0), (String) parts.get(1), (String) parts.get(2), (String) parts.get(3), (String) parts.get(4)));
                }
            }
        } catch (Throwable th) {
            closeWithSuppressed(bufferedReader, th);
            throw th;
        }
        bufferedReader.close();
        return videoScenes;
    }

    /**
     * Downloads scene.url into a sibling ".part" file and renames it to target only after a
     * complete, uncancelled download that isValidVideoFile accepts; it returns true only when that
     * rename succeeds. A non-200 status, an unknown or out-of-range Content-Length, too little
     * free space, or an IOException returns false. The finally block disconnects and deletes the
     * ".part" file, which no longer exists after a successful rename.
     */
    public static final boolean downloadFile(VideoScene scene, File target, AtomicBoolean cancelled, Callback onProgress) {
        File partFile = new File(target.getParentFile(), target.getName() + ".part");
        boolean swap = false;
        HttpURLConnection conn = null;

        try {
            URLConnection urlConnection = new URL(scene.url).openConnection();
            conn = (HttpURLConnection) urlConnection;
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // Redirects are not followed, so a 3xx reply fails the 200 check.
            conn.setInstanceFollowRedirects(false);
            if (conn.getResponseCode() != 200) {
                return false;
            }

            // getContentLengthLong is -1 when the length is unknown. The range test rejects that,
            // along with zero and anything over 367,001,600 bytes, and also keeps the divisor of
            // the percentage below non-zero.
            long length = conn.getContentLengthLong();

            if (!(1L <= length && length < 367001601L)) {
                return false;
            }

            // Require the download size plus 20 MiB of free space
            long required = conn.getContentLengthLong() + 20971520L;
            File parent = target.getParentFile();

            // A null parent skips the free-space check.
            if (parent != null && parent.getUsableSpace() < required) {
                return false;
            }

            InputStream input = conn.getInputStream();
            boolean finished = false;

            try {
                FileOutputStream out = new FileOutputStream(partFile);

                try {
                    byte[] buf = new byte[65536];

                    long bodyLen = 0L;
                    int lastPct = -1;

                    // The loop ends on cancellation, on end of stream (the only case that sets
                    // finished), or once the body passes 367,001,600 bytes; in that last case the
                    // final chunk is not written.
                    while (!cancelled.get()) {
                        int len = input.read(buf);
                        if (len < 0) {
                            finished = true;
                            break;
                        }
                        bodyLen += len;
                        if (bodyLen > 367001600L) {
                            break;
                        }
                        out.write(buf, 0, len);

                        // Progress is reported only when the integer percentage changes. Example:
                        // 250,000 of 1,000,000 bytes gives 25.
                        int pct = (int) (100L * bodyLen / conn.getContentLengthLong());

                        if (pct != lastPct) {
                            onProgress.onResult(pct);
                            lastPct = pct;
                        }
                    }
                } catch (Throwable th) {
                    // On an error the file is closed and then the response stream, each time
                    // keeping the original error; on success each is closed in turn before
                    // validation.
                    closeWithSuppressed(out, th);
                    throw th;
                }
                out.close();
            } catch (Throwable th) {
                closeWithSuppressed(input, th);
                throw th;
            }
            input.close();

            // A cancel that arrives after the last read still blocks the rename.
            if (finished && !cancelled.get() && isValidVideoFile(partFile)) {
                swap = partFile.renameTo(target);
            }
            return swap;
        } catch (IOException e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            partFile.delete();
        }
    }

    /**
     * Converts degrees to radians with an inline value of pi.
     */
    public static double toRadians(double angdeg) {
        return (angdeg * 3.141592653589793d) / 180.0;
    }

    // Sunrise and sunset around the given time, from the solar transit nearest to it
    public static AdbUtils computeSunriseSunset(double latitude, double lng, long nowMs) {
        // Result is a DayPhase with sunrise and sunset in epoch milliseconds, or one of two
        // SentinelList values when the sun does not cross the horizon. The first step is the
        // Julian date of nowMs: 86,400,000 ms per day, plus 2,440,587.5, the Julian date of the
        // Unix epoch.
        double julianNow = nowMs / 8.64E07 + 2.4405875E06;
        double lngFraction = lng / 360.0;
        // Counts whole days since the J2000 epoch (Julian date 2,451,545), shifted by longitude as
        // a fraction of a full turn; the floor picks the cycle whose transit is close to now.
        long cycle = (long) Math.floor(julianNow - 2.451545E06 - 0.0009 + lngFraction);

        // Transits for the cycles before and after are also computed, so the nearest one can be
        // chosen even when now falls near a day boundary.
        SteppedLongRange cycles = new LongRange(cycle - 1L, cycle + 1L);
        ArrayList transits = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(cycles, 10));

        Iterator cycleIterator = cycles.iterator();
        while (true) {
            LongRangeIterator cycleIt = (LongRangeIterator) cycleIterator;
            if (!cycleIt.hasNext) {
                break;
            }
            double approxTransit = cycleIt.nextLong() + 0.0009 - lngFraction;
            // Solar mean anomaly in degrees. Java's % keeps the sign of the dividend, so the check
            // below moves a negative remainder into 0 to 360.
            double meanAnomaly = (0.98560028 * approxTransit + 357.5291) % 360.0;
            if (meanAnomaly != 0.0 && Math.signum(meanAnomaly) != Math.signum(360.0)) {
                meanAnomaly += 360.0;
            }

            // Equation of center from sin M, sin 2M and sin 3M terms; the ecliptic longitude then
            // adds M, 180 and a fixed offset, and is wrapped into 0 to 360 the same way.
            double center = Math.sin(toRadians(meanAnomaly)) * 1.9148;
            double center2 = Math.sin(toRadians(2.0 * meanAnomaly)) * 0.02 + center;
            double eclipticLng = (Math.sin(toRadians(3.0 * meanAnomaly)) * 0.0003 + center2 + meanAnomaly + 180.0 + 102.9372) % 360.0;
            if (eclipticLng != 0.0 && Math.signum(eclipticLng) != Math.signum(360.0)) {
                eclipticLng += 360.0;
            }

            double transitBase = approxTransit + 2.451545E06;
            // Solar transit as a Julian date, corrected by the M and 2λ terms; declination follows
            // from the axial tilt of 23.4397 degrees.
            Double transit = Math.sin(toRadians(meanAnomaly)) * 0.0053 + transitBase - Math.sin(toRadians(2.0 * eclipticLng)) * 0.0069;
            double sinLng = Math.sin(toRadians(eclipticLng));
            Double declination = Math.asin(Math.sin(toRadians(23.4397)) * sinLng);

            transits.add(new Pair(transit, declination));
        }

        IntRangeIterator indices = (IntRangeIterator) CollectionUtils.indices(transits).iterator();
        Object nearest;

        if (!indices.hasMore) {
            nearest = null;
        } else {
            nearest = indices.next();
            if (indices.hasMore) {
                // Picks the transit closest to julianNow; the strict comparison keeps the earlier
                // candidate on a tie.
                double minValue = Math.abs(((Number) ((Pair) transits.get(((Number) nearest).intValue())).first).doubleValue() - julianNow);
                do {
                    Object candidate = indices.next();
                    double time = Math.abs(((Number) ((Pair) transits.get(((Number) candidate).intValue())).first).doubleValue() - julianNow);

                    if (Double.compare(minValue, time) > 0) {
                        nearest = candidate;
                        minValue = time;
                    }
                } while (indices.hasMore);
            }
        }
        // Three cycles always produce three transits, so nearest is set by this point.
        nearest.getClass();

        Pair transitPair = (Pair) transits.get(((Number) nearest).intValue());
        double transitDay = ((Number) transitPair.first).doubleValue();
        double decl = ((Number) transitPair.second).doubleValue();

        // Cosine of the hour angle with the sun's center at -0.833 degrees, which allows for
        // refraction and the solar disc's radius. Below -1 the sun stays up all day and above 1 it
        // stays down, so no hour angle exists.
        double x = (Math.sin(toRadians(-0.833)) - Math.sin(decl) * Math.sin(toRadians(latitude))) / (Math.cos(decl) * Math.cos(toRadians(latitude)));

        if (x < -1.0) {
            return SentinelList.EMPTY_SET;
        }
        if (x > 1.0) {
            return SentinelList.EMPTY_LIST;
        }
        // The hour angle is converted from radians to degrees and then to a fraction of a day.
        // Example: 90 degrees gives 0.25, so sunrise falls six hours before transit and sunset six
        // hours after.
        double halfDay = Math.acos(x) * 180.0 / 3.141592653589793 / 360.0;
        return new DayPhase((long) ((transitDay - halfDay - 2.4405875E06) * 8.64E07),
                (long) ((transitDay + halfDay - 2.4405875E06) * 8.64E07));
    }

    /**
     * Lists installed icon packs. It queries activities for the theme intent actions and for the
     * MAIN action with a theme category, and keeps the first activity per package. A package is
     * kept only if loadAppFilter can read a mapping from it; any exception while probing leaves it
     * out. The result is sorted with SortComparator(4).
     */
    public static List findIconPacks(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        Iterable actions = CollectionUtils.listOf(new String[]{"org.adw.launcher.THEMES", "org.adw.ActivityStarter.THEMES", "com.novalauncher.THEME", "ch.deletescape.lawnchair.ICONPACK"});
        ArrayList intents = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(actions, 10));
        for (String action : (Iterable<String>) actions) {
            intents.add(new Intent(action));
        }

        ArrayList allIntents = ListOps.plus(intents, new Intent("android.intent.action.MAIN").addCategory("com.anddoes.launcher.THEME"));
        ArrayList resolved = new ArrayList<>();
        int intentCount = allIntents.size();
        for (int i = 0; i < intentCount; i++) {
            List<ResolveInfo> apps = pm.queryIntentActivities((Intent) allIntents.get(i), 0);
            apps.getClass();
            CollectionUtils3.addAllTo(apps, resolved);
        }

        // Keep one activity per package
        HashSet seenPackages = new HashSet<>();
        ArrayList distinct = new ArrayList<>();
        int resolvedCount = resolved.size();
        for (int i = 0; i < resolvedCount; i++) {
            Object info = resolved.get(i);
            if (seenPackages.add(((ResolveInfo) info).activityInfo.packageName)) {
                distinct.add(info);
            }
        }

        ArrayList packs = new ArrayList<>();
        int distinctCount = distinct.size();
        for (int i = 0; i < distinctCount; i++) {
            ResolveInfo info = (ResolveInfo) distinct.get(i);
            String pkg = info.activityInfo.packageName;

            AppEntry entry = null;
            try {
                Resources res = pm.getResourcesForApplication(pkg);
                res.getClass();
                pkg.getClass();
                // An empty allowed set stores no entries, so this call serves only as a
                // readability check, and its result is discarded.
                loadAppFilter(res, pkg, EmptySets.INSTANCE);
                entry = new AppEntry(pkg, info.loadLabel(pm).toString());
            } catch (Exception e) {
            }

            if (entry != null) {
                packs.add(entry);
            }
        }

        return ListOps.sortedWith(packs, new SortComparator(4));
    }

    /**
     * Converts dp to pixels with the view's density, truncating. Example: 12 dp at density 2.75
     * gives 33 px.
     */
    public static final int dpToPx(View view, int dp) {
        return (int) ((float) dp * view.getResources().getDisplayMetrics().density);
    }

    /**
     * Decodes an image into a 16:9 bitmap of the width chooseImageWidth picks, honoring EXIF
     * rotation. opener must supply a fresh stream on each call: one for the bounds, one for EXIF
     * and one for the pixels. Each stream is closed after use. Returns null when the bounds are
     * unreadable or the final decode fails.
     */
    public static final Bitmap decodeScaledBitmap(boolean isStartPr, ValueSupplier opener) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        Closeable closeable2 = (Closeable) opener.get();
        try {
            BitmapFactory.decodeStream((InputStream) closeable2, null, bounds);
        } catch (Throwable th) {
            closeWithSuppressed(closeable2, th);
            throw th;
        }
        closeWithSuppressed(closeable2, null);

        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            int rotation;
            try {
                Closeable exifStream = (Closeable) opener.get();
                int orientation;
                try {
                    // EXIF orientations 3, 6 and 8 map to 180, 90 and 270 degrees; any other
                    // value, or an IOException while reading, means no rotation.
                    orientation = new ExifInterface((InputStream) exifStream).getAttributeInt("Orientation", 1);
                } catch (Throwable th) {
                    closeWithSuppressed(exifStream, th);
                    throw th;
                }
                closeWithSuppressed(exifStream, null);
                if (orientation == 3) {
                    rotation = 180;
                } else if (orientation == 6) {
                    rotation = 90;
                } else if (orientation == 8) {
                    rotation = 270;
                } else {
                    rotation = 0;
                }
            } catch (IOException e) {
                rotation = 0;
            }

            Pair size;
            // For 90 or 270 degrees the stored width and height are swapped, so the later math
            // uses the upright size.
            if (rotation % 180 == 0) {
                Integer width = bounds.outWidth;
                Integer height = bounds.outHeight;
                size = new Pair(width, height);
            } else {
                Integer width = bounds.outHeight;
                Integer height = bounds.outWidth;
                size = new Pair(width, height);
            }

            int sW = ((Number) size.first).intValue();
            int sH = ((Number) size.second).intValue();
            // sCap is the widest 16:9 width the upright source can supply. The sample size doubles
            // while the source still gives at least dW pixels of width at twice the current
            // factor. Example: a 6000×4000 photo with dW 1920 has sCap 6000; 6000/2 = 3000 ≥ 1920
            // sets 2, and 6000/4 = 1500 stops, so it decodes at 3000×2000.
            long sCap = Math.min(sW, sH * 16L / 9L);

            int dW = chooseImageWidth(sW, sH, isStartPr);

            int dH = dW * 9 / 16;
            int btm = 1;

            while (sCap / (btm * 2L) >= dW) {
                btm *= 2;
            }

            Closeable closeable = (Closeable) opener.get();
            Bitmap bitmap;

            try {
                InputStream inputStream = (InputStream) closeable;
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.inSampleSize = btm;
                bitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
            } catch (Throwable th) {
                closeWithSuppressed(closeable, th);
                throw th;
            }
            closeWithSuppressed(closeable, null);

            if (bitmap != null) {
                if (rotation != 0) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    // Rotation produces a new bitmap, and the unrotated one is recycled at once to
                    // free its memory.
                    Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    bitmap.recycle();
                    bitmap = rotated;
                }
                // Center-crop to 16:9 and scale to the target size
                int cropW = Math.min(bitmap.getWidth(), bitmap.getHeight() * 16 / 9);
                // Continuing the 3000×2000 example: cropW = min(3000, 3555) = 3000, cropH = 1687,
                // left 0 and top 156; the crop is then drawn into 1920×1080 with bitmap filtering.
                int cropH = cropW * 9 / 16;
                int left = (bitmap.getWidth() - cropW) / 2;
                int top = (bitmap.getHeight() - cropH) / 2;
                // A decode that already matches 3840 by 2160 exactly is returned as is, skipping
                // the copy.
                if (dW == 3840 && bitmap.getWidth() == dW && bitmap.getHeight() == dH) {
                    return bitmap;
                }
                Bitmap scaled = Bitmap.createBitmap(dW, dH, Bitmap.Config.ARGB_8888);
                new Canvas(scaled)
                        .drawBitmap(bitmap, new Rect(left, top, cropW + left, cropH + top), new Rect(0, 0, dW, dH), new Paint(Paint.FILTER_BITMAP_FLAG));
                bitmap.recycle();
                return scaled;
            }
        }
        return null;
    }

    /**
     * Returns the first "base N.ext" in receiver that does not exist, counting N from 1;
     * "base.ext" itself is never tried. Example: with "Photo 1.jpg" present, base "Photo" and ext
     * "jpg" give "Photo 2.jpg".
     */
    public static final File uniqueFile(File receiver, String base, String ext) {
        int var3 = 1;
        while (true) {
            if (!new File(receiver, base + " " + var3 + "." + ext).exists()) {
                return new File(receiver, base + " " + var3 + "." + ext);
            }
            ++var3;
        }
    }

    /**
     * Renders a drawable resource into a new ARGB bitmap of at most about targetPixels pixels and
     * at most 960 on its longer side, never enlarging it. Bitmap resources are measured first and
     * decoded with a power-of-two sample size; anything that does not decode as a bitmap goes
     * through getDrawable. Bitmaps wider or taller than 8192, or above 32,000,000 pixels, return
     * null.
     */
    public static Bitmap loadScaledDrawable(Resources resources, int resId, int targetPixels) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // inScaled false reports and decodes the file's own pixels rather than a density-scaled
        // size.
        bounds.inScaled = false;
        BitmapFactory.decodeResource(resources, resId, bounds);

        int outWidth = bounds.outWidth;
        int outHeight;
        Bitmap decoded;
        Drawable drawable;
        if (outWidth > 0 && (outHeight = bounds.outHeight) > 0) {
            if (outWidth > 8192 || outHeight > 8192 || (long) outWidth * outHeight > 32000000L) {
                return null;
            }

            int sampleSize;
            // Doubles sampleSize until the sampled pixel count is at most four times the target.
            // Example: 1024×1024 with target 147,456 stops at 2, since 1,048,576 exceeds 589,824
            // but 262,144 does not.
            for (sampleSize = 1; (long) bounds.outWidth / sampleSize * (bounds.outHeight / sampleSize) > targetPixels * 4L; sampleSize *= 2) {
            }

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            decodeOptions.inScaled = false;
            decoded = BitmapFactory.decodeResource(resources, resId, decodeOptions);
            if (decoded == null) {
                return null;
            }

            drawable = new BitmapDrawable(resources, decoded);
        } else {
            drawable = resources.getDrawable(resId, null);
            decoded = null;
        }

        double target = targetPixels;
        int baseDim = (int) Math.sqrt(target);
        int intrinsicWidth = drawable.getIntrinsicWidth();
        // A drawable without an intrinsic size, reported as 0 or less, is drawn as a square of
        // sqrt(targetPixels) per side.
        int width = intrinsicWidth > 0 ? intrinsicWidth : baseDim;
        int intrinsicHeight = drawable.getIntrinsicHeight();
        int height = intrinsicHeight > 0 ? intrinsicHeight : baseDim;

        // The scale is the smallest of three limits: the area target, 960 on the longer side, and
        // 1 so nothing is enlarged. Example: a 512×512 drawable with target 147,456 gets 0.75 and
        // a 384×384 bitmap.
        float scale = Math.min((float) Math.sqrt(target / ((long) width * height)),
                Math.min(960.0F / Math.max(width, height), 1.0F));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)),
                Bitmap.Config.ARGB_8888);

        try {
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
        } finally {
            // The decoded bitmap is recycled after drawing, or if drawing throws, since its pixels
            // are no longer needed once copied into the output.
            if (decoded != null) {
                decoded.recycle();
            }
        }

        return bitmap;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing, and any throwable passes as if unchecked. The
        // RuntimeException return type lets callers write throw sneakyThrow(e), so the compiler
        // sees that path end.
        throw (T) thrown;
    }
}
