/*
 * yf7 subtype built from a text alone, with the other three superclass arguments fixed.
 */
package unnamed;

public final class TextValue extends yf7 {
    public TextValue(String text) {
        super(text, null, false, 1);
    }
}
