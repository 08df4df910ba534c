/*
 * A test on one element, chosen by kind. Kind 1 is a sort key for teams: false for a team whose
 * name is among names (so those sort first), true otherwise. Kind 2 tells whether a glass source
 * belongs to the given view.
 */
package unnamed;

import java.util.Collection;

public final class FilterPredicate implements Callback {
    public final int kind;
    public final Object target;

    public FilterPredicate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object onResult(Object obj) {
        switch (kind) {
            case 1:
                return Boolean.valueOf(!((Collection) target).contains(((Team) obj).name));
            default:
                return Boolean.valueOf(((ShaderCache) obj).source.get() == target);
        }
    }
}
