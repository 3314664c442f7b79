package unnamed;

import androidx.annotation.Nullable;

/**
 * Helper that tracks an event only when one is given.
 */
@Deprecated
public final class LegacyTrackingHelper {

  /** Tracks the event with the current config; returns false if there is no event. */
  public static boolean trackIfPresent(
      @Nullable Tracker tracker, @Nullable TrackingEvent trackingEvent, String... args) {
    // The tracker is dereferenced only when an event is present, so a null event never touches it.
    if (trackingEvent == null || tracker == null) {
      return false;
    }

    tracker.track(trackingEvent, Defaults.getInstance().getConfig(), args);
    return true;
  }
}
