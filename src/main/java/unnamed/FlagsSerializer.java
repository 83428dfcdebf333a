/*
 * Holds an enabled flag and four byte values. Every read variant takes one unsigned byte for the
 * flag, then four signed bytes in a fixed order, and every write variant copies all five values
 * into a ClanSettingsImpl. A read must come first so that the writes have data. owner is set once
 * at construction and never changed here.
 */
package unnamed;

public class FlagsSerializer extends StateSerializer {

  boolean enabled;
  byte primaryValue;
  byte secondaryValue;
  byte tertiaryValue;
  byte quaternaryValue;
  final NodeGroup owner;
  static final int CHECKSUM_SEED = 1076101603;
  static final int CHECKSUM_MASK = 79;
  static int cameraPitch;
  static Sprite2 sharedBuffer;

  FlagsSerializer(final NodeGroup owner) {
    this.owner = owner;
  }

  @Override
  void readFrom(Buffer2 buffer, int version) {
    try {
      boolean enabled = false;
      // Only a byte of exactly 1 enables the flag; any other value leaves it false.
      if (Buffer2.readUnsignedByte(buffer, (byte) 80) == 1) {
        // When the flag byte is 1, version must be below 1870278714, otherwise
        // IllegalStateException is thrown and wrapped before the other bytes are read.
        if (version >= 1870278714) {
          throw new IllegalStateException();
        }

        enabled = true;
      }

      this.enabled = enabled;
      // These four reads must stay in this order to match the wire layout; reordering them shifts
      // every value.
      this.primaryValue = buffer.readByte(-1961259440);
      this.secondaryValue = buffer.readByte(604706521);
      this.tertiaryValue = buffer.readByte(666873428);
      this.quaternaryValue = buffer.readByte(-1308060419);
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "hu.ak(" + ')');
    }
  }

  @Override
  void readBasic(Buffer2 buffer) {
    // This reads the same layout as readFrom but has no version guard.
    this.enabled = Buffer2.readUnsignedByte(buffer, (byte) 9) == 1;
    this.primaryValue = buffer.readByte(705582686);
    this.secondaryValue = buffer.readByte(-347759385);
    this.tertiaryValue = buffer.readByte(532993964);
    this.quaternaryValue = buffer.readByte(-761993049);
  }

  @Override
  void readPlain(Buffer2 buffer) {
    this.enabled = Buffer2.readUnsignedByte(buffer, (byte) 74) == 1;
    this.primaryValue = buffer.readByte(384547486);
    this.secondaryValue = buffer.readByte(648341475);
    this.tertiaryValue = buffer.readByte(-1349750416);
    this.quaternaryValue = buffer.readByte(-1083172097);
  }

  @Override
  void writeCompact(ClanSettingsImpl settings) {
    // Copies the values unchanged; it does not read anything from settings.
    settings.enabled = this.enabled;
    settings.firstRankSetting = this.primaryValue;
    settings.secondRankSetting = this.secondaryValue;
    settings.thirdRankSetting = this.tertiaryValue;
    settings.fourthRankSetting = this.quaternaryValue;
  }

  @Override
  void readCompact(Buffer2 buffer) {
    this.enabled = Buffer2.readUnsignedByte(buffer, (byte) 12) == 1;
    this.primaryValue = buffer.readByte(687806846);
    this.secondaryValue = buffer.readByte(-521485600);
    this.tertiaryValue = buffer.readByte(84405502);
    this.quaternaryValue = buffer.readByte(1210179112);
  }

  @Override
  void writeBasic(ClanSettingsImpl settings) {
    settings.enabled = this.enabled;
    settings.firstRankSetting = this.primaryValue;
    settings.secondRankSetting = this.secondaryValue;
    settings.thirdRankSetting = this.tertiaryValue;
    settings.fourthRankSetting = this.quaternaryValue;
  }

  @Override
  void writeIndexed(ClanSettingsImpl settings, int index) {
    // index is ignored, and all five values are copied exactly as in writeFull.
    try {
      settings.enabled = this.enabled;
      settings.firstRankSetting = this.primaryValue;
      settings.secondRankSetting = this.secondaryValue;
      settings.thirdRankSetting = this.tertiaryValue;
      settings.fourthRankSetting = this.quaternaryValue;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "hu.ag(" + ')');
    }
  }

  public static int getEntryIndex(VorbisDecoder decoder) {
    // The result is taken straight from the decoder's channelCount field after scaling.
    return decoder.channelCount * 1682381863;
  }

  @Override
  void writeFull(ClanSettingsImpl settings) {
    settings.enabled = this.enabled;
    settings.firstRankSetting = this.primaryValue;
    settings.secondRankSetting = this.secondaryValue;
    settings.thirdRankSetting = this.tertiaryValue;
    settings.fourthRankSetting = this.quaternaryValue;
  }
}
