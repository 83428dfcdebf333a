/*
 * A fixed 64 by 64 grid of ints, stored row-major in one array and read through several equivalent
 * lookups, plus two static helpers for entering a six-digit code and deriving a brightness value.
 */
package unnamed;

public final class IntGrid {

  public static final int SIZE_MASK = 63;
  /**
   * Cell (x, y) sits at index x + 64 * y. The array constructor keeps the caller's array, so
   * writes from either side are shared.
   */
  final int[] cells;
  static final int CELL_COUNT = 4096;
  static final int DEPTH = 3;
  static final char MARKER_CHAR = 192;

  /**
   * Neither axis is checked on its own: x = 64 at y = 0 reads cell (0, 1). Only an index outside 0
   * to 4095 throws.
   */
  final int getCell(int x, int y) {
    return this.cells[x + 64 * y];
  }

  IntGrid(int[] cells) {
    this.cells = cells;
  }

  /**
   * z is ignored. An out-of-range index throws ArrayIndexOutOfBoundsException, which is rewrapped.
   */
  final int getCellChecked(int x, int y, int z) {
    try {
      return this.cells[x + 64 * y];
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "hs.ak(" + ')');
    }
  }

  IntGrid() {
    this.cells = new int[64 * 64];
  }

  final int getCellFast(int x, int y) {
    return this.cells[x + y * 64];
  }

  /**
   * Only a code exactly six characters long is accepted. Otherwise the invalid texts are stored
   * when code is above 16711935, and the method throws when it is not.
   */
  static void handleCodeInput(int code) {
    try {
      LocationObject.typedCode.trim();
      if (LocationObject.typedCode.length() != 6) {
        if (code <= 16711935) {throw new IllegalStateException();} else {
          PlayerList.storeNames(ClientSettings.invalidCodeText1, ClientSettings.invalidCodeText2, ClientSettings.invalidCodeText3, 354080393);
        }
      } else {
        // A code that is not numeric makes parseInt throw NumberFormatException, which the catch
        // wraps.
        ConfigReader.authenticatorCode = 1431653037 * Integer.parseInt(LocationObject.typedCode);
        LocationObject.typedCode = "";
        ClanSettingsImpl.setClientState(true, 1467933280);
        PlayerList.storeNames(ClientSettings.acceptedCodeText1, ClientSettings.acceptedCodeText2, ClientSettings.acceptedCodeText3, 1561045553);
        ClickHandler.setState(20, (byte) -65);
      }
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "hs.as(" + ')');
    }
  }

  final int getCellAt(int x, int y) {
    return this.cells[x + y * 64];
  }

  static final int getBrightnessSetting(int unused) {
    try {
      // Example: a scale of 0.5 gives 100, 1.0 gives 0, and 0.0 gives 200.
      return 100 - Math.round(200.0F * ((float) UserPreferences.getScale(ConfigHolder2.settings, -1822420087) - 0.5F));
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "hs.go(" + ')');
    }
  }

}
