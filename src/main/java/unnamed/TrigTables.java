/*
 * Builds sine and cosine lookup tables over a 16384-step full turn, in fixed point scaled by 16384
 * and as floats, and converts between those steps, radians and atan2 results; every table lookup
 * masks the angle with 16383 so any int wraps into range. It also holds unrelated static helpers:
 * a sort-key comparator, copying headers onto an HTTPS connection, reading a client mode, and
 * fetching map element definitions with a fallback. The constructor throws, so the class is used
 * only statically.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class TrigTables {
   static final int[] cosTable;
   static final int TABLE_SIZE = 16384;
   static final float[] sinTableF;
   static final float[] cosTableF;
   static final int SHIFT = 8;
   static final int[] sinTable = new int[16384];


   static final int RADIX = 36;

   // Sine/cosine over 16384 angle steps, as fixed point (scaled by 16384) and as floats
   static {
      cosTable = new int[TABLE_SIZE];
      sinTableF = new float[TABLE_SIZE];
      cosTableF = new float[TABLE_SIZE];
      double step = 2.0D * 3.141592653589793D / 16384.0D;

      for(int i = 0; i < 16384; ++i) {
         // The int cast truncates toward zero, so sinTable[4096] is 16384 while cosTable[4096],
         // the cosine of a quarter turn, becomes 0.
         sinTable[i] = (int)(16384.0D * Math.sin(step * (double)i));
         cosTable[i] = (int)(16384.0D * Math.cos(step * (double)i));
         sinTableF[i] = (float)Math.sin(step * (double)i);
         cosTableF[i] = (float)Math.cos(step * (double)i);
      }
   }

   static String worldListUrl;

   public static int cosOf(int angle) {
      // Masking keeps the index in 0..16383: 20480 maps to 4096 and -1 maps to 16383.
      return cosTable[angle & ANGLE_MASK];
   }

   // Converts the atan2 result from radians to the 16384-step angle range
   public static int atan2Index(int y, int x) {
      // The factor is 16384/(2π) and the mask folds negative results up: atan2(1,0) gives 4096,
      // atan2(0,-1) gives 8192, and atan2(-1,0) gives -4096 & 0x3fff = 12288.
      return (int) Math.round( Math.atan2(y, x) * 2607.5945876176133D ) & 0x3fff;
   }

   public static float angleToRadians(int angle) {
      // Multiplies the masked step by 2π/16384, so 4096 gives about π/2.
      return (float) ((float) (angle & ANGLE_MASK) * 0.0003834951969714103D);
   }

   public static int atan2Phase(int y, int x) {
      return (int) Math.round( Math.atan2(y, x) * 2607.5945876176133D ) & 0x3fff;
   }

   public static int sinOf(int angle) {
      return sinTable[angle & ANGLE_MASK];
   }

   public static int compareBySortKey(SortableEntry first, SortableEntry second) {
      return 1970136427 * first.sortKey - 1970136427 * second.sortKey;
   }

   public static int cosLookup(int angle) {
      return cosTable[angle & ANGLE_MASK];
   }

   public static int atan2Offset(int y, int x) {
      return (int) Math.round( Math.atan2(y, x) * 2607.5945876176133D ) & 0x3fff;
   }

   public static int cosIndex(int angle) {
      return cosTable[angle & ANGLE_MASK];
   }

   public static void applyHeaders(HttpHeaders headers, HttpsURLConnection connection) {
      for (Map.Entry entry : (Set<Map.Entry>) headers.headers.entrySet()){
         connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
      }
   }

   public static Mode resolveLink(ClientState state) {
      return state.mode;
   }

   public static int cosAt(int angle) {
      return cosTable[angle & ANGLE_MASK];
   }

   static final int ANGLE_MASK = 16383;

   static final int ANGLE_COUNT = 16384;

    TrigTables() throws Throwable {
      throw new Error();
   }

   /**
    * The same as obtain.
    */
   public static MapElementDefinition getElementDefinition(int id, int check) {
      return obtain(id, 0);
   }

   public static MapElementDefinition obtain(int id, int check) {
      try {
         if(id >= 0) {
            // Only a non-negative id reaches this check; getElementDefinition passes 0, which
            // never throws.
            if(check <= -1992441356) {
               throw new IllegalStateException();
            }

            if(id < MapElementDefinitions.definitions.length) {
               if(check <= -1992441356) {
                  throw new IllegalStateException();
               }

               if(MapElementDefinitions.definitions[id] != null) {
                  return MapElementDefinitions.definitions[id];
               }
            }
         }

         // A negative id, an id at or past the array length, or an empty slot all yield a new
         // definition that is not stored in the array, so repeated calls build separate objects.
         return new MapElementDefinition(id);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "uh.ak(" + ')');
      }
   }
}
