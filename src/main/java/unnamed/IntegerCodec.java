/*
 * Encodes the Integer values of Config3.INT. Every write path unboxes the value and calls
 * Buffer2.writeInt, and every read path calls Buffer2.readInt, so any writer pairs with any
 * reader. Only writeChecked, writeInt and readIndexed wrap RuntimeExceptions through ErrorWrapper.
 */
package unnamed;

final class IntegerCodec implements ObjectCodec2 {
   static final int CODEC_ID = 15;

   IntegerCodec() {
   }

   /**
    * A value that is not an Integer throws ClassCastException, rethrown through ErrorWrapper.
    */
   @Override
   public void writeChecked(Object value, Buffer2 buffer, byte flags) {
      try {
         // The flags argument is not used.
         this.writeInt((Integer)value, buffer, -343062989);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "yp.az(" + ')');
      }
   }

   void writeInt(Integer value, Buffer2 buffer, int guard) {
      try {
         // A null Integer throws NullPointerException at unboxing, and it is wrapped here.
         Buffer2.writeInt(buffer, value.intValue(), (byte)126);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "yp.ak(" + ')');
      }
   }

   void writeIntBare(Integer value, Buffer2 buffer) {
      Buffer2.writeInt(buffer, value.intValue(), (byte)114);
   }

   void writeIntPlain(Integer value, Buffer2 buffer) {
      Buffer2.writeInt(buffer, value.intValue(), (byte)103);
   }

   @Override
   public Object readRaw(Buffer2 buffer) {
      return Buffer2.readInt(buffer, (byte)-63);
   }

   @Override
   public Object readValue(Buffer2 buffer) {
      return Buffer2.readInt(buffer, (byte)-100);
   }

   /**
    * Returns coordinate.z times a constant and does not touch any buffer.
    */
   public static int idOf(Coordinate coordinate) {
      return -764828807 * coordinate.z;
   }

   @Override
   public void writeRaw(Object value, Buffer2 buffer) {
      // A non-Integer value fails at this cast, outside writeInt's wrapping, so its
      // ClassCastException reaches the caller unwrapped.
      this.writeInt((Integer)value, buffer, 580741776);
   }

   @Override
   public void writeValue(Object value, Buffer2 buffer) {
      this.writeInt((Integer)value, buffer, -429912403);
   }

   void writeIntRaw(Integer value, Buffer2 buffer) {
      Buffer2.writeInt(buffer, value.intValue(), (byte)120);
   }

   @Override
   public Object readIndexed(Buffer2 buffer, int index) {
      try {
         return Buffer2.readInt(buffer, (byte)-34);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "yp.ag(" + ')');
      }
   }
}
