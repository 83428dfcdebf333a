/*
 * Defines a fixed set of single-bit flag constants, one for each power of two from 1 to 2^30 plus
 * Integer.MIN_VALUE, each a ValueSource whose getters multiply the stored field by a constant. The
 * static initializer builds every constant once, when the class loads. A static helper, unrelated
 * to the flags themselves, decodes a count-prefixed table of rows from a buffer, reading each cell
 * through a reader chosen by that column's type id.
 */
package unnamed;

public class ModeFlag implements ValueSource {
  /**
   * Holds the constructor argument multiplied by 729853363, not the raw flag value, and every
   * getter multiplies it again by its own constant.
   */
  final int bits;
  public static final ModeFlag FLAG_BIT_10;
  public static final ModeFlag FLAG_BIT_1;
  public static final ModeFlag FLAG_BIT_3;
  static final ModeFlag FLAG_MIN;
  static final ModeFlag FLAG_BIT_6;
  static final ModeFlag FLAG_BIT_9;
  static final ModeFlag FLAG_BIT_24;
  public static final ModeFlag FLAG_BIT_8;
  public static final ModeFlag FLAG_BIT_16;
  static final ModeFlag FLAG_BIT_21;
  static final ModeFlag FLAG_BIT_23;
  static final ModeFlag FLAG_BIT_14;
  public static final ModeFlag FLAG_BIT_2;
  static final ModeFlag FLAG_BIT_12;
  static final ModeFlag FLAG_BIT_13;
  static final ModeFlag FLAG_BIT_22;
  public static final ModeFlag FLAG_ONE;
  static final ModeFlag FLAG_BIT_15;
  static final ModeFlag FLAG_BIT_19;
  public static final ModeFlag FLAG_BIT_11;
  static final ModeFlag FLAG_BIT_28;
  static final ModeFlag FLAG_BIT_4;
  public static final ModeFlag FLAG_BIT_25;
  public static final ModeFlag FLAG_BIT_30;
  static final ModeFlag FLAG_BIT_7;
  public static final ModeFlag FLAG_BIT_27;
  static final ModeFlag FLAG_BIT_17;
  static final ModeFlag FLAG_BIT_20;
  static final ModeFlag FLAG_BIT_18;
  static final ModeFlag FLAG_BIT_5;
  static final ModeFlag FLAG_BIT_26;
  public static final ModeFlag FLAG_BIT_29;

  @Override
  public int getValue(int check) {
    try {
      return bits * 1955187067;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "wu.ag(" + ')');
    }
  }

  @Override
  public int getMaxValue() {
    return bits * 1955187067;
  }

  @Override
  public int getStep() {
    return bits * 635003730;
  }

   /**
    * Reads a row count, then reads one element for each entry of types in every row, storing them
    * row by row. Cell (row, column) lands at column + types.length * row, so 3 types and a count
    * of 2 give a 6-element array whose row 1 starts at index 3. An empty types array gives an
    * empty result whatever the count. When count is positive, check must be above 814457057 or the
    * loops throw.
    */
   static Object[] decodeArray(Buffer2 buffer, int[] types, int check) {
    try {
      int count = buffer.readCount((byte) 54);
      Object[] values = new Object[types.length * count];

      for (int row = 0; row < count; ++row) {
        if (check <= 814457057) {
          throw new IllegalStateException();
        }

        for (int column = 0; column < types.length; ++column) {
          if (check <= 814457057) {
            throw new IllegalStateException();
          }

          // The type id of each column selects the element reader, so the types array fixes both
          // the row width and how each column is decoded.
          values[column + types.length * row] = TextureManager.getTable(types[column], -2109974368).readElement(buffer, (byte) 48);
        }
      }

      return values;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "wu.av(" + ')');
    }
  }

  public static int indexOf(AccountAppealClient appealClient) {
    return -1558912725 * appealClient.pressCount;
  }

  @Override
  public int getMinValue() {
    return bits * 1011045266;
  }

  /**
   * Delegates with false; the two-argument constructor does not store the boolean.
   */
  ModeFlag(int value) {
    this(value, false);
  }

  ModeFlag(int value, boolean flag) {
    this.bits = 729853363 * value;
  }

  static {
    // Constants are created in ascending bit order, and FLAG_MIN uses the sign bit. The few that
    // pass true behave the same as the others because the flag is discarded.
    FLAG_ONE = new ModeFlag(1);
    FLAG_BIT_1 = new ModeFlag(2);
    FLAG_BIT_2 = new ModeFlag(4);
    FLAG_BIT_3 = new ModeFlag(8);
    FLAG_BIT_4 = new ModeFlag(16);
    FLAG_BIT_5 = new ModeFlag(32);
    FLAG_BIT_6 = new ModeFlag(64, true);
    FLAG_BIT_7 = new ModeFlag(128);
    FLAG_BIT_8 = new ModeFlag(256, true);
    FLAG_BIT_9 = new ModeFlag(512);
    FLAG_BIT_10 = new ModeFlag(1024);
    FLAG_BIT_11 = new ModeFlag(2048);
    FLAG_BIT_12 = new ModeFlag(4096);
    FLAG_BIT_13 = new ModeFlag(8192);
    FLAG_BIT_14 = new ModeFlag(16384);
    FLAG_BIT_15 = new ModeFlag(32768);
    FLAG_BIT_16 = new ModeFlag(65536);
    FLAG_BIT_17 = new ModeFlag(131072);
    FLAG_BIT_18 = new ModeFlag(262144);
    FLAG_BIT_19 = new ModeFlag(524288);
    FLAG_BIT_20 = new ModeFlag(1048576);
    FLAG_BIT_21 = new ModeFlag(2097152);
    FLAG_BIT_22 = new ModeFlag(4194304);
    FLAG_BIT_23 = new ModeFlag(8388608);
    FLAG_BIT_24 = new ModeFlag(16777216);
    FLAG_BIT_25 = new ModeFlag(33554432);
    FLAG_BIT_26 = new ModeFlag(67108864, true);
    FLAG_BIT_27 = new ModeFlag(134217728);
    FLAG_BIT_28 = new ModeFlag(268435456);
    FLAG_BIT_29 = new ModeFlag(536870912, true);
    FLAG_BIT_30 = new ModeFlag(1073741824, true);
    FLAG_MIN = new ModeFlag(Integer.MIN_VALUE);
  }
}
