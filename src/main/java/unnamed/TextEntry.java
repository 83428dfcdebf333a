/*
 * An Attribute that carries one string: the text, label and lookup accessors all return the same
 * field set in the constructor, while weight, mode and index are fixed at 1. A static helper
 * derives a slot from a ClientState's sort key.
 */
package unnamed;

public class TextEntry extends Attribute {
   String text;
   static final int sizeLimit = 10;
   final Bundle bundle;
   static int instanceCount;

   @Override
   public int getWeight() {
      return 1;
   }

   @Override
   public int getMode(byte unused) {
      try {
         return 1;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "ly.ak(" + ')');
      }
   }

   @Override
   public String lookupText(int unused) {
      try {
         return this.text;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "ly.ah(" + ')');
      }
   }

   /**
    * The int product wraps on overflow, so the slot can be negative.
    */
   public static int computeSlot(ClientState clientState) {
      return clientState.sortKey * 1129140675;
   }

   TextEntry(Bundle bundle, String name, String text) {
      super(bundle, name);
      this.bundle = bundle;
      this.text = text;
   }

   @Override
   public int getIndex() {
      return 1;
   }

   public static void verifyHandle(CollisionMap2 handle) {
      if (handle == null) {
         handle.onTick();
      }
   }

   @Override
   public String getText() {
      return this.text;
   }

   @Override
   public String getLabel() {
      return this.text;
   }
}
