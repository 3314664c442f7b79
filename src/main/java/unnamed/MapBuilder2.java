/*
 * Collects entries through h0c.a with chainable put calls, then wraps the inherited field a in a
 * new t0c.
 */
package unnamed;

public final class MapBuilder2 extends h0c {
    public MapBuilder2(int capacity, r0c layer) {
        super(capacity);
    }

    public final MapBuilder2 put(Object obj, c1c provider) {
        super.a(obj, provider);
        return this;
    }

    public final t0c build() {
        return new t0c(this.a, null);
    }
}
