/*
 * Holds a fixed set of loading-screen instances, told apart by identity, together with unrelated
 * static helpers: an angle conversion to 14-bit units, a clan member action packet builder, a
 * null-tolerant press count read and a sound cache clear.
 */
package unnamed;

public class LoadingScreen {
    /**
     * Instances carry no state, so screens differ only by identity; DEFAULT is this same object.
     */
    static final LoadingScreen IDLE = new LoadingScreen();
    /** The screen shown while the client (re)starts. */
    static final LoadingScreen DEFAULT = IDLE;
    static final LoadingScreen STATE_A = new LoadingScreen();
    static final LoadingScreen STATE_B = new LoadingScreen();
    static final LoadingScreen STATE_C = new LoadingScreen();
    static final LoadingScreen STATE_D = new LoadingScreen();
    static final LoadingScreen STATE_E = new LoadingScreen();
    static final LoadingScreen STATE_F = new LoadingScreen();
    static final LoadingScreen STATE_G = new LoadingScreen();
    static final LoadingScreen STATE_H = new LoadingScreen();
    static final LoadingScreen STATE_I = new LoadingScreen();
    static final LoadingScreen STATE_J = new LoadingScreen();
    static final LoadingScreen STATE_K = new LoadingScreen();
    static final LoadingScreen STATE_L = new LoadingScreen();
    static final LoadingScreen STATE_L2 = new LoadingScreen();
    static final LoadingScreen STATE_M = new LoadingScreen();
    static final LoadingScreen STATE_N = new LoadingScreen();
    static final LoadingScreen STATE_O = new LoadingScreen();
    static final LoadingScreen STATE_P = new LoadingScreen();

    LoadingScreen() {}

    // Angle of (x, y) in 14-bit units (0..16383 for a full turn).
    public static int angleOf(int y, int x, int seed) {
        try {
            // atan2 gives radians in (-π, π]; the scale maps a full turn onto 16384 steps and the
            // mask wraps negative angles: angleOf(1, 0) is 4096, angleOf(0, -1) is 8192, and
            // angleOf(-1, 0) is -4096 & 16383 = 12288.
            return (int) Math.round(Math.atan2(y, x) * 2607.5945876176133D) & 16383;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cy.ag(" + ')');
        }
    }

	public static final int ID_LIMIT = 39;

	public static int getPressCount(AccountAppealClient appeal) {
		// A null client counts as zero presses instead of failing.
		if (appeal == null) return 0;

        return appeal.pressCount * -1558912725;
    }

    static final void sendEntityPacket(int index, int slot, boolean flag, byte seed) {
        try {
            // No channel at index means nothing is sent; a nonzero seed turns that case into
            // IllegalStateException.
            if (client.clanChannels[index] == null) {
                if (seed != 0) {
                    throw new IllegalStateException();
                }
                return;
            }

            // Slots outside the channel's member count are dropped without sending.
            if (slot < 0 || slot >= client.clanChannels[index].getMemberCountFor(-1091125853)) {
                return;
            }

            ClanMember2 member = (ClanMember2) client.clanChannels[index].members.get(slot);

            BufferNode node = ModelLoader.createPacket(ObjectIds.CLAN_MEMBER_ACTION, client.connection.cipher, (byte) -110);
            // Leading size byte: 4 for the index byte, the two-byte slot and the flag, plus the
            // encoded length of the member name written last.
            Buffer2.writeByte(node.buffer, 4 + RegionEntry.textLength(member.nameHolder.getNameAt(-2137299272), (byte) 19), 868340079);
            Buffer2.writeByte(node.buffer, index, 2104698877);
            node.buffer.writeShort(slot, 1167322170);
            Buffer2.writeBoolean(node.buffer, flag, -796463088);
            node.buffer.writeString(member.nameHolder.getNameAt(-827083708), -3022979);
            // Queues the finished packet on the client connection.
            client.connection.addNode(node, -2068844872);

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cy.hr(" + ')');
        }
    }

    public static void clearSoundCache(int seed) {
        try {
            SoundCache.clearCache();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cy.ak(" + ')');
        }
    }
}
