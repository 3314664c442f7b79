/*
 * Holds one mutable static field, which stays null until other code assigns it.
 */
package unnamed;

public final class SharedHolder {
    public static qp5 sharedInstance;
}
