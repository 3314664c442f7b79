/*
 * Pairs a d4b with an optional Bundle; zza reports the fixed value 30, and a() passes source a
 * lambda that wraps extras in a new t0a.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

public final class BundleProvider implements u2a {
    public final d4b source;
    @Nullable
    public final Bundle extras;

    public BundleProvider(d4b scope, @Nullable Bundle bundle) {
        this.source = scope;
        this.extras = bundle;
    }

    @Override
    public final int zza() {
        return 30;
    }

    @Override
    public final c4b a() {
        return this.source.v(() -> new t0a(extras));
    }
}
