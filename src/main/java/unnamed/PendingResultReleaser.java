/*
 * On finalization, passes BasePendingResult.i(result) to BasePendingResult.k and then runs
 * Object's finalizer; the sj5 constructor argument is ignored.
 */
package unnamed;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultReleaser {
    public final BasePendingResult result;

    public PendingResultReleaser(BasePendingResult pendingResult, sj5 unused) {
        this.result = pendingResult;
    }

    @Override
    public final void finalize() throws Throwable {
        BasePendingResult.k(BasePendingResult.i(this.result));
        super.finalize();
    }
}
