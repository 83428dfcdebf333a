package unnamed;

public abstract class Widget2 extends LinkedNode2 {
   int slotIndex;

   public static boolean isReady(ObjectDefinition3 def) {
      // True only when the table looked up for this definition is Config3.STRING.
      return TextureManager.getTable(def.membersFlag * -1525764549, -1849809140) == Config3.STRING;
   }

   Widget2() {}
}
