/*
 * Immutable rollout record of five fields (rollout, variant, parameter key, parameter value and
 * template version) with value-based equality, hashing and text. equals, hashCode and toString
 * each read all five fields, so two assignments match only when every field matches, and equal
 * ones hash alike.
 */
package rollout;

public final class RolloutAssignment extends Rollout {
   public final String rolloutId;

   public final String variantId;

   public final String parameterKey;

   public final String parameterValue;

   public final long templateVersion;

   public RolloutAssignment(String rolloutId, String variantId, String parameterKey, String parameterValue, long templateVersion) {
      this.rolloutId = rolloutId;
      this.variantId = variantId;
      this.parameterKey = parameterKey;
      this.parameterValue = parameterValue;
      this.templateVersion = templateVersion;
   }

   /**
    * Accepts any Rollout and casts it to RolloutAssignment, comparing the strings with equals, so
    * this object's string fields must be non-null. The shared flag equal starts true and is
    * returned only on identity or when all five fields match.
    */
   public final boolean equals(Object other) {
      boolean equal = true;
      if(other == this) {
         return equal;
      } else if(other instanceof Rollout) {
         String thisValue = this.rolloutId;
         Rollout rollout = (Rollout)other;
         String otherRolloutId = ((RolloutAssignment)rollout).rolloutId;
         if(thisValue.equals(otherRolloutId)) {
            thisValue = this.variantId;
            String otherVariantId = ((RolloutAssignment)rollout).variantId;
            if(thisValue.equals(otherVariantId) && this.parameterKey.equals(((RolloutAssignment)rollout).parameterKey) && this.parameterValue.equals(((RolloutAssignment)rollout).parameterValue)) {
               if(this.templateVersion == ((RolloutAssignment)rollout).templateVersion) {
                  return equal;
               }
            }
         }

         return false;
      } else {
         return false;
      }
   }

   public final int hashCode() {
      // Mixes fields in declaration order: start with rolloutId's hash xor 1000003, then for each
      // later field multiply by 1000003 and xor in its hash; the reused locals only reorder these
      // same steps.
      int hash = this.rolloutId.hashCode() ^ 1000003;
      int fieldHash = this.variantId.hashCode();
      hash = (hash * 1000003 ^ fieldHash) * 1000003;
      fieldHash = this.parameterKey.hashCode();
      fieldHash ^= hash;
      hash = this.parameterValue.hashCode();
      long version = this.templateVersion;
      // The long version is folded to 32 bits by xoring its high and low halves: version 5 gives
      // 5, and version 2^32 gives 1.
      return (fieldHash * 1000003 ^ hash) * 1000003 ^ (int)(version >>> 32 ^ version);
   }

   /**
    * Produces text such as RolloutAssignment{rolloutId=r1, variantId=v2, parameterKey=k,
    * parameterValue=on, templateVersion=7}.
    */
   public final String toString() {
      String id = this.rolloutId;
      String variant = this.variantId;
      String key = this.parameterKey;
      String value = this.parameterValue;
      long version = this.templateVersion;
      StringBuilder builder = new StringBuilder();
      StringBuilder prefix = builder.append("RolloutAssignment{rolloutId=");
      StringBuilder chain = prefix.append(id).append(", variantId=").append(variant).append(", parameterKey=").append(key).append(", parameterValue=");
      String versionLabel = ", templateVersion=";
      chain = chain.append(value).append(versionLabel);
      chain.append(version);
      // The closing brace is appended to the same builder the chain wrote into, so it lands after
      // the version.
      StringBuilder result = builder.append("}");
      return result.toString();
   }
}
