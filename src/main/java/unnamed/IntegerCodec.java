package unnamed;

/**
 * Codec for Config3.INT. Every write goes through Buffer2.writeInt and every read through
 * Buffer2.readInt, so any write method pairs with any read method.
 */
final class IntegerCodec implements ObjectCodec2 {
   static final int CODEC_ID = 15;

   IntegerCodec() {
   }

   /**
    * A value that is not an Integer throws ClassCastException, rethrown through ErrorWrapper.
    */
   @Override
   public void writeChecked(Object var1, Buffer2 var2, byte var3) {
      try {
         this.writeInt((Integer)var1, var2, -343062989);
      } catch (RuntimeException var5) {
         throw ErrorWrapper.wrap(var5, "yp.az(" + ')');
      }
   }

   void writeInt(Integer var1, Buffer2 var2, int var3) {
      try {
         Buffer2.writeInt(var2, var1.intValue(), (byte)126);
      } catch (RuntimeException var5) {
         throw ErrorWrapper.wrap(var5, "yp.ak(" + ')');
      }
   }

   void writeIntBare(Integer var1, Buffer2 var2) {
      Buffer2.writeInt(var2, var1.intValue(), (byte)114);
   }

   void writeIntPlain(Integer var1, Buffer2 var2) {
      Buffer2.writeInt(var2, var1.intValue(), (byte)103);
   }

   @Override
   public Object readRaw(Buffer2 var1) {
      return Buffer2.readInt(var1, (byte)-63);
   }

   @Override
   public Object readValue(Buffer2 var1) {
      return Buffer2.readInt(var1, (byte)-100);
   }

   public static int idOf(Coordinate var0) {
      return -764828807 * var0.z;
   }

   @Override
   public void writeRaw(Object var1, Buffer2 var2) {
      this.writeInt((Integer)var1, var2, 580741776);
   }

   @Override
   public void writeValue(Object var1, Buffer2 var2) {
      this.writeInt((Integer)var1, var2, -429912403);
   }

   void writeIntRaw(Integer var1, Buffer2 var2) {
      Buffer2.writeInt(var2, var1.intValue(), (byte)120);
   }

   @Override
   public Object readIndexed(Buffer2 var1, int var2) {
      try {
         return Buffer2.readInt(var1, (byte)-34);
      } catch (RuntimeException var4) {
         throw ErrorWrapper.wrap(var4, "yp.ag(" + ')');
      }
   }
}
