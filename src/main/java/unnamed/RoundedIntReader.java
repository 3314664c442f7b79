/*
 * A shared u85 that reads a value with ca2.g, multiplies it by scale and rounds to the nearest
 * Integer.
 */
package unnamed;

import java.io.IOException;

public class RoundedIntReader implements u85<Integer> {
    public static final RoundedIntReader INSTANCE = new RoundedIntReader();

    @Override
    public Integer a(o92 reader, float scale) throws IOException {
        return Math.round(ca2.g(reader) * scale);
    }
}
