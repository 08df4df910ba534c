/*
 * Set helpers that return a new insertion-ordered set and leave the inputs unchanged. Where the
 * result size can be predicted, it is presized with MapUtils.mapCapacity.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class SetUtils extends MediaUtils {
   /**
    * Drops only the first element that safeEquals the value and keeps the rest in order. For
    * example, [a, b, c] without b gives [a, c]. Once a match is found, the flag stops any further
    * comparisons.
    */
   public static LinkedHashSet withoutFirst(Set set, Object value) {
      LinkedHashSet result = new LinkedHashSet(MapUtils.mapCapacity(set.size()));
      boolean dropped = false;

      for (Object item : set) {
         boolean keep = true;
         if (!dropped && MediaUtils.safeEquals(item, value)) {
            dropped = true;
            keep = false;
         }

         if (keep) {
            result.add(item);
         }
      }

      return result;
   }

   public static Set minus(Set set, Set elements) {
      if (elements.isEmpty()) {
         // With nothing to remove, the result is a copy made through CollectionUtils3.toSet rather
         // than a filtering pass.
         return ListOps.toSet(set);
      } else {
         Collection result = new LinkedHashSet();

         for (Object item : set) {
            if (!elements.contains(item)) {
               result.add(item);
            }
         }

         return (Set)result;
      }
   }

   public static LinkedHashSet plus(Set set, Iterable elements) {
      // A Collection's size is known and is used to presize the result. For any other Iterable,
      // the capacity is guessed as twice the set's size.
      Integer collectionSizeOrNull = elements instanceof Collection ? ((Collection)elements).size() : null;
      LinkedHashSet result;
      if (collectionSizeOrNull != null) {
         int extra = collectionSizeOrNull;
         result = new LinkedHashSet(MapUtils.mapCapacity(set.size() + extra));
      } else {
         result = new LinkedHashSet(MapUtils.mapCapacity(set.size() * 2));
      }

      result.addAll(set);
      CollectionUtils3.addAllTo(elements, result);
      return result;
   }

   public static LinkedHashSet plusElement(Set set, Object element) {
      LinkedHashSet result = new LinkedHashSet(MapUtils.mapCapacity(set.size() + 1));
      result.addAll(set);
      result.add(element);
      return result;
   }

   /**
    * Zero elements give the shared EmptySetHolder instance, and one element gives the immutable
    * Collections.singleton. More elements give a LinkedHashSet, where duplicates collapse into
    * their first position. Callers must not modify the first two kinds of result.
    */
   public static Set setOf(Object... elements) {
      Set set;
      switch (elements.length) {
         case 0:
            set = EmptySets.EMPTY;
            break;
         case 1:
            set = Collections.singleton(elements[0]);
            break;
         default:
            LinkedHashSet result = new LinkedHashSet(MapUtils.mapCapacity(elements.length));

            for(int i = 0; i < elements.length; ++i) {
               result.add(elements[i]);
            }

            set = result;
      }

      return set;
   }
}
