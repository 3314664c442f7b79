/*
 * Callback contract for code that reads from a ParsableByteArray it is handed.
 */
package unnamed;

public interface BufferConsumer {
    void consume(ParsableByteArray parsableByteArray);
}
