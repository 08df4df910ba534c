/*
 * Reads each group live from the Matcher in matcher.source on every call, so size is groupCount
 * plus one to count group 0, the whole match.
 */
package unnamed;

import java.util.regex.Matcher;

/** Immutable list over a regex match's groups, yielding each group's text in index order (a group that did not participate is an empty string). */
public final class RegexGroupList extends AbstractImmutableList {
    public final LazyMatchResult matcher;

    public RegexGroupList(LazyMatchResult matcher) {
        super(0);
        this.matcher = matcher;
    }

    @Override public final int size() {
        return ((Matcher) matcher.matchResult).groupCount() + 1;
    }

    @Override
    public final boolean contains(Object obj) {
        // Non-String arguments return false or -1 before the inherited search runs; indexOf and
        // lastIndexOf below follow the same rule.
        return !(obj instanceof String) ? false : super.contains((String) obj);
    }

    @Override
    public final Object get(int i) {
        String s = ((Matcher) matcher.matchResult).group(i);
        return s == null ? "" : s;
    }

    @Override
    public final int indexOf(Object obj) {
        return !(obj instanceof String) ? -1 : super.indexOf((String) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        return !(obj instanceof String) ? -1 : super.lastIndexOf((String) obj);
    }
}
