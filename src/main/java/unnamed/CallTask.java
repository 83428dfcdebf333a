/*
 * Gathers small client helpers around a Callable whose call and both result getters return
 * source.convert(buffer) for the stage and buffer given to the constructor. The static script
 * handlers read and write IntStack.intStack or IntStack.objectStack at indices derived from
 * SceneRegion.instanceCount and ActorFilter.objectStackSize, and return 1 for a handled operation
 * or 2 for an opcode that is not theirs. getGcTimePercent keeps its previous readings in GcMonitor
 * and ClientShell, so each call measures from the one before. Most methods rethrow runtime
 * failures through ErrorWrapper.wrap with a tag naming the method.
 */
package unnamed;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.util.Iterator;
import java.util.concurrent.Callable;

public class CallTask implements Callable {
   public static final int MAX_GAIN = 33;
   static final int PRIORITY_LEVEL = 21;
   static final int BUFFER_LIMIT = 475000;
   static final int CHANNEL_COUNT = 4;
   public static final int CHUNK_SIZE = 16384;
   static final int SEED_MASK = -306674912;
   final Stage source;
   static final int RETRY_LIMIT = 10;
   final Buffer2 buffer;
   final AsyncLoader owner;

   /**
    * Handles camera opcodes: 5504 takes pitch and yaw from the int stack and applies them unless
    * client.cameraLocked is set, calling client.updateCamera between setting pitch and yaw; 5505,
    * 5506 and 5531 push the current pitch, yaw and zoom; 5530 takes a zoom value. A key of 2 or
    * less makes any handled opcode throw IllegalStateException before the stack is touched.
    */
   static int executeClientOp(int opcode, ScriptContext scriptContext, boolean flag, byte key) {
      try {
         if (5504 == opcode) {
            if (key <= 2)  throw new IllegalStateException();

            // The stack count is updated before reading, so pitch comes from the new position and
            // yaw from the slot after it.
            SceneRegion.instanceCount -= 925609778;
            int pitch = IntStack.intStack[SceneRegion.instanceCount * -776631127];
            int yaw = IntStack.intStack[SceneRegion.instanceCount * -776631127 + 1];
            if (!client.cameraLocked) {
               if (key <= 2)  throw new IllegalStateException();

               client.cameraPitch = pitch * -1814572343;
               client.updateCamera(-1);
               client.cameraYaw = 814406037 * yaw;
            }

            return 1;
         } else if (5505 == opcode) {
            if (key <= 2)  throw new IllegalStateException();

            IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = -1938102407 * client.cameraPitch;
            return 1;
         } else if (opcode == 5506) {
            if (key <= 2)  throw new IllegalStateException();

            IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 1307748797 * client.cameraYaw;
            return 1;
         } else if (5530 == opcode) {
            if (key <= 2)  throw new IllegalStateException();

            int zoom = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
            // Negative zoom is stored as 0, so -5 becomes 0 while 300 passes through unchanged.
            if (zoom < 0) {
               if (key <= 2)   throw new IllegalStateException();

               zoom = 0;
            }

            client.cameraZoom = zoom * -1151749943;
            return 1;
         } else if (opcode == 5531) {
            if (key <= 2)  throw new IllegalStateException();

            IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 768698745 * client.cameraZoom;
            return 1;
         } else {
            return 2;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ag.bn(" + ')');
      }
   }

   public static boolean isSoundReady(AnimationFrames sound) {
      if (sound == null) {
         sound.reset();
      }

      return sound.completed;
   }

   /**
    * Runs the conversion when submitted to an executor; getResult and getResultAlt do the same
    * conversion without the error wrapping.
    */
   @Override
   public Object call() {
      try {
         return this.source.convert(this.buffer);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ag.call(" + ')');
      }
   }

   /**
    * Pushes 1 and stores a non-null component as ScriptGlobals.primaryComponent when primary is
    * true, or as IntStack.secondaryComponent otherwise; a null component pushes 0 and leaves both
    * slots alone. With a non-null component, a key at or above -1275761650 throws before anything
    * is pushed.
    */
   static void pushScriptLocal(Component2 component, boolean primary, int key) {
      try {
         if (null != component) {
            if (key >= -1275761650) throw new IllegalStateException();

            IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 1;
            if (primary) {
               if (key >= -1275761650)   throw new IllegalStateException();
               ScriptGlobals.primaryComponent = component;
            } else {
               IntStack.secondaryComponent = component;
            }
         } else {
            IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 0;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ag.af(" + ')');
      }
   }

   // percentage of elapsed time spent in garbage collection since the previous call
   protected static int getGcTimePercent(int key) {
      try {
         int percent = 0;
         // The block is left early when the cached bean is still valid, so the scan below runs
         // only when no bean is cached or the cached one has become invalid.
         searchCollector: {
            if (null != GcMonitor.collectorBean) {
               if (key != 1722644261) throw new IllegalStateException();
               if (GcMonitor.collectorBean.isValid()) {
                  break searchCollector;
               }
               if (key != 1722644261) throw new IllegalStateException();
            }

            try {
               // The scan does not stop at the first match, so the last valid bean becomes the
               // cached one, and each selection resets both stored readings. Any Throwable from
               // the management API is swallowed, leaving percent at 0 when nothing is cached.
               Iterator iterator = ManagementFactory.getGarbageCollectorMXBeans().iterator();

               while (iterator.hasNext()) {
                  if (key != 1722644261) throw new IllegalStateException();

                  GarbageCollectorMXBean bean = (GarbageCollectorMXBean)iterator.next();
                  if (bean.isValid()) {
                     if (key != 1722644261)    throw new IllegalStateException();
                     GcMonitor.collectorBean = bean;
                     ClientShell.lastGcSampleTime = -480692785040575911L;
                     ClientShell.lastGcCollectionTime = -560329468120651783L;
                  }
               }
            } catch (Throwable e) {
            }
         }

         if (GcMonitor.collectorBean != null) {
            long now = ClockUtil.nextTime((short)134);
            long collectionTime = GcMonitor.collectorBean.getCollectionTime();
            // When the stored collection time reads back as -1, no percentage is computed and this
            // call only records the baseline below.
            if (ClientShell.lastGcCollectionTime * -5042111273304058441L != -1L) {
               if (key != 1722644261)   throw new IllegalStateException();

               long collectionDelta = collectionTime - -5042111273304058441L * ClientShell.lastGcCollectionTime;
               long timeDelta = now - -2614904480533837289L * ClientShell.lastGcSampleTime;
               // A zero time delta is skipped to avoid division by zero; 50 units of collection
               // over 1000 units elapsed gives 50 * 100 / 1000 = 5.
               if (0L != timeDelta) {
                  if (key != 1722644261)   throw new IllegalStateException();

                  percent = (int)(collectionDelta * 100L / timeDelta);
               }
            }

            // Saving both readings makes the next call measure only the interval since this one.
            ClientShell.lastGcCollectionTime = collectionTime * 560329468120651783L;
            ClientShell.lastGcSampleTime = now * 480692785040575911L;
         }

         return percent;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ag.agv(" + ')');
      }
   }

   CallTask(AsyncLoader loader, Buffer2 buffer, Stage stage) {
      this.owner = loader;
      this.buffer = buffer;
      this.source = stage;
   }

   /**
    * When the component type does not read as 11, the top object-stack slot is overwritten with an
    * empty string and the stack size is unchanged. Otherwise a string is taken from the object
    * stack and c.resolveText of it is written at the slot derived after the second size update.
    * Both branches return 1.
    */
   static int executeStringOp(Component2 c, int key) {
      try {
         if (c.type * 1404198381 != 11) {
            if (key == -1425653942) throw new IllegalStateException();
            IntStack.objectStack[ActorFilter.objectStackSize * -836183525 - 1] = "";
            return 1;
         } else {
            String text = (String)IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525];
            IntStack.objectStack[(ActorFilter.objectStackSize -= 211521517) * -836183525 - 1] = c.resolveText(text, (short)-13319);
            return 1;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ag.at(" + ')');
      }
   }

   /**
    * Wraps the given array itself, without copying, so later writes to it show through the
    * wrapper; size and capacity are both derived from array.length, and a null array fails there
    * and is rethrown through ErrorWrapper.
    */
   public static TypedArray wrapIntArray(int[] array, byte key) {
      try {
         TypedArray typedArray = new TypedArray(Config3.INT, true);
         typedArray.intData = array;
         typedArray.size = -69344095 * array.length;
         typedArray.capacity = array.length * -1841794027;
         return typedArray;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ag.al(" + ')');
      }
   }

   public Object getResult() {
      return this.source.convert(this.buffer);
   }

   static void setClientField(int value, byte key) {
      try {
         client.clientSetting = value * -2074939765;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ag.hd(" + ')');
      }
   }

   public Object getResultAlt() {
      return this.source.convert(this.buffer);
   }
}
