/*
 * Abstract base for rollout values; its static initializer sets typeId to 0 and registers
 * RolloutEncoder.INSTANCE for itself and RolloutAssignment.
 */
package rollout;

import encoders.EncoderRegistry;

public abstract class Rollout {
   public static final int typeId;

   static {
      typeId = 0;
      EncoderRegistry registry = new EncoderRegistry();
      Class type = Rollout.class;
      RolloutEncoder encoder = RolloutEncoder.INSTANCE;
      registry.register(type, encoder);
      registry.register(RolloutAssignment.class, encoder);
   }
}
