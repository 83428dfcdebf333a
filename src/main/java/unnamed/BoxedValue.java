/*
 * Holds one object, fixed at construction, that getWrappedValue returns; readLeft scales a
 * Rectangle's stored left field.
 */
package unnamed;

public class BoxedValue extends LinkedNode2 {
   public final Object value;

   public Object getWrappedValue() {
      return this.value;
   }

   public static int readLeft(Rectangle rect) {
      if(rect == null) {
         rect.getLeftAlt();
      }

      return rect.left * -1360903697;
   }

   public BoxedValue(Object value) {
      this.value = value;
   }
}
