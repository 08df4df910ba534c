/*
 * Wraps a match source and builds its group list lazily. getSegments creates a RegexGroupList over
 * this object on the first call and caches it in input, so later calls return that same list.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public final class LazyMatchResult {
    public final Object matchResult;

    public Object input;

    public LazyMatchResult(Matcher listOf, String input) {
        this.matchResult = listOf;
    }

    public LazyMatchResult(String list, String group, Map namedGroups) {
        this.matchResult = group;
        this.input = namedGroups;
    }

    public List getSegments() {
        if ((RegexGroupList) this.input == null)  {
            RegexGroupList regexGroupList = new RegexGroupList(this);
            this.input = regexGroupList;
        }
        RegexGroupList segments = (RegexGroupList) this.input;
        return segments;
    }

    public String getSource() {
        return (String) this.matchResult;
    }
}
