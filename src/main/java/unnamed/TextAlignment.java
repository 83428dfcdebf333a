/*
 * Alignment constants and static helpers that map an alignment name to a small index and attach a
 * listener to a text editor.
 */
package unnamed;

public class TextAlignment {

   public static final int ALIGN_RIGHT = 4;
   static final int ALIGN_MIDDLE = 3;
   public static final int ALIGN_BOTTOM = 2;
   static final int ALIGN_TOP = 6;

   TextAlignment() throws Throwable {
      throw new Error();
   }

   /**
    * Returns 1 for "centre", 2 for "bottom" or "right", and 0 for anything else. Matching is exact
    * and case-sensitive, and a null name throws NullPointerException, which is wrapped.
    */
   static int alignmentToIndex(String alignment, int guard) {
      try {
         if (alignment.equals("centre")) {
            if (guard <= 148400035) {
               throw new IllegalStateException();
            }

            return 1;
         } else if (!alignment.equals("bottom")) {
            int result;
            if (alignment.equals("right")) {
               result = 2;
               if (guard <= 148400035) {
                  throw new IllegalStateException();
               }
            } else {
               result = 0;
            }

            return result;
         } else {
            return 2;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "iz.ag(" + ')');
      }
   }

   public static void setTextListener(TextEditor editor, Listener listener) {
      if (editor == null) {
         editor.getRawSelection();
      }

      // Replaces any listener set earlier.
      editor.textListener = listener;
   }
}
