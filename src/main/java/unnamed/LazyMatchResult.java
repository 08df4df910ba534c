/*
 * Wraps a match source and builds its group list lazily. getSegments creates a RegexGroupList over
 * this object on the first call and caches it in input, so later calls return that same list. The
 * three-argument form holds an icon pack (its label, and its icon map in input) and no match, so
 * its group list is empty.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public final class LazyMatchResult {
    public final Object matchResult;

    public Object input;

    /** The text that the Matcher form's match was found in. */
    public String source;

    public LazyMatchResult(Matcher listOf, String input) {
        this.matchResult = listOf;
        this.source = input;
    }

    public LazyMatchResult(String list, String group, Map namedGroups) {
        this.matchResult = group;
        this.input = namedGroups;
    }

    public List getSegments() {
        if (!(this.matchResult instanceof Matcher)) {
            return EmptyLists.EMPTY;
        }
        if ((RegexGroupList) this.input == null)  {
            RegexGroupList regexGroupList = new RegexGroupList(this);
            this.input = regexGroupList;
        }
        RegexGroupList segments = (RegexGroupList) this.input;
        return segments;
    }

    public String getSource() {
        return this.matchResult instanceof Matcher ? this.source : (String) this.matchResult;
    }
}
