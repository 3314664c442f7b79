/*
 * Declares nothing of its own; it only extends Provider.
 */
package unnamed;

public interface ItemListOrBuilder extends Provider {
}
