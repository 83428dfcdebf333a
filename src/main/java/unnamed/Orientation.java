/*
 * Holds three byte values and a flags byte. The cleared state has -1 in the three values and 0 in
 * flags, and reset, clear, clearAll and pop all restore it. The set and copy methods overwrite all
 * four fields together. isActive and isActiveOf look only at flags.
 */
package unnamed;

public class Orientation {
   byte first = -1;
   byte second = -1;
   byte third = -1;
   byte flags = 0;
   public static final byte LIMIT = 127;

   public void reset() {
      this.first = -1;
      this.second = -1;
      this.third = -1;
      this.flags = 0;
   }

   public Orientation(byte first, byte second, byte third, byte flags) {
      this.first = first;
      this.second = second;
      this.third = third;
      this.flags = flags;
   }

   public Orientation() {
      // The three value fields already start at -1 from their initializers, so this constructor
      // yields the cleared state.
      this.flags = 0;
   }

   /**
    * Copies all four fields from other; copyState, copyFields, assign and push have the same
    * effect.
    */
   void copyFrom(Orientation other) {
      this.first = other.first;
      this.second = other.second;
      this.third = other.third;
      this.flags = other.flags;
   }

   /**
    * flags is a signed byte, so only 1 to 127 count as active. A value stored by cast, such as
    * (byte) 0x80, reads as -128 and counts as inactive.
    */
   public boolean isActive() {
      return this.flags > 0;
   }

   public void assign(Orientation other) {
      this.copyFrom(other);
   }

   public static boolean isActiveOf(Orientation orientation) {
      return orientation.flags > 0;
   }

   public void set(byte first, byte second, byte third, byte flags) {
      this.first = first;
      this.second = second;
      this.third = third;
      this.flags = flags;
   }

   public static boolean isFlagged(FlagHolder holder) {
      return holder.flags;
   }

   void copyState(Orientation other) {
      this.first = other.first;
      this.second = other.second;
      this.third = other.third;
      this.flags = other.flags;
   }

   public static void copyInto(Orientation target, Orientation source) {
      if (target == null) {
         target.copyFields(target);
      } else {
         target.first = source.first;
         target.second = source.second;
         target.third = source.third;
         target.flags = source.flags;
      }
   }

   void copyFields(Orientation other) {
      this.first = other.first;
      this.second = other.second;
      this.third = other.third;
      this.flags = other.flags;
   }

   public void setAll(byte first, byte second, byte third, byte flags) {
      this.first = first;
      this.second = second;
      this.third = third;
      this.flags = flags;
   }

   public void setValues(byte first, byte second, byte third, byte flags) {
      this.first = first;
      this.second = second;
      this.third = third;
      this.flags = flags;
   }

   public void clear() {
      this.first = -1;
      this.second = -1;
      this.third = -1;
      this.flags = 0;
   }

   public void clearAll() {
      this.first = -1;
      this.second = -1;
      this.third = -1;
      this.flags = 0;
   }

   /**
    * Takes on another model's override while that model draws; clearAll ends it.
    */
   public void push(Orientation other) {
      this.copyFrom(other);
   }

   /**
    * Ends the override taken on by push.
    */
   public void pop() {
      this.clearAll();
   }
}
