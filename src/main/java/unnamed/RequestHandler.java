package unnamed;

/**
 * The keystream cipher of a game session's packet opcodes: an ISAAC generator seeded at login with
 * the four-int session key both sides share. BitBuffer adds one keystream value to every opcode byte
 * it writes and subtracts one from every opcode byte it reads, so the client and the server each
 * keep one generator per direction and draw from it in the same order.
 */
public final class RequestHandler {

    /** The golden ratio constant of the seeding mix. */
    static final int GOLDEN_RATIO = 0x9e3779b9;

    /** Values of the current block, handed out from the last one down. */
    final int[] results = new int[256];

    /** Internal state of the generator. */
    final int[] memory = new int[256];

    /** Number of values of the current block not handed out yet. */
    int remaining;

    int accumulator;
    int lastResult;
    int counter;

    /**
     * Seeds the generator with the session key (any length up to 256 ints; the rest is zero) and
     * runs the ISAAC seeding twice over it.
     */
    public RequestHandler(int[] seeds) {
        System.arraycopy(seeds, 0, this.results, 0, Math.min(seeds.length, this.results.length));
        this.seed();
    }

    /**
     * The next keystream value; the cipher adds its low byte to an outgoing opcode and takes it off
     * an incoming one.
     */
    public static int keystreamByte(RequestHandler cipher, int guard) {
        return cipher.next();
    }

    /**
     * The value keystreamByte would give next, without consuming it. BitBuffer uses it to look at an
     * opcode's first byte before deciding whether the opcode takes one or two bytes.
     */
    public int nextKey(byte guard) {
        if (this.remaining == 0) {
            this.generate();
            this.remaining = 256;
        }

        return this.results[this.remaining - 1];
    }

    /**
     * Hands out the next value, producing a new block of 256 when the current one is used up.
     */
    int next() {
        if (this.remaining == 0) {
            this.generate();
            this.remaining = 256;
        }

        return this.results[--this.remaining];
    }

    /**
     * Produces the next 256 results from the state (one ISAAC round).
     */
    void generate() {
        this.lastResult += ++this.counter;

        for (int index = 0; index < 256; ++index) {
            int previous = this.memory[index];
            switch (index & 3) {
                case 0:
                    this.accumulator ^= this.accumulator << 13;
                    break;
                case 1:
                    this.accumulator ^= this.accumulator >>> 6;
                    break;
                case 2:
                    this.accumulator ^= this.accumulator << 2;
                    break;
                default:
                    this.accumulator ^= this.accumulator >>> 16;
                    break;
            }

            this.accumulator += this.memory[index + 128 & 255];
            int value = this.memory[(previous & 1020) >> 2] + this.accumulator + this.lastResult;
            this.memory[index] = value;
            this.lastResult = this.memory[(value >> 8 & 1020) >> 2] + previous;
            this.results[index] = this.lastResult;
        }
    }

    /**
     * Mixes the seed in the results array into the state, then produces the first block.
     */
    void seed() {
        int a = GOLDEN_RATIO;
        int b = GOLDEN_RATIO;
        int c = GOLDEN_RATIO;
        int d = GOLDEN_RATIO;
        int e = GOLDEN_RATIO;
        int f = GOLDEN_RATIO;
        int g = GOLDEN_RATIO;
        int h = GOLDEN_RATIO;
        int[] mixed = new int[8];

        for (int round = 0; round < 4; ++round) {
            mixed[0] = a; mixed[1] = b; mixed[2] = c; mixed[3] = d;
            mixed[4] = e; mixed[5] = f; mixed[6] = g; mixed[7] = h;
            mix(mixed);
            a = mixed[0]; b = mixed[1]; c = mixed[2]; d = mixed[3];
            e = mixed[4]; f = mixed[5]; g = mixed[6]; h = mixed[7];
        }

        // Two passes: the first folds in the seed, the second spreads it over the whole state.
        for (int pass = 0; pass < 2; ++pass) {
            int[] source = pass == 0 ? this.results : this.memory;
            for (int index = 0; index < 256; index += 8) {
                mixed[0] = a + source[index];
                mixed[1] = b + source[index + 1];
                mixed[2] = c + source[index + 2];
                mixed[3] = d + source[index + 3];
                mixed[4] = e + source[index + 4];
                mixed[5] = f + source[index + 5];
                mixed[6] = g + source[index + 6];
                mixed[7] = h + source[index + 7];
                mix(mixed);
                a = mixed[0]; b = mixed[1]; c = mixed[2]; d = mixed[3];
                e = mixed[4]; f = mixed[5]; g = mixed[6]; h = mixed[7];
                System.arraycopy(mixed, 0, this.memory, index, 8);
            }
        }

        this.generate();
        this.remaining = 256;
    }

    /**
     * The ISAAC mixing step over eight words.
     */
    static void mix(int[] s) {
        s[0] ^= s[1] << 11; s[3] += s[0]; s[1] += s[2];
        s[1] ^= s[2] >>> 2; s[4] += s[1]; s[2] += s[3];
        s[2] ^= s[3] << 8; s[5] += s[2]; s[3] += s[4];
        s[3] ^= s[4] >>> 16; s[6] += s[3]; s[4] += s[5];
        s[4] ^= s[5] << 10; s[7] += s[4]; s[5] += s[6];
        s[5] ^= s[6] >>> 4; s[0] += s[5]; s[6] += s[7];
        s[6] ^= s[7] << 8; s[1] += s[6]; s[7] += s[0];
        s[7] ^= s[0] >>> 9; s[2] += s[7]; s[0] += s[1];
    }
}
