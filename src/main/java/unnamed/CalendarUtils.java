/*
 * Formats sports event details and builds the date strings and query text used for lookups.
 * Competitor order comes from orderDatePair, which joinDetails reuses. Date work uses the fixed
 * New York zone.
 */
package unnamed;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Pattern;

public abstract class CalendarUtils {
    public static final Holder timePattern = new Holder("\\d+(:\\d\\d)?(\\.\\d+)?");
    /**
     * Group 1 captures the digits and dots that follow an opening parenthesis and come before "
     * ov".
     */
    public static final Holder overPattern = new Holder("\\(([\\d.]+) ov");
    public static final ZoneId newYorkZone = ZoneId.of("America/New_York");

    public static final String stripTrailingParens(String text) {
        // Removes only one parenthesised group at the very end together with the whitespace around
        // it, so "Team (OT) " becomes "Team", while "A (x) (y)" keeps "(x)".
        Pattern pattern = Pattern.compile("\\s*\\([^)]*\\)\\s*$");
        String replaced = pattern.matcher(text).replaceAll("");
        return Strings.trim(replaced).toString();
    }

    public static final String joinDetails(SportsEvent event) {
        Object[] objArray = new Object[2];
        Pair pair = orderDatePair(event);
        objArray[0] = pair.first;
        objArray[1] = pair.second;
        Iterable iterable = CollectionUtils.listOf(objArray);
        ArrayList destination = new ArrayList();
        for (Object element : iterable) {
            // A missing competitor is dropped, so an event with one side yields a single entry and
            // no separator.
            if (element != null) {
                destination.add(element);
            }
        }
        // Each remaining competitor passes through FieldExtractor(7) and the results are joined
        // with " · ".
        return ListOps.joinToString(destination, " · ", new FieldExtractor(7), 30);
    }

    // Distinct New York dates from 8 hours before to 6 hours after the given time.
    public static final List calendarDatesAround(long timeMs) {
        Iterable input = CollectionUtils.listOf(new Long[]{timeMs - 28800000L, timeMs + 21600000L});
        ArrayList destination = new ArrayList(CollectionUtils2.collectionSizeOrDefault(input, 10));
        for (Number number : (Iterable<Number>) input) {
            destination.add(Instant.ofEpochMilli(number.longValue()).atZone(newYorkZone).toLocalDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        }
        // The LinkedHashSet removes the duplicate when both instants fall on the same New York day
        // and keeps the earlier date first, so the result holds one or two eight-digit
        // year-month-day strings.
        return ListOps.toList(new LinkedHashSet(destination));
    }
    public static final String swapRangeParts(String text) {
        List parts = Strings.split(text, new String[]{" - "});
        // Swaps only when there are exactly two parts and the first matches timePattern, so "3:45
        // - Q2" becomes "Q2 · 3:45" while "Final - OT" is returned unchanged.
        if (parts.size() == 2 && timePattern.matches((CharSequence) parts.get(0))) {
            text = parts.get(1) + " · " + parts.get(0);
        }

        return text;
    }
    public static final String buildQuery(String base, String query) {
        StringBuilder datesParam = new StringBuilder();
        datesParam.append("dates=");
        datesParam.append(query);
        // An empty base and a null query are dropped, so base "a=1" with query "x" gives
        // "?a=1&dates=x", base "" with query "x" gives "?dates=x", and base "" with a null query
        // gives "".
        List input = ArrayUtils.nonNullList(new String[]{((base.length() == 0) ? null : base), (query != null ? datesParam.toString() : null)});
        query = ListOps.joinToString(input, "&", null, 62);
        if (query.length() == 0) {
            return "";
        } else {
            query = "?" + query;
            return query;
        }
    }

    public static final String formatDateRange(SportsEvent event) {
        Competitor away = event.away;
        Competitor home = event.home;
        String homeName = home != null ? home.name : null;
        String homeScore = home != null ? home.score : null;
        // A missing or empty score prints as "0", so a home side with no score and an away side at
        // "3" gives "Home 0 – 3 Away".
        if (homeScore == null) {
            homeScore = "";
        }
        if (homeScore.length() == 0) {
            homeScore = "0";
        }
        String awayScore = away != null ? away.score : null;
        if (awayScore == null) {
            awayScore = "";
        }
        if (awayScore.length() == 0) {
            awayScore = "0";
        }
        String awayName = away != null ? away.name : null;
        return homeName + " " + homeScore + " – " + awayScore + " " + awayName;
    }

    public static final Pair orderDatePair(SportsEvent event) {
        Competitor home = event.home;
        Competitor away = event.away;
        // The away side is listed first only when swapping is allowed and the summary starts with
        // the away name; every other case, including a null summary, keeps home first.
        if (event.cricket && away != null) {
            String summary = event.detail;
            if (summary != null && summary.startsWith(away.name)) {
                return new Pair(away, home);
            }
        }
        return new Pair(home, away);
    }
}
