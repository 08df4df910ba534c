/*
 * Iterates over the longs from first to last inclusive, moving by step each time. A positive step
 * is empty when first > last; any other step is empty when first < last.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LongRangeIterator implements Iterator, FileWalkable {
   public final long step;
   public final long end;
   public boolean hasNext;
   public long next;

   public LongRangeIterator(long first, long last, long step) {
      super();
      this.step = step;
      this.end = last;
      boolean notEmpty;
      if (step > 0L) {
         notEmpty = first <= last;
      } else {
         notEmpty = first >= last;
      }

      this.hasNext = notEmpty;
      // When the range is empty, next is set to end, so nextLong takes the end branch and throws.
      this.next = this.hasNext ? first : this.end;
   }

   @Override
   public final boolean hasNext() {
      return this.hasNext;
   }

   public final long nextLong() {
      long value = this.next;
      // The iterator stops only when next exactly equals end, so last must be first plus a
      // multiple of step. For example, 1 to 5 with step 2 yields 1, 3, 5.
      if (this.next == this.end) {
         if (!this.hasNext) {
            throw new NoSuchElementException();
         }

         this.hasNext = false;
      } else {
         this.next += this.step;
      }

      return value;
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public final Object next() {
      // Boxes the value to a Long for the plain Iterator interface.
      return this.nextLong();
   }
}
