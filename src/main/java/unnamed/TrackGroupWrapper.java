/*
 * An i5d decorator that pins the d88 returned by c() while forwarding b, d, h and y to the wrapped
 * delegate. Equality and hashing use both fields, so two wrappers match only when their delegates
 * and trackGroups are both equal.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class TrackGroupWrapper implements i5d {
    public final i5d delegate;
    public final d88 trackGroups;

    public TrackGroupWrapper(i5d delegate, d88 trackGroups) {
        this.delegate = delegate;
        this.trackGroups = trackGroups;
    }

    @Override
    public final int b() {
        return delegate.b();
    }

    @Override
    public final d88 c() {
        return trackGroups;
    }

    @Override
    public final int d(int indexInTrackGroup) {
        // Queries the delegate at the index that is passed.
        return delegate.d(indexInTrackGroup);
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // A null argument fails the instanceof test and gives false.
        if (!(o instanceof TrackGroupWrapper)) {
            return false;
        }

        TrackGroupWrapper other = (TrackGroupWrapper) o;

        return delegate.equals(other.delegate) &&
                trackGroups.equals(other.trackGroups);
    }

    @Override
    public final av5 h(int index) {
        return delegate.h(index);
    }

    @Override
    public final int hashCode() {
        // 527 is 17 * 31, the usual seed-then-multiply pattern over the two fields. trackGroups
        // hash 1 and delegate hash 2 give (1 + 527) * 31 + 2 = 16370.
        return (trackGroups.hashCode() + 527) * 31 + delegate.hashCode();
    }

    @Override
    public final int y(int index) {
        return delegate.y(index);
    }
}
