/*
 * Base of the callbacks that call one named method of an activity; activity is the receiver that
 * the subclass calls.
 */
package unnamed;

public abstract class ActivityTaskBase {
    public final Object activity;

    public ActivityTaskBase(int arity, Object receiver, Class owner, String name, String signature) {
        this.activity = receiver;
    }
}
