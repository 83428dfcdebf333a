/*
 * Parses one table record from a file in an Archive and copies its values into the fields of a
 * TableConfig. The record is a stream of opcodes ended by 0. Opcode 1 carries one int that is read
 * and dropped, opcode 2 carries eleven unsigned shorts for the base stats, opcode 3 fills the
 * 3-by-5 grid, and opcode 5 carries two values read against Registry2.SHARED.backing. Six readers
 * share this layout. They differ in the tag bytes passed to the buffer, in how opcode 1's int is
 * read, and in whether a checksum argument is enforced and failures are wrapped through
 * ErrorWrapper. Every reader overwrites only the fields whose opcodes appear, so fields it does
 * not touch keep the defaults set by the constructor.
 */
package unnamed;

public class TableConfig {
    final int slotCount;
    final int typeCount;
    final int levelCount;
    public int baseCooldown;
    /**
     * Created once as 3 rows of 5 ints. The readers overwrite its cells in place, and their loops
     * size themselves from grid's own lengths, not from rowCount or columnCount.
     */
    public final int[][] grid;
    /**
     * Set to 5 in the constructor, the same as the inner length of grid.
     */
    final int columnCount;
    public int baseSpeed;
    public int baseHealth;
    public int baseAttack;
    public int baseDefense;
    public int baseCost;
    public int baseLuck;
    public int baseCritical;
    public int baseRange;
    /**
     * Set to 3 in the constructor, the same as the outer length of grid.
     */
    final int rowCount;
    public int baseDuration;
    final int formatVersion = 1;
    public int baseCapacity;
    public int bonusScale;
    public int bonusOffset;

    /**
     * Reads the record into this instance, with no checksum and no wrapping, so any exception from
     * Archive or Buffer2 reaches the caller unchanged.
     */
    public void readConfig(Archive archive) {
        // Every reader asks for this same file key, so all six parse the same record.
        byte[] data = archive.getFile(ConfigGroup.TABLE.id * 2024908617, (byte) 67);
        Buffer2 buffer = new Buffer2(data);

        // The loop exits only through opcode 0 or an exception. Opcode 4, or any other opcode not
        // listed, matches no case and reads nothing more before the next opcode.
        while (true) {
            // opcode 0 terminates the record
            int opcode = Buffer2.nextOpcode(buffer, (byte) -49);
            if (opcode == 0) break;

            switch (opcode) {
                case 1:
                    // The int is consumed only to move the buffer past it, and its value is
                    // discarded.
                    buffer.readInt(-661045955);
                    break;

                case 2:
                    // The eleven shorts must be read in exactly this order, because the stream is
                    // sequential. Each raw value, 0 to 65535, is multiplied by its own factor in
                    // int arithmetic, which wraps. For example, raw 2 times 2001612387 is
                    // 4003224774, which wraps to -291742522.
                    baseHealth = buffer.readUnsignedShort((byte) -124) * 2001612387;
                    baseAttack = buffer.readUnsignedShort((byte) -38) * 1627493771;
                    baseDefense = buffer.readUnsignedShort((byte) -39) * -25329221;
                    baseSpeed = buffer.readUnsignedShort((byte) -65) * 1743040631;
                    baseLuck = buffer.readUnsignedShort((byte) -60) * 1072488823;
                    baseCritical = buffer.readUnsignedShort((byte) -12) * -1054907603;
                    baseRange = buffer.readUnsignedShort((byte) -48) * -2014591953;
                    baseCost = buffer.readUnsignedShort((byte) -109) * -1346584017;
                    baseDuration = buffer.readUnsignedShort((byte) -57) * 482354039;
                    baseCooldown = buffer.readUnsignedShort((byte) -16) * 429487605;
                    baseCapacity = buffer.readUnsignedShort((byte) -99) * -574273691;
                    break;

                case 3:
                    // Reads row by row: cells [0][0] to [0][4] first, then row 1, then row 2, for
                    // 15 ints in all.
                    for (int row = 0; row < grid.length; row++) {
                        for (int col = 0; col < grid[row].length; col++) {
                            grid[row][col] = buffer.readInt(-351187357);
                        }
                    }
                    break;

                case 5:
                    // Both values are read in order against Registry2.SHARED.backing and scaled by
                    // their own factors.
                    bonusScale = buffer.readSized(Registry2.SHARED.backing, -221688748) * 544758803;
                    bonusOffset = buffer.readSized(Registry2.SHARED.backing, -502679628) * -1733474737;
                    break;
            }
        }
    }

    /**
     * Static form of readChecked that writes into the given config. Except for the opening branch,
     * its body matches readChecked line for line.
     */
    public static void readInto(TableConfig config, Archive archive, int checksum) {
        if (config == null) {
            config.readChecked(archive, checksum);
            return;
        }

        // Any RuntimeException raised here, including the checksum failures, leaves as the result
        // of ErrorWrapper.wrap tagged "zz.ak()".
        try {
            // Fetches and parses the record from the start, independent of any earlier read into
            // config.
            byte[] data = archive.getFile(ConfigGroup.TABLE.id * 2024908617, (byte) 121);
            Buffer2 buffer = new Buffer2(data);

            while (true) {
                int opcode = Buffer2.nextOpcode(buffer, (byte) 17);
                if (opcode == 0) {
                    // The checksum is tested only when the terminator arrives. By then every
                    // earlier opcode has already been applied, so a mismatch throws after config
                    // has been changed.
                    if (checksum != 1526146783) {
                        throw new IllegalStateException();
                    }
                    break;
                }

                switch (opcode) {
                    case 1:
                        buffer.readInt(23883679);
                        break;

                    case 2:
                        config.baseHealth = buffer.readUnsignedShort((byte) -55) * 2001612387;
                        config.baseAttack = buffer.readUnsignedShort((byte) -29) * 1627493771;
                        config.baseDefense = buffer.readUnsignedShort((byte) -104) * -25329221;
                        config.baseSpeed = buffer.readUnsignedShort((byte) -108) * 1743040631;
                        config.baseLuck = buffer.readUnsignedShort((byte) -18) * 1072488823;
                        config.baseCritical = buffer.readUnsignedShort((byte) -72) * -1054907603;
                        config.baseRange = buffer.readUnsignedShort((byte) -100) * -2014591953;
                        config.baseCost = buffer.readUnsignedShort((byte) -86) * -1346584017;
                        config.baseDuration = buffer.readUnsignedShort((byte) -15) * 482354039;
                        config.baseCooldown = buffer.readUnsignedShort((byte) -81) * 429487605;
                        config.baseCapacity = buffer.readUnsignedShort((byte) -43) * -574273691;
                        break;

                    case 3:
                        for (int row = 0; row < config.grid.length; row++) {
                            // Inside opcode 3 the checksum is tested before each row and before
                            // each cell. A mismatch therefore throws before grid[0][0] is written,
                            // but fields set by earlier opcodes stay set.
                            if (checksum != 1526146783) {
                                throw new IllegalStateException();
                            }
                            for (int col = 0; col < config.grid[row].length; col++) {
                                if (checksum != 1526146783) {
                                    throw new IllegalStateException();
                                }
                                config.grid[row][col] = buffer.readInt(980663986);
                            }
                        }
                        break;

                    case 5:
                        config.bonusScale = buffer.readSized(Registry2.SHARED.backing, 1603129847) * 544758803;
                        config.bonusOffset = buffer.readSized(Registry2.SHARED.backing, -921715745) * -1733474737;
                        break;
                }
            }
        } catch (RuntimeException cause) {
            // Replaces the RuntimeException with whatever ErrorWrapper.wrap returns, which is then
            // thrown, tagged with the fixed text built here.
            throw ErrorWrapper.wrap(cause, "zz.ak(" + ')');
        }
    }

    /**
     * Same opcode handling and factors as readConfig, but with different tag bytes passed to the
     * archive and buffer calls.
     */
    public void readDefaults(Archive archive) {
        byte[] data = archive.getFile(ConfigGroup.TABLE.id * 2024908617, (byte) 104);
        Buffer2 buffer = new Buffer2(data);

        while (true) {
            int opcode = Buffer2.nextOpcode(buffer, (byte) 8);
            if (opcode == 0) break;

            switch (opcode) {
                case 1:
                    buffer.readInt(-1106161697);
                    break;

                case 2:
                    baseHealth = buffer.readUnsignedShort((byte) -127) * 2001612387;
                    baseAttack = buffer.readUnsignedShort((byte) -18) * 1627493771;
                    baseDefense = buffer.readUnsignedShort((byte) -74) * -25329221;
                    baseSpeed = buffer.readUnsignedShort((byte) -13) * 1743040631;
                    baseLuck = buffer.readUnsignedShort((byte) -46) * 1072488823;
                    baseCritical = buffer.readUnsignedShort((byte) -5) * -1054907603;
                    baseRange = buffer.readUnsignedShort((byte) -22) * -2014591953;
                    baseCost = buffer.readUnsignedShort((byte) -97) * -1346584017;
                    baseDuration = buffer.readUnsignedShort((byte) -6) * 482354039;
                    baseCooldown = buffer.readUnsignedShort((byte) -115) * 429487605;
                    baseCapacity = buffer.readUnsignedShort((byte) -53) * -574273691;
                    break;

                case 3:
                    for (int row = 0; row < grid.length; row++) {
                        for (int col = 0; col < grid[row].length; col++) {
                            grid[row][col] = buffer.readInt(-438181181);
                        }
                    }
                    break;

                case 5:
                    bonusScale = buffer.readSized(Registry2.SHARED.backing, -1080588599) * 544758803;
                    bonusOffset = buffer.readSized(Registry2.SHARED.backing, 1365345122) * -1733474737;
                    break;
            }
        }
    }

    /**
     * Each stat default equals its opcode-2 factor times -1. For example, baseHealth is
     * -2001612387, which is -1 times 2001612387. Every one of these factors is odd, so no raw
     * short from 0 to 65535 scales to the same value. A field that still holds its default
     * therefore shows that opcode 2 never ran.
     */
    public TableConfig() {
        typeCount = 2;
        levelCount = 3;
        slotCount = 5;
        rowCount = 3;
        columnCount = 5;
        // Cells are zero until opcode 3 fills them.
        grid = new int[3][5];
        baseHealth = -2001612387;
        baseAttack = -1627493771;
        baseDefense = 25329221;
        baseSpeed = -1743040631;
        baseLuck = -1072488823;
        baseCritical = 1054907603;
        baseRange = 2014591953;
        baseCost = 1346584017;
        baseDuration = -482354039;
        baseCooldown = -429487605;
        baseCapacity = 574273691;
        // bonusScale and bonusOffset follow the same pattern: their factors from opcode 5 times
        // -1.
        bonusScale = -544758803;
        bonusOffset = 1733474737;
    }

    /**
     * Static form of readConfig that writes into the given config. It has no checksum test and no
     * wrapping, so exceptions propagate unchanged.
     */
    public static void readIntoStatic(TableConfig config, Archive archive) {
        if (config == null) {
            config.readAlternate(archive);
        }

        // This fetch runs even after the opening branch, so that branch does not replace the parse
        // below.
        byte[] data = archive.getFile(ConfigGroup.TABLE.id * 2024908617, (byte) 84);
        Buffer2 buffer = new Buffer2(data);

        while (true) {
            int opcode = Buffer2.nextOpcode(buffer, (byte) -21);
            if (opcode == 0) break;

            switch (opcode) {
                case 1:
                    buffer.readInt(-1140865554);
                    break;

                case 2:
                    config.baseHealth = buffer.readUnsignedShort((byte) -34) * 2001612387;
                    config.baseAttack = buffer.readUnsignedShort((byte) -8) * 1627493771;
                    config.baseDefense = buffer.readUnsignedShort((byte) -69) * -25329221;
                    config.baseSpeed = buffer.readUnsignedShort((byte) -56) * 1743040631;
                    // This line and the next pass the tag byte 1. Otherwise the eleven fields are
                    // read and scaled exactly as in the other readers.
                    config.baseLuck = buffer.readUnsignedShort((byte) 1) * 1072488823;
                    config.baseCritical = buffer.readUnsignedShort((byte) 1) * -1054907603;
                    config.baseRange = buffer.readUnsignedShort((byte) -55) * -2014591953;
                    config.baseCost = buffer.readUnsignedShort((byte) -109) * -1346584017;
                    config.baseDuration = buffer.readUnsignedShort((byte) -53) * 482354039;
                    config.baseCooldown = buffer.readUnsignedShort((byte) -123) * 429487605;
                    config.baseCapacity = buffer.readUnsignedShort((byte) -75) * -574273691;
                    break;

                case 3:
                    // As in readConfig, 15 ints are read row by row into the existing arrays of
                    // config.grid.
                    for (int row = 0; row < config.grid.length; row++) {
                        for (int col = 0; col < config.grid[row].length; col++) {
                            config.grid[row][col] = buffer.readInt(-825656298);
                        }
                    }
                    break;

                case 5:
                    config.bonusScale = buffer.readSized(Registry2.SHARED.backing, -875221417) * 544758803;
                    config.bonusOffset = buffer.readSized(Registry2.SHARED.backing, 36353446) * -1733474737;
                    break;
            }
        }
    }

    /**
     * Instance form of the checked reader. The checksum must equal the constant compared below,
     * and any RuntimeException, including the IllegalStateException thrown on a mismatch, is
     * rethrown through ErrorWrapper.wrap.
     */
    public void readChecked(Archive archive, int checksum) {
        try {
            byte[] data = archive.getFile(ConfigGroup.TABLE.id * 2024908617, (byte) 121);
            Buffer2 buffer = new Buffer2(data);

            while (true) {
                int opcode = Buffer2.nextOpcode(buffer, (byte) 17);
                if (opcode == 0) {
                    if (checksum != 1526146783) {
                        throw new IllegalStateException();
                    }
                    break;
                }

                switch (opcode) {
                    case 1:
                        // Opcode 1's int is read here with readInverseInt, unlike the readInt used
                        // in readInto, and the value is still discarded.
                        buffer.readInverseInt(23883679);
                        break;

                    case 2:
                        baseHealth = buffer.readUnsignedShort((byte) -55) * 2001612387;
                        baseAttack = buffer.readUnsignedShort((byte) -29) * 1627493771;
                        baseDefense = buffer.readUnsignedShort((byte) -104) * -25329221;
                        baseSpeed = buffer.readUnsignedShort((byte) -108) * 1743040631;
                        baseLuck = buffer.readUnsignedShort((byte) -18) * 1072488823;
                        baseCritical = buffer.readUnsignedShort((byte) -72) * -1054907603;
                        baseRange = buffer.readUnsignedShort((byte) -100) * -2014591953;
                        baseCost = buffer.readUnsignedShort((byte) -86) * -1346584017;
                        baseDuration = buffer.readUnsignedShort((byte) -15) * 482354039;
                        baseCooldown = buffer.readUnsignedShort((byte) -81) * 429487605;
                        baseCapacity = buffer.readUnsignedShort((byte) -43) * -574273691;
                        break;

                    case 3:
                        for (int row = 0; row < grid.length; row++) {
                            // Checked before each row and each cell, so a wrong checksum stops the
                            // grid from being written at all, while fields set earlier keep their
                            // new values.
                            if (checksum != 1526146783) {
                                throw new IllegalStateException();
                            }
                            for (int col = 0; col < grid[row].length; col++) {
                                if (checksum != 1526146783) {
                                    throw new IllegalStateException();
                                }
                                grid[row][col] = buffer.readInt(980663986);
                            }
                        }
                        break;

                    case 5:
                        bonusScale = buffer.readSized(Registry2.SHARED.backing, 1603129847) * 544758803;
                        bonusOffset = buffer.readSized(Registry2.SHARED.backing, -921715745) * -1733474737;
                        break;
                }
            }
        } catch (RuntimeException cause) {
            // Uses the same wrap tag as readInto, so the wrapped error alone does not show which
            // of the two methods failed.
            throw ErrorWrapper.wrap(cause, "zz.ak(" + ')');
        }
    }

    /**
     * Same opcode layout and scaling as readDefaults.
     */
    public void readAlternate(Archive archive) {
        byte[] data = archive.getFile(ConfigGroup.TABLE.id * 2024908617, (byte) 104);
        Buffer2 buffer = new Buffer2(data);

        while (true) {
            int opcode = Buffer2.nextOpcode(buffer, (byte) 8);
            if (opcode == 0) break;

            switch (opcode) {
                case 1:
                    // Reads opcode 1's discarded int with readReversedInt, where readDefaults uses
                    // readInt. This is the only step where the two methods differ.
                    buffer.readReversedInt(-1106161697);
                    break;

                case 2:
                    baseHealth = buffer.readUnsignedShort((byte) -127) * 2001612387;
                    baseAttack = buffer.readUnsignedShort((byte) -18) * 1627493771;
                    baseDefense = buffer.readUnsignedShort((byte) -74) * -25329221;
                    baseSpeed = buffer.readUnsignedShort((byte) -13) * 1743040631;
                    baseLuck = buffer.readUnsignedShort((byte) -46) * 1072488823;
                    baseCritical = buffer.readUnsignedShort((byte) -5) * -1054907603;
                    baseRange = buffer.readUnsignedShort((byte) -22) * -2014591953;
                    baseCost = buffer.readUnsignedShort((byte) -97) * -1346584017;
                    baseDuration = buffer.readUnsignedShort((byte) -6) * 482354039;
                    baseCooldown = buffer.readUnsignedShort((byte) -115) * 429487605;
                    baseCapacity = buffer.readUnsignedShort((byte) -53) * -574273691;
                    break;

                case 3:
                    // Fills this instance's grid row by row, 15 ints, in the same order as every
                    // other reader.
                    for (int row = 0; row < grid.length; row++) {
                        for (int col = 0; col < grid[row].length; col++) {
                            grid[row][col] = buffer.readInt(-438181181);
                        }
                    }
                    break;

                case 5:
                    bonusScale = buffer.readSized(Registry2.SHARED.backing, -1080588599) * 544758803;
                    bonusOffset = buffer.readSized(Registry2.SHARED.backing, 1365345122) * -1733474737;
                    break;
            }
        }
    }
}
