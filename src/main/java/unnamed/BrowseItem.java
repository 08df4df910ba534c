/*
 * A movie or series listed by TMDB: its id and media type ("movie" or "tv"), title, overview,
 * poster path, rating out of 10, runtime in minutes, number of seasons and release date
 * ("yyyy-mm-dd", or empty).
 */
package unnamed;

import org.json.JSONObject;

public final class BrowseItem {
    public final int id;
    public final String mediaType;
    public final String title;
    public final String overview;
    public final String posterPath;
    public final double rating;
    public final int runtime;
    public final int seasonCount;
    public final String releaseDate;

    public BrowseItem(int id, String mediaType, String title, String overview, String posterPath, double rating,
                      int runtime, int seasonCount, String releaseDate) {
        this.id = id;
        this.mediaType = mediaType;
        this.title = title;
        this.overview = overview;
        this.posterPath = posterPath;
        this.rating = rating;
        this.runtime = runtime;
        this.seasonCount = seasonCount;
        this.releaseDate = releaseDate;
    }

    /** An item of a TMDB discover page. */
    public static BrowseItem fromJson(JSONObject json, String mediaType) {
        boolean tv = mediaType.equals("tv");
        String poster = json.optString("poster_path", "");
        return new BrowseItem(json.optInt("id"), mediaType, json.optString(tv ? "name" : "title"),
                json.optString("overview"), poster.equals("null") ? "" : poster, json.optDouble("vote_average", 0.0),
                json.optInt("runtime"), json.optInt("number_of_seasons"), json.optString(tv ? "first_air_date" : "release_date"));
    }

    /** The year of the release date, or "" when it has none. */
    public final String releaseYear() {
        return releaseDate.length() >= 4 ? releaseDate.substring(0, 4) : "";
    }
}
