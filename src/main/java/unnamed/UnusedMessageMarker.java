/*
 * Declares no members of its own; the class supplies only a MessageLite type.
 */
package unnamed;

public final class UnusedMessageMarker implements MessageLite {
}
