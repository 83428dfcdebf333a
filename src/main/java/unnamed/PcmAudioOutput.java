/*
 * Plays the mixer's int samples as 16-bit signed little-endian PCM at 22050 Hz through a
 * javax.sound SourceDataLine, with one or two channels as AudioConfig.stereo says. init or
 * allocateBuffers must run first to build the format and byte buffer; then an open method asks for
 * a line sized in frames, opens and starts it, and records the size in startOffset. When no line
 * is free, a count for which bitCount gives 1 is rethrown with line cleared, and any other count
 * is retried through openLine with the result of roundUpPowerOfTwo. The write methods convert
 * mixBuffer into bytes and push them to the line, and the count getters report how much is still
 * queued.
 */
package unnamed;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class PcmAudioOutput extends RenderStartup {
    /**
     * Holds the frame count the line was opened with, stored multiplied by 1999198713; readers
     * multiply by 209066057 before using it.
     */
    int startOffset;
    SourceDataLine line;
    AudioFormat format;
    /**
     * Sized to match one write: 1024 or 512 samples times two bytes.
     */
    byte[] buffer;

    /**
     * Closing and clearing line makes isSilent report true again, and the null check lets this run
     * on a line that was never opened.
     */
    @Override
    protected void closeLine() {
        if (this.line != null) {
            this.line.close();
            this.line = null;
        }
    }

    PcmAudioOutput() {
    }

    /**
     * The line paces the player once it is open.
     */
    @Override
    protected boolean isSilent() {
        return this.line == null;
    }

    @Override
    public void init() {
        // Signed, little-endian 16-bit samples; the channel count comes from AudioConfig.stereo
        // when init runs.
        this.format = new AudioFormat(22050.0F, 16, AudioConfig.stereo ? 2 : 1, true, false);
        // 2048 bytes in stereo hold 1024 interleaved samples, and 1024 bytes in mono hold 512,
        // matching the count used by the write methods.
        this.buffer = new byte[AudioConfig.stereo ? 2048 : 1024];
    }

    @Override
    public void openForRecord(int samples) throws LineUnavailableException {
        try {
            // The line buffer is given in bytes: a frame is four bytes in stereo (two channels of
            // two bytes), so the count shifts by 2, and by 1 in mono.
            this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, samples << (AudioConfig.stereo ? 2 : 1)));
            this.line.open();
            this.line.start();
            this.startOffset = 1999198713 * samples;
        } catch (LineUnavailableException e) {
            // When bitCount gives 1 for the count, the attempt ends here with line null; otherwise
            // openLine tries again with the adjusted count.
            if (ClanActionRegistry.bitCount(samples, (byte) -22) == 1) {
                this.line = null;
                throw e;
            } else {
                this.openLine(BitUtil2.roundUpPowerOfTwo(samples, 534475779), 1459501652);
            }
        }
    }

    @Override
    protected void flushLine() {
        this.line.flush();
    }

    @Override
    public void openLine(int samples, int retryCount) throws LineUnavailableException {
        try {
            try {
                AudioFormat lineFormat = this.format;
                int shift;
                if (AudioConfig.stereo) {
                    if (retryCount == 968675472) {
                        throw new IllegalStateException();
                    }

                    shift = 2;
                } else {
                    shift = 1;
                }
                this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, lineFormat, samples << shift));
                this.line.open();
                this.line.start();
                this.startOffset = 1999198713 * samples;
            } catch (LineUnavailableException e) {
                // Clearing line before rethrowing keeps isSilent true and the close methods no-ops
                // after a failed open.
                if (ClanActionRegistry.bitCount(samples, (byte) 48) == 1) {
                    this.line = null;
                    throw e;
                }

                if (retryCount == 968675472) {
                    throw new IllegalStateException();
                }

                // retry with an adjusted buffer size
                this.openLine(BitUtil2.roundUpPowerOfTwo(samples, 1295195493), 597926212);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "so.al(" + ')');
        }
    }

    @Override
    protected void flushBuffer() {
        this.line.flush();
    }

    @Override
    public void allocateBuffers(int depth) {
        try {
            int channelCount;
            if (AudioConfig.stereo) {
                if (depth != 828369735) {
                    throw new IllegalStateException();
                }

                channelCount = 2;
            } else {
                channelCount = 1;
            }

            // Rebuilds the same format as init; the buffer below gets 512 << channelCount bytes,
            // so 2048 in stereo and 1024 in mono.
            this.format = new AudioFormat(22050.0F, 16, channelCount, true, false);
            if (AudioConfig.stereo) {
                if (depth != 828369735) {
                    throw new IllegalStateException();
                }

                channelCount = 2;
            } else {
                channelCount = 1;
            }

            this.buffer = new byte[512 << channelCount];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "so.af(" + ')');
        }
    }

    @Override
    protected int getAvailableSamples() {
        // Takes the stored frame count, read through its multiplier, and subtracts the free space,
        // converted from bytes to frames by the same shift used when opening. Example in stereo:
        // 4096 free bytes >> 2 is 1024 free frames.
        return 209066057 * this.startOffset - (this.line.available() >> (AudioConfig.stereo ? 2 : 1));
    }

    @Override
    protected int getPendingCount() {
        return 209066057 * this.startOffset - (this.line.available() >> (AudioConfig.stereo ? 2 : 1));
    }

    @Override
    protected void closeIfOpen() {
        if (this.line != null) {
            this.line.close();
            this.line = null;
        }

    }

    @Override
    protected void writeSamples() {
        // Counts int samples, not frames; stereo data is interleaved, so 1024 samples are 512
        // frames.
        int count = AudioConfig.stereo ? 1024 : 512;

        for (int i = 0; i < count; ++i) {
            int sample = this.mixBuffer[i];
            // clamp to the signed 24-bit range
            if (0 != (sample + 8388608 & -16777216)) {
                // sample >> 31 is 0 for positive and -1 for negative values, so 9000000 becomes
                // 8388607 and -9000000 becomes -8388608.
                sample = 8388607 ^ sample >> 31;
            }

            // Keeps the top 16 of the 24 bits, low byte first to match the little-endian format;
            // 8388607 (0x7FFFFF) gives 0xFF then 0x7F, that is 32767.
            this.buffer[i * 2] = (byte) (sample >> 8);
            this.buffer[1 + 2 * i] = (byte) (sample >> 16);
        }

        // count << 1 is the number of bytes filled above, two per sample.
        this.line.write(this.buffer, 0, count << 1);
    }

    @Override
    protected int getBufferedCount(byte flag) {
        try {
            return 209066057 * this.startOffset - (this.line.available() >> (AudioConfig.stereo ? 2 : 1));
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "so.au(" + ')');
        }
    }

    @Override
    protected void writeSamplesRaw() {
        // Same conversion and write as writeSamples.
        int count = AudioConfig.stereo ? 1024 : 512;

        for (int i = 0; i < count; ++i) {
            int sample = this.mixBuffer[i];
            if (0 != (sample + 8388608 & -16777216)) {
                sample = 8388607 ^ sample >> 31;
            }

            this.buffer[i * 2] = (byte) (sample >> 8);
            this.buffer[1 + 2 * i] = (byte) (sample >> 16);
        }

        this.line.write(this.buffer, 0, count << 1);
    }

    @Override
    public void openAndStart(int samples) throws LineUnavailableException {
        try {
            this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, samples << (AudioConfig.stereo ? 2 : 1)));
            this.line.open();
            this.line.start();
            this.startOffset = 1999198713 * samples;
        } catch (LineUnavailableException e) {
            if (ClanActionRegistry.bitCount(samples, (byte) 34) == 1) {
                this.line = null;
                throw e;
            } else {
                this.openLine(BitUtil2.roundUpPowerOfTwo(samples, -84119410), 1997793727);
            }
        }
    }

    @Override
    public void openForMixing(int samples) throws LineUnavailableException {
        try {
            this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, samples << (AudioConfig.stereo ? 2 : 1)));
            this.line.open();
            this.line.start();
            this.startOffset = 1999198713 * samples;
        } catch (LineUnavailableException e) {
            if (ClanActionRegistry.bitCount(samples, (byte) 105) == 1) {
                this.line = null;
                throw e;
            } else {
                this.openLine(BitUtil2.roundUpPowerOfTwo(samples, -101979053), -1274573428);
            }
        }
    }

    @Override
    protected void drainLine() {
        this.line.flush();
    }

    @Override
    protected void writeSamplesClamped() {
        int count = AudioConfig.stereo ? 1024 : 512;

        for (int i = 0; i < count; ++i) {
            int sample = this.mixBuffer[i];
            if (0 != (sample + 8388608 & -16777216)) {
                sample = 8388607 ^ sample >> 31;
            }

            this.buffer[i * 2] = (byte) (sample >> 8);
            this.buffer[1 + 2 * i] = (byte) (sample >> 16);
        }

        this.line.write(this.buffer, 0, count << 1);
    }

    @Override
    protected void drain(byte flag) {
        // Discards data still queued in the line; a RuntimeException, such as from a null line, is
        // wrapped with its tag.
        try {
            this.line.flush();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "so.aa(" + ')');
        }
    }

    @Override
    public void openForPlayback(int samples) throws LineUnavailableException {
        try {
            this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, samples << (AudioConfig.stereo ? 2 : 1)));
            this.line.open();
            this.line.start();
            this.startOffset = 1999198713 * samples;
        } catch (LineUnavailableException e) {
            if (ClanActionRegistry.bitCount(samples, (byte) -56) == 1) {
                this.line = null;
                throw e;
            } else {
                this.openLine(BitUtil2.roundUpPowerOfTwo(samples, 317329819), -1396912507);
            }
        }
    }

    @Override
    protected void stopAndClose(int flags) {
        try {
            if (this.line != null) {
                if (flags == 431969713) {
                    throw new IllegalStateException();
                }

                this.line.close();
                this.line = null;
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "so.an(" + ')');
        }
    }

    @Override
    public void openWithRate(int sampleRate) throws LineUnavailableException {
        try {
            this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, sampleRate << (AudioConfig.stereo ? 2 : 1)));
            this.line.open();
            this.line.start();
            this.startOffset = 1999198713 * sampleRate;
        } catch (LineUnavailableException e) {
            if (ClanActionRegistry.bitCount(sampleRate, (byte) 36) == 1) {
                this.line = null;
                throw e;
            } else {
                this.openLine(BitUtil2.roundUpPowerOfTwo(sampleRate, -1608749499), -1896237077);
            }
        }
    }

    @Override
    protected void writeSamplesScaled() {
        int count = AudioConfig.stereo ? 1024 : 512;

        for (int i = 0; i < count; ++i) {
            int sample = this.mixBuffer[i];
            if (0 != (sample + 8388608 & -16777216)) {
                sample = 8388607 ^ sample >> 31;
            }

            this.buffer[i * 2] = (byte) (sample >> 8);
            this.buffer[1 + 2 * i] = (byte) (sample >> 16);
        }

        this.line.write(this.buffer, 0, count << 1);
    }
}
