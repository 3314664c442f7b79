/*
 * Callback base class for playback notifications in which every method has an empty body, so a
 * subclass overrides only the events it needs and ignores the rest.
 */
package unnamed;

public abstract class PlaybackListener {
    public void onStateChanged(int state) {
    }

    public void onProgressUpdated(int a, long b, long c) {
    }

    public void onSeekStarted(long start) {
    }

    public void onSeekCompleted(long end) {
    }

    public void onEventReceived(PlaybackEvent event) {
    }

    public void onDurationChanged(long duration) {
    }

    public void onErrorCode(int code) {
    }

    public void onPositionChanged(long pos) {
    }

    public void onRangeChanged(int type, long from, long to) {
    }
}
