/*
 * Builds the home screen's sports cards from a remote scoreboard API for the teams and games the
 * user follows. start() stores the application context, cancels any pending task and schedules a
 * refresh tagged with a new generation number. refreshLatest() then loads the saved teams and
 * games from the "home" preferences, fetches each needed league through fetchScoreboard() and
 * parseEvent(), and ranks the matches into cachedGames. buildCards() turns cachedGames into
 * ItemInfo cards. A refresh posts to the main thread only when the card keys change, and it
 * reschedules itself only while its generation is still current.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;

import dev.plume.MainActivity;
import dev.plume.R;

import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class SportsFeed {

    /**
     * Built-in leagues, searched by toPath() when refreshLatest resolves a saved "sport/league"
     * key. A key missing from this list still gets fetched through a League built on the
     * spot.
     */
    public static final List leagues = CollectionUtils.listOf(
        new League[]{
            new League("football", "nfl", "NFL", R.string.isl_sports_group_american_football, null, 48),
            new League("football", "college-football", "College Football", R.string.isl_sports_group_american_football, "groups=80", 32),
            new League("basketball", "nba", "NBA", R.string.isl_sports_group_basketball, null, 48),
            new League("basketball", "wnba", "WNBA", R.string.isl_sports_group_basketball, null, 48),
            new League("basketball", "mens-college-basketball", "College Basketball", R.string.isl_sports_group_basketball, "groups=50", 32),
            new League("baseball", "mlb", "MLB", R.string.isl_sports_group_baseball, null, 48),
            new League("hockey", "nhl", "NHL", R.string.isl_sports_group_hockey, null, 48),
            new League("soccer", "eng.1", "Premier League", R.string.isl_sports_group_football, null, 48),
            new League("soccer", "esp.1", "La Liga", R.string.isl_sports_group_football, null, 48),
            new League("soccer", "ger.1", "Bundesliga", R.string.isl_sports_group_football, null, 48),
            new League("soccer", "ita.1", "Serie A", R.string.isl_sports_group_football, null, 48),
            new League("soccer", "fra.1", "Ligue 1", R.string.isl_sports_group_football, null, 48),
            new League("soccer", "ned.1", "Eredivisie", R.string.isl_sports_group_football, null, 48),
            new League("soccer", "usa.1", "MLS", R.string.isl_sports_group_football, null, 48),
            new League("soccer", "mex.1", "Liga MX", R.string.isl_sports_group_football, null, 48),
            new League("soccer", "ksa.1", "Saudi Pro League", R.string.isl_sports_group_football, null, 48),
            new League("soccer", "uefa.champions", "Champions League", R.string.isl_sports_group_football, null, 48),
            new League("soccer", "uefa.europa", "Europa League", R.string.isl_sports_group_football, null, 48),
            new League("cricket", "8048", "IPL", R.string.isl_sports_group_cricket, null, 16),
            new League("cricket", "8044", "Big Bash League", R.string.isl_sports_group_cricket, null, 16),
            new League("cricket", "scorepanel", "Cricket", R.string.isl_sports_group_cricket, null, 16),
            new League("racing", "f1", "Formula 1", R.string.isl_sports_group_motorsport, null, 16),
            new League("tennis", "atp", "ATP", R.string.isl_sports_group_tennis, null, 16),
            new League("tennis", "wta", "WTA", R.string.isl_sports_group_tennis, null, 16),
            new League("golf", "pga", "PGA Tour", R.string.isl_sports_group_golf, null, 16),
            new League("mma", "ufc", "UFC", R.string.isl_sports_group_fighting, null, 16)
        }
    );

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created on first getValue() and shared by start() and refreshLatest(), so every refresh task
     * is scheduled through the same executor.
     */
    public static final SynchronizedLazy scheduler = new SynchronizedLazy(new ValueFactory(1));

    /**
     * Parsed events of the last successful fetch per league, keyed by league.toPath(). It is
     * written only by fetchScoreboard and read by collectTeamNames, and a failed fetch leaves the
     * old value in place.
     */
    public static final ConcurrentHashMap scoreboardCache = new ConcurrentHashMap();

    /**
     * Null until start() runs. While it is null, buildCards returns no cards and refreshLatest
     * does nothing.
     */
    public static volatile Context appContext;

    public static volatile long lastRefreshTime;

    /**
     * Last task handed to the scheduler. start() cancels it before scheduling a new one.
     */
    public static volatile ScheduledFuture refreshTask;

    /**
     * Each start() bumps this value. A refresh whose generation no longer matches stops at entry
     * and never reschedules, so only the newest chain of refreshes keeps running.
     */
    public static volatile int refreshGeneration;

    /**
     * Matches ranked by the last refresh, with tiers 0 and 1 only. It is replaced as a whole list
     * rather than edited in place, so readers on other threads see either the old list or the new
     * one.
     */
    public static volatile List cachedGames = EmptyLists.EMPTY;

    public static volatile ArrayList pendingItems;

    /**
     * A missing key yields an empty set instead of null, so callers can iterate without a check.
     * The same reader serves both "isl_games" and "isl_teams".
     */
    public static Set readGameSet(Context context, String key) {
        Set stored = context.getSharedPreferences("home", Context.MODE_PRIVATE).getStringSet(key, null);
        return stored == null ? EmptySets.EMPTY : stored;
    }

    public static ArrayList loadGames(Context context) {
        Iterable raw = readGameSet(context, "isl_games");
        ArrayList games = new ArrayList();
        Iterator gameIt = raw.iterator();
        while (gameIt.hasNext()) {
            // Lines that parseEntryLine cannot turn into a SavedGame are skipped, so one bad
            // stored line does not hide the other games.
            SavedGame game = MediaUtils.parseEntryLine((String) gameIt.next());
            if (game != null) {
                games.add(game);
            }
        }
        return games;
    }

    /**
     * The stored value defaults to 1 and is clamped to the range 1..3. A stored 0 therefore still
     * allows one card, and a stored 7 allows three.
     */
    public static int maxSportsItems(Context context) {
        return AdbUtils.clampInt(context.getSharedPreferences("home", Context.MODE_PRIVATE).getInt("isl_sports_max", 1), 1, 3);
    }

    public static void removeGame(Context context, String eventId) {
        // getClass() on a null argument throws a NullPointerException here, before the preferences
        // are read.
        context.getClass();
        eventId.getClass();
        // Works on a copy, because the set returned by getStringSet must not be modified in place.
        HashSet stored = new HashSet(readGameSet(context, "isl_games"));
        Iterator storedIt = stored.iterator();
        while (storedIt.hasNext()) {
            String raw = (String) storedIt.next();
            raw.getClass();
            SavedGame game = MediaUtils.parseEntryLine(raw);
            // Removes every stored line whose event id matches, so duplicate lines for one event
            // all go. A line that does not parse counts as a null id and is kept.
            if (MediaUtils.safeEquals(game != null ? game.eventId : null, eventId)) {
                storedIt.remove();
            }
        }
        // apply() writes asynchronously, but the in-memory preferences update at once, so a
        // following readGameSet already sees the removal.
        context.getSharedPreferences("home", Context.MODE_PRIVATE).edit().putStringSet("isl_games", stored).apply();
    }

    /**
     * Builds at most maxSportsItems cards from cachedGames. Each match chooses a layout by state:
     * upcoming within six hours, live cricket, other live, or final. A card is kept only while now
     * is before its deadline.
     */
    public static List buildCards(long now) {
        Context context = appContext;
        if (context == null) {
            return EmptyLists.EMPTY;
        }
        // Sorts by three SportEntry fields picked by FieldExtractor indexes. The card order comes
        // from this sort, and the later take() keeps the first cards in it.
        Iterable sorted = ListOps.sortedWith(cachedGames, MediaUtils.createRequirement(
            new Callback[]{
                new FieldExtractor(4),
                new FieldExtractor(5),
                new FieldExtractor(6)
            }
        ));
        ArrayList cards = new ArrayList();
        Iterator sortedIt = sorted.iterator();
        while (sortedIt.hasNext()) {
            SportEntry entry = (SportEntry) sortedIt.next();
            SportsEvent event = entry.event;
            int priorityTier = entry.rank;
            String eventId = event.id;
            boolean cricketScoreboard = event.cricket;
            String statusText = event.shortDetail;
            Competitor homeTeam = event.home;
            Competitor awayTeam = event.away;
            long startTime = event.startMillis;
            String customTile = event.note;
            String itemKey = "sports:" + eventId;
            String rawState = event.state;
            boolean isLive = rawState.equals("in");
            // Only tiers 0 and 1 come from refreshLatest, so in that flow every live match gets
            // SPORTS_LIVE.
            NotificationType kind = isLive && priorityTier != 2 ? NotificationType.SPORTS_LIVE : NotificationType.SPORTS;
            // Upcoming matches use the negated start time, so a match starting sooner gets a
            // larger value than one starting later.
            long effectiveSince = rawState.equals("pre") ? -startTime : entry.since;
            // Higher tiers and non-live events sort further back
            long syntheticRank = effectiveSince - priorityTier * 2 * 10000000000000L
                - (isLive ? 0L : 10000000000000L);
            // The two competitors come back in the order the card shows their logos. Both logos
            // are used only when both exist, and otherwise the event's league logo stands alone.
            Pair teamTeamPair = CalendarUtils.orderDatePair(event);
            Competitor first = (Competitor) teamTeamPair.first;
            Competitor second = (Competitor) teamTeamPair.second;
            boolean hasBothLogos = (first != null ? first.logo : null) != null && (second != null ? second.logo : null) != null;
            String firstLogo = hasBothLogos ? (first != null ? first.logo : null) : event.fallbackLogo;
            String secondLogo = hasBothLogos && second != null ? second.logo : null;
            ItemInfo card;
            // Also true for a "pre" match whose start time has already passed, because the
            // difference is then negative. Worked example: a start 5 hours ahead passes the check,
            // while one 7 hours ahead falls through, reaches no other branch and gets no card.
            if (rawState.equals("pre") && startTime - now <= 21600000L) {
                ZoneId zone = ZoneId.systemDefault();
                LocalDate eventDate = Instant.ofEpochMilli(startTime).atZone(zone).toLocalDate();
                LocalDate nowDate = Instant.ofEpochMilli(now).atZone(zone).toLocalDate();
                // Any date other than today is labelled as tomorrow. The six-hour window keeps the
                // start within today or the next calendar day.
                int timeRes = (MediaUtils.safeEquals(eventDate, nowDate) ? R.string.isl_sports_today : R.string.isl_sports_tomorrow);
                String label = context.getString(timeRes, formatClockTime(context, startTime));
                String title = describeMatchup(context, event);
                // A note set by parseEvent replaces the team names, so the cleaned event name is
                // followed by the time label.
                String desc = customTile != null ? customTile + ", " + label : context.getString(
                    R.string.isl_sports_desc_pre,
                    awayTeam != null ? awayTeam.name : null,
                    homeTeam != null ? homeTeam.name : null,
                    label
                );
                desc.getClass();
                card = new ItemInfo(
                    itemKey, kind, title, label, R.drawable.ms_play_circle, false, null,
                    firstLogo, secondLogo, null, 0L, syntheticRank, 0L, 0L, null, desc, null, 95840
                );
            } else if (isLive && cricketScoreboard) {
                // Looks for the first of away then home whose score matches scoreRegex. Group 1 of
                // that match is passed as the overs argument of the batting text.
                Holder scoreRegex = CalendarUtils.overPattern;
                ArrayList liveTeams = ArrayUtils.nonNullList(
                    new Competitor[]{awayTeam, homeTeam}
                );
                Competitor scoringSide = null;
                Iterator scoreIt = liveTeams.iterator();
                while (scoreIt.hasNext()) {
                    Competitor candidate = (Competitor) scoreIt.next();
                    if (scoreRegex.pattern.matcher(candidate.score).find()) {
                        scoringSide = candidate;
                        break;
                    }
                }
                String currentOvers = null;
                if (scoringSide != null) {
                    String sideScore = scoringSide.score;
                    Matcher oversMatcher = scoreRegex.pattern.matcher(sideScore);
                    LazyMatchResult oversMatch = oversMatcher.find(0) ? new LazyMatchResult(oversMatcher, sideScore) : null;
                    if (oversMatch != null) {
                        currentOvers = (String) ((RegexGroupList) oversMatch.getSegments()).get(1);
                    }
                }
                String statusTrimmed = Strings.trim(statusText).toString();
                // Captures everything before "won toss" or "won the toss". For example, "Mumbai
                // won the toss and elected to bat" gives the toss winner "Mumbai".
                Pattern tossPattern = Pattern.compile("^(.+?) won (the )?toss",
                    Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                Matcher tossMatcher = tossPattern.matcher(statusTrimmed);
                LazyMatchResult tossMatch = tossMatcher.find(0) ? new LazyMatchResult(tossMatcher, statusTrimmed) : null;
                String tossWinner = tossMatch != null ? (String) ((RegexGroupList) tossMatch.getSegments()).get(1) : null;
                // Generic "Live" and "Starts ..." statuses add nothing to the batting line
                boolean hideStatus;
                // The status is hidden whenever a toss winner was found, the status is empty, or
                // it is exactly "Live" in any case. Otherwise it is hidden only if it begins with
                // "Starts", compared without case.
                if (tossWinner == null && statusTrimmed.length() != 0 && !statusTrimmed.equalsIgnoreCase("Live")) {
                    hideStatus = statusTrimmed.regionMatches(true, 0, "Starts", 0, 6);
                } else {
                    hideStatus = true;
                }
                String teamAbbreviation = scoringSide != null ? scoringSide.abbreviation : null;
                String statusSuffix = hideStatus ? null : statusTrimmed;
                boolean scoreColumnPresent = false;
                // Checks whether any team's score still has text after stripTrailingParens. The
                // toss text is shown only when no team has such a score.
                if (!liveTeams.isEmpty()) {
                    Iterator scoreCheckIt = liveTeams.iterator();
                    while (scoreCheckIt.hasNext()) {
                        Competitor team = (Competitor) scoreCheckIt.next();
                        if (CalendarUtils.stripTrailingParens(team.score).length() > 0) {
                            scoreColumnPresent = true;
                            break;
                        }
                    }
                }
                String primary;
                // The batting side wins over the toss, and the toss wins over the raw status. With
                // a batting side, its label is joined to the visible status with " · ". A hidden
                // status contributes nothing, because nonNullList drops the null.
                if (teamAbbreviation != null) {
                    String battingLabel;
                    if (currentOvers == null || (battingLabel = context.getString(R.string.isl_cricket_batting_overs, teamAbbreviation, currentOvers)) == null) {
                        battingLabel = context.getString(R.string.isl_cricket_batting, teamAbbreviation);
                    }
                    primary = ListOps.joinToString(
                        ArrayUtils.nonNullList(new String[]{battingLabel, statusSuffix}), " \u00b7 ", null, 62
                    );
                } else if (tossWinner != null && !scoreColumnPresent) {
                    String localized = context.getString(R.string.isl_cricket_toss, tossWinner);
                    primary = localized;
                } else {
                    // When the status was hidden for being empty, "Live" or "Starts…", the
                    // untrimmed raw status is shown instead.
                    primary = statusSuffix != null ? statusSuffix : statusText;
                }
                String title = CalendarUtils.joinDetails(event);
                String cardPrimary = context.getString(R.string.isl_score_live, primary);
                // Live cards carry the entry's nextRefresh and no expiry, unlike final cards,
                // which pass both.
                long expiry = entry.nextRefresh;
                String descAway = awayTeam != null ? awayTeam.name : null;
                String descAwayScore = awayTeam != null ? awayTeam.score : null;
                String descHome = homeTeam != null ? homeTeam.name : null;
                String descHomeScore = homeTeam != null ? homeTeam.score : null;
                // Built by plain concatenation, so a missing team prints the literal "null" in the
                // description.
                String desc = descAway + " " + descAwayScore + ", " + descHome + " " + descHomeScore + ", " + primary;
                card = new ItemInfo(
                    itemKey, kind, title, cardPrimary, R.drawable.ms_play_circle, false, null,
                    firstLogo, secondLogo, null, 0L, syntheticRank, 0L, expiry, null, desc, null, 87648
                );
            } else if (isLive) {
                // No note means a regular two-team match. The tile is then formatted from the
                // event, and both status strings pass through swapRangeParts.
                boolean useArabicScore = customTile == null;
                String tile = customTile != null ? customTile : CalendarUtils.formatDateRange(event);
                String detail = useArabicScore ? CalendarUtils.swapRangeParts(statusText) : statusText;
                String cardPrimary = context.getString(R.string.isl_score_live, detail);
                long expiry = entry.nextRefresh;
                String detailText = event.detail;
                String desc = describeScore(context, event, useArabicScore ? CalendarUtils.swapRangeParts(detailText) : detailText);
                card = new ItemInfo(
                    itemKey, kind, tile, cardPrimary, R.drawable.ms_play_circle, false, null,
                    firstLogo, secondLogo, null, 0L, syntheticRank, 0L, expiry, null, desc, null, 87648
                );
            } else if (rawState.equals("post") && event.completed) {
                String finalLabel;
                // Cards for regular matches say "final" from resources. Matches with a note keep
                // the API's short status text.
                if (customTile == null) {
                    finalLabel = context.getString(R.string.isl_sports_final);
                } else {
                    finalLabel = statusText;
                }
                // A scored cricket match joins its details. Other matches use the note or the
                // formatted range, as on the live card.
                String title = cricketScoreboard
                    ? CalendarUtils.joinDetails(event)
                    : (customTile != null ? customTile : CalendarUtils.formatDateRange(event));
                long expiry = entry.expiry;
                long nextRefresh = entry.nextRefresh;
                String desc = describeScore(context, event, finalLabel);
                card = new ItemInfo(
                    itemKey, kind, title, finalLabel, R.drawable.ms_play_circle, false, null,
                    firstLogo, secondLogo, null, 0L, syntheticRank, expiry, nextRefresh, null, desc, null, 83552
                );
            } else {
                // States other than "pre", "in" and a completed "post" produce no card, as do
                // "pre" matches more than six hours out.
                card = null;
            }

            if (card != null) {
                cards.add(card);
            }
        }
        ArrayList alive = new ArrayList();
        Iterator cardIt = cards.iterator();
        while (cardIt.hasNext()) {
            ItemInfo card = (ItemInfo) cardIt.next();
            // Cards whose deadline is at or before now are dropped here, before the count limit
            // applies, so an expired card never takes a slot from a current one.
            if (now < card.deadline) {
                alive.add(card);
            }
        }
        return ListOps.take(alive, maxSportsItems(context));
    }

    /**
     * Uses the cleaned event name when parseEvent set one. Otherwise it formats the away and home
     * abbreviations, which are passed as null when a side is missing.
     */
    public static String describeMatchup(Context context, SportsEvent event) {
        if (event.note == null) {
            Competitor away = event.away;
            Competitor home = event.home;
            String matchup = context.getString(R.string.isl_sports_at,
                away != null ? away.abbreviation : null,
                home != null ? home.abbreviation : null);
            matchup.getClass();
            return matchup;
        }
        return event.note;
    }

    public static String resolveGameTitle(Context context, SavedGame game) {
        game.getClass();
        // A non-empty stored title wins. An empty one falls back to the matchup of the cached
        // event, and the result is null when the event is not in cachedGames.
        String title = game.title.length() != 0 ? game.title : null;
        if (title != null) {
            return title;
        }
        SportEntry match = null;
        Iterator searchIt = cachedGames.iterator();
        while (searchIt.hasNext()) {
            SportEntry entry = (SportEntry) searchIt.next();
            if (entry.event.id.equals(game.eventId)) {
                match = entry;
                break;
            }
        }
        return match != null ? describeMatchup(context, match.event) : null;
    }

    /**
     * Turns one league's parsed events into AppEntry rows for a picker, each tagged with the
     * league's sport, league id and name. The rows are sorted by their first two fields.
     */
    public static List toCardItems(MainActivity activity, League league, List events, long now) {
        ArrayList cards = new ArrayList();
        Iterator eventIt = events.iterator();
        while (eventIt.hasNext()) {
            SportsEvent event = (SportsEvent) eventIt.next();
            String state = event.state;
            String rawDetail = event.shortDetail;
            String note = event.note;
            boolean live = state.equals("in");
            ZoneId zoneId = ZoneId.systemDefault();
            LocalDate startDate = Instant.ofEpochMilli(event.startMillis).atZone(zoneId).toLocalDate();
            LocalDate today = Instant.ofEpochMilli(now).atZone(zoneId).toLocalDate();
            boolean isToday = MediaUtils.safeEquals(startDate, today);
            boolean isTomorrow = MediaUtils.safeEquals(startDate, today.plusDays(1));
            // Live rows show the match detail. Other rows show the matchup with the start time,
            // marked "tomorrow" when the match starts tomorrow and with its date on another day.
            String subtitle = live
                ? (event.cricket
                    ? CalendarUtils.joinDetails(event)
                    : (note != null ? note + " \u00b7 " + rawDetail : CalendarUtils.formatDateRange(event)))
                : (describeMatchup(activity, event) + " \u00b7 " +
                    (isToday
                        ? formatClockTime(activity, event.startMillis)
                        : isTomorrow
                            ? activity.getString(R.string.isl_sports_tomorrow, formatClockTime(activity, event.startMillis))
                            : DateUtils.formatDateTime(activity, event.startMillis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH) + " " + formatClockTime(activity, event.startMillis)));
            Pair teamPair = CalendarUtils.orderDatePair(event);
            Competitor first = (Competitor) teamPair.first;
            Competitor second = (Competitor) teamPair.second;
            String teamName = first != null && first.logo != null ? first.logo : event.fallbackLogo;
            // The status value is 2 for anything not live, and also for live matches whose short
            // detail begins with "Suspend" or "Delay", compared without case. Among live matches,
            // 1 marks noted or cricket events and 0 marks regular two-team ones.
            AppEntry entry = new AppEntry(
                league.sport, league.leagueId, league.name,
                event.id,
                subtitle,
                teamName,
                second != null ? second.logo : null,
                event.startMillis,
                (live && !Strings.startsWith(rawDetail, "Suspend", true) && !Strings.startsWith(rawDetail, "Delay", true))
                    ? ((note != null || MediaUtils.safeEquals(league.sport, "cricket")) ? 1 : 0)
                    : 2,
                describeMatchup(activity, event)
            );
            cards.add(entry);
        }
        return ListOps.sortedWith(cards, MediaUtils.createRequirement(
            new Callback[]{
                new FieldExtractor(0),
                new FieldExtractor(1)
            }
        ));
    }

    /**
     * Drops the first games in SortComparator(2) order until no more than maxSportsItems remain.
     * Example: five saved games with a limit of 3 gives an overflow of 2, so the first two in
     * sorted order are removed from "isl_games".
     */
    public static boolean pruneOldGames(Context context) {
        ArrayList games = SportsFeed.loadGames(context);
        List sorted = ListOps.sortedWith(games, new SortComparator(2));
        int overflow = games.size() - maxSportsItems(context);
        // A negative overflow is clamped to 0, so taking nothing leaves the preference untouched.
        Iterable kept = ListOps.take(sorted, overflow < 0 ? 0 : overflow);
        ArrayList keptIds = new ArrayList();
        Iterator keptIt = kept.iterator();
        while (keptIt.hasNext()) {
            SavedGame game = (SavedGame) keptIt.next();
            keptIds.add(game.eventId);
        }
        Set keptIdSet = ListOps.toSet(keptIds);
        if (!keptIdSet.isEmpty()) {
            HashSet stored = new HashSet(readGameSet(context, "isl_games"));
            Iterator storedIt = stored.iterator();
            while (storedIt.hasNext()) {
                String raw = (String) storedIt.next();
                raw.getClass();
                SavedGame game = MediaUtils.parseEntryLine(raw);
                if (ListOps.contains(keptIdSet, game != null ? game.eventId : null)) {
                    storedIt.remove();
                }
            }
            context.getSharedPreferences("home", Context.MODE_PRIVATE).edit().putStringSet("isl_games", stored).apply();
        }
        // True only when at least one game was removed.
        return !keptIdSet.isEmpty();
    }

    /**
     * Reads only what fetchScoreboard has cached, with no network call. It returns the competitor
     * ids of cached matches that are live or start today in the device's zone.
     */
    public static Set collectTeamNames(String sport, String league) {
        sport.getClass();
        league.getClass();
        // The key has the same "sport/league" form that fetchScoreboard stores under
        // league.toPath(). A league not yet fetched yields an empty set.
        Iterable events = (List) scoreboardCache.get(sport + "/" + league);
        if (events == null) {
            events = EmptyLists.EMPTY;
        }
        long now = System.currentTimeMillis();
        ZoneId zoneId = ZoneId.systemDefault();
        LocalDate today = Instant.ofEpochMilli(now).atZone(zoneId).toLocalDate();

        ArrayList relevant = new ArrayList();
        Iterator eventIt = events.iterator();
        while (eventIt.hasNext()) {
            SportsEvent event = (SportsEvent) eventIt.next();
            if (event.state.equals("in") ||
                MediaUtils.safeEquals(
                    Instant.ofEpochMilli(event.startMillis).atZone(zoneId).toLocalDate(),
                    today
                )) {
                relevant.add(event);
            }
        }

        ArrayList names = new ArrayList();
        Iterator relevantIt = relevant.iterator();
        while (relevantIt.hasNext()) {
            SportsEvent event = (SportsEvent) relevantIt.next();
            Iterable ids = ArrayUtils.nonNullList(
                new String[]{
                    event.away != null ? event.away.id : null,
                    event.home != null ? event.home.id : null
                }
            );
            CollectionUtils3.addAllTo(ids, names);
        }
        return ListOps.toSet(names);
    }

    /**
     * Must run before any refresh does anything, since it sets appContext. Storing the application
     * context avoids holding on to the caller.
     */
    public static void start(Context context) {
        context.getClass();
        appContext = context.getApplicationContext();
        // cancel(false) lets a refresh that is already running finish. That run then stops
        // rescheduling itself, because its generation is now stale.
        Future previous = refreshTask;
        if (previous != null) {
            previous.cancel(false);
        }
        refreshGeneration++;
        int gen = refreshGeneration;
        // The first refresh of the new generation is scheduled with no delay.
        refreshTask = ((ScheduledExecutorService) scheduler.getValue()).schedule(
            new ValueRunnable(gen, 0), 0L, TimeUnit.MILLISECONDS
        );
    }

    /**
     * Fetches, parses and de-duplicates one league's events, and caches them on success. Any
     * exception, network or JSON, is logged and turns into null. refreshLatest treats null as a
     * failed fetch and falls back to its previous events.
     */
    public static ArrayList fetchScoreboard(League league, long now) {
        try {
            String leagueQuery = league.query;
            Iterable scoreboardUrls;
            // A "scorepanel" league uses one URL per sport group and no query.
            if (MediaUtils.safeEquals(league.leagueId, "scorepanel")) {
                scoreboardUrls = AdbUtils.wrapInList(
                    "https://site.api.espn.com/apis/site/v2/sports/" + league.sport + "/scorepanel"
                );
            } else if (league.perDate) {
                // For optional leagues, one URL is built per date key from calendarDatesAround,
                // and results from all the dates are merged.
                Iterable dateKeys = CalendarUtils.calendarDatesAround(now);
                ArrayList urls = new ArrayList();
                Iterator dateIt = dateKeys.iterator();
                while (dateIt.hasNext()) {
                    String dateKey = (String) dateIt.next();
                    String path = "https://site.api.espn.com/apis/site/v2/sports/" + league.toPath() + "/scoreboard";
                    String query = CalendarUtils.buildQuery(leagueQuery, dateKey);
                    urls.add(path + query);
                }
                scoreboardUrls = urls;
            } else {
                // Other leagues make a single request, with the query built from the league's
                // own query alone.
                String query = CalendarUtils.buildQuery(leagueQuery, null);
                scoreboardUrls = AdbUtils.wrapInList(
                    "https://site.api.espn.com/apis/site/v2/sports/" + league.toPath() + "/scoreboard" + query
                );
            }

            ArrayList allEvents = new ArrayList();
            Iterator urlIt = scoreboardUrls.iterator();
            while (urlIt.hasNext()) {
                String url = (String) urlIt.next();
                JSONObject json = AppUtils.fetchJson(url);
                // A response with a "scores" array holds several scoreboards, and each object in
                // it is handled like a whole response. Entries that are not objects are skipped.
                JSONArray scores = json.optJSONArray("scores");
                Iterable rawEvents;
                if (scores != null) {
                    IntRange range = AdbUtils.until(0, scores.length());
                    ArrayList objects = new ArrayList();
                    Iterator objectIt = range.iterator();
                    while (((IntRangeIterator) objectIt).hasMore) {
                        JSONObject obj = scores.optJSONObject(((IntRangeIterator) objectIt).nextInt());
                        if (obj != null) {
                            objects.add(obj);
                        }
                    }
                    rawEvents = objects;
                } else {
                    rawEvents = AdbUtils.wrapInList(json);
                }

                ArrayList eventsForFile = new ArrayList();
                Iterator eventJsonIt = rawEvents.iterator();
                while (eventJsonIt.hasNext()) {
                    JSONObject eventJson = (JSONObject) eventJsonIt.next();
                    // The first logo of the first league becomes the fallback logo of every event
                    // in this scoreboard. An empty href counts as missing.
                    JSONArray leagues = eventJson.optJSONArray("leagues");
                    JSONObject firstLeague = leagues != null ? leagues.optJSONObject(0) : null;
                    JSONArray logos = firstLeague != null ? firstLeague.optJSONArray("logos") : null;
                    JSONObject firstLogo = logos != null ? logos.optJSONObject(0) : null;
                    String logo = firstLogo != null ? firstLogo.optString("href") : null;
                    String leagueLogoHref = (logo != null && logo.length() != 0) ? logo : null;

                    Iterable mappedEvents;
                    // A scoreboard without "events" adds nothing, and events that parseEvent
                    // rejects are dropped.
                    JSONArray eventsArr = eventJson.optJSONArray("events");
                    if (eventsArr == null) {
                        mappedEvents = EmptyLists.EMPTY;
                    } else {
                        IntRange range = AdbUtils.until(0, eventsArr.length());
                        ArrayList evList = new ArrayList();
                        Iterator evIt = range.iterator();
                        while (((IntRangeIterator) evIt).hasMore) {
                            SportsEvent parsed = parseEvent(
                                league, eventsArr.optJSONObject(((IntRangeIterator) evIt).nextInt()), leagueLogoHref
                            );
                            if (parsed != null) {
                                evList.add(parsed);
                            }
                        }
                        mappedEvents = evList;
                    }
                    CollectionUtils3.addAllTo(mappedEvents, eventsForFile);
                }
                CollectionUtils3.addAllTo(eventsForFile, allEvents);
            }

            // The first occurrence of an event id wins. Matches repeated across the date URLs or
            // scoreboards therefore appear once, in fetch order.
            HashSet seenIds = new HashSet();
            ArrayList deduped = new ArrayList();
            Iterator allEventIt = allEvents.iterator();
            while (allEventIt.hasNext()) {
                SportsEvent event = (SportsEvent) allEventIt.next();
                if (seenIds.add(event.id)) {
                    deduped.add(event);
                }
            }

            // The cache is written only after every URL succeeded, since any failure jumps to the
            // catch block.
            scoreboardCache.put(league.toPath(), deduped);
            return deduped;
        } catch (Exception fetchError) {
            Log.w("Plume", "sports scoreboard " + league.toPath() + " failed (" + fetchError + ")");
            return null;
        }
    }

    /**
     * Returns null for a missing event, a missing status type, an empty id, or a note-based event
     * whose cleaned name is empty. Every other field falls back to an empty string, 0 or null.
     */
    public static SportsEvent parseEvent(League league, JSONObject event, String leagueLogoHref) {
        if (event == null) {
            return null;
        }
        JSONArray competitors = event.optJSONArray("competitions");
        JSONObject competition = competitors != null ? competitors.optJSONObject(0) : null;
        JSONArray competitorsArr = competition != null ? competition.optJSONArray("competitors") : null;
        int competitorCount = competitorsArr != null ? competitorsArr.length() : 0;

        // Competitors whose homeAway is "home" become the home team, and all others the away team.
        // When several match, the last one in array order wins.
        Competitor awayTeam = null;
        Competitor homeTeam = null;
        for (int i = 0; i < competitorCount; i++) {
            JSONObject competitor = competitorsArr != null ? competitorsArr.optJSONObject(i) : null;
            JSONObject teamJson = competitor != null ? competitor.optJSONObject("team") : null;
            if (teamJson == null) continue;
            String id = teamJson.optString("id");
            id.getClass();
            String abbreviation = teamJson.optString("abbreviation");
            abbreviation.getClass();
            String shortName = teamJson.optString("shortDisplayName");
            String displayName = shortName.length() != 0 ? shortName : teamJson.optString("displayName");
            displayName.getClass();
            String score = competitor.optString("score");
            score.getClass();
            String logo = teamJson.optString("logo");
            Competitor competitorObj = new Competitor(
                id, abbreviation, displayName, score,
                logo.length() == 0 ? null : logo
            );
            if (MediaUtils.safeEquals(competitor.optString("homeAway"), "home")) {
                homeTeam = competitorObj;
            } else {
                awayTeam = competitorObj;
            }
        }

        JSONObject topStatus = event.optJSONObject("status");
        JSONObject topStatusType = topStatus != null ? topStatus.optJSONObject("type") : null;
        if (topStatusType == null) {
            return null;
        }

        // Without both sides, an event is treated like cricket: it carries a note and its scores
        // are not compared.
        boolean hasScores = awayTeam != null && homeTeam != null;
        // Cricket and events without two competitors use the summary and a cleaned event name
        boolean cricketFallback = MediaUtils.safeEquals(league.sport, "cricket") || !hasScores;

        JSONObject competitionStatus = competition != null ? competition.optJSONObject("status") : null;
        JSONObject competitionStatusType = competitionStatus != null ? competitionStatus.optJSONObject("type") : null;

        String eventId = event.optString("id");
        if (eventId.length() == 0) {
            return null;
        }

        String ligPath = league.toPath();
        String eventDate = event.optString("date");
        eventDate.getClass();
        // An unparseable or empty date leaves the start at 0 instead of rejecting the event.
        long startMillis = 0L;
        try {
            OffsetDateTime parsed = OffsetDateTime.parse(eventDate);
            startMillis = parsed.toInstant().toEpochMilli();
        } catch (Exception ignored) {}

        String state = topStatusType.optString("state");
        state.getClass();
        boolean completed = topStatusType.optBoolean("completed");

        // Both the short and the long status text go through the same fallback chain, which
        // differs only in the key read.
        String shortDetail = pickStatusText(cricketFallback, topStatus, topStatusType, competitionStatusType, "shortDetail");
        shortDetail.getClass();
        String detail = pickStatusText(cricketFallback, topStatus, topStatusType, competitionStatusType, "detail");
        detail.getClass();

        String cleanName;
        if (cricketFallback) {
            String nameRaw = event.optString("shortName");
            if (nameRaw.length() == 0) {
                nameRaw = event.optString("name");
            }
            nameRaw.getClass();
            // Regex strips sponsor tails like " presented by ...", " sponsored by ...", etc.
            Pattern sponsorPattern = Pattern.compile(
                "\\s+(pres\\.|presented|powered|sponsored)\\s+by\\s+.*$",
                Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE
            );
            Matcher matcher = sponsorPattern.matcher(nameRaw);
            String stripped = matcher.replaceAll("");
            stripped.getClass();
            cleanName = Strings.trim(stripped).toString();
            // A note-based event needs a readable name, because cards show the note in place of
            // team names.
            if (cleanName.length() == 0) {
                return null;
            }
        } else {
            cleanName = null;
        }

        // The last flag is true only for cricket leagues with both competitors. buildCards reads
        // it to pick the cricket scoreboard layout.
        return new SportsEvent(
            eventId,
            ligPath,
            startMillis,
            state,
            completed,
            shortDetail,
            detail,
            awayTeam,
            homeTeam,
            cleanName,
            leagueLogoHref,
            MediaUtils.safeEquals(league.sport, "cricket") && hasScores
        );
    }

    // Summary (when allowed), then the event status type, then the competition status type, then the description
    public static final String pickStatusText(boolean useSummary, JSONObject topStatus, JSONObject topType,
                                              JSONObject compType, String key) {
        // optString on org.json returns an empty string for a missing key. The null check
        // therefore matters only when the summary was skipped.
        String val = null;
        if (useSummary) {
            val = topStatus.optString("summary");
        }
        // Example: for a cricket event with summary "Stumps", the summary is returned as is. For a
        // football event it is never read, and "shortDetail" from the event status type comes
        // first.
        if (val == null) val = "";
        if (val.length() == 0) {
            val = topType.optString(key);
        }
        if (val.length() == 0) {
            String fromCompetition = compType != null ? compType.optString(key) : null;
            val = fromCompetition != null ? fromCompetition : "";
        }
        // When all of these are empty, the status type's "description" is the last resort, and it
        // may itself be empty.
        return val.length() == 0 ? topType.optString("description") : val;
    }

    /**
     * One polling pass. It loads the followed teams and games, fetches their leagues, ranks the
     * matching events into cachedGames and removes expired saved games. It posts to the main
     * thread if the visible cards changed, then schedules the next pass.
     */
    public static void refreshLatest(int generation) {
        Iterable trackedGames = EmptyLists.EMPTY;
        // A pass from an older start() stops at once and schedules no follow-up.
        if (generation != refreshGeneration) {
            return;
        }
        Context context = appContext;
        if (context == null) {
            return;
        }
        long now = System.currentTimeMillis();

        // Cards from before this pass, reduced to their keys. They are compared with the new keys
        // at the end to decide whether the main thread is notified.
        Iterable oldItems = buildCards(now);
        ArrayList oldItemKeys = new ArrayList();
        Iterator keyIt = oldItems.iterator();
        while (keyIt.hasNext()) {
            ItemInfo item = (ItemInfo) keyIt.next();
            oldItemKeys.add(item.toKey());
        }

        // When either switch is off, no teams or games are loaded. No leagues are fetched,
        // cachedGames becomes empty, and no further pass is scheduled.
        boolean active = context.getSharedPreferences("home", Context.MODE_PRIVATE).getBoolean("isl_on", true)
            && context.getSharedPreferences("home", Context.MODE_PRIVATE).getBoolean("isl_sports", true);

        // Pruning happens before loading, so the games loaded below already respect the item
        // limit.
        pruneOldGames(context);

        Iterable teams = (active ? loadTeams(context) : trackedGames);
        trackedGames = active ? loadGames(context) : trackedGames;

        ArrayList teamKeys = new ArrayList();
        Iterator teamIt = teams.iterator();
        while (teamIt.hasNext()) {
            SavedTeam team = (SavedTeam) teamIt.next();
            // Keys have the form sport/league/teamId, the same shape as an event's leaguePath
            // followed by "/" and a competitor id. That shape makes the set lookup in the matching
            // loop work.
            String combined = team.sport + "/" + team.league + "/" + team.teamId;
            teamKeys.add(combined);
        }
        Set teamKeySet = ListOps.toSet(teamKeys);

        ArrayList gameIds = new ArrayList();
        Iterator gameIt = trackedGames.iterator();
        while (gameIt.hasNext()) {
            SavedGame game = (SavedGame) gameIt.next();
            gameIds.add(game.eventId);
        }
        Set gameIdSet = ListOps.toSet(gameIds);

        ArrayList teamLeagueKeys = new ArrayList();
        teamIt = teams.iterator();
        while (teamIt.hasNext()) {
            SavedTeam team = (SavedTeam) teamIt.next();
            String combined = team.sport + "/" + team.league;
            teamLeagueKeys.add(combined);
        }
        ArrayList gameLeagueKeys = new ArrayList();
        gameIt = trackedGames.iterator();
        while (gameIt.hasNext()) {
            SavedGame game = (SavedGame) gameIt.next();
            String combined = game.sport + "/" + game.league;
            gameLeagueKeys.add(combined);
        }
        ArrayList allLeagueKeysList = ListOps.plus(teamLeagueKeys, gameLeagueKeys);
        // The LinkedHashSet removes leagues shared by teams and games while keeping first-seen
        // order. Each league is therefore fetched once per pass.
        List uniqueLeagueKeys = ListOps.toList(new LinkedHashSet(allLeagueKeysList));

        Iterable previousGames = cachedGames;
        // Sized from the previous entry count, with 10 used when the size is unknown, and never
        // below 16.
        int mapCapacity = MapUtils.mapCapacity(
            CollectionUtils2.collectionSizeOrDefault(previousGames, 10)
        );
        if (mapCapacity < 16) mapCapacity = 16;
        LinkedHashMap previousById = new LinkedHashMap(mapCapacity);
        Iterator prevIt = previousGames.iterator();
        while (prevIt.hasNext()) {
            SportEntry entry = (SportEntry) prevIt.next();
            previousById.put(entry.event.id, entry);
        }

        ArrayList freshEvents = new ArrayList();
        Iterator leagueKeyIt = uniqueLeagueKeys.iterator();
        while (leagueKeyIt.hasNext()) {
            String leagueKey = (String) leagueKeyIt.next();
            List parts = Strings.split(leagueKey, new char[]{'/'}, 2, 2);
            String sport = (String) parts.get(0);
            String leagueId = (String) parts.get(1);
            League league = null;
            Iterator findLeagueIt = leagues.iterator();
            while (findLeagueIt.hasNext()) {
                League candidate = (League) findLeagueIt.next();
                if (candidate.toPath().equals(leagueKey)) {
                    league = candidate;
                    break;
                }
            }
            // A saved league missing from the built-in list is fetched with its league id as
            // display name and no query.
            if (league == null) {
                league = new League(sport, leagueId, leagueId, 0, null, 48);
            }
            // Each league is fetched on the scheduler's thread, one after another.
            ArrayList fetched = fetchScoreboard(league, now);
            if (fetched == null) {
                // Fall back to the previously known events of this league
                Iterable previousEntries = cachedGames;
                ArrayList previousEvents = new ArrayList();
                Iterator prevEntryIt = previousEntries.iterator();
                while (prevEntryIt.hasNext()) {
                    SportEntry entry = (SportEntry) prevEntryIt.next();
                    previousEvents.add(entry.event);
                }
                ArrayList filteredEvents = new ArrayList();
                Iterator evIt = previousEvents.iterator();
                while (evIt.hasNext()) {
                    SportsEvent event = (SportsEvent) evIt.next();
                    if (event.leaguePath.equals(leagueKey)) {
                        filteredEvents.add(event);
                    }
                }
                fetched = filteredEvents;
            }
            // When a fetch fails, the league keeps the events it had in the last cachedGames. Its
            // cards therefore survive a network error until the next successful fetch.
            CollectionUtils3.addAllTo(fetched, freshEvents);
        }

        // Keeps the first event per id across leagues, so an event listed under two leagues is
        // ranked once.
        HashSet seenIds = new HashSet();
        ArrayList dedupedEvents = new ArrayList();
        Iterator evDedupIt = freshEvents.iterator();
        while (evDedupIt.hasNext()) {
            SportsEvent event = (SportsEvent) evDedupIt.next();
            if (seenIds.add(event.id)) {
                dedupedEvents.add(event);
            }
        }

        ArrayList tracked = new ArrayList();
        Iterator trackIt = dedupedEvents.iterator();
        while (trackIt.hasNext()) {
            SportsEvent event = (SportsEvent) trackIt.next();
            String eventLeaguePath = event.leaguePath;
            boolean teamMatch = false;
            String awayId = event.away != null ? event.away.id : null;
            if (teamKeySet.contains(eventLeaguePath + "/" + awayId)) {
                teamMatch = true;
            } else {
                eventLeaguePath = event.leaguePath;
                String homeId = event.home != null ? event.home.id : null;
                if (teamKeySet.contains(eventLeaguePath + "/" + homeId)) {
                    teamMatch = true;
                }
            }
            boolean gameMatch = gameIdSet.contains(event.id);
            // A followed game wins over a followed team: tier 0 for a saved event id, tier 1 for a
            // followed competitor. Events matching neither are dropped.
            Integer priority = null;
            if (gameMatch) {
                priority = 0;
            } else if (teamMatch) {
                priority = 1;
            }

            SportEntry entry = null;
            if (priority != null) {
                int tier = priority;
                SportEntry existing = (SportEntry) previousById.get(event.id);
                boolean scoreChanged = false;
                // A score change is detected only for regular two-team events that were live in
                // the previous pass. It compares the away score first, then the home score.
                if (event.note == null) {
                    SportsEvent previousEvent = existing != null ? existing.event : null;
                    if (previousEvent != null) {
                        if (previousEvent.state.equals("in")) {
                            String prevAwayScore = previousEvent.away != null ? previousEvent.away.score : null;
                            String curAwayScore = event.away != null ? event.away.score : null;
                            if (!MediaUtils.safeEquals(prevAwayScore, curAwayScore)) {
                                scoreChanged = true;
                            } else {
                                String prevHomeScore = previousEvent.home != null ? previousEvent.home.score : null;
                                String curHomeScore = event.home != null ? event.home.score : null;
                                if (!MediaUtils.safeEquals(prevHomeScore, curHomeScore)) {
                                    scoreChanged = true;
                                }
                            }
                        }
                    }
                }
                // A score change sets the refresh mark 5 seconds ahead. Otherwise the previous
                // mark is carried over, or is 0 for a new entry.
                long nextRefresh;
                if (scoreChanged && tier != 2) {
                    nextRefresh = now + 5000L;
                } else {
                    nextRefresh = existing != null ? existing.nextRefresh : 0L;
                }
                // Matches that have not finished never expire. A finished match gets its expiry
                // once, when it is first seen as "post", and later passes keep that value.
                long expiry = Long.MAX_VALUE;
                if (event.state.equals("post")) {
                    if (existing == null || !existing.event.state.equals("post")) {
                        long base;
                        if (MediaUtils.safeEquals(existing != null ? existing.event.state : null, "in")) {
                            base = now;
                        } else {
                            // Example: a match starting at 12:00 that is first seen finished at
                            // 18:00, never having been live, gets base min(18:00, 16:00) = 16:00
                            // and expiry 18:00. It is therefore already expired. One seen live and
                            // then finished at 18:00 expires at 20:00.
                            base = Math.min(now, event.startMillis + 14400000L);
                        }
                        expiry = base + 7200000L;
                    } else {
                        expiry = existing.expiry;
                    }
                }
                // since resets to now on a score change. It otherwise stays from the previous
                // entry, and starts at the match's start time for a new entry.
                long since;
                if (scoreChanged) {
                    since = now;
                } else if (existing != null) {
                    since = existing.since;
                } else {
                    since = event.startMillis;
                }
                entry = new SportEntry(event, tier, since, nextRefresh, expiry);
            }

            if (entry != null) {
                tracked.add(entry);
            }
        }

        // Published before the expiry check and the new card build, since buildCards reads
        // cachedGames.
        cachedGames = tracked;

        // A saved game expires at the earlier of its own stored expiry and its entry's expiry. A
        // game with no entry in this pass uses only its stored expiry.
        ArrayList expired = new ArrayList();
        Iterator expIt = trackedGames.iterator();
        while (expIt.hasNext()) {
            SavedGame game = (SavedGame) expIt.next();
            long gameExpiry = game.expiresAt;
            SportEntry match = null;
            Iterator matchIt = tracked.iterator();
            while (matchIt.hasNext()) {
                SportEntry e = (SportEntry) matchIt.next();
                if (e.event.id.equals(game.eventId)) {
                    match = e;
                    break;
                }
            }
            long deadline = Math.min(
                gameExpiry,
                match != null ? match.expiry : Long.MAX_VALUE
            );
            if (now >= deadline) {
                expired.add(game);
            }
        }

        ArrayList expiredIds = new ArrayList();
        Iterator expiredIt = expired.iterator();
        while (expiredIt.hasNext()) {
            SavedGame game = (SavedGame) expiredIt.next();
            expiredIds.add(game.eventId);
        }
        Set expiredGameIds = ListOps.toSet(expiredIds);
        // Expired games are removed by event id on a copy of the stored set, and nothing is
        // written when none expired.
        if (!expiredGameIds.isEmpty()) {
            HashSet stored = new HashSet(readGameSet(context, "isl_games"));
            Iterator storedIt = stored.iterator();
            while (storedIt.hasNext()) {
                String raw = (String) storedIt.next();
                raw.getClass();
                SavedGame game = MediaUtils.parseEntryLine(raw);
                if (ListOps.contains(expiredGameIds, game != null ? game.eventId : null)) {
                    storedIt.remove();
                }
            }
            context.getSharedPreferences("home", Context.MODE_PRIVATE).edit()
                .putStringSet("isl_games", stored).apply();
        }

        // Rebuilt after the ranking and removals above. Only a change in the key list, including
        // its order, triggers a post to the main thread.
        Iterable newItems = buildCards(now);
        ArrayList newItemKeys = new ArrayList();
        Iterator newKeyIt = newItems.iterator();
        while (newKeyIt.hasNext()) {
            ItemInfo item = (ItemInfo) newKeyIt.next();
            newItemKeys.add(item.toKey());
        }
        if (!newItemKeys.equals(oldItemKeys)) {
            MainThread.postToMain();
        }

        ArrayList trackedEvents = new ArrayList();
        Iterator te = tracked.iterator();
        while (te.hasNext()) {
            SportEntry entry = (SportEntry) te.next();
            trackedEvents.add(entry.event);
        }

        // Poll faster while a game is live or about to start
        long delayMs;
        boolean hasInProgress = false;
        // Any live match sets polling to 30 seconds.
        if (!trackedEvents.isEmpty()) {
            Iterator evCheckIt = trackedEvents.iterator();
            while (evCheckIt.hasNext()) {
                SportsEvent ev = (SportsEvent) evCheckIt.next();
                if (ev.state.equals("in")) {
                    hasInProgress = true;
                    break;
                }
            }
        }
        if (hasInProgress) {
            delayMs = 30000L;
        } else {
            boolean preSoon = false;
            if (!trackedEvents.isEmpty()) {
                Iterator evCheckIt = trackedEvents.iterator();
                while (evCheckIt.hasNext()) {
                    SportsEvent ev = (SportsEvent) evCheckIt.next();
                    // A match in "pre" starting within two hours, or with a start already passed,
                    // sets polling to five minutes. Otherwise the interval is thirty minutes.
                    if (ev.state.equals("pre") && ev.startMillis - now <= 7200000L) {
                        preSoon = true;
                        break;
                    }
                }
            }
            delayMs = preSoon ? 300000L : 1800000L;
        }

        // No pass is scheduled when nothing is followed. The generation is checked again because
        // start() may have run during the network calls.
        if (!uniqueLeagueKeys.isEmpty() && generation == refreshGeneration) {
            refreshTask = ((ScheduledExecutorService) scheduler.getValue()).schedule(
                new ValueRunnable(generation, 1),
                delayMs,
                TimeUnit.MILLISECONDS
            );
        }
    }

    /**
     * Followed teams from "isl_teams", with lines that do not parse skipped. They are returned in
     * SortComparator(1) order.
     */
    public static List loadTeams(Context context) {
        context.getClass();
        Iterable raw = readGameSet(context, "isl_teams");
        ArrayList teams = new ArrayList();
        Iterator teamIt = raw.iterator();
        while (teamIt.hasNext()) {
            SavedTeam team = MediaUtils.parseLaunchEntry((String) teamIt.next());
            if (team != null) {
                teams.add(team);
            }
        }
        return ListOps.sortedWith(teams, new SortComparator(1));
    }

    public static String formatClockTime(Context context, long millis) {
        String saved = context.getSharedPreferences("home", Context.MODE_PRIVATE).getString(HomePref.TIME.key, null);
        // A saved pattern is used only if HomePref.TIME accepts it. Otherwise the device's 24-hour
        // setting picks "HH:mm" or "h:mm a".
        String pattern = (saved != null && HomePref.TIME.accepts(saved)) ? saved : null;
        if (pattern != null) {
            return DateFormat.format(pattern, millis).toString();
        }
        String fallback = DateFormat.is24HourFormat(context)
            ? "HH:mm"
            : "h:mm a";
        return DateFormat.format(fallback, millis).toString();
    }

    /**
     * A noted event shows its name and the status. A regular match formats both sides, and an
     * empty or missing score is shown as "0".
     */
    public static String describeScore(Context context, SportsEvent event, String status) {
        if (event.note != null) {
            return event.note + ", " + status;
        }
        Competitor away = event.away;
        String awayName = away != null ? away.name : null;
        String awayScore = away != null ? away.score : null;
        // optString-based scores are never null when they come from parseEvent. This check covers
        // a missing competitor, whose score starts as null.
        if (awayScore == null) awayScore = "";
        if (awayScore.length() == 0) {
            awayScore = "0";
        }

        Competitor home = event.home;
        String homeName = home != null ? home.name : null;
        String homeScore = home != null ? home.score : null;
        if (homeScore == null) homeScore = "";
        if (homeScore.length() == 0) {
            homeScore = "0";
        }

        String desc = context.getString(
            R.string.isl_sports_desc_score,
            awayName,
            awayScore,
            homeName,
            homeScore,
            status
        );
        desc.getClass();
        return desc;
    }
}
