package unnamed;

/**
 * One inventory slot change held by SpanTable: its kind (take, put, delta or move), the container
 * ids and slots on both sides and the amount. Every field is stored multiplied, as SpanTable reads
 * it; -1 stands for "no container" or "no slot".
 */
final class Record {

   int type;
   int sourceId;
   int targetId;
   int sourceSlot;
   int targetSlot;
   int amount;

   Record() {
   }

   /**
    * Fills every field from the plain values, storing each under the inverse of the multiplier
    * SpanTable reads it with.
    */
   void set(int type, int sourceId, int targetId, int sourceSlot, int targetSlot, int amount, byte check) {
      try {
         this.type = type * -564148677;
         this.sourceId = sourceId * 280932929;
         this.targetId = targetId * 258387649;
         this.sourceSlot = sourceSlot * -1736513983;
         this.targetSlot = targetSlot * 350159659;
         this.amount = amount * 1145789213;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "dr.ac(" + ')');
      }
   }

   /**
    * Returns a pooled rotation that turns Vector3.DOWN onto the given direction (the shortest
    * arc). A direction straight up gives a half turn about the x axis; a zero direction gives the
    * identity.
    */
   public static Matrix3 copyOf(Vector3 direction, byte check) {
      try {
         Matrix3 rotation = Matrix3.obtain();
         float length = Vector3.lengthOf(direction);
         if (length == 0.0F) {
            return rotation;
         }

         float x = direction.x / length;
         float y = direction.y / length;
         float z = direction.z / length;
         // DOWN is (0, -1, 0): the cross product DOWN x d is (-z, 0, x) and the dot product is -y.
         float axisX = -z;
         float axisZ = x;
         float axisLength = (float) Math.sqrt(axisX * axisX + axisZ * axisZ);
         float cosine = Math.max(-1.0F, Math.min(1.0F, -y));
         if (axisLength < 1.0E-6F) {
            if (cosine < 0.0F) {
               rotation.setAxisAngle(1.0F, 0.0F, 0.0F, (float) Math.PI, 0);
            }

            return rotation;
         }

         rotation.setAxisAngle(axisX / axisLength, 0.0F, axisZ / axisLength, (float) Math.acos(cosine), 0);
         return rotation;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "dr.aw(" + ')');
      }
   }
}
