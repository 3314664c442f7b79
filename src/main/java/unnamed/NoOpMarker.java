/*
 * An empty final implementation of mtb that adds no state or behavior of its own.
 */
package unnamed;

public final class NoOpMarker implements mtb {}
