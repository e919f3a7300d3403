/*
 * Immutable record of a named score range: its min and max bounds, a percent and a count.
 * Equality, hashing and the labelled string form all use these five fields.
 */
package app.ui2;

import com.google.android.gms.internal.ads.ek;

import java.util.Arrays;

import checks.Preconditions;

public final class ScoreRange {
   public final int count;
   public final double maxBound;
   public final double minBound;
   public final String name;
   public final double percent;

   /**
    * Nothing is validated, so the bounds may arrive in either order and percent has no enforced
    * range.
    */
   public ScoreRange(String name, double minBound, double maxBound, double percent, int count) {
      this.name = name;
      this.minBound = minBound;
      this.maxBound = maxBound;
      this.percent = percent;
      this.count = count;
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof ScoreRange) {
         ScoreRange range = (ScoreRange)other;
         // The bounds are compared with ==, so 0.0 equals -0.0 and a NaN bound never matches.
         // Percent uses Double.compare, which treats NaN as equal to itself but tells 0.0 from
         // -0.0.
         if (Preconditions.equal(this.name, range.name) && this.maxBound == range.maxBound && this.minBound == range.minBound && this.count == range.count && Double.compare(this.percent, range.percent) == 0) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      // The fields are boxed into an array so that Arrays.hashCode combines them in a fixed order.
      Object[] values = new Object[]{this.name, this.maxBound, this.minBound, this.percent, this.count};
      return Arrays.hashCode(values);
   }

   @Override
   public final String toString() {
      ek helper = new ek(this);
      helper.h(this.name, "name");
      helper.h(this.minBound, "minBound");
      helper.h(this.maxBound, "maxBound");
      helper.h(this.percent, "percent");
      helper.h(this.count, "count");
      return helper.toString();
   }
}
