/*
 * Singleton of date and time helpers. It builds relative "time ago" and last-seen wording from
 * string and plural resources, tests for the same day or year, formats fixed date patterns and
 * second counts as clocks, and counts days. The formatters are static instances shared by all
 * callers: five are created eagerly at class load, and two are built lazily on first use, along
 * with one global Calendar. isSameDay and isSameYear overwrite the time of whichever calendar they
 * receive. The static $default methods fill in omitted Kotlin default arguments, where each mask
 * bit marks one skipped parameter by position.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.MainThread;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pdb.app.wording.R;
import pdb.app.wording.R;

public final class TimeFormatter {
    public static final TimeFormatter INSTANCE = new TimeFormatter();
    /**
     * Created on the first getGlobalCalendar call; formatTimeAgo and formatSmartDateTime reuse it,
     * and each call resets its time.
     */
    public static final Lazy lazyCalendar$delegate = LazyKt.lazy(CurrentCalendarSupplier.INSTANCE);
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat monthDayYearFormat;
    public static final Lazy lazyMonthDayYearTimeFormat$delegate;
    public static final SimpleDateFormat monthDayFormat;
    public static final Lazy lazyMonthDayTimeFormat$delegate;
    public static final SimpleDateFormat dayMonthYearFormat;

    /**
     * Selects the plural resource variant formatTimeAgo uses for minutes and hours; NORMAL shares
     * the default branch.
     */
    public enum TimeType {
        SHORT,
        MEDIUM,
        NORMAL
    }

    static {
        // The English locale keeps month abbreviations independent of the device language. The
        // all-digit ISO and day/month/year patterns use the default locale.
        Locale locale = Locale.ENGLISH;
        monthDayYearFormat = new SimpleDateFormat("MMM dd, yyyy", locale);
        lazyMonthDayYearTimeFormat$delegate = LazyKt.lazy(MonthDayYearTimeFormatSupplier.INSTANCE);
        monthDayFormat = new SimpleDateFormat("MMM dd", locale);
        lazyMonthDayTimeFormat$delegate = LazyKt.lazy(MonthDayTimeFormatSupplier.INSTANCE);
        dayMonthYearFormat = new SimpleDateFormat("dd/MM/yyyy");
    }

    public final SimpleDateFormat getMonthDayTimeFormat() {
        return (SimpleDateFormat) lazyMonthDayTimeFormat$delegate.getValue();
    }

    public final Calendar getGlobalCalendar() {
        return (Calendar) lazyCalendar$delegate.getValue();
    }

    public final SimpleDateFormat getMonthDayYearTimeFormat() {
        return (SimpleDateFormat) lazyMonthDayYearTimeFormat$delegate.getValue();
    }

    public final long now() {
        return System.currentTimeMillis();
    }

    /**
     * Equal timestamps count as the same day, even when both are 0; otherwise a 0 on either side
     * gives false. Year, month and day are read in the calendar's own time zone, and the calendar
     * is left set to secondMillis.
     */
    public final boolean isSameDay(long firstMillis, long secondMillis, Calendar calendar) {
        Intrinsics.checkNotNullParameter(calendar, "calendar");
        if (firstMillis == secondMillis) {
            return true;
        }
        if (!(firstMillis == 0 || secondMillis == 0)) {
            calendar.setTimeInMillis(firstMillis);
            int firstYear = calendar.get(Calendar.YEAR);
            int firstMonth = calendar.get(Calendar.MONTH);
            int firstDay = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTimeInMillis(secondMillis);
            int secondYear = calendar.get(Calendar.YEAR);
            int secondMonth = calendar.get(Calendar.MONTH);
            return firstDay == calendar.get(Calendar.DAY_OF_MONTH) && firstMonth == secondMonth && firstYear == secondYear;
        }
        return false;
    }

    public static boolean isSameYear$default(TimeFormatter timeFormatter, long firstMillis, long secondMillis, Calendar calendar, int mask, Object marker) {
        // Mask bit 4 marks the third parameter, calendar, as omitted and swaps in the global
        // calendar; only that bit is read.
        if ((mask & 4) != 0) {
            calendar = timeFormatter.getGlobalCalendar();
            Intrinsics.checkNotNullExpressionValue(calendar, "globalCalendar");
        }
        return timeFormatter.isSameYear(firstMillis, secondMillis, calendar);
    }

    /**
     * Follows the same rules as isSameDay for equal or zero timestamps but compares only
     * Calendar.YEAR, leaving the calendar set to secondMillis.
     */
    public final boolean isSameYear(long firstMillis, long secondMillis, Calendar calendar) {
        Intrinsics.checkNotNullParameter(calendar, "calendar");
        if (firstMillis == secondMillis) {
            return true;
        }
        if (firstMillis == 0 || secondMillis == 0) {
            return false;
        }
        calendar.setTimeInMillis(firstMillis);
        int firstYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(secondMillis);
        return firstYear == calendar.get(Calendar.YEAR);
    }

    public final CharSequence describeLastSeen(Context context, long lastSeenMillis) {
        String text;
        Intrinsics.checkNotNullParameter(context, "context");
        long now = now();
        long elapsed = now - lastSeenMillis;
        // Buckets the elapsed milliseconds as follows. Up to 600000 (10 minutes) is just now, up
        // to 259200000 (3 days) recently, up to 604800000 (7 days) within a week, up to 2592000000
        // (30 days) within a month, and anything longer a long time ago. For example, 172800000 (2
        // days) lands in recently. A future lastSeenMillis gives a negative elapsed value and so
        // reads as just now.
        if (elapsed <= 600000) {
            text = context.getString(R.string.time_string_just_now);
            Intrinsics.checkNotNullExpressionValue(text, "context.getString(pdb.ap…ing.time_string_just_now)");
        } else if (elapsed <= 259200000) {
            text = context.getString(R.string.time_last_seen_recently);
            Intrinsics.checkNotNullExpressionValue(text, "context.getString(pdb.ap….time_last_seen_recently)");
        } else if (elapsed <= 604800000) {
            text = context.getString(R.string.time_last_send_within_a_week);
            Intrinsics.checkNotNullExpressionValue(text, "context.getString(pdb.ap…_last_send_within_a_week)");
        } else if (elapsed <= 2592000000L) {
            text = context.getString(R.string.time_last_seen_within_a_month);
            Intrinsics.checkNotNullExpressionValue(text, "context.getString(pdb.ap…last_seen_within_a_month)");
        } else {
            text = context.getString(R.string.time_last_seen_long_time_ago);
            Intrinsics.checkNotNullExpressionValue(text, "context.getString(pdb.ap…_last_seen_long_time_ago)");
        }
        return text;
    }

    public static String formatTimeAgo$default(TimeFormatter timeFormatter, Context context, long time, TimeType timeType, int mask, Object marker) {
        if ((mask & 4) != 0) {
            timeType = TimeType.NORMAL;
        }
        return timeFormatter.formatTimeAgo(context, time, timeType);
    }

    @MainThread
    public final String formatTimeAgo(Context context, long time, TimeType timeType) {
        int pluralsId;
        String text;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(timeType, "timeType");
        long now = now();
        long elapsed = now - time;
        // Just now covers everything from one hour in the future up to 60000 ms ago, inclusive.
        // Because 60000 itself matches here, the minute branch really starts at 60001. Anything
        // more than an hour ahead falls through to the date branch.
        if (-3600000 <= elapsed && elapsed < 60001) {
            text = context.getString(R.string.time_string_just_now);
            Intrinsics.checkNotNullExpressionValue(text, "{\n                contex…g_just_now)\n            }");
        } else if (elapsed >= 60000 && elapsed < 3600000) {
            // Truncated, so an elapsed time of 150000 ms gives 2 minutes.
            int minutes = (int) (elapsed / 60000);
            Resources resources = context.getResources();
            switch (timeType) {
                case SHORT:
                    pluralsId = R.plurals.time_string_minutes_ago_short;
                    break;
                case MEDIUM:
                    pluralsId = R.plurals.time_string_minutes_ago_medium;
                    break;
                default:
                    pluralsId = R.plurals.time_string_minutes_ago_normal;
                    break;
            }
            // The count both selects the plural form and fills the single format argument.
            text = resources.getQuantityString(pluralsId, minutes, Integer.valueOf(minutes));
            Intrinsics.checkNotNullExpressionValue(text, "");
        } else if (elapsed >= 3600000 && elapsed < 86400000) {
            // Truncated, so 5400000 ms (90 minutes) gives 1 hour; the value reaches at most 23
            // before the date branch takes over.
            int hours = (int) (elapsed / 3600000);
            Resources resources = context.getResources();
            switch (timeType) {
                case SHORT:
                    pluralsId = R.plurals.time_string_hours_ago_short;
                    break;
                case MEDIUM:
                    pluralsId = R.plurals.time_string_hours_ago_medium;
                    break;
                default:
                    pluralsId = R.plurals.time_string_hours_ago_normal;
                    break;
            }
            text = resources.getQuantityString(pluralsId, hours, Integer.valueOf(hours));
            Intrinsics.checkNotNullExpressionValue(text, "");
        } else {
            Calendar calendar = getGlobalCalendar();
            Intrinsics.checkNotNullExpressionValue(calendar, "globalCalendar");
            // From one day old, the date is shown without a year when it falls in the same
            // calendar year as now, and with the year otherwise. This check resets the shared
            // global calendar.
            if (isSameYear(now, time, calendar)) {
                text = monthDayFormat.format(Long.valueOf(time));
                Intrinsics.checkNotNullExpressionValue(text, "md.format(time)");
            } else {
                text = monthDayYearFormat.format(Long.valueOf(time));
                Intrinsics.checkNotNullExpressionValue(text, "ymd.format(time)");
            }
        }
        return text;
    }

    public final String formatDayMonthYear(long timeInMilli) {
        String format = dayMonthYearFormat.format(Long.valueOf(timeInMilli));
        Intrinsics.checkNotNullExpressionValue(format, "dmy.format(timeInMilli)");
        return format;
    }

    public final String formatSmartDateTime(long timeInMilli) {
        String format;
        String message;
        // Passes null for the calendar with mask 4, so the bridge substitutes the global calendar.
        // The year test chooses between the two lazily built formatters that include the time.
        if (isSameYear$default(this, timeInMilli, System.currentTimeMillis(), null, 4, null)) {
            format = getMonthDayTimeFormat().format(Long.valueOf(timeInMilli));
            message = "{\n            md_hm.format(timeInMilli)\n        }";
        } else {
            format = getMonthDayYearTimeFormat().format(Long.valueOf(timeInMilli));
            message = "{\n            ymdhm.format(timeInMilli)\n        }";
        }
        Intrinsics.checkNotNullExpressionValue(format, message);
        return format;
    }

    public final String formatMonthDayYear(long timeInMilli) {
        String format = monthDayYearFormat.format(Long.valueOf(timeInMilli));
        Intrinsics.checkNotNullExpressionValue(format, "ymd.format(timeInMilli)");
        return format;
    }

    public final String formatIsoDate(long timeInMilli) {
        String format = isoDateFormat.format(Long.valueOf(timeInMilli));
        Intrinsics.checkNotNullExpressionValue(format, "ymd_.format(timeInMilli)");
        return format;
    }

    /**
     * The duration is in seconds. For example, 3725 gives 5 seconds, 62 total minutes, 1 hour and
     * 2 minutes, so "01:02:05". An input of 125 gives "02:05" because a zero hour part is left
     * out. Hours of 100 or more are printed in full.
     */
    public final String formatDuration(long duration) {
        // Any value below 1, including negatives, returns the zero clock.
        if (((float) duration) < 1.0f) {
            return "00:00";
        }
        long seconds = duration % 60;
        long totalMinutes = duration / 60;
        long hours = totalMinutes / 60;
        long minutes = totalMinutes % 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            if (hours < 10) {
                sb.append("0");
            }
            sb.append(hours);
            sb.append(":");
        }
        if (minutes < 10) {
            sb.append("0");
        }
        sb.append((int) minutes);
        sb.append(":");
        if (seconds < 10) {
            sb.append("0");
        }
        sb.append((int) seconds);
        String text = sb.toString();
        Intrinsics.checkNotNullExpressionValue(text, "StringBuilder().apply(builderAction).toString()");
        return text;
    }

    public static long countDaysBetween$default(TimeFormatter timeFormatter, long startMillis, long endMillis, Calendar calendar, int mask, Object marker) {
        // Bit 2 marks endMillis as omitted and sets it to the current time. Bit 4 marks calendar
        // as omitted and passes null, so a fresh calendar is made inside.
        if ((mask & 2) != 0) {
            endMillis = System.currentTimeMillis();
        }
        if ((mask & 4) != 0) {
            calendar = null;
        }
        return timeFormatter.countDaysBetween(startMillis, endMillis, calendar);
    }

    public final long countDaysBetween(long startMillis, long endMillis, Calendar calendar) {
        Calendar dayCalendar;
        if (calendar == null) {
            // Without a given calendar, a new default-zone calendar is created for each call, so
            // the global calendar is left untouched.
            dayCalendar = Calendar.getInstance();
        } else {
            dayCalendar = calendar;
        }
        // The order of the two timestamps does not matter because of abs. Over one day, the span
        // is rounded up to whole days plus one: 36 hours gives ceil(1.5) = 2, plus 1, so 3. At
        // most one day apart, with exactly 86400000 included, the result is 1 on the same calendar
        // day and 2 otherwise.
        long elapsed = Math.abs(endMillis - startMillis);
        if (elapsed > 86400000) {
            return 1 + ((long) Math.ceil((((double) elapsed) * 1.0d) / ((double) 86400000)));
        }
        Intrinsics.checkNotNullExpressionValue(dayCalendar, "this");
        return !INSTANCE.isSameDay(startMillis, endMillis, dayCalendar) ? 2 : 1;
    }

    public final String formatDateString(long time) {
        // Zero and negative times come back as their plain number, so 0 gives "0". Positive times
        // use Date.toString in the default zone.
        if (time <= 0) {
            return String.valueOf(time);
        }
        String date = new Date(time).toString();
        Intrinsics.checkNotNullExpressionValue(date, "Date(time).toString()");
        return date;
    }
}
