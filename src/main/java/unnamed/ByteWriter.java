/*
 * Abstract sink that writes byteCount bytes of data starting at offset.
 */
package unnamed;

import java.io.IOException;

public abstract class ByteWriter {
    public abstract void write(byte[] data, int offset, int byteCount) throws IOException;
}
