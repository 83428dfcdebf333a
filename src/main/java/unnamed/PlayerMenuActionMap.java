/*
 * Returns the last element of a SceneTile's list, or null when empty.
 */
package unnamed;

class PlayerMenuActionMap {
   public static Component3 peekLast(SceneTile buffer) {
      return buffer.chars.isEmpty() ? null : (Component3)buffer.chars.get(buffer.chars.size() - 1);
   }
}
