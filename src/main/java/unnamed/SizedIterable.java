package unnamed;

/** A collection that works its size out on demand (BaseCollection answers size() with it). */
public interface SizedIterable {
    int computeSize();
}
