/*
 * Stand-in for the outside services that Plume calls, none of which can be reached here:
 * www.bing.com (daily picture archive and pictures), api.open-meteo.com (forecast),
 * geocoding-api.open-meteo.com (place search), site.api.espn.com (scoreboards and teams),
 * api.themoviedb.org and image.tmdb.org (search, images, genres, discover, key check),
 * api.github.com (latest release, a release by its tag, the wallpaper pack's file list) and releases.example (update APK,
 * pack photo and painting downloads, the aerial scenes' clips).
 *
 * One HTTPS server on 127.0.0.1:443 answers for all of them, telling them apart by the Host
 * header. Every answer is computed from the request, the current time and the small data files in
 * stubs/data, in the format that Plume's callers parse; pictures and the APK are generated, the
 * clips are plain one-colour videos in stubs/data/videos.
 * Unknown ids, leagues, versions and keys get the errors the real services give. The JVM reaches
 * it through the hosts file and trust store that stubs/make-certificate.sh writes into target/
 * (see the surefire and exec configuration in pom.xml). start() may be called any number of times.
 */
package dev.plume.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Security;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {
    private static final ZoneId NEW_YORK = ZoneId.of("America/New_York");
    private static final DateTimeFormatter ESPN_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm'Z'").withZone(ZoneOffset.UTC);
    private static HttpsServer server;

    private StubServer() {
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        File keystoreFile = new File("target/stub-keystore.p12");
        KeyStore keystore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystoreFile)) {
            keystore.load(in, "plumestub".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keystore, "plumestub".toCharArray());
        // Under Robolectric, Conscrypt comes first and the JDK's own TLS classes fail to load there.
        SSLContext ssl = Security.getProvider("Conscrypt") != null ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 16);
        } catch (BindException e) {
            // Already serving, started from another class loader of this JVM.
            return;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StubServer::handle);
        https.start();
        server = https;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "");
            URI uri = exchange.getRequestURI();
            Map<String, String> query = parseQuery(uri.getRawQuery());
            String path = uri.getPath();
            switch (host) {
                case "www.bing.com":
                    response = bing(path, query);
                    break;
                case "api.open-meteo.com":
                    response = forecast(path, query);
                    break;
                case "geocoding-api.open-meteo.com":
                    response = places(path, query);
                    break;
                case "site.api.espn.com":
                    response = espn(path, query);
                    break;
                case "api.themoviedb.org":
                    response = tmdb(path, query);
                    break;
                case "image.tmdb.org":
                    response = tmdbImage(path);
                    break;
                case "api.github.com":
                    response = github(path);
                    break;
                case "releases.example":
                    response = releases(path);
                    break;
                default:
                    response = Response.text(404, "unknown host " + host);
            }
        } catch (Exception e) {
            // Any exception, such as a NumberFormatException from a query value like latitude=abc,
            // becomes a 500 whose body is the exception's text, whereas the real services answer
            // malformed parameters with their own 400 error bodies.
            response = Response.text(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    // ---- www.bing.com ----

    private static Response bing(String path, Map<String, String> query) throws Exception {
        List<String[]> pictures = table("bing.tsv");
        if (path.equals("/HPImageArchive.aspx")) {
            if (!"js".equals(query.get("format"))) {
                return Response.text(400, "format must be js");
            }
            int idx = Integer.parseInt(query.getOrDefault("idx", "0"));
            int n = Math.min(8, Integer.parseInt(query.getOrDefault("n", "1")));
            String market = query.getOrDefault("mkt", "en-US");
            LocalDate today = LocalDate.now(ZoneOffset.UTC);
            JSONArray images = new JSONArray();
            for (int k = 0; k < n; k++) {
                LocalDate day = today.minusDays(idx + k);
                String[] picture = pictures.get((int) Math.floorMod(day.toEpochDay(), (long) pictures.size()));
                String id = "OHR." + picture[0] + "_" + market;
                images.put(new JSONObject()
                        .put("startdate", day.format(DateTimeFormatter.BASIC_ISO_DATE))
                        .put("url", "/th?id=" + id + "_1920x1080.jpg&rf=LaDigue_1920x1080.jpg")
                        .put("urlbase", "/th?id=" + id)
                        .put("title", picture[1])
                        .put("copyright", picture[2])
                        .put("hsh", sha1Hex((id + day).getBytes(StandardCharsets.UTF_8))));
            }
            return Response.json(new JSONObject().put("images", images));
        }
        if (path.equals("/th")) {
            String id = query.getOrDefault("id", "");
            for (String[] picture : pictures) {
                if (id.startsWith("OHR." + picture[0] + "_")) {
                    // The answer is always a 1920x1080 gradient JPEG, whatever resolution suffix
                    // the id ends with, where the real service serves the photo at the resolution
                    // the id names.
                    return Response.jpeg(picture(id, 1920, 1080));
                }
            }
            return Response.text(404, "no such picture");
        }
        return Response.text(404, "not found");
    }

    // ---- api.open-meteo.com ----

    private static Response forecast(String path, Map<String, String> query) throws Exception {
        if (!path.equals("/v1/forecast")) {
            return Response.text(404, "not found");
        }
        String lat = query.get("latitude");
        String lon = query.get("longitude");
        if (lat == null || lon == null) {
            return meteoError("Parameter 'latitude' and 'longitude' must have the same number of elements");
        }
        double latitude = Double.parseDouble(lat);
        double longitude = Double.parseDouble(lon);
        if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
            return meteoError("Latitude must be in range of -90 to 90°. Given: " + lat + ".");
        }
        boolean fahrenheit = "fahrenheit".equals(query.get("temperature_unit"));
        int steps = Integer.parseInt(query.getOrDefault("forecast_minutely_15", "4"));
        int days = Integer.parseInt(query.getOrDefault("forecast_days", "7"));
        long now = System.currentTimeMillis() / 1000L;
        long start = now - now % 900L;
        JSONArray times = new JSONArray();
        JSONArray precipitation = new JSONArray();
        JSONArray snowfall = new JSONArray();
        for (int i = 0; i < steps; i++) {
            long time = start + i * 900L;
            // Rain here comes from the hash in noise(), not from any weather model, so a place and
            // a 15-minute slot always give the same amount, however often the request is repeated.
            double wet = Math.max(0.0, noise(latitude, longitude, time / 900L) - 0.55) * 4.0;
            boolean cold = temperatureAt(latitude, time) < 1.0;
            times.put(time);
            precipitation.put(round1(wet));
            snowfall.put(round1(cold ? wet * 0.7 : 0.0));
        }
        JSONArray dailyTimes = new JSONArray();
        JSONArray codes = new JSONArray();
        JSONArray maxima = new JSONArray();
        JSONArray minima = new JSONArray();
        JSONArray chances = new JSONArray();
        long dayStart = now - Math.floorMod(now, 86400L);
        for (int d = 0; d < days; d++) {
            long day = dayStart + d * 86400L;
            double chance = noise(latitude, longitude, day / 86400L);
            double mid = temperatureAt(latitude, day + 43200L);
            double max = mid + 4.0;
            double min = mid - 5.0;
            dailyTimes.put(day);
            codes.put(chance > 0.7 ? (mid < 1 ? 73 : 63) : chance > 0.4 ? 3 : chance > 0.2 ? 2 : 0);
            maxima.put(round1(fahrenheit ? max * 9 / 5 + 32 : max));
            minima.put(round1(fahrenheit ? min * 9 / 5 + 32 : min));
            chances.put((int) Math.round(chance * 100));
        }
        // Times are always Unix seconds and the timezone is always GMT, and the same fixed set of
        // minutely and daily variables is returned whatever is requested; the public API gives ISO
        // 8601 strings unless timeformat=unixtime is asked for, honours a timezone parameter, and
        // returns only the variables requested.
        JSONObject json = new JSONObject()
                .put("latitude", latitude)
                .put("longitude", longitude)
                .put("timezone", "GMT")
                .put("minutely_15", new JSONObject().put("time", times).put("precipitation", precipitation).put("snowfall", snowfall))
                .put("daily", new JSONObject().put("time", dailyTimes).put("weather_code", codes)
                        .put("temperature_2m_max", maxima).put("temperature_2m_min", minima)
                        .put("precipitation_probability_max", chances));
        return Response.json(json);
    }

    private static Response meteoError(String reason) throws JSONException {
        return Response.json(400, new JSONObject().put("error", true).put("reason", reason));
    }

    /** Degrees Celsius: warmer near the equator and in the local summer. */
    private static double temperatureAt(double latitude, long epochSeconds) {
        double dayOfYear = Math.floorMod(epochSeconds / 86400L, 365L);
        double season = Math.cos((dayOfYear - 196) / 365.0 * 2 * Math.PI) * (latitude >= 0 ? 1 : -1);
        return 27.0 - Math.abs(latitude) * 0.4 + season * Math.min(15.0, Math.abs(latitude) * 0.3);
    }

    /** A repeatable value from 0 to 1 for a place and a time slot. */
    private static double noise(double latitude, double longitude, long slot) {
        long bits = Double.doubleToLongBits(latitude * 31 + longitude) * 6364136223846793005L + slot * 1442695040888963407L;
        bits ^= bits >>> 29;
        bits *= 0xBF58476D1CE4E5B9L;
        bits ^= bits >>> 32;
        return (bits >>> 11) / (double) (1L << 53);
    }

    // ---- geocoding-api.open-meteo.com ----

    private static Response places(String path, Map<String, String> query) throws Exception {
        if (!path.equals("/v1/search")) {
            return Response.text(404, "not found");
        }
        String name = query.getOrDefault("name", "").trim().toLowerCase(Locale.ROOT);
        int count = Math.min(100, Integer.parseInt(query.getOrDefault("count", "10")));
        JSONObject json = new JSONObject().put("generationtime_ms", 0.5);
        if (name.length() < 2) {
            return Response.json(json);
        }
        JSONArray results = new JSONArray();
        int id = 1;
        for (String[] place : table("places.tsv")) {
            // Matching is a plain case-insensitive prefix test on the name, with no fuzzy
            // matching. The id is the row's position among the non-comment rows of places.tsv,
            // counted even for rows that don't match, not the service's own place id.
            if (results.length() < count && place[0].toLowerCase(Locale.ROOT).startsWith(name)) {
                results.put(new JSONObject().put("id", id).put("name", place[0]).put("admin1", place[1])
                        .put("country", place[2]).put("latitude", Double.parseDouble(place[3]))
                        .put("longitude", Double.parseDouble(place[4])).put("timezone", place[5]));
            }
            id++;
        }
        // Like the real service, no match leaves out "results" altogether.
        if (results.length() > 0) {
            json.put("results", results);
        }
        return Response.json(json);
    }

    // ---- site.api.espn.com ----

    private static Response espn(String path, Map<String, String> query) throws Exception {
        String[] parts = path.split("/");
        // /apis/site/v2/sports/{sport}/{league}/{scoreboard|teams} or /apis/site/v2/sports/{sport}/scorepanel
        if (parts.length == 7 && parts[6].equals("scorepanel")) {
            JSONArray scores = new JSONArray();
            for (String[] league : table("leagues.tsv")) {
                if (league[0].equals(parts[5]) && league.length > 3) {
                    scores.put(scoreboard(league, LocalDate.now(NEW_YORK)));
                }
            }
            return Response.json(new JSONObject().put("scores", scores));
        }
        if (parts.length != 8 || !parts[4].equals("sports")) {
            return Response.text(404, "not found");
        }
        String[] league = null;
        for (String[] row : table("leagues.tsv")) {
            if (row[0].equals(parts[5]) && row[1].equals(parts[6])) {
                league = row;
            }
        }
        if (league == null) {
            return Response.json(400, new JSONObject().put("code", 400).put("message", "Failed to get league"));
        }
        if (parts[7].equals("teams")) {
            JSONArray teams = new JSONArray();
            for (String[] team : teams(league)) {
                teams.put(new JSONObject().put("team", teamJson(league, team)));
            }
            JSONObject leagueJson = new JSONObject().put("name", league[2]).put("teams", teams);
            return Response.json(new JSONObject().put("sports",
                    new JSONArray().put(new JSONObject().put("leagues", new JSONArray().put(leagueJson)))));
        }
        if (parts[7].equals("scoreboard")) {
            String dates = query.get("dates");
            LocalDate day = dates != null ? LocalDate.parse(dates, DateTimeFormatter.BASIC_ISO_DATE) : LocalDate.now(NEW_YORK);
            return Response.json(scoreboard(league, day));
        }
        return Response.text(404, "not found");
    }

    /**
     * The games of a league on a day: its teams play in pairs that change from day to day. On the
     * current day the first game is under way (started an hour ago), the second ended earlier and
     * the rest start later; days before are over and days after are still to come.
     */
    private static JSONObject scoreboard(String[] league, LocalDate day) throws Exception {
        List<String[]> teams = teams(league);
        JSONArray events = new JSONArray();
        long now = System.currentTimeMillis();
        LocalDate today = LocalDate.now(NEW_YORK);
        int shift = (int) Math.floorMod(day.toEpochDay(), (long) Math.max(1, teams.size() - 1));
        for (int g = 0; g + 1 < teams.size(); g += 2) {
            String[] home = teams.get(g);
            String[] away = teams.get(1 + (g + shift) % (teams.size() - 1));
            if (away == home) {
                away = teams.get(teams.size() - 1);
            }
            int game = g / 2;
            long start;
            String state;
            if (day.equals(today)) {
                start = game == 0 ? now - 3600000L : game == 1 ? now - 4 * 3600000L : now + 3 * 3600000L * game;
                state = game == 0 ? "in" : game == 1 ? "post" : "pre";
            } else {
                start = day.atTime(19, 30).atZone(NEW_YORK).toInstant().toEpochMilli() + game * 3600000L;
                state = day.isBefore(today) ? "post" : "pre";
            }
            long minutes = Math.max(0, (Math.min(now, start + 3 * 3600000L) - start) / 60000L);
            String id = String.valueOf(Math.floorMod((league[1] + day + g).hashCode(), 900000000) + 100000000);
            // The clock is always minutes with an apostrophe, as in football, whatever the sport;
            // the real scoreboard gives each sport's own clock and period in detail and
            // shortDetail.
            JSONObject type = new JSONObject().put("state", state).put("completed", state.equals("post"))
                    .put("description", state.equals("in") ? "In Progress" : state.equals("post") ? "Final" : "Scheduled")
                    .put("detail", state.equals("in") ? minutes + "' - In Progress" : state.equals("post") ? "Final" : "Scheduled")
                    .put("shortDetail", state.equals("in") ? minutes + "'" : state.equals("post") ? "FT" : "Scheduled");
            JSONArray competitors = new JSONArray()
                    .put(competitor(league, home, "home", state, minutes, id))
                    .put(competitor(league, away, "away", state, minutes, id + "a"));
            JSONObject status = new JSONObject().put("type", type);
            events.put(new JSONObject()
                    .put("id", id)
                    .put("date", ESPN_DATE.format(Instant.ofEpochMilli(start)))
                    .put("name", away[1] + " at " + home[1])
                    .put("shortName", away[3] + " @ " + home[3])
                    .put("status", status)
                    .put("competitions", new JSONArray().put(new JSONObject().put("competitors", competitors).put("status", status))));
        }
        JSONObject leagueJson = new JSONObject().put("name", league[2]).put("abbreviation", league[2])
                .put("logos", new JSONArray().put(new JSONObject().put("href", "https://site.api.espn.com/i/leaguelogos/" + league[1] + ".png")));
        return new JSONObject().put("leagues", new JSONArray().put(leagueJson)).put("events", events);
    }

    private static JSONObject competitor(String[] league, String[] team, String side, String state, long minutes, String seed)
            throws JSONException {
        int score = state.equals("pre") ? 0 : (int) (Math.floorMod(seed.hashCode(), 4) * Math.min(1.0, minutes / 90.0) + 0.5);
        JSONObject json = new JSONObject().put("homeAway", side).put("team", teamJson(league, team));
        if (!state.equals("pre")) {
            json.put("score", String.valueOf(score));
        }
        return json;
    }

    private static JSONObject teamJson(String[] league, String[] team) throws JSONException {
        return new JSONObject().put("id", team[0]).put("displayName", team[1]).put("shortDisplayName", team[2])
                .put("abbreviation", team[3])
                .put("logo", "https://site.api.espn.com/i/teamlogos/" + league[1] + "/" + team[0] + ".png")
                .put("logos", new JSONArray().put(new JSONObject()
                        .put("href", "https://site.api.espn.com/i/teamlogos/" + league[1] + "/" + team[0] + ".png")));
    }

    private static List<String[]> teams(String[] league) {
        List<String[]> teams = new ArrayList<>();
        if (league.length > 3) {
            for (String team : league[3].split(",")) {
                teams.add(team.split(":"));
            }
        }
        return teams;
    }

    // ---- api.themoviedb.org and image.tmdb.org ----

    private static Response tmdb(String path, Map<String, String> query) throws Exception {
        // The key is read only from the api_key query parameter. A bearer token in the
        // Authorization header, which the real API also accepts, is ignored and gets this 401.
        String key = query.get("api_key");
        if (key == null || !readLines("tmdb-keys.txt").contains(key)) {
            return tmdbError(401, 7, "Invalid API key: You must be granted a valid key.");
        }
        String[] parts = path.split("/");
        if (path.equals("/3/authentication")) {
            return Response.json(new JSONObject().put("success", true).put("status_code", 1).put("status_message", "Success."));
        }
        if (path.equals("/3/search/multi")) {
            String text = query.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
            JSONArray results = new JSONArray();
            for (String[] title : table("titles.tsv")) {
                if (!text.isEmpty() && (title[2].toLowerCase(Locale.ROOT).contains(text) || title[3].toLowerCase(Locale.ROOT).contains(text))) {
                    results.put(titleJson(title).put("media_type", title[1]));
                }
            }
            // Every match goes on page one, and total_pages is always 1; the page parameter is
            // ignored here, unlike the real search, which pages results 20 at a time.
            return Response.json(new JSONObject().put("page", 1).put("results", results)
                    .put("total_results", results.length()).put("total_pages", 1));
        }
        if (parts.length == 5 && parts[4].equals("images")) {
            String[] title = title(parts[2], parts[3]);
            if (title == null) {
                return tmdbError(404, 34, "The resource you requested could not be found.");
            }
            JSONArray backdrops = new JSONArray();
            int[][] sizes = BACKDROP_SIZES;
            for (int i = 0; i < sizes.length; i++) {
                backdrops.put(new JSONObject().put("file_path", "/" + title[0] + "b" + i + ".jpg")
                        .put("width", sizes[i][0]).put("height", sizes[i][1]).put("aspect_ratio", 1.778)
                        .put("vote_average", 5.0 + i));
            }
            return Response.json(new JSONObject().put("id", Integer.parseInt(title[0])).put("backdrops", backdrops));
        }
        if (parts.length == 5 && parts[2].equals("genre") && parts[4].equals("list")) {
            JSONArray genres = new JSONArray();
            for (String[] genre : table("genres.tsv")) {
                if (genre[0].equals(parts[3])) {
                    genres.put(new JSONObject().put("id", Integer.parseInt(genre[1])).put("name", genre[2]));
                }
            }
            return genres.length() == 0 ? tmdbError(404, 34, "The resource you requested could not be found.")
                    : Response.json(new JSONObject().put("genres", genres));
        }
        if (parts.length == 4 && parts[2].equals("discover")) {
            return discover(parts[3], query);
        }
        return tmdbError(404, 34, "The resource you requested could not be found.");
    }

    private static Response discover(String type, Map<String, String> query) throws Exception {
        String genre = query.get("with_genres");
        double minimum = Double.parseDouble(query.getOrDefault("vote_average.gte", "0"));
        String sort = query.getOrDefault("sort_by", "popularity.desc");
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        List<String[]> matches = new ArrayList<>();
        for (String[] title : table("titles.tsv")) {
            boolean inGenre = genre == null || List.of(title[6].split(",")).contains(genre);
            if (title[1].equals(type) && inGenre && Double.parseDouble(title[5]) >= minimum) {
                matches.add(title);
            }
        }
        Comparator<String[]> order = sort.startsWith("primary_release_date") || sort.startsWith("first_air_date")
                ? Comparator.comparing(t -> t[4]) : Comparator.comparingDouble(t -> Double.parseDouble(t[5]));
        matches.sort(sort.endsWith(".asc") ? order : order.reversed());
        JSONArray results = new JSONArray();
        for (int i = (page - 1) * 20; i < Math.min(matches.size(), page * 20); i++) {
            results.put(titleJson(matches.get(i)));
        }
        return Response.json(new JSONObject().put("page", page).put("results", results)
                .put("total_results", matches.size()).put("total_pages", (matches.size() + 19) / 20));
    }

    private static JSONObject titleJson(String[] title) throws JSONException {
        boolean tv = title[1].equals("tv");
        JSONArray genreIds = new JSONArray();
        for (String genre : title[6].split(",")) {
            genreIds.put(Integer.parseInt(genre));
        }
        return new JSONObject().put("id", Integer.parseInt(title[0]))
                .put(tv ? "name" : "title", title[2]).put(tv ? "original_name" : "original_title", title[3])
                .put(tv ? "first_air_date" : "release_date", title[4]).put("vote_average", Double.parseDouble(title[5]))
                .put("genre_ids", genreIds).put("overview", title[7])
                .put("poster_path", "/" + title[0] + "p.jpg").put("backdrop_path", "/" + title[0] + "b0.jpg");
    }

    private static String[] title(String type, String id) {
        for (String[] title : table("titles.tsv")) {
            if (title[1].equals(type) && title[0].equals(id)) {
                return title;
            }
        }
        return null;
    }

    private static Response tmdbError(int status, int code, String message) throws JSONException {
        return Response.json(status, new JSONObject().put("success", false)
                .put("status_code", code).put("status_message", message));
    }

    /** /t/p/{size}/{id}{p|b}{n}.jpg: a poster (2:3) or a backdrop (16:9) of a known title. */
    /** The sizes of each title's backdrops, in the order the images listing gives them. */
    private static final int[][] BACKDROP_SIZES = {{1280, 720}, {3840, 2160}, {1920, 1080}};

    private static Response tmdbImage(String path) throws Exception {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/t/p/(\\w+)/(\\d+)([pb])(\\d?)\\.jpg").matcher(path);
        if (!m.matches() || (title("movie", m.group(2)) == null && title("tv", m.group(2)) == null)) {
            return Response.text(404, "not found");
        }
        boolean poster = m.group(3).equals("p");
        // At its original size, a backdrop is as large as the images listing says.
        int[] original = poster ? new int[]{500, 750} : BACKDROP_SIZES[m.group(4).isEmpty() ? 0 : Integer.parseInt(m.group(4)) % BACKDROP_SIZES.length];
        // Every size name that does not start with w, such as original, takes the original width,
        // with the height derived from the aspect ratio. For a backdrop, original gives 1280x720
        // for b0, and 3840x2160 for b1.
        int width = m.group(1).startsWith("w") ? Integer.parseInt(m.group(1).substring(1)) : original[0];
        int height = poster ? width * 3 / 2 : width * 9 / 16;
        return Response.jpeg(picture(path, width, height));
    }

    // ---- api.github.com and releases.example ----

    private static Response github(String path) throws Exception {
        if (path.equals("/repos/example-dev/example-launcher/contents/gallery-1")) {
            // The folder's listing: each pack photo with its size and git blob hash.
            JSONArray files = new JSONArray();
            for (String[] photo : table("pack.tsv")) {
                byte[] webp = webp(photo);
                files.put(new JSONObject().put("name", photo[0]).put("path", "gallery-1/" + photo[0]).put("type", "file")
                        .put("size", webp.length).put("sha", blobSha(webp)));
            }
            // Each entry has only name, path, type, size and sha. The url, html_url and
            // download_url fields of the real contents listing are absent, so a caller that needs
            // a file URL has to build it from the name.
            return new Response(200, "application/json; charset=utf-8", files.toString().getBytes(StandardCharsets.UTF_8));
        }
        List<String[]> releases = table("releases.tsv");
        String[] found = null;
        if (path.equals("/repos/example-dev/example-launcher/releases/latest")) {
            // The last row of releases.tsv is taken as the latest release, with no drafts or
            // prereleases to pass over as the real endpoint does. A tags/v<version> path that
            // matches a row still overrides this in the loop below.
            found = releases.get(releases.size() - 1);
        }
        for (String[] release : releases) {
            if (path.equals("/repos/example-dev/example-launcher/releases/tags/v" + release[0])) {
                found = release;
            }
        }
        if (found == null) {
            return Response.json(404, new JSONObject().put("message", "Not Found"));
        }
        String url = "https://releases.example/launcher/download/v" + found[0] + "/Plume.apk";
        return Response.json(new JSONObject().put("tag_name", "v" + found[0]).put("name", "Plume " + found[0])
                .put("published_at", found[1] + "T12:00:00Z").put("body", found[2])
                .put("assets", new JSONArray().put(new JSONObject().put("name", "Plume.apk").put("browser_download_url", url))));
    }

    private static Response releases(String path) throws Exception {
        java.util.regex.Matcher apk = java.util.regex.Pattern.compile("/launcher/download/v([\\d.]+)/Plume\\.apk").matcher(path);
        if (apk.matches()) {
            for (String[] release : table("releases.tsv")) {
                if (release[0].equals(apk.group(1))) {
                    return new Response(200, "application/vnd.android.package-archive", apk(release));
                }
            }
            return Response.text(404, "no such release");
        }
        for (String[] photo : table("pack.tsv")) {
            if (path.equals("/launcher/download/gallery-1/" + photo[0])) {
                return new Response(200, "image/webp", webp(photo));
            }
        }
        // An aerial scene's clip (R.raw.video_scenes), from stubs/data/videos.
        java.util.regex.Matcher clip = java.util.regex.Pattern.compile("/launcher/download/aerials/([a-z-]+\\.mp4)").matcher(path);
        File video = clip.matches() ? new File("stubs/data/videos", clip.group(1)) : null;
        if (video != null && video.isFile()) {
            return new Response(200, "video/mp4", Files.readAllBytes(video.toPath()));
        }
        java.util.regex.Matcher painting = java.util.regex.Pattern.compile("/launcher/download/gallery-1/([a-z]+)\\.jpg").matcher(path);
        if (painting.matches()) {
            return Response.jpeg(picture(path, 1280, 720));
        }
        return Response.text(404, "not found");
    }

    /** A package archive that names its version, as the update download. */
    private static byte[] apk(String[] release) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            // The archive holds only a plain-text manifest, with no compiled binary XML, no code
            // and no signature, so it carries a version name but cannot be installed as a real
            // package.
            zip.write(("<manifest package=\"dev.plume\" android:versionName=\"" + release[0] + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /**
     * A pack photo as a lossless WebP of one colour (photo[1], RRGGBB) and size (photo[2], WxH): a
     * VP8L stream with no transforms whose five prefix codes each hold one symbol, so the pixels
     * take no bits.
     */
    private static byte[] webp(String[] photo) {
        String[] size = photo[2].split("x");
        int rgb = Integer.parseInt(photo[1], 16);
        long bits = 0;
        int count = 0;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x2f);
        int[][] fields = {{Integer.parseInt(size[0]) - 1, 14}, {Integer.parseInt(size[1]) - 1, 14}, {0, 1}, {0, 3}, {0, 1}, {0, 1}, {0, 1},
                {1, 1}, {0, 1}, {1, 1}, {(rgb >> 8) & 0xFF, 8}, {1, 1}, {0, 1}, {1, 1}, {rgb >> 16, 8}, {1, 1}, {0, 1}, {1, 1}, {rgb & 0xFF, 8},
                {1, 1}, {0, 1}, {1, 1}, {0xFF, 8}, {1, 1}, {0, 1}, {0, 1}, {0, 1}};
        for (int[] field : fields) {
            bits |= ((long) field[0]) << count;
            count += field[1];
            while (count >= 8) {
                stream.write((int) (bits & 0xFF));
                bits >>>= 8;
                count -= 8;
            }
        }
        if (count > 0) {
            stream.write((int) bits);
        }
        byte[] vp8l = stream.toByteArray();
        int padded = vp8l.length + (vp8l.length & 1);
        java.nio.ByteBuffer file = java.nio.ByteBuffer.allocate(20 + padded).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        file.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(12 + padded).put("WEBP".getBytes(StandardCharsets.US_ASCII))
                .put("VP8L".getBytes(StandardCharsets.US_ASCII)).putInt(vp8l.length).put(vp8l);
        return file.array();
    }

    /** The hash git gives a file: SHA-1 over "blob <size>\0" and the bytes. */
    private static String blobSha(byte[] content) throws Exception {
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        blob.write(("blob " + content.length + "\0").getBytes(StandardCharsets.US_ASCII));
        blob.write(content);
        return sha1Hex(blob.toByteArray());
    }

    // ---- shared ----

    /** A JPEG of the given size: a diagonal gradient whose colours come from the name. */
    private static byte[] picture(String name, int width, int height) throws IOException {
        int hash = name.hashCode();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, Color.getHSBColor((hash & 0xFF) / 255f, 0.55f, 0.85f),
                width, height, Color.getHSBColor(((hash >> 8) & 0xFF) / 255f, 0.65f, 0.35f)));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static List<String[]> table(String name) {
        List<String[]> rows = new ArrayList<>();
        for (String line : readLines(name)) {
            rows.add(line.split("\t"));
        }
        return rows;
    }

    private static List<String> readLines(String name) {
        try {
            List<String> lines = new ArrayList<>();
            for (String line : Files.readAllLines(new File("stubs/data", name).toPath(), StandardCharsets.UTF_8)) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    lines.add(line);
                }
            }
            return lines;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                query.put(key, value);
            }
        }
        return query;
    }

    private static String sha1Hex(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static double round1(double value) {
        return Math.round(value * 10.0) / 10.0;
    }

    private static final class Response {
        final int status;
        final String type;
        final byte[] body;

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Response json(JSONObject json) {
            return json(200, json);
        }

        static Response json(int status, JSONObject json) {
            return new Response(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Response jpeg(byte[] body) {
            return new Response(200, "image/jpeg", body);
        }

        static Response text(int status, String text) {
            return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
