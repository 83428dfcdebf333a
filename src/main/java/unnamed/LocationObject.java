/*
 * A map icon element for one object id, valid over a DateRange, whose size comes from a sprite
 * found through that id. The constructor stores the id and range, then looks up the sprite and
 * copies its width and height, or zero for both when there is no entry. The overridden accessors
 * each return a value derived from the id, the range or one of the two sizes. Static helpers for
 * key comparison, hash positions and script values sit alongside.
 */
package unnamed;

public class LocationObject extends MapIconElement {
   static final int BASE_LEVEL = 105;
   /**
    * sizeA holds the sprite height and sizeB its width; getHeight and getIndex read sizeA, while
    * getWidth, getLevel and getLayer read sizeB.
    */
   final int sizeA;
   final int sizeB;
   static String typedCode;
   final int id;
   final DateRange dateRange;

   @Override
	int getLevel() {
      return -1060847225 * this.sizeB;
   }

   @Override
	public int getState(int unused) {
      try {
         return this.id * 698419181;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "he.ag(" + ')');
      }
   }

   @Override
	DateRange getBounds(int unused) {
      try {
         return this.dateRange;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "he.az(" + ')');
      }
   }

   @Override
	int getWidth(int unused) {
      try {
         return -1060847225 * this.sizeB;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "he.av(" + ')');
      }
   }

   LocationObject(Location start, Location end, int objectId, DateRange dateRange) {
      super(start, end);
      this.id = objectId * 1113877989;
      this.dateRange = dateRange;
      // The sprite is chosen through getState, which reads the id field, so id must be assigned
      // before this line.
      Sprite2 entry = TrigTables.obtain(this.getState(-879858868), -771124990).getEntry(false, -1933745851);
      // A missing entry leaves both sizes zero, so getWidth and getHeight return 0.
      if(entry != null) {
         this.sizeB = -990038985 * entry.width;
         this.sizeA = -368856347 * entry.height;
      } else {
         this.sizeB = 0;
         this.sizeA = 0;
      }

   }

   @Override
	public int getDepth() {
      return this.id * 698419181;
   }

   @Override
	int getLayer() {
      return -1060847225 * this.sizeB;
   }

   @Override
	DateRange getClipBounds() {
      return this.dateRange;
   }

   @Override
	int getHeight(int unused) {
      try {
         return this.sizeA * 430291693;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "he.ae(" + ')');
      }
   }

   @Override
	DateRange getPaintBounds() {
      return this.dateRange;
   }

   /**
    * Casts both keys to EasingMath and delegates to comparator.compare; a key of another type
    * throws ClassCastException.
    */
   public static int compareKeys(Comparator2 comparator, Object a, Object b) {
      if(comparator == null) {
         comparator.checkKey(a);
      }

      return comparator.compare((EasingMath)a, (EasingMath)b, 1576288900);
   }

   @Override
	int getIndex() {
      return this.sizeA * 430291693;
   }

   /**
    * Sums key.x and key.y, each times its own constant; the int sum wraps on overflow, so distinct
    * keys can share a value.
    */
   public static int packPosition(HashKey key) {
      return key.x * 2145230791 + key.y * -1460419515;
   }

   @Override
	DateRange getHitBounds() {
      return this.dateRange;
   }

   /**
    * Reads id with a different multiplier from getState and getDepth, so its result need not equal
    * theirs.
    */
   @Override
	public int getSizeY() {
      return this.id * 1496227931;
   }

   static Object resolveObject(int key, int flags) {
      // A key of -1 means no object and yields null. Any other key is looked up among the
      // Config3 values by id.
      try {
         // flags must be above -564801051, or a key of -1 throws instead of returning null.
         if(key == -1) {
            if(flags <= -564801051) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            return ObjectModel.forType(Enums.findById(Config3.values(690463061), key, -386302886), -776631127);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "he.cg(" + ')');
      }
   }

   /** The script value of an int popped for an array op: the int itself, boxed. */
   static Object defaultValueFor(int value, int guard) {
      // guard is not read.
      return Integer.valueOf(value);
   }
}
