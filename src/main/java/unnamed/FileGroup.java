package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

/**
 * Holder of the bzip2 decoder of the cache containers (compression type 1, see
 * Decompressor.decodeBytes).
 */
public class FileGroup {

    /**
     * The four-byte stream header ("BZh" and the block size digit) that a container leaves out.
     */
    static final byte[] HEADER = "BZh1".getBytes(StandardCharsets.US_ASCII);

    FileGroup() {
    }

    /**
     * Decodes the srcLength bytes of src from srcOffset, a bzip2 stream without its header, into
     * the first outLength bytes of out.
     */
    static void copyBytes(byte[] out, int outLength, byte[] src, int srcLength, int srcOffset) {
        InputStream stream = new SequenceInputStream(new ByteArrayInputStream(HEADER), new ByteArrayInputStream(src, srcOffset, srcLength));
        try (InputStream in = new BZip2CompressorInputStream(stream)) {
            in.readNBytes(out, 0, outLength);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
