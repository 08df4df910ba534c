/*
 * Finds one backdrop image URL from TMDB for a title given as text. findBackdropUrl searches TMDB,
 * keeps a result only when exactly one movie or TV entry matches the text, then fetches that
 * title's images, filters them and picks the best one. requestJson builds each authenticated
 * request and returns null for 401 or 403, which the caller turns into an IOException saying the
 * key was rejected. readApiKey loads the key from a file in no-backup storage and accepts it only
 * if it matches API_KEY_PATTERN.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

import android.content.Context;
import android.util.AtomicFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TmdbApi {
    /**
     * Used by findBackdropUrl to accept only file_path values of this form.
     */
    public static final Holder POSTER_PATH_PATTERN = new Holder("/[a-zA-Z0-9]+\\.jpg");
    /**
     * The key read from disk is accepted only if it matches this pattern of 32 hexadecimal digits.
     */
    public static final Holder API_KEY_PATTERN = new Holder("[a-fA-F0-9]{32}");

    /**
     * A null mediaType accepts both "movie" and "tv". It returns null when there is no single
     * match or no usable backdrop, and throws IOException when a request returns 401 or 403.
     */
    public static final String findBackdropUrl(String query, String mediaType, String apiKey, boolean preferWidth) throws IOException, JSONException {
        IntRange indices;
        IntRangeIterator it;
        // URL-encodes the query so spaces and '&' stay inside the parameter; for example "Blade
        // Runner" becomes "Blade+Runner".
        JSONObject requestJson = requestJson("search/multi?query=" + URLEncoder.encode(query, "UTF-8"), apiKey);
        if (requestJson != null) {
            JSONArray results = requestJson.getJSONArray("results");
            if (results != null) {
                indices = AdbUtils.until(0, results.length());
                ArrayList arrayList = new ArrayList();
                it = (IntRangeIterator) indices.iterator();
                while (it.hasNext) {
                    JSONObject jSONObject = results.getJSONObject(it.nextInt());
                    String optString = jSONObject.optString("media_type");
                    // Only "movie" and "tv" results become candidates. Movies use title and
                    // original_title, TV entries use name and original_name, and every other
                    // media_type is dropped.
                    TitleKey titleKey = MediaUtils.safeEquals(optString, "movie") ? new TitleKey(jSONObject.optInt("id"), optString, jSONObject.optString("title"), jSONObject.optString("original_title")) : MediaUtils.safeEquals(optString, "tv") ? new TitleKey(jSONObject.optInt("id"), optString, jSONObject.optString("name"), jSONObject.optString("original_name")) : null;
                    if (titleKey != null) {
                        arrayList.add(titleKey);
                    }
                }
                ArrayList matches = new ArrayList();
                for (Object obj : arrayList) {
                    TitleKey candidate = (TitleKey) obj;
                    // Candidates with an id of 0 or less are skipped. The normalized query is
                    // compared, ignoring case, with the normalized name first and then with the
                    // original name.
                    if (candidate.id > 0 && (mediaType == null || mediaType.equals(candidate.type))) {
                        CharSequence normalizedQuery = Strings.trim(query);
                        CharSequence normalizedName = Strings.trim(candidate.name);
                        if (StringUtils.equalsIgnoreCaseNullable(normalizedQuery.toString(), normalizedName.toString())) {
                            matches.add(obj);
                        } else {
                            CharSequence normalizedQueryAgain = Strings.trim(query);
                            CharSequence normalizedOriginalName = Strings.trim(candidate.originalName);
                            if (StringUtils.equalsIgnoreCaseNullable(normalizedQueryAgain.toString(), normalizedOriginalName.toString())) {
                                matches.add(obj);
                            }
                        }
                    }
                }
                HashSet hashSet = new HashSet();
                ArrayList distinctMatches = new ArrayList();
                for (Object obj : matches) {
                    TitleKey match = (TitleKey) obj;
                    // The type and id pair is the identity, so a result listed more than once
                    // counts only once.
                    if (hashSet.add(new Pair(match.type, Integer.valueOf(match.id)))) {
                        distinctMatches.add(obj);
                    }
                }
                Object single = null;
                // Zero matches or two different ones (for example a film and a series with the
                // same name) both give null, so an ambiguous search returns no image.
                if (distinctMatches.size() == 1) {
                    single = distinctMatches.get(0);
                }
                TitleKey title = (TitleKey) single;
                if (title == null) {
                    return null;
                }
                JSONObject imagesJson = requestJson(title.type + "/" + title.id + "/images?include_image_language=null", apiKey);
                // A null here can only come from a 401 or 403 on the images request.
                if (imagesJson == null) {
                    throw new IOException("TMDB rejected the key");
                }
                JSONArray backdrops = imagesJson.getJSONArray("backdrops");
                if (backdrops == null) {
                    throw new IOException("TMDB rejected the key");
                }
                IntRange until = AdbUtils.until(0, backdrops.length());
                ArrayList images = new ArrayList(CollectionUtils2.collectionSizeOrDefault(until, 10));
                IntRangeIterator imageIndices = (IntRangeIterator) until.iterator();
                while (imageIndices.hasNext) {
                    images.add(backdrops.getJSONObject(imageIndices.nextInt()));
                }
                // Only language-neutral backdrops of at least 1920x1080 with an aspect ratio between 1.2 and 2.5.
                ArrayList largeImages = new ArrayList();
                for (Object obj : images) {
                    JSONObject image = (JSONObject) obj;
                    if (image.isNull("iso_639_1")) {
                        int width = image.optInt("width");
                        int height = image.optInt("height");
                        if (width >= 1920 && height >= 1080) {
                            long j = width;
                            long heightLong = height;
                            // Checks the ratio with whole numbers in long arithmetic. For
                            // 1920x1080: 19200 >= 12960 and 19200 <= 27000, so the image is kept.
                            if (10 * j >= 12 * heightLong && 10 * j <= 25 * heightLong) {
                                largeImages.add(obj);
                            }
                        }
                    }
                }
                ArrayList usableImages = new ArrayList();
                for (Object obj : largeImages) {
                    String filePath = ((JSONObject) obj).optString("file_path");
                    filePath.getClass();
                    // optString gives "" when file_path is missing, and that path is then checked
                    // against the pattern.
                    if (POSTER_PATH_PATTERN.matches(filePath)) {
                        usableImages.add(obj);
                    }
                }
                // Pick the best by width score, then by vote average.
                Iterator usableIterator = usableImages.iterator();
                Object best;
                if (!usableIterator.hasNext()) {
                    best = null;
                } else {
                    best = usableIterator.next();
                    // Replaces best only when it compares strictly lower than the next image, so
                    // on a full tie the earlier image stays.
                    while (usableIterator.hasNext()) {
                        Object next = usableIterator.next();
                        JSONObject current = (JSONObject) best;
                        Integer currentWidth = MediaUtils.chooseImageWidth(current.optInt("width"), current.optInt("height"), preferWidth);
                        JSONObject other = (JSONObject) next;
                        int comparison = MediaUtils.compareNullable(currentWidth, MediaUtils.chooseImageWidth(other.optInt("width"), other.optInt("height"), preferWidth));
                        if (comparison == 0) {
                            comparison = MediaUtils.compareNullable(current.optDouble("vote_average", 0.0), other.optDouble("vote_average", 0.0));
                        }
                        if (comparison < 0) {
                            best = next;
                        }
                    }
                }
                JSONObject chosen = (JSONObject) best;
                if (chosen == null) {
                    return null;
                }
                // Builds the URL for the image at its original size from the chosen file path.
                return ResourceUtils.concat("https://image.tmdb.org/t/p/original", chosen.getString("file_path"));
            }
        }
        // Reached when the search request itself returned null, meaning 401 or 403.
        throw new IOException("TMDB rejected the key");
    }

    public static final JSONObject requestJson(String path, String apiKey) {
        try {
            // Appends the key with '&' if the path already has a query string, otherwise with '?'.
            // So "search/multi?query=x" gets "&api_key=" added.
            String url = "https://api.themoviedb.org/3/" + path + (Strings.indexOfChar(path, '?', 2) >= 0 ? '&' : '?') + "api_key=" + apiKey;
            URLConnection openConnection = new URL(url).openConnection();
            HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
            try {
                // Redirects are not followed, so a 3xx response ends in the "request failed"
                // IOException. Connecting and reading each time out after 5 seconds.
                httpURLConnection.setInstanceFollowRedirects(false);
                httpURLConnection.setConnectTimeout(5000);
                httpURLConnection.setReadTimeout(5000);
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode == 200) {
                    InputStream inputStream = httpURLConnection.getInputStream();
                    inputStream.getClass();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8), 8192);
                    JSONObject jSONObject;
                    try {
                        StringWriter writer = new StringWriter();
                        char[] buffer = new char[8192];
                        // Reads the whole body in chunks of 8192 characters until read() returns
                        // -1.
                        for (int read = bufferedReader.read(buffer); read >= 0; read = bufferedReader.read(buffer)) {
                            writer.write(buffer, 0, read);
                        }
                        jSONObject = new JSONObject(Objects.requireNonNull(writer.toString()));
                    } catch (Throwable throwable) {
                        // If reading or parsing fails, the reader is closed, any failure while
                        // closing is attached as suppressed, and the first error is rethrown.
                        MediaUtils.closeWithSuppressed(bufferedReader, throwable);
                        throw throwable;
                    }
                    bufferedReader.close();
                    return jSONObject;
                }
                // 401 and 403 mean the key was rejected.
                if (responseCode != 401 && responseCode != 403) {
                    throw new IOException("TMDB request failed");
                }
                return null;
            } finally {
                // Runs on every path, including success, 401/403 and exceptions.
                httpURLConnection.disconnect();
            }
        } catch (Throwable throwable) {
            // Any throwable, including IOException or JSONException, is rethrown unchanged, so
            // callers still receive the checked type.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Returns null when the file cannot be read or its text does not match the key pattern; the
     * text is not trimmed before the check.
     */
    public static final String readApiKey(Context context) {
        context.getClass();
        try {
            // AtomicFile reads the file through its atomic wrapper rather than opening it
            // directly.
            byte[] readFully = new AtomicFile(new File(context.getNoBackupFilesDir(), "tmdb-key")).readFully();
            String str = new String(readFully, StandardCharsets.UTF_8);
            if (API_KEY_PATTERN.matches(str)) {
                return str;
            }
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so the throwable passes through
        // unchanged. The RuntimeException return type lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
