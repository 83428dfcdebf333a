/*
 * A name-list node that carries a world and a plane, each stored multiplied by a constant and
 * written together through three identical setters. Most world getters read the value through
 * 1107825689; getWorldMask alone uses -2130324188, and getFlagsValue reads flags instead. Static
 * helpers sit alongside. runScript answers three script opcodes against client.keys through
 * IntStack.intStack, mergeModels multiplies two Matrix3 values, and isOnline and isWorldPositive
 * test for a world above zero.
 */
package unnamed;

import net.runelite.api.ChatPlayer;

public class WorldActor extends NameNode implements ChatPlayer {
   /**
    * FriendSortKey reads this through -981389945; the setters write it through -967505865.
    */
   public int plane;
   static final int SMALL_SIZE = 14;
   public int flags;
   public static final int LARGE_SIZE = 76;
   static final int MEDIUM_SIZE = 24;
   public int world;

   WorldActor() {
      // Written raw, bypassing the setters' multiplier; getWorld returns this value times
      // 1107825689.
      this.world = 1355544535;
   }

   public int getWorldIndex(int guard) {
      try {
         return this.world * 1107825689;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("rr.by(").append(')').toString());
      }
   }

   public static Mode getLoaderOf(ClientState state) {
      return state.mode;
   }

   /**
    * Handles opcodes 3500 to 3502: each reads an id, writes 1 or 0 into IntStack.intStack and
    * returns 1. Any other opcode returns 2 and leaves the stack untouched. The guard must be
    * -661977895, or the first checkpoint throws.
    */
   static int runScript(int opcode, ScriptContext context, boolean flag, int guard) {
      try {
         if(opcode == 3500) {
            if(guard != -661977895) {
               throw new IllegalStateException();
            }

            // The two updates to SceneRegion.instanceCount cancel, so the counter ends where it
            // started. The id is read at the intermediate position, and the 1 or 0 lands in the
            // slot just below the restored one.
            int id = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
            int[] values = IntStack.intStack;
            int index = (SceneRegion.instanceCount -= 1684678759) * -776631127 - 1;
            int result;
            if(client.keys.hasEntry(id, (byte)10)) {
               if(guard != -661977895) {
                  throw new IllegalStateException();
               }

               result = 1;
            } else {
               result = 0;
            }

            values[index] = result;
            return 1;
         } else if(opcode == 3501) {
            if(guard != -661977895) {
               throw new IllegalStateException();
            }

            int id = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
            int[] values = IntStack.intStack;
            int index = (SceneRegion.instanceCount -= 1684678759) * -776631127 - 1;
            int result;
            if(client.keys.hasFlaggedEntry(id, (byte)21)) {
               if(guard != -661977895) {
                  throw new IllegalStateException();
               }

               result = 1;
            } else {
               result = 0;
            }

            values[index] = result;
            return 1;
         } else if(3502 == opcode) {
            if(guard != -661977895) {
               throw new IllegalStateException();
            }

            int id = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
            int[] values = IntStack.intStack;
            int index = (SceneRegion.instanceCount -= 1684678759) * -776631127 - 1;
            int result;
            if(WidgetRegistry.isListed(client.keys, id, -2004758355)) {
               if(guard != -661977895) {
                  throw new IllegalStateException();
               }

               result = 1;
            } else {
               result = 0;
            }

            values[index] = result;
            return 1;
         } else {
            return 2;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("rr.bf(").append(')').toString());
      }
   }

   public int getFlagsValue() {
      return this.flags * 964405635;
   }

   public int getWorldNumber() {
      return this.world * 1107825689;
   }

   /**
    * A world of zero or less returns false without checking guard. A positive world requires guard
    * 1023170160, or IllegalStateException is thrown and rewrapped by the catch.
    */
   public boolean hasPositiveWorld(int guard) {
      try {
         boolean positive;
         if(1107825689 * this.world > 0) {
            if(guard != 1023170160) {
               throw new IllegalStateException();
            }

            positive = true;
         } else {
            positive = false;
         }

         return positive;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("rr.bl(").append(')').toString());
      }
   }

   /**
    * Matrix3 multiplication does not commute. The pooled value built from first is passed to
    * Matrix3.mul with second, so swapping the arguments can change the result.
    */
   static final Matrix3 mergeModels(Matrix3 first, Matrix3 second, int guard) {
      try {
         Matrix3 result = PacketHolder.obtainFromPool(first, (byte)119);
         Matrix3.mul(result, second, -966950628);
         return result;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("rr.av(").append(')').toString());
      }
   }

   public int getWorldCode() {
      return this.world * 1107825689;
   }

   /**
    * Multiplies by a different constant from the other world getters, so in general its result
    * differs from getWorld.
    */
   public int getWorldMask() {
      return this.world * -2130324188;
   }

   /**
    * setDestination, setPosition3 and setLocation store the same pair through the same
    * multipliers; only setPosition3 rewraps failures.
    */
   void setDestination(int world, int plane) {
      this.world = world * -1355544535;
      this.plane = -967505865 * plane;
   }

   void setPosition3(int world, int plane, int guard) {
      try {
         this.world = world * -1355544535;
         this.plane = -967505865 * plane;
         return;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("rr.bf(").append(')').toString());
      }
   }

   void setLocation(int world, int plane) {
      this.world = world * -1355544535;
      this.plane = -967505865 * plane;
   }

   /**
    * isOnline and isWorldPositive give the same answer as hasPositiveWorld, without its guard
    * check.
    */
   public static boolean isOnline(WorldActor actor) {
      return 1107825689 * actor.world > 0;
   }

   public static boolean isWorldPositive(WorldActor actor) {
      return 1107825689 * actor.world > 0;
   }

   @Override
   public int getWorld() {
      return this.world * 1107825689;
   }
}
