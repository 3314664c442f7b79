/*
 * Reads eight bytes into the scratch buffer and decodes them as a signed 32-bit size followed by
 * an unsigned 32-bit value held in a long.
 */
package unnamed;

import java.io.IOException;

public final class BoxHeader {
    public final int size;
    public final long largeSize;

    public BoxHeader(int size, long largeSize) {
        this.size = size;
        this.largeSize = largeSize;
    }

    public static BoxHeader read(ExtractorInput input,
                                 ParsableByteArray scratch) throws IOException {
        byte[] headerBytes = scratch.getData();
        ((ExtractorInputStream) input).readFully(headerBytes, 0, 8, false);
        // Rewinds so decoding starts at the bytes just read; the input must be an
        // ExtractorInputStream and the scratch array must hold at least eight bytes.
        scratch.setPosition(0);
        int size = scratch.readInt();
        long largeSize = scratch.readUnsignedInt();
        return new BoxHeader(size, largeSize);
    }
}
