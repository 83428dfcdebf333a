/*
 * Keeps a fixed-capacity stack of ints in data, with the element count held in scaled form in top
 * and decoded by multiplying by the constant named in the field comment. Pushes advance top and
 * then write one slot below the decoded count, while clear only resets top. The byte-tagged
 * methods rethrow any RuntimeException through ErrorWrapper with a method tag, and their plain
 * counterparts either call them or repeat their logic.
 */
package unnamed;

public class IntStack2 {
   final int[] data;
   static final int DEFAULT_CAPACITY = 50;
   // Stored scaled; multiplying by -201871515 gives the element count
   int top;
   static final int STEP = 1;

   public static String getLabel(WorldMapRegion2 region) {
      if (region == null) {
         region.getMinXValue();
      }

      return region.name;
   }

   public void reset() {
      this.clear();
   }

   public static Token getOwner(NameNode node) {
      return node.name;
   }

   public void pushUnchecked(int value) {
      // top is advanced before the index is computed, so the value goes at the decoded count after
      // the increment, minus one; past data.length the write throws
      // ArrayIndexOutOfBoundsException.
      this.data[(this.top += 215542381) * -201871515 - 1] = value;
   }

   public void push(int value, byte check) {
      try {
         this.pushUnchecked(value);
      } catch (RuntimeException e) {
         // Overflow surfaces here, wrapped by ErrorWrapper with this method's tag.
         throw ErrorWrapper.wrap(e, new StringBuilder().append("yw.ak(").append(')').toString());
      }
   }

   public int getCount(byte check) {
      try {
         return -201871515 * this.top;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("yw.az(").append(')').toString());
      }
   }

   public int getAt(int index, byte check) {
      try {
         // The index is bounded only by data.length, not by the count, so a slot above the count
         // returns whatever was last stored there, or zero.
         return this.data[index];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("yw.ag(").append(')').toString());
      }
   }

   public int getSize() {
      return this.getCount((byte)43);
   }

   public int peekAt(int index) {
      return this.getAt(index, (byte)104);
   }

   public int getItem(int index) {
      return this.data[index];
   }

   public static void setNames(OptionSet spawn, String[] options) {
      if (spawn == null) {
         spawn.getFlags();
      }

      spawn.options = options;
   }

   public int readAt(int index) {
      return this.data[index];
   }

   public static int lengthOf(Geometry geometry) {
      return geometry.vertices.length;
   }

   public void clearChecked(int dummy) {
      try {
         this.clear();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("yw.av(").append(')').toString());
      }
   }

   public int getTop() {
      return -201871515 * this.top;
   }

   public int getLength() {
      return -201871515 * this.top;
   }

   public IntStack2(int capacity) {
      this.data = new int[capacity];
   }

   public void clear() {
      // data keeps its old values; only the count returns to zero.
      this.top = 0;
   }

   public int getValueAt(int index) {
      return this.getAt(index, (byte)104);
   }
}
