/*
 * Defines fixed slot types, each holding one number that all four ValueSource methods and getId
 * return, plus static tests on raw type numbers. isSentinel matches the value of SLOT_SENTINEL.
 * The range tests compare against the values of two bounding constants with both ends included,
 * and isInFirstRange, isInSecondRange and isInThirdRange share the same bounds.
 */
package unnamed;

public class SlotType implements ValueSource {
   public final int id;
   static final int MAX_ID_BITS = 2;
   public static final SlotType SLOT_ZERO_TWO = new SlotType(2, 0);
   public static final SlotType SLOT_THIRD = new SlotType(3, 0);
   public static final SlotType SLOT_SECOND = new SlotType(1, 0);
   static final SlotType SLOT_RANGE_START = new SlotType(12, 2);
   public static final SlotType SLOT_FIFTH_UNUSED = new SlotType(5, 1);
   public static final SlotType SLOT_NINE = new SlotType(9, 2);
   public static final SlotType SLOT_FOURTH = new SlotType(4, 1);
   public static final SlotType SLOT_SIXTH = new SlotType(6, 1);
   public static final SlotType SLOT_SEVENTH = new SlotType(7, 1);
   public static final SlotType SLOT_LAST = new SlotType(21, 2);
   public static final SlotType SLOT_EIGHTH = new SlotType(8, 1);
   static final SlotType SLOT_FIFTEEN = new SlotType(15, 2);
   static final SlotType SLOT_FOURTEEN = new SlotType(14, 2);
   static final SlotType SLOT_NINETEEN = new SlotType(19, 2);
   public static final SlotType SLOT_THIRTEEN = new SlotType(13, 2);
   static final SlotType SLOT_SEVENTEEN = new SlotType(17, 2);
   public static final SlotType SLOT_EIGHTEEN = new SlotType(18, 2);
   public static final SlotType SLOT_TEN = new SlotType(10, 2);
   public static final SlotType SLOT_ELEVEN = new SlotType(11, 2);
   public static final SlotType SLOT_NONE = new SlotType(0, 0);
   static final SlotType SLOT_SIXTEEN = new SlotType(16, 2);
   static final SlotType SLOT_SENTINEL = new SlotType(22, 3);
   static final SlotType SLOT_TWENTY = new SlotType(20, 2);
   /** The wall shapes under the names the world-map renderer uses: types 0, 2, 3 and 9. */
   static final SlotType STRAIGHT_WALL = SLOT_NONE;
   /**
    * Like the line above, these aliases must stay below the constants they copy. Static fields are
    * set in textual order, so an alias moved above its source would hold null.
    */
   static final SlotType L_WALL = SLOT_ZERO_TWO;
   static final SlotType CORNER_WALL = SLOT_THIRD;
   static final SlotType DIAGONAL_WALL = SLOT_NINE;
   static final SlotType SLOT_FIFTH = SLOT_FIFTH_UNUSED;

   SlotType(int value, int kind) {
      this.id = value * 442356461;
   }

   @Override
   public int getMinValue() {
      return -248030491 * this.id;
   }

   @Override
   public int getValue(int check) {
      try {
         return -248030491 * this.id;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kn.ag(" + ')');
      }
   }

   @Override
   public int getStep() {
      return -248030491 * this.id;
   }

   @Override
   public int getMaxValue() {
      return -248030491 * this.id;
   }

   public static boolean isSentinel(int value) {
      if(-248030491 * SLOT_SENTINEL.id == value) {
         return true;
      } else {
         return false;
      }
   }

   public static boolean isInFirstRange(int value) {
      // The bounds are read from SLOT_RANGE_START and SLOT_SEVENTEEN on each call, and a value
      // equal to either bound counts as inside.
      return value >= SLOT_RANGE_START.id * -248030491 && value <= SLOT_SEVENTEEN.id * -248030491;
   }

   public static boolean isInSecondRange(int value) {
      return value >= SLOT_RANGE_START.id * -248030491 && value <= SLOT_SEVENTEEN.id * -248030491;
   }

   public static boolean isInThirdRange(int value) {
      return value >= SLOT_RANGE_START.id * -248030491 && value <= SLOT_SEVENTEEN.id * -248030491;
   }

   public static boolean isInFourthRange(int value) {
      // Accepts only values from that of SLOT_TEN through that of SLOT_ELEVEN, both included.
      return value >= SLOT_TEN.id * -248030491 && value <= SLOT_ELEVEN.id * -248030491;
   }

   /**
    * Rewinds the table's cursor to 0 before asking for the next node, so the result is the first
    * node of a fresh walk, not the one after the previous call.
    */
   public static LinkedNode2 resetAndGet(NodeTable table) {
      if(table == null) {
         table.checkState();
      }

      table.cursor = 0;
      return table.nextNode();
   }

   /**
    * Tests only the lowest bit of client.stateFlags times a constant. When that bit is set, a
    * check of 1022006257 or more throws IllegalStateException, which is wrapped and rethrown.
    */
   static boolean isFlagSet(int check) {
      boolean set = false;

      try {
         if((959732103 * client.stateFlags & 1) == 0) {
            return false;
         } else {
            if(check >= 1022006257) {
               throw new IllegalStateException();
            }

            set = true;
            return set;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kn.cl(" + ')');
      }
   }

   /** The location type number. */
   int getId(int guard) {
      return -248030491 * this.id;
   }
}
