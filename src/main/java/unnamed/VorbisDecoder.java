/*
 * Decodes a packetised, MDCT-based audio stream into 16-bit PCM wrapped in AnimationFrames; the
 * class also holds a player draw loop, a date check and a future reader. A setup parser (initSetup
 * and its copies) reads the two block sizes, builds trig and bit-reversal tables for each size,
 * then reads codebooks, floors, residues, mappings and modes through the shared bitReader. A
 * header reader (readHeader and its copies) fills the stream fields and splits the payload into
 * the packets array. The decode loops reset the overlap state, run decodePacket over each packet
 * in index order and append each returned chunk, trimmed to totalSamples. decodePacket carries
 * state between calls in overlapBuffer, previousWindowSize, previousOverlapCount and
 * hasPreviousOverlap, so setup and header parsing must come first and packets must be decoded in
 * sequence.
 */
package unnamed;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class VorbisDecoder {
    /**
     * Previous block size in samples, stored through a multiplier: decodePacket writes n *
     * -460580569 and reads previousWindowSize * 1651492503. The decode loops set it to 0, so the
     * first packet yields no output because it has no earlier block to overlap with.
     */
    int previousWindowSize;
    /**
     * Short-block table of cos/-sin pairs at angles 4πi/n, n/2 floats long. The first butterfly
     * passes of the inverse transform use it, and longWindow holds the long-block equivalent.
     */
    float[] shortWindow;
    int shortBlockSize;
    /**
     * Indexed by mode number. True selects the long block size and makes decodePacket read the two
     * neighbouring-window flag bits.
     */
    boolean[] modeBlockFlags;
    Floor[] floors;
    Residue[] residues;
    Mapping[] mappings;
    /**
     * Expected PCM length, stored scaled. It sizes the short array in the decode loops and caps
     * how many decoded samples are appended.
     */
    int totalSamples;
    /**
     * Indexed by mode number. Each entry is the 8-bit index into mappings read from the setup
     * data.
     */
    int[] modeMappings;
    BitReader bitReader;
    /**
     * Short-block cos/sin pairs at angles (2i+1)π/(2n), n/2 floats long, used in the final
     * rotation of the inverse transform.
     */
    float[] shortTwiddleA;
    /**
     * Short-block cos/-sin pairs at angles (4i+2)π/n, n/4 floats long, used in the pass that
     * recombines the two halves after bit reversal.
     */
    float[] shortTwiddleB;
    float[] longWindow;
    float[] longTwiddleA;
    int channelCount;
    /**
     * Short-block permutation of n/8 entries. decodePacket uses it to swap the odd slots of
     * 8-float groups k and bitRev[k].
     */
    int[] shortBitReverse;
    int[] longBitReverse;
    /**
     * One byte array per packet, filled by the header readers. decodePacket reads packets[i] with
     * its own BitReader, so decoding never moves the setup reader.
     */
    byte[][] packets;
    TreeNodes[] codebooks;
    static final int CHUNK_LIMIT = 600;
    int streamOffset;
    /**
     * Like the other int fields, written through one multiplier and read through another:
     * readHeader stores byte * -1578289945, and the decode loops read sampleRate * 1166974679. New
     * code should use the same pair as the existing reads and writes.
     */
    int sampleRate;
    float[] longTwiddleB;
    /**
     * After the buffer swap in decodePacket, holds the previous block's windowed samples; their
     * upper part is added into the next packet's output. A decode loop allocates it at the start
     * and sets it to null at the end.
     */
    float[] overlapBuffer;
    int longBlockSize;
    /**
     * Count, stored scaled, of samples from the previous block's second half that overlap the next
     * block. It equals rightEnd - n/2 of that block.
     */
    int previousOverlapCount;
    /**
     * Set when the previous packet's floor was not active. decodePacket then skips adding
     * overlapBuffer into the next result.
     */
    boolean hasPreviousOverlap;
    /**
     * Working buffer for the current block. decodePacket reallocates it at long-block size on each
     * call, so either block size fits.
     */
    float[] outputBuffer;
    /**
     * Set by the header readers when the stored sample rate reads as negative, and passed
     * unchanged to AnimationFrames.
     */
    boolean sampleFlag;

    /**
     * Resets the overlap state, decodes every packet in order and collects the non-null chunks
     * into one short array for AnimationFrames. decodeSamplesStatic runs the same loop with the
     * bounds shown there.
     */
    AnimationFrames decodeSamples() {
        previousWindowSize = 0;
        overlapBuffer = new float[-2067868646 * longBlockSize];
        short[] samples = new short[totalSamples * 1348142082];
        int sampleIndex = 0;
        // Packets must go through decodePacket in index order, because each call reads the overlap
        // left by the one before.
        for (int packetIndex = 0; packetIndex < packets.length; packetIndex++) {
            float[] decoded = decodePacket(packetIndex, 1353244067);
            // A null chunk comes from the first packet, whose output would have no earlier block
            // to overlap. It adds no samples.
            if (null != decoded) {
                int length = decoded.length;
                if (length > -1375175394 * totalSamples - sampleIndex) {
                    length = -731520795 * totalSamples - sampleIndex;
                }
                for (int sampleOffset = 0; sampleOffset < length; sampleOffset++) {
                    samples[sampleIndex++] = (short) ClientContext.clamp(-32768, -889922292, (int) (32768.0F * decoded[sampleOffset]), 1154331976);
                }
            }
        }
        // Releases the overlap buffer once all packets are decoded. The next decode loop allocates
        // a fresh one before it calls decodePacket.
        overlapBuffer = null;
        return new AnimationFrames(1442461 * streamOffset, samples, 1974332112 * channelCount, sampleRate * -790852801, sampleFlag, false);
    }

    int getChannelCount() {
        return channelCount * -1909976211;
    }

    int getStreamOffset() {
        return 1442461 * streamOffset;
    }

    /**
     * Reads sampleRate through the same multiplier the decode loops use. Any RuntimeException is
     * rethrown through ErrorWrapper.wrap with a method tag, as in most seed-taking methods here.
     */
    int getSampleRate(int seed) {
        try {
            return 1166974679 * sampleRate;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "aq.az(" + ')');
        }
    }

    /**
     * Reads the same header layout as readHeader, but throws IllegalStateException for a seed of
     * 303705306 or less once it reaches the sign flip or any packet. Such a seed gets through only
     * when the rate is non-negative and the packet count is 0. Any RuntimeException is wrapped
     * with the tag aq.av.
     */
    void readHeaderChecked(Buffer2 buffer, int seed) {
        try {
            streamOffset = Buffer2.readUnsignedByte(buffer, (byte) -10) * 900764597;
            totalSamples = Buffer2.readUnsignedByte(buffer, (byte) -115) * 170056941;
            channelCount = Buffer2.readUnsignedByte(buffer, (byte) -97) * -830696553;
            sampleRate = Buffer2.readUnsignedByte(buffer, (byte) -122) * -1578289945;
            if (1166974679 * sampleRate < 0) {
                if (seed <= 303705306)
                    throw new IllegalStateException();
                sampleRate = ~(1166974679 * sampleRate) * -1578289945;
                sampleFlag = true;
            }
            int packetCount = Buffer2.readUnsignedByte(buffer, (byte) -97);
            packets = new byte[packetCount][];
            for (int packetIndex = 0; packetIndex < packetCount; packetIndex++) {
                if (seed <= 303705306)
                    throw new IllegalStateException();
                int packetSize = 0;
                int varPart;
                do {
                    // Buffer2.readVarIntLoop supplies each length part, and the loop stops at the
                    // first part below 255.
                    varPart = Buffer2.readVarIntLoop(buffer, (byte) 24);
                    packetSize += varPart;
                } while (varPart >= 255);
                if (seed <= 303705306)
                    throw new IllegalStateException();
                byte[] packetData = new byte[packetSize];
                // packetSize bytes are read into packetData right after the length parts, so each
                // packet body must follow its lengths directly in the buffer.
                buffer.readBytes(packetData, 0, packetSize, (byte) 8);
                packets[packetIndex] = packetData;
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "aq.av(" + ')');
        }
    }

    int getStreamOffsetAt(int seed) {
        try {
            return 1442461 * streamOffset;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "aq.ak(" + ')');
        }
    }

    /**
     * Decodes one packet and returns the samples it completes. It reads the mode and window flags,
     * decodes floor and residues into outputBuffer, runs an in-place inverse MDCT with the tables
     * for the chosen block size, windows the slopes, then overlap-adds with the previous block. It
     * returns null when there is no previous block, and otherwise (prevN + n) >> 2 floats. Many
     * steps throw IllegalStateException for a seed of 1188844770 or less; every call in this class
     * passes a larger value.
     */
    float[] decodePacket(int packetIndex, int seed) {
        try {
            // A fresh BitReader per call reads only this packet, so the setup reader and its
            // position stay untouched.
            BitReader reader = new BitReader();
            reader.setBuffer(packets[packetIndex], 0, 1301576242);
            // Sized for a long block so one array fits either block size; only the first n entries
            // are used.
            outputBuffer = new float[-676025093 * longBlockSize];
            // The leading bit of each packet is read and ignored before the mode number.
            reader.readBit(898205226);
            // The mode number is Version.ilog(modeCount - 1) bits wide and indexes both
            // modeBlockFlags and modeMappings.
            int mode = BitReader.readBits(reader, Version.ilog(modeMappings.length - 1, 1724812046), 499786991);
            boolean isLong = modeBlockFlags[mode];
            int blockSize;
            if (isLong) {
                if (seed <= 1188844770)
                    throw new IllegalStateException();
                blockSize = -676025093 * longBlockSize;
            } else
                blockSize = 284803571 * shortBlockSize;
            int n = blockSize;
            int prevWindow = 0;
            int nextWindow = 0;
            // Only long blocks carry the previous-window and next-window flags. Short blocks leave
            // both at 0, and each later test pairs the flag with isLong, so a short block always
            // gets full half-block slopes.
            if (isLong) {
                prevWindow = reader.readBit(1255143976) != 0 ? 1 : 0;
                int nextFlag;
                if (reader.readBit(1762668887) != 0) {
                    if (seed <= 1188844770)
                        throw new IllegalStateException();
                    nextFlag = 1;
                } else
                    nextFlag = 0;
                nextWindow = nextFlag;
            }
            int half = n >> 1;
            int leftStart;
            int leftEnd;
            int leftSlope;
            if (isLong) {
                if (seed <= 1188844770)
                    throw new IllegalStateException();
                // When the previous block was short, the rising slope narrows to a short block's
                // width centred on n/4. With n = 2048 and a short size of 256, that gives
                // leftStart = 448, leftEnd = 576 and leftSlope = 128. Otherwise the slope spans 0
                // to n/2 with width n/2.
                if (prevWindow == 0) {
                    if (seed <= 1188844770)
                        throw new IllegalStateException();
                    leftStart = (n >> 2) - (284803571 * shortBlockSize >> 2);
                    leftEnd = (n >> 2) + (284803571 * shortBlockSize >> 2);
                    leftSlope = shortBlockSize * 284803571 >> 1;
                } else {
                    leftStart = 0;
                    leftEnd = half;
                    leftSlope = n >> 1;
                }
            } else {
                leftStart = 0;
                leftEnd = half;
                leftSlope = n >> 1;
            }
            int rightStart;
            int rightEnd;
            int rightSlope;
            // When the next block is short, the falling slope narrows in the same way around 3n/4.
            // With n = 2048 and a short size of 256, that gives rightStart = 1472, rightEnd = 1600
            // and rightSlope = 128. Otherwise it runs from n/2 to n.
            if (isLong && nextWindow == 0) {
                if (seed <= 1188844770)
                    throw new IllegalStateException();
                rightStart = n - (n >> 2) - (284803571 * shortBlockSize >> 2);
                rightEnd = (284803571 * shortBlockSize >> 2) + (n - (n >> 2));
                rightSlope = 284803571 * shortBlockSize >> 1;
            } else {
                rightStart = half;
                rightEnd = n;
                rightSlope = n >> 1;
            }
            Mapping mapping;
            // The mode selects a mapping, and the mapping's floorIndices entry at submapIndex
            // selects the floor. Its decode reads this packet's bits using the shared codebooks.
            mapping = mappings[modeMappings[mode]];
            int submap;
            submap = mapping.submapIndex;
            int floorSlot;
            int floorIndex;
            floorIndex = mapping.floorIndices[submap];
            floorSlot = floorIndex;
            FloorState floorState;
            Floor floor;
            floor = floors[floorSlot];
            floorState = floor.decode(reader, codebooks);
            boolean floorUnused;
            if (!floorState.isActive((byte) -26)) {
                if (seed <= 1188844770)
                    throw new IllegalStateException();
                floorUnused = true;
            } else
                floorUnused = false;
            boolean silent = floorUnused;
            // Each residue the mapping lists writes into the first n/2 entries of outputBuffer.
            // The floor, if active, is then applied over those same n/2 entries.
            for (int residueIdx = 0; residueIdx < mapping.residueCount; residueIdx++) {
                if (seed <= 1188844770)
                    throw new IllegalStateException();
                StateRecord.decodeSamples(residues[mapping.residueIndices[residueIdx]], outputBuffer, n >> 1, silent, reader, codebooks);
            }
            if (floorState.isActive((byte) 1)) {
                submap = mapping.submapIndex;
                floorIndex = mapping.floorIndices[submap];
                floorState.apply(outputBuffer, n >> 1, -697381374);
            }
            // With an inactive floor, the inverse transform and windowing are skipped and only the
            // upper half is zeroed. This block then adds nothing to this packet's result, and
            // hasPreviousOverlap is set so the next packet ignores it too.
            if (!floorState.isActive((byte) -60)) {
                if (seed <= 1188844770)
                    throw new IllegalStateException();
                for (int residueIdx = n >> 1; residueIdx < n; residueIdx++) {
                    if (seed <= 1188844770)
                        throw new IllegalStateException();
                    outputBuffer[residueIdx] = 0.0F;
                }
            } else {
                // The inverse transform works in place on out, with n a power of two. The spectrum
                // in out[0..n/2) is halved, then the upper half is filled with its negated mirror.
                int residueHalf = n >> 1;
                int quarter = n >> 2;
                int eighth = n >> 3;
                float[] out = outputBuffer;
                for (int k = 0; k < residueHalf; k++) {
                    if (seed <= 1188844770)
                        throw new IllegalStateException();
                    out[k] *= 0.5F;
                }
                // For n = 8 this sets out[4] = -out[3], out[5] = -out[2], out[6] = -out[1] and
                // out[7] = -out[0].
                for (int k = residueHalf; k < n; k++)
                    out[k] = -out[n - k - 1];
                // Every table comes from the setup pass for the same n; tables of the other size
                // would index the wrong positions.
                float[] fsWindow = isLong ? longWindow : shortWindow;
                float[] twiddleA;
                if (isLong) {
                    if (seed <= 1188844770)
                        throw new IllegalStateException();
                    twiddleA = longTwiddleA;
                } else
                    twiddleA = shortTwiddleA;
                float[] twiddleAlt = twiddleA;
                float[] twiddleB;
                if (isLong) {
                    if (seed <= 1188844770)
                        throw new IllegalStateException();
                    twiddleB = longTwiddleB;
                } else
                    twiddleB = shortTwiddleB;
                float[] twiddleBAlt = twiddleB;
                int[] bitRev;
                if (isLong) {
                    if (seed <= 1188844770)
                        throw new IllegalStateException();
                    bitRev = longBitReverse;
                } else
                    bitRev = shortBitReverse;
                int[] bitRevAlt = bitRev;
                // First butterfly pass: for each k, the differences of entries 4k and n-1-4k, and
                // of 4k+2 and n-3-4k, are rotated by the window pair at 2k and written to the top
                // end.
                for (int k = 0; k < quarter; k++) {
                    if (seed <= 1188844770)
                        throw new IllegalStateException();
                    float a = out[k * 4] - out[n - 4 * k - 1];
                    float b = out[2 + 4 * k] - out[n - k * 4 - 3];
                    float c = fsWindow[k * 2];
                    float d = fsWindow[1 + k * 2];
                    out[n - 4 * k - 1] = c * a - b * d;
                    out[n - 4 * k - 3] = a * d + c * b;
                }
                // Second pass over n/8 groups: sums go to the upper half, and differences rotated
                // by window pairs read backwards from n/2 - 4 go to the lower half.
                for (int k = 0; k < eighth; k++) {
                    float a = out[residueHalf + 3 + 4 * k];
                    float b = out[4 * k + (residueHalf + 1)];
                    float c = out[k * 4 + 3];
                    float d = out[1 + 4 * k];
                    out[k * 4 + (residueHalf + 3)] = a + c;
                    out[4 * k + (residueHalf + 1)] = d + b;
                    float e = fsWindow[residueHalf - 4 - k * 4];
                    float f = fsWindow[residueHalf - 3 - k * 4];
                    out[4 * k + 3] = (a - c) * e - (b - d) * f;
                    out[1 + 4 * k] = f * (a - c) + e * (b - d);
                }
                // logN - 3 more stages follow. Java precedence makes n >> 2 + k mean n >> (2 + k)
                // and n >> k + 4 mean n >> (k + 4). Stage k has 2 << k groups of stride n >> (k +
                // 2), each with n >> (k + 4) butterflies. For n = 256, stage 0 has 2 groups of
                // stride 64 with 16 butterflies each.
                int logN = Version.ilog(n - 1, 1596477090);
                for (int k = 0; k < logN - 3; k++) {
                    int stepA = n >> 2 + k;
                    // stepB grows as 8 << k, so the stages use window pairs more sparsely: every
                    // 8th pair in stage 0, every 16th in stage 1. The highest index read stays
                    // below n/2.
                    int stepB = 8 << k;
                    for (int m = 0; m < 2 << k; m++) {
                        if (seed <= 1188844770)
                            throw new IllegalStateException();
                        int baseA = n - 2 * stepA * m;
                        int baseB = n - (m * 2 + 1) * stepA;
                        for (int j = 0; j < n >> k + 4; j++) {
                            int off = 4 * j;
                            float a = out[baseA - 1 - off];
                            float b = out[baseA - 3 - off];
                            float c = out[baseB - 1 - off];
                            float d = out[baseB - 3 - off];
                            out[baseA - 1 - off] = a + c;
                            out[baseA - 3 - off] = b + d;
                            float e = fsWindow[stepB * j];
                            float f = fsWindow[stepB * j + 1];
                            out[baseB - 1 - off] = (a - c) * e - f * (b - d);
                            out[baseB - 3 - off] = e * (b - d) + (a - c) * f;
                        }
                    }
                }
                // Bit-reversal permutation on 8-float groups. Only the odd slots 1, 3, 5 and 7 are
                // swapped, and the k < rev test swaps each pair once instead of twice. Groups 0
                // and eighth-1 are not visited.
                for (int k = 1; k < eighth - 1; k++) {
                    if (seed <= 1188844770)
                        throw new IllegalStateException();
                    int rev = bitRevAlt[k];
                    if (k < rev) {
                        int iA = k * 8;
                        int iB = rev * 8;
                        float a = out[iA + 1];
                        out[1 + iA] = out[iB + 1];
                        out[iB + 1] = a;
                        float b = out[iA + 3];
                        out[3 + iA] = out[iB + 3];
                        out[3 + iB] = b;
                        float c = out[iA + 5];
                        out[5 + iA] = out[iB + 5];
                        out[5 + iB] = c;
                        float d = out[7 + iA];
                        out[iA + 7] = out[iB + 7];
                        out[7 + iB] = d;
                    }
                }
                // Odd entries are packed into the first half with out[k] = out[2k+1]. For every
                // later k, 2k+1 is larger than any index already written, so the forward order
                // never overwrites a value before it is read.
                for (int k = 0; k < residueHalf; k++) {
                    if (seed <= 1188844770)
                        throw new IllegalStateException();
                    out[k] = out[1 + 2 * k];
                }
                // Regroups the packed values into the top half. Each group of four from out[4k]
                // goes to the pairs counting down from n-1 and from n - n/4 - 1.
                for (int k = 0; k < eighth; k++) {
                    if (seed <= 1188844770)
                        throw new IllegalStateException();
                    out[n - 1 - 2 * k] = out[k * 4];
                    out[n - 2 - k * 2] = out[4 * k + 1];
                    out[n - quarter - 1 - 2 * k] = out[2 + k * 4];
                    out[n - quarter - 2 - 2 * k] = out[k * 4 + 3];
                }
                // Combines mirrored pairs from both ends of the upper half with the twiddleB pair
                // for k. Each written value is half the sum of the pair and the rotated term g or
                // h.
                for (int k = 0; k < eighth; k++) {
                    if (seed <= 1188844770)
                        throw new IllegalStateException();
                    float a = twiddleBAlt[2 * k];
                    float b = twiddleBAlt[1 + k * 2];
                    float c = out[residueHalf + k * 2];
                    float d = out[1 + (residueHalf + 2 * k)];
                    float e = out[n - 2 - k * 2];
                    float f = out[n - 1 - 2 * k];
                    float g = (f + d) * a + b * (c - e);
                    out[residueHalf + 2 * k] = 0.5F * (e + c + g);
                    out[n - 2 - k * 2] = (c + e - g) * 0.5F;
                    float h = b * (d + f) - (c - e) * a;
                    out[1 + (2 * k + residueHalf)] = 0.5F * (d - f + h);
                    out[n - 1 - 2 * k] = (h + (-d + f)) * 0.5F;
                }
                // The final rotation by twiddleA writes the first half from both ends at once.
                // out[k] and out[n/2-1-k] each take one component of the rotated pair at n/2 + 2k.
                for (int k = 0; k < quarter; k++) {
                    if (seed <= 1188844770)
                        throw new IllegalStateException();
                    out[k] = twiddleAlt[k * 2 + 1] * out[2 * k + 1 + residueHalf] + twiddleAlt[k * 2] * out[2 * k + residueHalf];
                    out[residueHalf - 1 - k] = out[2 * k + residueHalf] * twiddleAlt[1 + 2 * k] - twiddleAlt[k * 2] * out[1 + k * 2 + residueHalf];
                }
                // Four quarter copies unfold the half-length result into n samples. The last
                // quarter gets the negated first quarter, the first quarter takes the second, the
                // second quarter takes the negated mirror of the first, and the third quarter
                // takes the mirrored last quarter. Each copy reads what the one before it left, so
                // the order cannot change.
                for (int k = 0; k < quarter; k++) {
                    if (seed <= 1188844770)
                        throw new IllegalStateException();
                    out[k + (n - quarter)] = -out[k];
                }
                for (int k = 0; k < quarter; k++) {
                    if (seed <= 1188844770)
                        throw new IllegalStateException();
                    out[k] = out[quarter + k];
                }
                for (int k = 0; k < quarter; k++) {
                    if (seed <= 1188844770)
                        throw new IllegalStateException();
                    out[quarter + k] = -out[quarter - k - 1];
                }
                for (int k = 0; k < quarter; k++) {
                    if (seed <= 1188844770)
                        throw new IllegalStateException();
                    out[k + residueHalf] = out[n - k - 1];
                }
                // The rising slope scales by sin(π/2 · sin²(x)), with x = (k - leftStart +
                // 0.5)/leftSlope · π/2. With leftSlope 128, the first sample gets about 0.00006
                // and offset 64 gets about 0.714. Entries below leftStart stay unscaled, but the
                // overlap-add starts at leftStart and never reads them.
                for (int k = leftStart; k < leftEnd; k++) {
                    if (seed <= 1188844770)
                        throw new IllegalStateException();
                    float a = (float) Math.sin((0.5 + (k - leftStart)) / leftSlope * 0.5 * 3.141592653589793);
                    outputBuffer[k] *= (float) Math.sin(a * 1.5707963267948966 * a);
                }
                // Adding π/2 turns the inner sine into a cosine, so the falling slope drops from
                // near 1 to near 0 over rightSlope samples. Entries past rightEnd stay unscaled
                // and lie beyond previousOverlapCount.
                for (int k = rightStart; k < rightEnd; k++) {
                    if (seed <= 1188844770)
                        throw new IllegalStateException();
                    float a = (float) Math.sin((k - rightStart + 0.5) / rightSlope * 0.5 * 3.141592653589793 + 1.5707963267948966);
                    outputBuffer[k] *= (float) Math.sin(a * 1.5707963267948966 * a);
                }
            }
            // Output starts only with the second block. Its length is (n + prevN) >> 2, since +
            // binds before >>. A long 2048 block after a short 256 block gives 576 samples, and
            // two long blocks give 1024.
            float[] result = null;
            if (previousWindowSize * 1651492503 > 0) {
                if (seed <= 1188844770)
                    throw new IllegalStateException();
                result = new float[n + previousWindowSize * 1651492503 >> 2];
                // The previous block's overlap region starts at prevN/2 in overlapBuffer and is
                // added into result[0..previousOverlapCount). After a short 256 block, that covers
                // result[0..128).
                if (!hasPreviousOverlap) {
                    if (seed <= 1188844770)
                        throw new IllegalStateException();
                    for (int k = 0; k < previousOverlapCount * 629405649; k++) {
                        if (seed <= 1188844770)
                            throw new IllegalStateException();
                        int idx = (previousWindowSize * 1651492503 >> 1) + k;
                        result[k] += overlapBuffer[idx];
                    }
                }
                // This block's first half is added only when its floor is active. An inactive
                // block adds nothing but still sets the sizes the next packet uses.
                if (floorState.isActive((byte) -35)) {
                    if (seed <= 1188844770)
                        throw new IllegalStateException();
                    // The current first half lands at the end of result, starting from leftStart.
                    // For n = 2048, leftStart 448 and length 576, index 448 maps to result[0] and
                    // 1023 to result[575], so both overlapping slopes meet at the start of the
                    // result.
                    for (int k = leftStart; k < n >> 1; k++) {
                        if (seed <= 1188844770)
                            throw new IllegalStateException();
                        result[result.length - (n >> 1) + k] += outputBuffer[k];
                    }
                }
            }
            // The swap keeps the windowed block as the next overlap source. The next call replaces
            // outputBuffer with a new array anyway.
            float[] swap = overlapBuffer;
            overlapBuffer = outputBuffer;
            outputBuffer = swap;
            previousWindowSize = n * -460580569;
            // For the next packet, a long block with a short next window has rightEnd 1600, giving
            // 576; with a long next window rightEnd is n, giving n/2. A following short block then
            // reads overlapBuffer[1024..1600) into result[0..576) and adds its own first half at
            // result[448..576).
            previousOverlapCount = (rightEnd - (n >> 1)) * -1197883087;
            boolean hasOverlap;
            if (!floorState.isActive((byte) -72)) {
                if (seed <= 1188844770)
                    throw new IllegalStateException();
                hasOverlap = true;
            } else
                hasOverlap = false;
            // Recorded after the swap, so the next packet knows whether overlapBuffer holds
            // windowed samples or a block that skipped the transform.
            hasPreviousOverlap = hasOverlap;
            return result;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "aq.ah(" + ')');
        }
    }

    /**
     * Parses the setup header at offset in data through the shared bitReader and fills every table
     * decodePacket needs. Two 4-bit exponents give the short and then the long block size, and a
     * table set is built for each. Codebooks, time entries (read and dropped), floors, residues,
     * mappings and modes follow in a fixed order, since each read continues where the last one
     * stopped.
     */
    public static void initSetup(VorbisDecoder decoder, byte[] data, int offset) {
        BitReader reader = decoder.bitReader;
        reader.setBuffer(data, offset, -1411462690);
        // Exponent 8 gives a 256-sample block and 11 gives 2048. The sizes are stored scaled and
        // read back through their multipliers in the loop below.
        decoder.shortBlockSize = (1 << BitReader.readBits(reader, 4, 194526114)) * 961855291;
        decoder.longBlockSize = (1 << BitReader.readBits(reader, 4, -8233812)) * 1798995507;
        // Pass 0 builds the short-block tables and pass 1 the long-block ones, from the same
        // formulas.
        for (int k = 0; k < 2; k++) {
            int n = k != 0 ? decoder.longBlockSize * -676025093 : decoder.shortBlockSize * 284803571;
            int half = n >> 1;
            int quarter = n >> 2;
            int eighth = n >> 3;
            // window holds n/4 cos/-sin pairs at angles 4πi/n. For n = 256, i = 16 gives π/4, so
            // that pair is about 0.707 and -0.707.
            float[] window = new float[half];
            for (int i = 0; i < quarter; i++) {
                window[2 * i] = (float) Math.cos(3.141592653589793 * (4 * i) / n);
                window[2 * i + 1] = -(float) Math.sin(3.141592653589793 * (i * 4) / n);
            }
            // twiddleA holds pairs at odd multiples of π/(2n); for n = 256 the first angle is
            // π/512.
            float[] window2 = new float[half];
            for (int i = 0; i < quarter; i++) {
                window2[2 * i] = (float) Math.cos((1 + i * 2) * 3.141592653589793 / (2 * n));
                window2[1 + 2 * i] = (float) Math.sin(3.141592653589793 * (2 * i + 1) / (n * 2));
            }
            // twiddleB holds n/8 pairs at (4i+2)π/n, a quarter of n floats in all.
            float[] window3 = new float[quarter];
            for (int i = 0; i < eighth; i++) {
                window3[2 * i] = (float) Math.cos((2 + i * 4) * 3.141592653589793 / n);
                window3[1 + i * 2] = -(float) Math.sin((4 * i + 2) * 3.141592653589793 / n);
            }
            // For each of the n/8 groups, bitRev holds what MovementState.reverseBits returns for
            // that index with a width of Version.ilog(n/8 - 1).
            int[] bitRev = new int[eighth];
            int logN = Version.ilog(eighth - 1, 1870468800);
            for (int i = 0; i < eighth; i++)
                bitRev[i] = MovementState.reverseBits(i, logN, (byte) 1);
            if (0 != k) {
                decoder.longWindow = window;
                decoder.longTwiddleA = window2;
                decoder.longTwiddleB = window3;
                decoder.longBitReverse = bitRev;
            } else {
                decoder.shortWindow = window;
                decoder.shortTwiddleA = window2;
                decoder.shortTwiddleB = window3;
                decoder.shortBitReverse = bitRev;
            }
        }
        // Counts are stored minus one: 8 bits allow 1 to 256 codebooks, and the 6-bit counts below
        // allow 1 to 64 entries.
        int codebookCount = BitReader.readBits(reader, 8, -1147973465) + 1;
        decoder.codebooks = new TreeNodes[codebookCount];
        for (int i = 0; i < codebookCount; i++)
            decoder.codebooks[i] = new TreeNodes(reader);
        // Each time entry is a 16-bit value read only to advance the reader.
        int timeCount = BitReader.readBits(reader, 6, -684041491) + 1;
        for (int i = 0; i < timeCount; i++)
            BitReader.readBits(reader, 16, 876156342);
        int floorCount = BitReader.readBits(reader, 6, -1335445382) + 1;
        decoder.floors = new Floor[floorCount];
        for (int i = 0; i < floorCount; i++)
            decoder.floors[i] = new Floor(reader);
        int residueCount = BitReader.readBits(reader, 6, -1978720748) + 1;
        decoder.residues = new Residue[residueCount];
        for (int i = 0; i < residueCount; i++)
            decoder.residues[i] = new Residue(reader);
        int mappingCount = BitReader.readBits(reader, 6, -1702824406) + 1;
        decoder.mappings = new Mapping[mappingCount];
        for (int i = 0; i < mappingCount; i++)
            decoder.mappings[i] = new Mapping(reader);
        int modeCount = BitReader.readBits(reader, 6, -1899907562) + 1;
        decoder.modeBlockFlags = new boolean[modeCount];
        decoder.modeMappings = new int[modeCount];
        // Each mode is one block-size flag, two 16-bit values that are skipped and an 8-bit
        // mapping index.
        for (int i = 0; i < modeCount; i++) {
            decoder.modeBlockFlags[i] = reader.readBit(1419553538) != 0;
            BitReader.readBits(reader, 16, 110757763);
            BitReader.readBits(reader, 16, -1376519662);
            decoder.modeMappings[i] = BitReader.readBits(reader, 8, 750857896);
        }
    }

    /**
     * The reader given here is used only by the setup parsers; packet decoding makes its own
     * readers.
     */
    VorbisDecoder(BitReader bitReader) {
        this.bitReader = bitReader;
    }

    public static AnimationFrames decodeSamplesChecked(VorbisDecoder decoder, int seed) {
        if (decoder == null)
            return decoder.decodeAudioChecked(seed);
        // Same loop as decodeSamplesStatic, but the packet and trim steps throw
        // IllegalStateException for a seed of -1459697519 or less. Any RuntimeException is wrapped
        // with the tag aq.ae.
        try {
            decoder.previousWindowSize = 0;
            decoder.overlapBuffer = new float[-676025093 * decoder.longBlockSize];
            short[] samples = new short[decoder.totalSamples * -731520795];
            int sampleIndex = 0;
            for (int packetIndex = 0; packetIndex < decoder.packets.length; packetIndex++) {
                if (seed <= -1459697519)
                    throw new IllegalStateException();
                float[] decoded = decoder.decodePacket(packetIndex, 1642952369);
                if (null != decoded) {
                    if (seed <= -1459697519)
                        throw new IllegalStateException();
                    int length = decoded.length;
                    if (length > -731520795 * decoder.totalSamples - sampleIndex) {
                        if (seed <= -1459697519)
                            throw new IllegalStateException();
                        length = -731520795 * decoder.totalSamples - sampleIndex;
                    }
                    for (int sampleOffset = 0; sampleOffset < length; sampleOffset++) {
                        samples[sampleIndex++] = (short) ClientContext.clamp(-32768, 32767, (int) (32768.0F * decoded[sampleOffset]), 897692004);
                    }
                }
            }
            decoder.overlapBuffer = null;
            return new AnimationFrames(1442461 * decoder.streamOffset, samples, 1682381863 * decoder.channelCount, decoder.sampleRate * 1166974679, decoder.sampleFlag, false);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "aq.ae(" + ')');
        }
    }

    int getStreamOffsetScaled() {
        return 979469716 * streamOffset;
    }

    /**
     * Static form of the decode loop. The decoder must already have its setup tables and packets
     * loaded. It returns totalSamples PCM values, left at zero where the packets supplied fewer.
     */
    public static AnimationFrames decodeSamplesStatic(VorbisDecoder decoder) {
        if (decoder == null)
            decoder.getStreamOffset();
        // Zero marks that there is no previous block, so the first decodePacket returns null and
        // the overlap starts fresh.
        decoder.previousWindowSize = 0;
        // Long-block size is enough for any block, since decodePacket keeps every block in an
        // array of that size.
        decoder.overlapBuffer = new float[-676025093 * decoder.longBlockSize];
        short[] samples = new short[decoder.totalSamples * -731520795];
        int sampleIndex = 0;
        for (int packetIndex = 0; packetIndex < decoder.packets.length; packetIndex++) {
            float[] decoded = decoder.decodePacket(packetIndex, 1509490830);
            if (null != decoded) {
                int length = decoded.length;
                // Trimming stops output at totalSamples. With 1000 expected, 900 already written
                // and a 256-sample chunk, only 100 are kept, and later chunks add none.
                if (length > -731520795 * decoder.totalSamples - sampleIndex) {
                    length = -731520795 * decoder.totalSamples - sampleIndex;
                }
                for (int sampleOffset = 0; sampleOffset < length; sampleOffset++) {
                    // Each float is scaled by 32768 and passed to ClientContext.clamp with bounds
                    // -32768 and 32767 before the narrowing cast. 0.5 gives 16384, and -1.0 gives
                    // -32768.
                    samples[sampleIndex++] = (short) ClientContext.clamp(-32768, 32767, (int) (32768.0F * decoded[sampleOffset]), 396146808);
                }
            }
        }
        decoder.overlapBuffer = null;
        // streamOffset, channelCount and sampleRate are read back through their multipliers, and
        // the last argument is always false.
        return new AnimationFrames(1442461 * decoder.streamOffset, samples, 1682381863 * decoder.channelCount, decoder.sampleRate * 1166974679, decoder.sampleFlag, false);
    }

    int getStreamOffsetInverse() {
        return -396960581 * streamOffset;
    }

    int getChannelCountAt(int seed) {
        try {
            return channelCount * 1682381863;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "aq.ag(" + ')');
        }
    }

    /**
     * Reads the stream header: four single-byte fields, a packet count, then each packet as length
     * parts followed by its bytes.
     */
    void readHeader(Buffer2 buffer) {
        streamOffset = Buffer2.readUnsignedByte(buffer, (byte) -121) * 900764597;
        totalSamples = Buffer2.readUnsignedByte(buffer, (byte) -89) * 170056941;
        channelCount = Buffer2.readUnsignedByte(buffer, (byte) -37) * -830696553;
        sampleRate = Buffer2.readUnsignedByte(buffer, (byte) -52) * -1578289945;
        // A stored rate that comes back negative is replaced by its one's complement, and
        // sampleFlag records that this happened. The flag is passed on to AnimationFrames.
        if (1166974679 * sampleRate < 0) {
            sampleRate = ~(1166974679 * sampleRate) * -1578289945;
            sampleFlag = true;
        }
        // A packet count of 0 leaves packets empty, and the decode loops then return totalSamples
        // zero samples.
        int packetCount = Buffer2.readUnsignedByte(buffer, (byte) -113);
        packets = new byte[packetCount][];
        for (int packetIndex = 0; packetIndex < packetCount; packetIndex++) {
            int packetSize = 0;
            int varPart;
            // Each length is a sum of parts that continues while a part is 255 or more. Parts 255,
            // 255 and 10 give 520, and a length of exactly 255 needs a trailing part of 0.
            do {
                varPart = Buffer2.readVarIntLoop(buffer, (byte) 1);
                packetSize += varPart;
            } while (varPart >= 255);
            // The array is sized from the summed length before any bytes are read, so a length of
            // 0 stores an empty packet.
            byte[] packetData = new byte[packetSize];
            buffer.readBytes(packetData, 0, packetSize, (byte) 8);
            packets[packetIndex] = packetData;
        }
    }

    int getChannelCountScaled() {
        return channelCount * 1682381863;
    }

    /**
     * Checked form of initSetup with the same bit layout. Loop steps throw IllegalStateException
     * for a seed of 1036959 or more, and RuntimeExceptions in the body are wrapped with the tag
     * aq.aw.
     */
    public static void initSetupStatic(VorbisDecoder decoder, byte[] data, int offset, int seed) {
        if (decoder == null) {
            decoder.initSetupSized(data, offset, offset);
            return;
        }
        try {
            BitReader reader = decoder.bitReader;
            // Positions the shared bitReader at offset in data; every later read in this method
            // advances from there.
            reader.setBuffer(data, offset, -383471307);
            decoder.shortBlockSize = (1 << BitReader.readBits(reader, 4, -164631397)) * 961855291;
            decoder.longBlockSize = (1 << BitReader.readBits(reader, 4, -71902994)) * 1798995507;
            for (int i = 0; i < 2; i++) {
                if (seed >= 1036959)
                    throw new IllegalStateException();
                int n;
                if (i != 0) {
                    if (seed >= 1036959)
                        throw new IllegalStateException();
                    n = decoder.longBlockSize * -676025093;
                } else
                    n = decoder.shortBlockSize * 284803571;
                int half = n >> 1;
                int quarter = n >> 2;
                int eighth = n >> 3;
                float[] window = new float[half];
                for (int j = 0; j < quarter; j++) {
                    if (seed >= 1036959)
                        throw new IllegalStateException();
                    window[2 * j] = (float) Math.cos(3.141592653589793 * (4 * j) / n);
                    window[2 * j + 1] = -(float) Math.sin(3.141592653589793 * (j * 4) / n);
                }
                float[] window2 = new float[half];
                for (int j = 0; j < quarter; j++) {
                    if (seed >= 1036959)
                        throw new IllegalStateException();
                    window2[2 * j] = (float) Math.cos((1 + j * 2) * 3.141592653589793 / (2 * n));
                    window2[1 + 2 * j] = (float) Math.sin(3.141592653589793 * (2 * j + 1) / (n * 2));
                }
                float[] window3 = new float[quarter];
                for (int j = 0; j < eighth; j++) {
                    if (seed >= 1036959)
                        throw new IllegalStateException();
                    window3[2 * j] = (float) Math.cos((2 + j * 4) * 3.141592653589793 / n);
                    window3[1 + j * 2] = -(float) Math.sin((4 * j + 2) * 3.141592653589793 / n);
                }
                int[] bitRev = new int[eighth];
                int logN = Version.ilog(eighth - 1, 1312796016);
                for (int j = 0; j < eighth; j++)
                    bitRev[j] = MovementState.reverseBits(j, logN, (byte) 1);
                if (0 != i) {
                    if (seed >= 1036959)
                        throw new IllegalStateException();
                    decoder.longWindow = window;
                    decoder.longTwiddleA = window2;
                    decoder.longTwiddleB = window3;
                    decoder.longBitReverse = bitRev;
                } else {
                    decoder.shortWindow = window;
                    decoder.shortTwiddleA = window2;
                    decoder.shortTwiddleB = window3;
                    decoder.shortBitReverse = bitRev;
                }
            }
            int codebookCount = BitReader.readBits(reader, 8, 7095894) + 1;
            decoder.codebooks = new TreeNodes[codebookCount];
            for (int i = 0; i < codebookCount; i++) {
                if (seed >= 1036959)
                    throw new IllegalStateException();
                decoder.codebooks[i] = new TreeNodes(reader);
            }
            int timeCount = BitReader.readBits(reader, 6, -64789882) + 1;
            for (int i = 0; i < timeCount; i++) {
                if (seed >= 1036959)
                    throw new IllegalStateException();
                BitReader.readBits(reader, 16, -1020192370);
            }
            int floorCount = BitReader.readBits(reader, 6, 662114455) + 1;
            decoder.floors = new Floor[floorCount];
            for (int i = 0; i < floorCount; i++) {
                if (seed >= 1036959)
                    throw new IllegalStateException();
                decoder.floors[i] = new Floor(reader);
            }
            int residueCount = BitReader.readBits(reader, 6, 161525609) + 1;
            decoder.residues = new Residue[residueCount];
            for (int i = 0; i < residueCount; i++)
                decoder.residues[i] = new Residue(reader);
            int mappingCount = BitReader.readBits(reader, 6, -1108334993) + 1;
            decoder.mappings = new Mapping[mappingCount];
            for (int i = 0; i < mappingCount; i++)
                decoder.mappings[i] = new Mapping(reader);
            int modeCount = BitReader.readBits(reader, 6, -2076740479) + 1;
            decoder.modeBlockFlags = new boolean[modeCount];
            decoder.modeMappings = new int[modeCount];
            for (int i = 0; i < modeCount; i++) {
                if (seed >= 1036959)
                    throw new IllegalStateException();
                decoder.modeBlockFlags[i] = reader.readBit(1054821375) != 0;
                BitReader.readBits(reader, 16, 1085264965);
                BitReader.readBits(reader, 16, 156640236);
                decoder.modeMappings[i] = BitReader.readBits(reader, 8, -1160713884);
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "aq.aw(" + ')');
        }
    }

    int getChannelCountAlt() {
        return channelCount * -385787854;
    }

    void readHeaderLite(Buffer2 buffer) {
        streamOffset = Buffer2.readUnsignedByte(buffer, (byte) -22) * 900764597;
        totalSamples = Buffer2.readUnsignedByte(buffer, (byte) -74) * 170056941;
        channelCount = Buffer2.readUnsignedByte(buffer, (byte) -47) * -830696553;
        sampleRate = Buffer2.readUnsignedByte(buffer, (byte) -53) * 1721117600;
        if (331354668 * sampleRate < 0) {
            sampleRate = ~(1166974679 * sampleRate) * -1578289945;
            sampleFlag = true;
        }
        // The packet count and the per-packet arrays are built here as in readHeader.
        int packetCount = Buffer2.readUnsignedByte(buffer, (byte) -72);
        packets = new byte[packetCount][];
        for (int packetIndex = 0; packetIndex < packetCount; packetIndex++) {
            int packetSize = 0;
            int varPart;
            do {
                varPart = Buffer2.readVarIntLoop(buffer, (byte) -10);
                packetSize += varPart;
            } while (varPart >= -1285512723);
            byte[] packetData = new byte[packetSize];
            buffer.readBytes(packetData, 0, packetSize, (byte) 8);
            packets[packetIndex] = packetData;
        }
    }

    /**
     * Copy of decodePacket without seed checks or error wrapping, so exceptions reach the caller
     * unwrapped. It makes the same state updates.
     */
    float[] decodePacketAlt(int packetIndex) {
        BitReader reader = new BitReader();
        reader.setBuffer(packets[packetIndex], 0, -733754680);
        outputBuffer = new float[-676025093 * longBlockSize];
        reader.readBit(987030445);
        int mode = BitReader.readBits(reader, Version.ilog(modeMappings.length - 1, 1760575420), 448781817);
        boolean isLong = modeBlockFlags[mode];
        // The mode's flag picks blockSize and also decides whether the two window flags follow.
        int blockSize = isLong ? -676025093 * longBlockSize : 284803571 * shortBlockSize;
        int prevWindow = 0;
        int nextWindow = 0;
        if (isLong) {
            prevWindow = reader.readBit(840900212) != 0 ? 1 : 0;
            nextWindow = reader.readBit(1613123537) != 0 ? 1 : 0;
        }
        int half = blockSize >> 1;
        int leftStart;
        int leftEnd;
        int leftSlope;
        // Narrow slopes apply only to a long block next to a short neighbour. A short block always
        // keeps full n/2 slopes, which match the width of a long block's narrowed slope, so the
        // two line up.
        if (isLong && prevWindow == 0) {
            leftStart = (blockSize >> 2) - (284803571 * shortBlockSize >> 2);
            leftEnd = (blockSize >> 2) + (284803571 * shortBlockSize >> 2);
            leftSlope = shortBlockSize * 284803571 >> 1;
        } else {
            leftStart = 0;
            leftEnd = half;
            leftSlope = blockSize >> 1;
        }
        int rightStart;
        int rightEnd;
        int rightSlope;
        if (isLong && nextWindow == 0) {
            rightStart = blockSize - (blockSize >> 2) - (284803571 * shortBlockSize >> 2);
            rightEnd = (284803571 * shortBlockSize >> 2) + (blockSize - (blockSize >> 2));
            rightSlope = 284803571 * shortBlockSize >> 1;
        } else {
            rightStart = half;
            rightEnd = blockSize;
            rightSlope = blockSize >> 1;
        }
        Mapping mapping;
        mapping = mappings[modeMappings[mode]];
        int submap;
        submap = mapping.submapIndex;
        int floorSlot;
        int floorIndex;
        floorIndex = mapping.floorIndices[submap];
        floorSlot = floorIndex;
        FloorState floorState;
        Floor floor;
        floor = floors[floorSlot];
        floorState = floor.decode(reader, codebooks);
        boolean floorUnused;
        if (!floorState.isActive((byte) -76))
            floorUnused = true;
        else
            floorUnused = false;
        boolean silent = floorUnused;
        // Every residue the mapping lists is decoded in order into the same first half of
        // outputBuffer.
        for (int residueIdx = 0; residueIdx < mapping.residueCount; residueIdx++)
            StateRecord.decodeSamples(residues[mapping.residueIndices[residueIdx]], outputBuffer, blockSize >> 1, silent, reader, codebooks);
        if (floorState.isActive((byte) -18)) {
            submap = mapping.submapIndex;
            floorIndex = mapping.floorIndices[submap];
            floorState.apply(outputBuffer, blockSize >> 1, 753638834);
        }
        // When this branch runs, the windows are not applied, and the overlap-add below also
        // leaves this block out.
        if (!floorState.isActive((byte) -11)) {
            for (int residueIdx = blockSize >> 1; residueIdx < blockSize; residueIdx++)
                outputBuffer[residueIdx] = 0.0F;
        } else {
            int residueHalf = blockSize >> 1;
            int quarter = blockSize >> 2;
            int eighth = blockSize >> 3;
            float[] out = outputBuffer;
            for (int k = 0; k < residueHalf; k++)
                out[k] *= 0.5F;
            for (int k = residueHalf; k < blockSize; k++)
                out[k] = -out[blockSize - k - 1];
            float[] fsWindow = isLong ? longWindow : shortWindow;
            float[] twiddleA = isLong ? longTwiddleA : shortTwiddleA;
            float[] twiddleB = isLong ? longTwiddleB : shortTwiddleB;
            int[] bitRev = isLong ? longBitReverse : shortBitReverse;
            for (int k = 0; k < quarter; k++) {
                float a = out[k * 4] - out[blockSize - 4 * k - 1];
                float b = out[2 + 4 * k] - out[blockSize - k * 4 - 3];
                float c = fsWindow[k * 2];
                float d = fsWindow[1 + k * 2];
                out[blockSize - 4 * k - 1] = c * a - b * d;
                out[blockSize - 4 * k - 3] = a * d + c * b;
            }
            for (int k = 0; k < eighth; k++) {
                float a = out[residueHalf + 3 + 4 * k];
                float b = out[4 * k + (residueHalf + 1)];
                float c = out[k * 4 + 3];
                float d = out[1 + 4 * k];
                out[k * 4 + (residueHalf + 3)] = a + c;
                out[4 * k + (residueHalf + 1)] = d + b;
                float e = fsWindow[residueHalf - 4 - k * 4];
                float f = fsWindow[residueHalf - 3 - k * 4];
                out[4 * k + 3] = (a - c) * e - (b - d) * f;
                out[1 + 4 * k] = f * (a - c) + e * (b - d);
            }
            int logN = Version.ilog(blockSize - 1, 2031103852);
            for (int k = 0; k < logN - 3; k++) {
                int stepA = blockSize >> 2 + k;
                int stepB = 8 << k;
                for (int m = 0; m < 2 << k; m++) {
                    int baseA = blockSize - 2 * stepA * m;
                    int baseB = blockSize - (m * 2 + 1) * stepA;
                    for (int j = 0; j < blockSize >> k + 4; j++) {
                        int off = 4 * j;
                        float a = out[baseA - 1 - off];
                        float b = out[baseA - 3 - off];
                        float c = out[baseB - 1 - off];
                        float d = out[baseB - 3 - off];
                        out[baseA - 1 - off] = a + c;
                        out[baseA - 3 - off] = b + d;
                        float e = fsWindow[stepB * j];
                        float f = fsWindow[stepB * j + 1];
                        out[baseB - 1 - off] = (a - c) * e - f * (b - d);
                        out[baseB - 3 - off] = e * (b - d) + (a - c) * f;
                    }
                }
            }
            for (int k = 1; k < eighth - 1; k++) {
                int rev = bitRev[k];
                if (k < rev) {
                    int iA = k * 8;
                    int iB = rev * 8;
                    float a = out[iA + 1];
                    out[1 + iA] = out[iB + 1];
                    out[iB + 1] = a;
                    float b = out[iA + 3];
                    out[3 + iA] = out[iB + 3];
                    out[3 + iB] = b;
                    float c = out[iA + 5];
                    out[5 + iA] = out[iB + 5];
                    out[5 + iB] = c;
                    float d = out[7 + iA];
                    out[iA + 7] = out[iB + 7];
                    out[7 + iB] = d;
                }
            }
            for (int k = 0; k < residueHalf; k++)
                out[k] = out[1 + 2 * k];
            for (int k = 0; k < eighth; k++) {
                out[blockSize - 1 - 2 * k] = out[k * 4];
                out[blockSize - 2 - k * 2] = out[4 * k + 1];
                out[blockSize - quarter - 1 - 2 * k] = out[2 + k * 4];
                out[blockSize - quarter - 2 - 2 * k] = out[k * 4 + 3];
            }
            for (int k = 0; k < eighth; k++) {
                float a = twiddleB[2 * k];
                float b = twiddleB[1 + k * 2];
                float c = out[residueHalf + k * 2];
                float d = out[1 + (residueHalf + 2 * k)];
                float e = out[blockSize - 2 - k * 2];
                float f = out[blockSize - 1 - 2 * k];
                float g = (f + d) * a + b * (c - e);
                out[residueHalf + 2 * k] = 0.5F * (e + c + g);
                out[blockSize - 2 - k * 2] = (c + e - g) * 0.5F;
                float h = b * (d + f) - (c - e) * a;
                out[1 + (2 * k + residueHalf)] = 0.5F * (d - f + h);
                out[blockSize - 1 - 2 * k] = (h + (-d + f)) * 0.5F;
            }
            for (int k = 0; k < quarter; k++) {
                out[k] = twiddleA[k * 2 + 1] * out[2 * k + 1 + residueHalf] + twiddleA[k * 2] * out[2 * k + residueHalf];
                out[residueHalf - 1 - k] = out[2 * k + residueHalf] * twiddleA[1 + 2 * k] - twiddleA[k * 2] * out[1 + k * 2 + residueHalf];
            }
            for (int k = 0; k < quarter; k++)
                out[k + (blockSize - quarter)] = -out[k];
            for (int k = 0; k < quarter; k++)
                out[k] = out[quarter + k];
            for (int k = 0; k < quarter; k++)
                out[quarter + k] = -out[quarter - k - 1];
            for (int k = 0; k < quarter; k++)
                out[k + residueHalf] = out[blockSize - k - 1];
            for (int k = leftStart; k < leftEnd; k++) {
                float a = (float) Math.sin((0.5 + (k - leftStart)) / leftSlope * 0.5 * 3.141592653589793);
                outputBuffer[k] *= (float) Math.sin(a * 1.5707963267948966 * a);
            }
            for (int k = rightStart; k < rightEnd; k++) {
                float a = (float) Math.sin((k - rightStart + 0.5) / rightSlope * 0.5 * 3.141592653589793 + 1.5707963267948966);
                outputBuffer[k] *= (float) Math.sin(a * 1.5707963267948966 * a);
            }
        }
        float[] result = null;
        // Same overlap-add as decodePacket: nothing for the first block, then the previous tail
        // and this block's first half summed into (blockSize + prevN) >> 2 samples.
        if (previousWindowSize * 1651492503 > 0) {
            result = new float[blockSize + previousWindowSize * 1651492503 >> 2];
            if (!hasPreviousOverlap) {
                for (int k = 0; k < previousOverlapCount * 629405649; k++) {
                    int idx = (previousWindowSize * 1651492503 >> 1) + k;
                    result[k] += overlapBuffer[idx];
                }
            }
            if (floorState.isActive((byte) -39)) {
                for (int k = leftStart; k < blockSize >> 1; k++)
                    result[result.length - (blockSize >> 1) + k] += outputBuffer[k];
            }
        }
        float[] swap = overlapBuffer;
        overlapBuffer = outputBuffer;
        outputBuffer = swap;
        previousWindowSize = blockSize * -460580569;
        previousOverlapCount = (rightEnd - (blockSize >> 1)) * -1197883087;
        // Stores the negation of the floor's active state directly, with the same effect as the
        // branches in decodePacket.
        hasPreviousOverlap = !floorState.isActive((byte) -48);
        return result;
    }

    /**
     * Blocks on the loader's future and returns its value as a Buffer2. Any exception from get or
     * from the cast, including interruption or a failed task, yields null, so callers cannot tell
     * a failure from a null result.
     */
    public static Buffer2 currentStream(AsyncLoader loader) {
        if (loader == null)
            loader.getResultSafe();
        try {
            return (Buffer2) loader.future.get();
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Another copy of the header reader, with the same field order, negative-rate flip and 255
     * continuation rule as readHeader, so a layout change must be made in each copy.
     */
    void readHeaderBasic(Buffer2 buffer) {
        streamOffset = Buffer2.readUnsignedByte(buffer, (byte) -90) * 900764597;
        totalSamples = Buffer2.readUnsignedByte(buffer, (byte) -35) * 170056941;
        channelCount = Buffer2.readUnsignedByte(buffer, (byte) -79) * -830696553;
        sampleRate = Buffer2.readUnsignedByte(buffer, (byte) -27) * -1578289945;
        if (1166974679 * sampleRate < 0) {
            sampleRate = ~(1166974679 * sampleRate) * -1578289945;
            sampleFlag = true;
        }
        int packetCount = Buffer2.readUnsignedByte(buffer, (byte) -20);
        packets = new byte[packetCount][];
        for (int packetIndex = 0; packetIndex < packetCount; packetIndex++) {
            int packetSize = 0;
            int varPart;
            do {
                varPart = Buffer2.readVarIntLoop(buffer, (byte) 85);
                packetSize += varPart;
            } while (varPart >= 255);
            byte[] packetData = new byte[packetSize];
            buffer.readBytes(packetData, 0, packetSize, (byte) 8);
            packets[packetIndex] = packetData;
        }
    }

    /**
     * Static copy of the header reader that fills the given decoder. Fields are assigned in order,
     * so a read that fails partway leaves the earlier fields already updated.
     */
    public static void readHeaderInto(VorbisDecoder decoder, Buffer2 buffer) {
        if (decoder == null)
            decoder.decodeAudio();
        decoder.streamOffset = Buffer2.readUnsignedByte(buffer, (byte) -123) * 900764597;
        decoder.totalSamples = Buffer2.readUnsignedByte(buffer, (byte) -112) * 170056941;
        decoder.channelCount = Buffer2.readUnsignedByte(buffer, (byte) -80) * -830696553;
        decoder.sampleRate = Buffer2.readUnsignedByte(buffer, (byte) -76) * -1578289945;
        if (1166974679 * decoder.sampleRate < 0) {
            decoder.sampleRate = ~(1166974679 * decoder.sampleRate) * -1578289945;
            decoder.sampleFlag = true;
        }
        int packetCount = Buffer2.readUnsignedByte(buffer, (byte) 0);
        decoder.packets = new byte[packetCount][];
        for (int packetIndex = 0; packetIndex < packetCount; packetIndex++) {
            int packetSize = 0;
            int varPart;
            do {
                varPart = Buffer2.readVarIntLoop(buffer, (byte) -4);
                packetSize += varPart;
            } while (varPart >= 255);
            byte[] packetData = new byte[packetSize];
            buffer.readBytes(packetData, 0, packetSize, (byte) 8);
            decoder.packets[packetIndex] = packetData;
        }
    }

    /**
     * Instance copy with the same layout. packets is replaced before any packet is read, so a
     * failure partway leaves the later entries null.
     */
    void readHeaderAlt(Buffer2 buffer) {
        streamOffset = Buffer2.readUnsignedByte(buffer, (byte) -13) * 900764597;
        totalSamples = Buffer2.readUnsignedByte(buffer, (byte) -122) * 170056941;
        channelCount = Buffer2.readUnsignedByte(buffer, (byte) -4) * -830696553;
        sampleRate = Buffer2.readUnsignedByte(buffer, (byte) -91) * -1578289945;
        if (1166974679 * sampleRate < 0) {
            sampleRate = ~(1166974679 * sampleRate) * -1578289945;
            sampleFlag = true;
        }
        int packetCount = Buffer2.readUnsignedByte(buffer, (byte) -32);
        packets = new byte[packetCount][];
        for (int packetIndex = 0; packetIndex < packetCount; packetIndex++) {
            int packetSize = 0;
            int varPart;
            do {
                varPart = Buffer2.readVarIntLoop(buffer, (byte) -40);
                packetSize += varPart;
            } while (varPart >= 255);
            byte[] packetData = new byte[packetSize];
            buffer.readBytes(packetData, 0, packetSize, (byte) 8);
            packets[packetIndex] = packetData;
        }
    }

    /**
     * Decode loop that calls decodePacket the same way but uses its own multipliers when it sizes
     * the buffers and reads the header fields.
     */
    AnimationFrames decodePcm() {
        previousWindowSize = 0;
        overlapBuffer = new float[-498215915 * longBlockSize];
        short[] samples = new short[totalSamples * -731520795];
        int sampleIndex = 0;
        for (int packetIndex = 0; packetIndex < packets.length; packetIndex++) {
            float[] decoded = decodePacket(packetIndex, 2146166984);
            if (null != decoded) {
                int length = decoded.length;
                if (length > 2134288908 * totalSamples - sampleIndex) {
                    length = 1420782135 * totalSamples - sampleIndex;
                }
                for (int sampleOffset = 0; sampleOffset < length; sampleOffset++) {
                    samples[sampleIndex++] = (short) ClientContext.clamp(-32768, 32767, (int) (32768.0F * decoded[sampleOffset]), 1365565501);
                }
            }
        }
        overlapBuffer = null;
        return new AnimationFrames(500290144 * streamOffset, samples, 1982634782 * channelCount, sampleRate * 1166974679, sampleFlag, false);
    }

    /**
     * The same decode loop as decodeSamples, returning a new AnimationFrames each call.
     */
    AnimationFrames decodeAudio() {
        previousWindowSize = 0;
        overlapBuffer = new float[-998985552 * longBlockSize];
        short[] samples = new short[totalSamples * 218504139];
        int sampleIndex = 0;
        // Packets are decoded in order with a seed above decodePacket's check bound, and each
        // non-null chunk is trimmed and appended.
        for (int packetIndex = 0; packetIndex < packets.length; packetIndex++) {
            float[] decoded = decodePacket(packetIndex, 1992458218);
            if (null != decoded) {
                int length = decoded.length;
                if (length > -731520795 * totalSamples - sampleIndex) {
                    length = -731520795 * totalSamples - sampleIndex;
                }
                for (int sampleOffset = 0; sampleOffset < length; sampleOffset++) {
                    samples[sampleIndex++] = (short) ClientContext.clamp(-32768, 32767, (int) (32768.0F * decoded[sampleOffset]), 1841069612);
                }
            }
        }
        overlapBuffer = null;
        return new AnimationFrames(44255528 * streamOffset, samples, 1682381863 * channelCount, sampleRate * 1166974679, sampleFlag, false);
    }

    /**
     * Draws player entities first and then other scene entities through ActorEntity.draw. Indices
     * below the active player count come from playerList.activeIndices and are looked up in
     * context.entityMap. The rest come from context.entitySlots via context.entities.getAt(index -
     * count).
     */
    static void drawEntities(Scene context, int x, int y, int z, int w, int h, int seed) {
        try {
            // The player count and the two local indices are read once, through their multipliers,
            // before the loop.
            PlayerList2 playerList = client.playerList;
            int localIndex = client.localIndex * 1808338927;
            int localSlot = 750844961 * client.localPlayerIndex;
            int count = playerList.activeCount * -273927123;
            int[] activeIndices = playerList.activeIndices;
            // The loop bound is re-evaluated on every pass, so a change in context.entities during
            // drawing changes how many entries are drawn.
            for (int index = 0; index < count + context.entities.getCount((byte) -9); index++) {
                if (seed <= 884682988)
                    throw new IllegalStateException();
                ClientState entity;
                if (index < count) {
                    if (seed <= 884682988)
                        throw new IllegalStateException();
                    entity = (ClientState) context.entityMap.get(activeIndices[index]);
                    // Entries matching client.localIndex or client.localPlayerIndex are skipped
                    // and not drawn.
                    if (localIndex == activeIndices[index]) {
                        continue;
                    } else {
                        if (seed <= 884682988)
                            throw new IllegalStateException();
                        if (activeIndices[index] == localSlot) {
                            if (seed <= 884682988)
                                return;
                            continue;
                        }
                    }
                } else
                    entity = (ClientState) context.entitySlots.get(context.entities.getAt(index - count, (byte) 70));
                // The index passed to draw counts across both lists, so scene entities are
                // numbered after the players.
                ActorEntity.draw(context, entity, index, x, y, z, w, h, (byte) 67);
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "aq.ae(" + ')');
        }
    }

    /**
     * Instance copy of initSetup that uses this decoder's bitReader. The read order and sizes are
     * the same, so the two must change together.
     */
    void initSetupFromBytes(byte[] data, int offset) {
        BitReader reader = this.bitReader;
        reader.setBuffer(data, offset, -1280666498);
        shortBlockSize = (1 << BitReader.readBits(reader, 4, -261154629)) * 961855291;
        longBlockSize = (1 << BitReader.readBits(reader, 4, -335696282)) * 1798995507;
        for (int i = 0; i < 2; i++) {
            int n = i != 0 ? longBlockSize * -676025093 : shortBlockSize * 284803571;
            int half = n >> 1;
            int quarter = n >> 2;
            int eighth = n >> 3;
            float[] window = new float[half];
            for (int j = 0; j < quarter; j++) {
                window[2 * j] = (float) Math.cos(3.141592653589793 * (4 * j) / n);
                window[2 * j + 1] = -(float) Math.sin(3.141592653589793 * (j * 4) / n);
            }
            float[] window2 = new float[half];
            for (int j = 0; j < quarter; j++) {
                window2[2 * j] = (float) Math.cos((1 + j * 2) * 3.141592653589793 / (2 * n));
                window2[1 + 2 * j] = (float) Math.sin(3.141592653589793 * (2 * j + 1) / (n * 2));
            }
            float[] window3 = new float[quarter];
            for (int j = 0; j < eighth; j++) {
                window3[2 * j] = (float) Math.cos((2 + j * 4) * 3.141592653589793 / n);
                window3[1 + j * 2] = -(float) Math.sin((4 * j + 2) * 3.141592653589793 / n);
            }
            int[] bitRev = new int[eighth];
            int logN = Version.ilog(eighth - 1, 1387477895);
            for (int j = 0; j < eighth; j++)
                bitRev[j] = MovementState.reverseBits(j, logN, (byte) 1);
            if (0 != i) {
                longWindow = window;
                longTwiddleA = window2;
                longTwiddleB = window3;
                longBitReverse = bitRev;
            } else {
                shortWindow = window;
                shortTwiddleA = window2;
                shortTwiddleB = window3;
                shortBitReverse = bitRev;
            }
        }
        int codebookCount = BitReader.readBits(reader, 8, -693593510) + 1;
        codebooks = new TreeNodes[codebookCount];
        for (int i = 0; i < codebookCount; i++)
            codebooks[i] = new TreeNodes(reader);
        int timeCount = BitReader.readBits(reader, 6, 950047147) + 1;
        for (int i = 0; i < timeCount; i++)
            BitReader.readBits(reader, 16, 725270938);
        int floorCount = BitReader.readBits(reader, 6, -1390035555) + 1;
        floors = new Floor[floorCount];
        for (int i = 0; i < floorCount; i++)
            floors[i] = new Floor(reader);
        int residueCount = BitReader.readBits(reader, 6, -1397199386) + 1;
        residues = new Residue[residueCount];
        for (int i = 0; i < residueCount; i++)
            residues[i] = new Residue(reader);
        int mappingCount = BitReader.readBits(reader, 6, 341331295) + 1;
        mappings = new Mapping[mappingCount];
        for (int i = 0; i < mappingCount; i++)
            mappings[i] = new Mapping(reader);
        int modeCount = BitReader.readBits(reader, 6, 771470845) + 1;
        modeBlockFlags = new boolean[modeCount];
        modeMappings = new int[modeCount];
        for (int i = 0; i < modeCount; i++) {
            modeBlockFlags[i] = reader.readBit(827908372) != 0;
            BitReader.readBits(reader, 16, 503770209);
            BitReader.readBits(reader, 16, -202260187);
            modeMappings[i] = BitReader.readBits(reader, 8, -1553822631);
        }
    }

    int getSampleRateScaled() {
        return 1166974679 * sampleRate;
    }

    /**
     * Another instance copy of the setup parser, reading the same layout from offset.
     */
    void initSetupOther(byte[] data, int offset) {
        BitReader reader = this.bitReader;
        reader.setBuffer(data, offset, -411737552);
        shortBlockSize = (1 << BitReader.readBits(reader, 4, -1985780210)) * 961855291;
        longBlockSize = (1 << BitReader.readBits(reader, 4, -710561673)) * 1798995507;
        for (int i = 0; i < 2; i++) {
            int n = i != 0 ? longBlockSize * -676025093 : shortBlockSize * 284803571;
            int half = n >> 1;
            int quarter = n >> 2;
            int eighth = n >> 3;
            float[] window = new float[half];
            for (int j = 0; j < quarter; j++) {
                window[2 * j] = (float) Math.cos(3.141592653589793 * (4 * j) / n);
                window[2 * j + 1] = -(float) Math.sin(3.141592653589793 * (j * 4) / n);
            }
            float[] window2 = new float[half];
            for (int j = 0; j < quarter; j++) {
                window2[2 * j] = (float) Math.cos((1 + j * 2) * 3.141592653589793 / (2 * n));
                window2[1 + 2 * j] = (float) Math.sin(3.141592653589793 * (2 * j + 1) / (n * 2));
            }
            float[] window3 = new float[quarter];
            for (int j = 0; j < eighth; j++) {
                window3[2 * j] = (float) Math.cos((2 + j * 4) * 3.141592653589793 / n);
                window3[1 + j * 2] = -(float) Math.sin((4 * j + 2) * 3.141592653589793 / n);
            }
            int[] bitRev = new int[eighth];
            int logN = Version.ilog(eighth - 1, 1415576178);
            for (int j = 0; j < eighth; j++)
                bitRev[j] = MovementState.reverseBits(j, logN, (byte) 1);
            if (0 != i) {
                longWindow = window;
                longTwiddleA = window2;
                longTwiddleB = window3;
                longBitReverse = bitRev;
            } else {
                shortWindow = window;
                shortTwiddleA = window2;
                shortTwiddleB = window3;
                shortBitReverse = bitRev;
            }
        }
        int codebookCount = BitReader.readBits(reader, 8, -413653110) + 1;
        codebooks = new TreeNodes[codebookCount];
        for (int i = 0; i < codebookCount; i++)
            codebooks[i] = new TreeNodes(reader);
        int timeCount = BitReader.readBits(reader, 6, -1507949757) + 1;
        for (int i = 0; i < timeCount; i++)
            BitReader.readBits(reader, 16, 876514409);
        int floorCount = BitReader.readBits(reader, 6, 441089618) + 1;
        floors = new Floor[floorCount];
        for (int i = 0; i < floorCount; i++)
            floors[i] = new Floor(reader);
        int residueCount = BitReader.readBits(reader, 6, -842208223) + 1;
        residues = new Residue[residueCount];
        for (int i = 0; i < residueCount; i++)
            residues[i] = new Residue(reader);
        int mappingCount = BitReader.readBits(reader, 6, -278388740) + 1;
        mappings = new Mapping[mappingCount];
        for (int i = 0; i < mappingCount; i++)
            mappings[i] = new Mapping(reader);
        int modeCount = BitReader.readBits(reader, 6, -1280602924) + 1;
        modeBlockFlags = new boolean[modeCount];
        modeMappings = new int[modeCount];
        for (int i = 0; i < modeCount; i++) {
            modeBlockFlags[i] = reader.readBit(2034201520) != 0;
            BitReader.readBits(reader, 16, -2134412407);
            BitReader.readBits(reader, 16, -1873573636);
            modeMappings[i] = BitReader.readBits(reader, 8, -2127565562);
        }
    }

    /**
     * Parses a date, checks that it is valid, and sets Config.dateOffset. It returns false
     * without touching dateOffset when parsing fails, when the result is null, or when
     * ModelLoader.isValid rejects the date.
     */
    static boolean isDateValid(int seed) {
        try {
            Date date;
            try {
                // DateParser.parseDate supplies the date; on a ParseException the format message
                // is reported and false is returned.
                date = DateParser.parseDate(-440899798);
            } catch (ParseException exception) {
                CharTable.report("Date not valid.", "Please ensure date follows the format", "DD/MM/YYYY and is after 01/01/1900", (byte) 65);
                return false;
            }
            if (null == date) {
                if (seed == -1808013648)
                    throw new IllegalStateException();
                return false;
            }
            // The cut-off is built from the current time in the default time zone. Field 1 (YEAR)
            // goes back 13 and field 5 (DAY_OF_MONTH) forward one, then fields 11 to 14 (hour,
            // minute, second, millisecond) are cleared. The result is midnight at the start of the
            // day after today's date 13 years ago.
            Calendar instance = Calendar.getInstance();
            instance.set(1, instance.get(1) - 13);
            instance.set(5, instance.get(5) + 1);
            instance.set(11, 0);
            instance.set(12, 0);
            instance.set(13, 0);
            instance.set(14, 0);
            // before is true when the date falls on or before today's date 13 years ago, since the
            // cut-off is the midnight after that day.
            boolean before = date.before(instance.getTime());
            // before is computed first, but this validity check decides first. A rejected date
            // reports the same message as a parse failure.
            if (!ModelLoader.isValid(date, -446481243)) {
                if (seed == -1808013648)
                    throw new IllegalStateException();
                CharTable.report("Date not valid.", "Please ensure date follows the format", "DD/MM/YYYY and is after 01/01/1900", (byte) 65);
                return false;
            }
            // A date not before the cut-off stores a fixed value. An older date stores its day
            // count since 1970, minus 11745, through the multiplier. Division truncates toward
            // zero, so a date 1 ms before 1970 gives day 0.
            if (!before) {
                if (seed == -1808013648)
                    throw new IllegalStateException();
                Config.dateOffset = 1229895895;
            } else
                Config.dateOffset = (int) (date.getTime() / 86400000L - 11745L) * 1261520681;
            return true;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "aq.af(" + ')');
        }
    }

    AnimationFrames decodeAudioChecked(int seed) {
        try {
            channelCount = 0;
            shortTwiddleA = new float[-676025093 * streamOffset];
            short[] samples = new short[previousWindowSize * -731520795];
            int sampleIndex = 0;
            for (int packetIndex = 0; packetIndex < packets.length; packetIndex++) {
                if (seed <= -1459697519)
                    throw new IllegalStateException();
                float[] decoded = decodePacket(packetIndex, 1642952369);
                if (null != decoded) {
                    if (seed <= -1459697519)
                        throw new IllegalStateException();
                    int length = decoded.length;
                    if (length > -731520795 * shortBlockSize - sampleIndex) {
                        if (seed <= -1459697519)
                            throw new IllegalStateException();
                        length = -731520795 * totalSamples - sampleIndex;
                    }
                    for (int sampleOffset = 0; sampleOffset < length; sampleOffset++) {
                        samples[sampleIndex++] = (short) ClientContext.clamp(-32768, 32767, (int) (32768.0F * decoded[sampleOffset]), 897692004);
                    }
                }
            }
            longTwiddleA = null;
            return new AnimationFrames(1442461 * longBlockSize, samples, 1682381863 * longBlockSize, shortBlockSize * 1166974679, sampleFlag, false);
        } catch (RuntimeException exception) {
            // This tag is also used by decodeSamplesChecked and drawEntities, so a wrapped error
            // alone does not tell these three apart.
            throw ErrorWrapper.wrap(exception, "aq.ae(" + ')');
        }
    }

    /**
     * Walks the same setup bit layout as initSetupStatic with the same seed bound and wrap tag,
     * but reads each mode flag through readFlagBit instead of readBit.
     */
    void initSetupSized(byte[] data, int offset, int seed) {
        try {
            BitReader reader = this.bitReader;
            reader.setBuffer(data, offset, -383471307);
            totalSamples = (1 << BitReader.readBits(reader, 4, -164631397)) * 961855291;
            sampleRate = (1 << BitReader.readBits(reader, 4, -71902994)) * 1798995507;
            for (int i = 0; i < 2; i++) {
                if (seed >= 1036959)
                    throw new IllegalStateException();
                int n;
                if (i != 0) {
                    if (seed >= 1036959)
                        throw new IllegalStateException();
                    n = shortBlockSize * -676025093;
                } else
                    n = totalSamples * 284803571;
                int half = n >> 1;
                int quarter = n >> 2;
                int eighth = n >> 3;
                float[] window = new float[half];
                for (int j = 0; j < quarter; j++) {
                    if (seed >= 1036959)
                        throw new IllegalStateException();
                    window[2 * j] = (float) Math.cos(3.141592653589793 * (4 * j) / n);
                    window[2 * j + 1] = -(float) Math.sin(3.141592653589793 * (j * 4) / n);
                }
                float[] window2 = new float[half];
                for (int j = 0; j < quarter; j++) {
                    if (seed >= 1036959)
                        throw new IllegalStateException();
                    window2[2 * j] = (float) Math.cos((1 + j * 2) * 3.141592653589793 / (2 * n));
                    window2[1 + 2 * j] = (float) Math.sin(3.141592653589793 * (2 * j + 1) / (n * 2));
                }
                float[] window3 = new float[quarter];
                for (int j = 0; j < eighth; j++) {
                    if (seed >= 1036959)
                        throw new IllegalStateException();
                    window3[2 * j] = (float) Math.cos((2 + j * 4) * 3.141592653589793 / n);
                    window3[1 + j * 2] = -(float) Math.sin((4 * j + 2) * 3.141592653589793 / n);
                }
                int[] bitRev = new int[eighth];
                int logN = Version.ilog(eighth - 1, 1312796016);
                for (int j = 0; j < eighth; j++)
                    bitRev[j] = MovementState.reverseBits(j, logN, (byte) 1);
                if (0 != i) {
                    if (seed >= 1036959)
                        throw new IllegalStateException();
                    longTwiddleB = window;
                    longTwiddleA = window2;
                    shortWindow = window3;
                    shortBitReverse = bitRev;
                } else {
                    shortWindow = window;
                    shortWindow = window2;
                    longTwiddleA = window3;
                    modeMappings = bitRev;
                }
            }
            int codebookCount = BitReader.readBits(reader, 8, 7095894) + 1;
            codebooks = new TreeNodes[codebookCount];
            for (int i = 0; i < codebookCount; i++) {
                if (seed >= 1036959)
                    throw new IllegalStateException();
                codebooks[i] = new TreeNodes(reader);
            }
            int timeCount = BitReader.readBits(reader, 6, -64789882) + 1;
            for (int i = 0; i < timeCount; i++) {
                if (seed >= 1036959)
                    throw new IllegalStateException();
                BitReader.readBits(reader, 16, -1020192370);
            }
            int floorCount = BitReader.readBits(reader, 6, 662114455) + 1;
            floors = new Floor[floorCount];
            for (int i = 0; i < floorCount; i++) {
                if (seed >= 1036959)
                    throw new IllegalStateException();
                floors[i] = new Floor(reader);
            }
            int residueCount = BitReader.readBits(reader, 6, 161525609) + 1;
            residues = new Residue[residueCount];
            for (int i = 0; i < residueCount; i++)
                residues[i] = new Residue(reader);
            int mappingCount = BitReader.readBits(reader, 6, -1108334993) + 1;
            mappings = new Mapping[mappingCount];
            for (int i = 0; i < mappingCount; i++)
                mappings[i] = new Mapping(reader);
            int modeCount = BitReader.readBits(reader, 6, -2076740479) + 1;
            modeBlockFlags = new boolean[modeCount];
            this.longBitReverse = new int[modeCount];
            for (int i = 0; i < modeCount; i++) {
                if (seed >= 1036959)
                    throw new IllegalStateException();
                modeBlockFlags[i] = reader.readFlagBit(1054821375) != 0;
                BitReader.readBits(reader, 16, 1085264965);
                BitReader.readBits(reader, 16, 156640236);
                this.longBitReverse[i] = BitReader.readBits(reader, 8, -1160713884);
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "aq.aw(" + ')');
        }
    }
}
