/*
 * Holder for a set of rollout assignments whose equality, hash and text all come from that
 * HashSet, so two states are equal when their sets hold equal elements.
 */
package rollout;

import java.util.HashSet;

public final class RolloutsState {
   public final HashSet rolloutAssignments;

   /**
    * The set is stored as given, so later changes to it change this state's equality and hash.
    */
   public RolloutsState(HashSet rolloutAssignments) {
      this.rolloutAssignments = rolloutAssignments;
   }

   public final boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(other instanceof RolloutsState) {
         HashSet own = this.rolloutAssignments;
         HashSet others = ((RolloutsState)other).rolloutAssignments;
         return own.equals(others);
      } else {
         return false;
      }
   }

   public final int hashCode() {
      // An empty set hashes to 0, giving 1000003.
      return this.rolloutAssignments.hashCode() ^ 1000003;
   }

   public final String toString() {
      return "RolloutsState{rolloutAssignments=" + this.rolloutAssignments + "}";
   }
}
