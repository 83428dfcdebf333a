/*
 * An abstract base for state objects that fill their fields from a Buffer2 in several read
 * variants and copy them into a ClanSettingsImpl in several write variants.
 */
package unnamed;

public abstract class StateSerializer extends LinkedNode2 {

  static final int SERIAL_VERSION = 2;

  abstract void writeFull(ClanSettingsImpl settings);

  abstract void readFrom(Buffer2 buffer, int version);

  abstract void writeIndexed(ClanSettingsImpl settings, int index);

  abstract void readPlain(Buffer2 buffer);

  abstract void readBasic(Buffer2 buffer);

  abstract void readCompact(Buffer2 buffer);

  abstract void writeBasic(ClanSettingsImpl settings);

  StateSerializer() {
  }

  abstract void writeCompact(ClanSettingsImpl settings);
  
}
