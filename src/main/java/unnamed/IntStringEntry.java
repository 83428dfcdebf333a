/*
 * Holds an index and a name read from a Buffer2 and stores the name under that index in a
 * ClanSettingsImpl through setStringValue. Every read method reads an encoded int, stored times a
 * constant, and then a C-style string. Every write method makes the identical call. Two static
 * helpers sit alongside: one forwards a message to Messages.add, and the other checks decimal
 * text.
 */
package unnamed;

public class IntStringEntry extends StateSerializer {

	final NodeGroup owner;
	String name;
	static final int MAX_LENGTH = 43;
	int index;

	static void showMessage(int color, String titleKey, String defaultMsg, byte unused) {
		// The fourth argument is always null, and the byte parameter is not passed on.
		Messages.add(color, titleKey, defaultMsg, null, -1222866874);
	}

	IntStringEntry(NodeGroup group) {
		owner = group;
	}

	@Override
	void writeIndexed(ClanSettingsImpl settings, int key) {
		ClanSettingsImpl.setStringValue(settings, 132101181 * index, name, 840549192);
	}

	@Override
	void readFrom(Buffer2 buf, int unused) {
		index = Buffer2.readEncodedInt(buf, (byte) -63) * 1053262613;
		name = buf.readCString(-519061123);
	}

	@Override
	void readPlain(Buffer2 buf) {
		index = Buffer2.readEncodedInt(buf, (byte) -112) * 1053262613;
		name = buf.readCString(442260027);
	}

	@Override
	void readCompact(Buffer2 buf) {
		index = Buffer2.readEncodedInt(buf, (byte) -87) * 1053262613;
		name = buf.readCString(-858057229);
	}

	@Override
	void writeBasic(ClanSettingsImpl settings) {
		ClanSettingsImpl.setStringValue(settings, 132101181 * index, name, 840549192);
	}

	@Override
	void writeFull(ClanSettingsImpl settings) {
		ClanSettingsImpl.setStringValue(settings, 132101181 * index, name, 840549192);
	}

	@Override
	void writeCompact(ClanSettingsImpl settings) {
		ClanSettingsImpl.setStringValue(settings, 132101181 * index, name, 840549192);
	}

	// true if the text is a signed decimal number that fits in a long
	public static boolean parseInteger(CharSequence str, byte mode) {
		int len = str.length();
		long value = 0L;
		boolean negative = false;
		boolean hasDigits = false;
		for (int i = 0; i < len; i++) {
			int ch = str.charAt(i);
			// A leading '-' (45) marks the number negative and a leading '+' (43) is skipped, so a
			// sign anywhere else fails the digit test below.
			if (i == 0) {
				if (45 == ch) {
					negative = true;
					continue;
				}
				if (ch == 43) {
					continue;
				}
			}
			// Letters map to 10–35, so the range check rejects them like any other non-digit; for
			// example, 'A' gives 10 and the method returns false.
			int digit = ch < 48 || ch > 57 ? (ch >= 65 && ch <= 90 ? ch - 55 : (ch >= 97 && ch <= 122 ? ch - 87 : -1)) : ch - 48;
			if (digit < 0 || digit >= 10) return false;
			// Negative numbers accumulate downward so that Long.MIN_VALUE, whose magnitude exceeds
			// Long.MAX_VALUE, still parses.
			if (negative) digit = -digit;
			long newVal = value * 10L + (long) digit;
			// Overflow wraps, so dividing back by ten no longer gives the previous value:
			// 922337203685477580 * 10 + 8 wraps to Long.MIN_VALUE, whose tenth differs, and the
			// method returns false.
			if (newVal / 10L != value) return false;
			value = newVal;
			hasDigits = true;
		}
		// An empty string or a lone sign returns false because no digit was seen.
		return hasDigits;
	}

	@Override
	void readBasic(Buffer2 buf) {
		index = Buffer2.readEncodedInt(buf, (byte) -125) * 1053262613;
		name = buf.readCString(-1630506546);
	}
}
