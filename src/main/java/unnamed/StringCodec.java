package unnamed;

/**
 * Codec for Config3.STRING. Every write goes through writeStringCheckedAlt and every read through
 * readCString, so any write method pairs with any read method.
 */
final class StringCodec implements ObjectCodec2 {
   @Override
   public void writeRaw(Object value, Buffer2 buffer) {
      this.writeString((String)value, buffer, (byte)95);
   }

   void writeString(String value, Buffer2 buffer, byte guard) {
      try {
         buffer.writeStringCheckedAlt(value, 2074380416);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "yr.ak(" + ')');
      }
   }

   @Override
   public Object readIndexed(Buffer2 buffer, int index) {
      try {
         return buffer.readCString(1094555303);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "yr.ag(" + ')');
      }
   }

   /**
    * A value that is not a String throws ClassCastException, rethrown through ErrorWrapper.
    */
   @Override
   public void writeChecked(Object value, Buffer2 buffer, byte flags) {
      try {
         this.writeString((String)value, buffer, (byte)87);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "yr.az(" + ')');
      }
   }

   @Override
   public Object readRaw(Buffer2 buffer) {
      return buffer.readCString(-951695631);
   }

   void writeStringPlain(String value, Buffer2 buffer) {
      buffer.writeStringCheckedAlt(value, -518622557);
   }

   @Override
   public void writeValue(Object value, Buffer2 buffer) {
      this.writeString((String)value, buffer, (byte)31);
   }

   @Override
   public Object readValue(Buffer2 buffer) {
      return buffer.readCString(-1973783745);
   }

   void writeStringUnsafe(String value, Buffer2 buffer) {
      buffer.writeStringCheckedAlt(value, 1245531223);
   }

   /**
    * Writes text as UTF-8 into dest from offset and returns the number of bytes written: one byte
    * up to U+007F, two up to U+07FF, three for every other char (a surrogate char is encoded on its
    * own), the same counts writeCharSequence reserves.
    */
   public static int encodeUtf8(byte[] dest, int offset, CharSequence text, int guard) {
      int length = text.length();
      int position = offset;

      for(int index = 0; index < length; ++index) {
         char c = text.charAt(index);
         if(c <= 127) {
            dest[position++] = (byte)c;
         } else if(c <= 2047) {
            dest[position++] = (byte)(192 | c >> 6);
            dest[position++] = (byte)(128 | c & 63);
         } else {
            dest[position++] = (byte)(224 | c >> 12);
            dest[position++] = (byte)(128 | c >> 6 & 63);
            dest[position++] = (byte)(128 | c & 63);
         }
      }

      return position - offset;
   }

   /**
    * Bytes a string takes as a zero-terminated CP-1252 string: one a char plus the terminator.
    */
   public static int encodedLength(String text, byte guard) {
      return text.length() + 1;
   }
}
