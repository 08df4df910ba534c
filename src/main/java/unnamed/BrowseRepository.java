/*
 * Where the browse screen's lists come from: TMDB's genres and its discover pages of titles rated
 * above 6.5, requested with the user's TMDB key on executor. Results are handed to their callback
 * on the main thread, null when the request failed or there is no key.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BrowseRepository {
    public final String apiKey;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final HashMap genreNames = new HashMap();

    public BrowseRepository(String apiKey) {
        this.apiKey = apiKey;
    }

    /** The genres of a media type ("movie" or "tv"), or null without a key or on failure. */
    public final List loadGenres(String type) {
        if (apiKey == null) {
            return null;
        }
        try {
            JSONObject json = TmdbApi.requestJson("genre/" + type + "/list", apiKey);
            if (json == null) {
                return null;
            }
            JSONArray array = json.getJSONArray("genres");
            ArrayList genres = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                JSONObject genre = array.getJSONObject(i);
                genres.add(new Genre(genre.getInt("id"), genre.getString("name")));
                genreNames.put(type + ":" + genre.getInt("id"), genre.getString("name"));
            }
            return genres;
        } catch (Exception e) {
            Log.w("Plume", "genres failed (" + e + ")");
            return null;
        }
    }

    /** The name of a genre loaded before, or "" for an unknown one. */
    public final String genreName(String type, int genreId) {
        Object name = genreNames.get(type + ":" + genreId);
        return name != null ? (String) name : "";
    }

    /** Loads one page of a genre (0 for all genres) in the given order and hands its items to callback. */
    public static void loadPage(BrowseRepository repository, String type, int genreId, String sortKey, int page, Callback callback) {
        repository.executor.execute(() -> {
            List items = null;
            try {
                if (repository.apiKey != null) {
                    String path = "discover/" + type + "?sort_by=" + sortKey + "&page=" + page
                            + "&vote_average.gte=6.5&vote_count.gte=200" + (genreId != 0 ? "&with_genres=" + genreId : "");
                    JSONObject json = TmdbApi.requestJson(path, repository.apiKey);
                    if (json != null) {
                        JSONArray results = json.getJSONArray("results");
                        ArrayList list = new ArrayList();
                        for (int i = 0; i < results.length(); i++) {
                            list.add(BrowseItem.fromJson(results.getJSONObject(i), type));
                        }
                        items = list;
                    }
                }
            } catch (Exception e) {
                Log.w("Plume", "browse page failed (" + e + ")");
            }
            List result = items;
            repository.mainHandler.post(() -> callback.onResult(result));
        });
    }
}
