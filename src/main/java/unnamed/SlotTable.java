/*
 * Keeps a growable array of SlotBuffer objects indexed by slot, each created on first write,
 * alongside scratch Bone, ModelData2 and byte objects that are either allocated per table or
 * borrowed from ModelData2's statics. appendToSlot copies a matrix into a slot's pending buffer
 * and raises its dirty and changed flags, while paintTo hands painting to a loader's canvas.
 */
package unnamed;

import java.awt.Graphics;
import java.util.Arrays;

public class SlotTable {
   public Bone defaultBuffer;
   public int nextIndex;
   public Bone cacheBuffer;
   public float opacity;
   /**
    * Built with the sharing constructor, so its scratch objects are ModelData2's statics.
    */
   public static final SlotTable DEFAULT_INSTANCE = new SlotTable(true);
   public SlotBuffer[] slots;
   public float scaleX;
   public int usedCount;
   public byte[] fallbackBytes;
   public int sampleCount;
   public float scaleY;
   public Bone spareBuffer;
   public ModelData2 options;

   public SlotTable() {
      this.slots = new SlotBuffer[128];
      this.options = new ModelData2();
      this.fallbackBytes = new byte[1];
      this.defaultBuffer = new Bone();
      this.cacheBuffer = new Bone();
      this.spareBuffer = new Bone();
   }

   public static void paintTo(WidgetLoader loader, Graphics graphics) {
      loader.canvas.paint(graphics);
   }

   public void appendToSlot(Bone matrix, int slot) {
      // Grows to exactly slot + 1 entries, so writing slot 200 into the initial 128 gives length
      // 201; a negative slot throws at the array access below.
      if (slot >= this.slots.length) {
         this.slots = Arrays.copyOf(this.slots, slot + 1);
      }

      SlotBuffer buffer = this.slots[slot];
      if (buffer == null) {
         this.slots[slot] = buffer = new SlotBuffer();
      }

      buffer.pendingBuffer.copyFromAlt(matrix);
      buffer.dirtyFlag = true;
      buffer.changedFlag = true;
   }

   // shares the scratch objects of ModelData2 instead of allocating its own
   public SlotTable(boolean shared) {
      this.slots = new SlotBuffer[128];
      this.options = ModelData2.scratchModel;
      this.fallbackBytes = ModelData2.scratchBufferB;
      this.defaultBuffer = ModelData2.tmpMatrixA;
      this.cacheBuffer = ModelData2.tmpMatrixB;
      this.spareBuffer = ModelData2.tmpMatrixC;
   }
}
