/*
 * Turns a float number of seconds into short display text. Two shared implementations live in the
 * nested holder and are created once in its static block; the interface constant points at the
 * holder's single instance so callers can reach both. Both implementations return null from
 * formatHint.
 */
package pdb.app.base.wigets.post;

public interface TimeFormatter {
    public static final TimeFormatters formatters = TimeFormatters.instance;

    String formatDuration(float duration);

    String formatHint(float length);

    public final class TimeFormatters {
        public static final TimeFormatter secondFormatter;
        public static final TimeFormatter minuteSecondFormatter;
        public static final TimeFormatters instance = new TimeFormatters();

        static {
            minuteSecondFormatter = new TimeFormatter() {
                @Override
                public String formatHint(float length) {
                    return null;
                }

                @Override
                public String formatDuration(float duration) {
                    // Anything up to 1 second, including zero and negatives, gives "1" with no
                    // seconds mark.
                    if (duration <= 1.0f) {
                        return "1";
                    }
                    // Durations over 60 seconds switch to minutes and seconds, so exactly 60 gives
                    // 60" rather than 01:00.
                    if (duration > 60.0f) {
                        float secondsPerMinute = 60;
                        // For 125.7 s the minute is 2.095 and the second is 5.7; after padding and
                        // truncation they give "02:05". Minutes of 10 or more get no padding, so
                        // 6000 s gives "100:00".
                        float minute = duration / secondsPerMinute;
                        float second = duration % secondsPerMinute;
                        StringBuilder sb = new StringBuilder();
                        if (minute < 10.0f) {
                            sb.append("0");
                        }
                        sb.append((int) minute);
                        sb.append(":");
                        if (second < 10.0f) {
                            sb.append("0");
                        }
                        sb.append((int) second);
                        return sb.toString();
                    }
                    // Truncation drops the fraction, so 45.9 gives 45".
                    return ((int) duration) + "\"";
                }
            };
            secondFormatter = new TimeFormatter() {
                @Override
                public String formatHint(float length) {
                    return null;
                }

                @Override
                public String formatDuration(float duration) {
                    // Unlike the other formatter there is no lower clamp, so 0.4 gives 0".
                    if (duration > 60.0f) {
                        float secondsPerMinute = 60;
                        float minute = duration / secondsPerMinute;
                        float second = duration % secondsPerMinute;
                        StringBuilder sb = new StringBuilder();
                        if (minute < 10.0f) {
                            sb.append("0");
                        }
                        sb.append((int) minute);
                        sb.append(":");
                        if (second < 10.0f) {
                            sb.append("0");
                        }
                        sb.append((int) second);
                        return sb.toString();
                    }
                    // Taking the floor first makes negative input round down: -0.5 gives -1" where
                    // plain truncation would give 0".
                    return ((int) ((float) Math.floor(duration))) + "\"";
                }
            };
        }

        public final TimeFormatter getSecondFormatter() {
            return secondFormatter;
        }

        public final TimeFormatter getMinuteSecondFormatter() {
            return minuteSecondFormatter;
        }
    }
}
