/*
 * Wraps a MediaPeriod so it appears to end at endUs, where Long.MIN_VALUE means no end. Most calls
 * go straight to the wrapped period, which is prepared with this object as its callback, so
 * prepare and loading events reach the outer callback with the wrapper in place of the inner
 * period. Positions past endUs are hidden, seek tolerances are narrowed to stay inside the clip,
 * and selectTracks swaps streams for ClippingSampleStream wrappers.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Objects;

public final class ClippingMediaPeriod implements MediaPeriod, MediaPeriodCallback {
    /**
     * Outer callback stored by prepare; both forwarding callbacks require it to be set.
     */
    @Nullable
    public MediaPeriodCallback callback;
    /**
     * Clip end in microseconds; each bound check tests first for Long.MIN_VALUE, which means no
     * end.
     */
    public long endUs;
    public final MediaPeriod mediaPeriod;
    /**
     * Initial discontinuity still to report, or -9223372036854775807 for none. It starts at 0, so
     * readDiscontinuity reports 0 once unless a seek or track selection clears it first.
     */
    public long pendingInitialDiscontinuityPositionUs;
    /**
     * Wrappers handed back by selectTracks, index-aligned with the stream array it was given;
     * slots may be null.
     */
    public ClippingSampleStream[] sampleStreams;

    public ClippingMediaPeriod(MediaPeriod mediaPeriod, boolean z, long j, long j2) {
        this.mediaPeriod = mediaPeriod;
        this.sampleStreams = new ClippingSampleStream[0];
        this.pendingInitialDiscontinuityPositionUs = 0L;
        this.endUs = j2;
    }

    @Override
    public final long getNextLoadPositionUs() {
        long nextLoadPositionUs = this.mediaPeriod.getNextLoadPositionUs();
        if (nextLoadPositionUs != Long.MIN_VALUE) {
            long j = this.endUs;
            if (j == Long.MIN_VALUE || nextLoadPositionUs < j) {
                return nextLoadPositionUs;
            }
        }
        return Long.MIN_VALUE;
    }

    @Override
    public final long getBufferedPositionUs() {
        long bufferedPositionUs = this.mediaPeriod.getBufferedPositionUs();
        if (bufferedPositionUs != Long.MIN_VALUE) {
            long j = this.endUs;
            if (j == Long.MIN_VALUE || bufferedPositionUs < j) {
                return bufferedPositionUs;
            }
        }
        return Long.MIN_VALUE;
    }

    @Override
    public final void discardBuffer(long j) {
        this.mediaPeriod.discardBuffer(j);
    }

    @Override
    public final boolean continueLoading(long j) {
        return this.mediaPeriod.continueLoading(j);
    }

    @Override
    public final long readDiscontinuity() {
        // The pending value is cleared before recursing, so the recursive call reads the wrapped
        // period; its discontinuity wins if set, and otherwise the pending position is returned.
        if (hasPendingInitialDiscontinuity()) {
            long j = this.pendingInitialDiscontinuityPositionUs;
            this.pendingInitialDiscontinuityPositionUs = -9223372036854775807L;
            long readDiscontinuity = readDiscontinuity();
            return readDiscontinuity != -9223372036854775807L ? readDiscontinuity : j;
        }
        long readDiscontinuity2 = this.mediaPeriod.readDiscontinuity();
        if (readDiscontinuity2 == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        boolean z = true;
        // The wrapped period's discontinuity must be non-negative and not past endUs, or
        // checkArgument fails.
        Assertions.checkArgument(readDiscontinuity2 >= 0);
        long j2 = this.endUs;
        if (j2 != Long.MIN_VALUE && readDiscontinuity2 > j2) {
            z = false;
        }
        Assertions.checkArgument(z);
        return readDiscontinuity2;
    }

    @Override
    public final void onPrepared(MediaPeriod mediaPeriod) {
        MediaPeriodCallback mediaPeriodCallback = this.callback;
        Objects.requireNonNull(mediaPeriodCallback);
        mediaPeriodCallback.onPrepared(this);
    }

    @Override
    public final void onContinueLoadingRequested(Sequenceable sequenceable) {
        MediaPeriodCallback mediaPeriodCallback = this.callback;
        Objects.requireNonNull(mediaPeriodCallback);
        mediaPeriodCallback.onContinueLoadingRequested(this);
    }

    public final void updateEndUs(long j, long j2) {
        this.endUs = j2;
    }

    @Override
    public final void maybeThrowPrepareError() throws IOException {
        this.mediaPeriod.maybeThrowPrepareError();
    }

    @Override
    public final long seekToUs(long j) {
        this.pendingInitialDiscontinuityPositionUs = -9223372036854775807L;
        for (ClippingSampleStream clippingSampleStream : this.sampleStreams) {
            if (clippingSampleStream != null) {
                clippingSampleStream.clearPendingDiscontinuity();
            }
        }
        long seekToUs = this.mediaPeriod.seekToUs(j);
        // The wrapped period may land somewhere other than the requested position, but only inside
        // the range 0 to endUs.
        boolean z = seekToUs == j || (seekToUs >= 0 && (this.endUs == Long.MIN_VALUE || seekToUs <= this.endUs));
        Assertions.checkArgument(z);
        return seekToUs;
    }

    public final boolean hasPendingInitialDiscontinuity() {
        return this.pendingInitialDiscontinuityPositionUs != -9223372036854775807L;
    }

    @Override
    public final void discardBufferUpTo(long j, boolean z) {
        this.mediaPeriod.discardBufferUpTo(j, false);
    }

    @Override
    public final boolean isLoading() {
        return this.mediaPeriod.isLoading();
    }

    @Override
    public final long selectTracks(TrackSelectionHolder[] trackSelectionHolderArr, boolean[] zArr, SampleStream[] sampleStreamArr, boolean[] zArr2, long j) {
        this.sampleStreams = new ClippingSampleStream[sampleStreamArr.length];
        SampleStream[] sampleStreamArr2 = new SampleStream[sampleStreamArr.length];
        // Unwraps each ClippingSampleStream to its inner stream so the wrapped period sees only
        // its own streams; each non-null entry must be a ClippingSampleStream.
        for (int i = 0; i < sampleStreamArr.length; i++) {
            ClippingSampleStream[] clippingSampleStreamArr = this.sampleStreams;
            ClippingSampleStream clippingSampleStream = (ClippingSampleStream) sampleStreamArr[i];
            clippingSampleStreamArr[i] = clippingSampleStream;
            sampleStreamArr2[i] = clippingSampleStream != null ? clippingSampleStream.stream : null;
        }
        long selectTracks = this.mediaPeriod.selectTracks(trackSelectionHolderArr, zArr, sampleStreamArr2, zArr2, j);
        if (hasPendingInitialDiscontinuity() && j == 0) {
            j = 0;
        }
        this.pendingInitialDiscontinuityPositionUs = -9223372036854775807L;
        boolean z = true;
        if (selectTracks != j && (selectTracks < 0 || (this.endUs != Long.MIN_VALUE && selectTracks > this.endUs))) {
            z = false;
        }
        Assertions.checkArgument(z);
        // Rewraps the result: a null slot clears its wrapper, an unchanged inner stream keeps its
        // old wrapper, and a new inner stream gets a fresh one; the caller's array is overwritten
        // with these wrappers.
        for (int i2 = 0; i2 < sampleStreamArr.length; i2++) {
            if (sampleStreamArr2[i2] == null) {
                this.sampleStreams[i2] = null;
            } else {
                ClippingSampleStream[] clippingSampleStreamArr2 = this.sampleStreams;
                if (clippingSampleStreamArr2[i2] == null || clippingSampleStreamArr2[i2].stream != sampleStreamArr2[i2]) {
                    clippingSampleStreamArr2[i2] = new ClippingSampleStream(this, sampleStreamArr2[i2]);
                }
            }
            sampleStreamArr[i2] = this.sampleStreams[i2];
        }
        return selectTracks;
    }

    @Override
    public final long getAdjustedSeekPositionUs(long j, SeekRange seekRange) {
        if (j == 0) {
            return 0L;
        }
        // Clamps the tolerances so the seek moves back no further than 0 and forward no further
        // than endUs. For example, with j 9000000 and endUs 10000000, an after tolerance of
        // 5000000 becomes 1000000; a new SeekRange is built only if a value changed.
        long constrainValue = Util.constrainValue(seekRange.toleranceBeforeUs, 0L, j);
        long j2 = seekRange.toleranceAfterUs;
        long j3 = this.endUs;
        long constrainValue2 = Util.constrainValue(j2, 0L, j3 == Long.MIN_VALUE ? Long.MAX_VALUE : j3 - j);
        if (constrainValue != seekRange.toleranceBeforeUs || constrainValue2 != seekRange.toleranceAfterUs) {
            seekRange = new SeekRange(constrainValue, constrainValue2);
        }
        return this.mediaPeriod.getAdjustedSeekPositionUs(j, seekRange);
    }

    @Override
    public final void prepare(MediaPeriodCallback mediaPeriodCallback, long j) {
        this.callback = mediaPeriodCallback;
        this.mediaPeriod.prepare(this, j);
    }

    @Override
    public final TrackGroupArray getTrackGroups() {
        return this.mediaPeriod.getTrackGroups();
    }
}
