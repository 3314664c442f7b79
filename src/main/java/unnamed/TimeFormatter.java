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
    public static final Lazy lazyCalendar$delegate = LazyKt.lazy(CurrentCalendarSupplier.INSTANCE);
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat monthDayYearFormat;
    public static final Lazy lazyMonthDayYearTimeFormat$delegate;
    public static final SimpleDateFormat monthDayFormat;
    public static final Lazy lazyMonthDayTimeFormat$delegate;
    public static final SimpleDateFormat dayMonthYearFormat;

    public enum TimeType {
        SHORT,
        MEDIUM,
        NORMAL
    }

    static {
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

    public final boolean isSameDay(long j, long j2, Calendar calendar) {
        Intrinsics.checkNotNullParameter(calendar, "calendar");
        if (j == j2) {
            return true;
        }
        if (!(j == 0 || j2 == 0)) {
            calendar.setTimeInMillis(j);
            int i = calendar.get(1);
            int i2 = calendar.get(2);
            int i3 = calendar.get(5);
            calendar.setTimeInMillis(j2);
            int i4 = calendar.get(1);
            int i5 = calendar.get(2);
            return i3 == calendar.get(5) && i2 == i5 && i == i4;
        }
        return false;
    }

    public static boolean isSameYear$default(TimeFormatter timeFormatter, long j, long j2, Calendar calendar, int i, Object obj) {
        if ((i & 4) != 0) {
            calendar = timeFormatter.getGlobalCalendar();
            Intrinsics.checkNotNullExpressionValue(calendar, "globalCalendar");
        }
        return timeFormatter.isSameYear(j, j2, calendar);
    }

    public final boolean isSameYear(long j, long j2, Calendar calendar) {
        Intrinsics.checkNotNullParameter(calendar, "calendar");
        if (j == j2) {
            return true;
        }
        if (j == 0 || j2 == 0) {
            return false;
        }
        calendar.setTimeInMillis(j);
        int i = calendar.get(1);
        calendar.setTimeInMillis(j2);
        return i == calendar.get(1);
    }

    public final CharSequence describeLastSeen(Context context, long j) {
        String str;
        Intrinsics.checkNotNullParameter(context, "context");
        long now = now();
        long j2 = now - j;
        if (j2 <= 600000) {
            str = context.getString(R.string.time_string_just_now);
            Intrinsics.checkNotNullExpressionValue(str, "context.getString(pdb.ap…ing.time_string_just_now)");
        } else if (j2 <= 259200000) {
            str = context.getString(R.string.time_last_seen_recently);
            Intrinsics.checkNotNullExpressionValue(str, "context.getString(pdb.ap….time_last_seen_recently)");
        } else if (j2 <= 604800000) {
            str = context.getString(R.string.time_last_send_within_a_week);
            Intrinsics.checkNotNullExpressionValue(str, "context.getString(pdb.ap…_last_send_within_a_week)");
        } else if (j2 <= 2592000000L) {
            str = context.getString(R.string.time_last_seen_within_a_month);
            Intrinsics.checkNotNullExpressionValue(str, "context.getString(pdb.ap…last_seen_within_a_month)");
        } else {
            str = context.getString(R.string.time_last_seen_long_time_ago);
            Intrinsics.checkNotNullExpressionValue(str, "context.getString(pdb.ap…_last_seen_long_time_ago)");
        }
        return str;
    }

    public static String formatTimeAgo$default(TimeFormatter timeFormatter, Context context, long j, TimeType timeType, int i, Object obj) {
        if ((i & 4) != 0) {
            timeType = TimeType.NORMAL;
        }
        return timeFormatter.formatTimeAgo(context, j, timeType);
    }

    @MainThread
    public final String formatTimeAgo(Context context, long j, TimeType timeType) {
        int i;
        String str;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(timeType, "timeType");
        long now = now();
        long j2 = now - j;
        if (-3600000 <= j2 && j2 < 60001) {
            str = context.getString(R.string.time_string_just_now);
            Intrinsics.checkNotNullExpressionValue(str, "{\n                contex…g_just_now)\n            }");
        } else if (j2 >= 60000 && j2 < 3600000) {
            int i2 = (int) (j2 / 60000);
            Resources resources = context.getResources();
            switch (timeType) {
                case SHORT:
                    i = R.plurals.time_string_minutes_ago_short;
                    break;
                case MEDIUM:
                    i = R.plurals.time_string_minutes_ago_medium;
                    break;
                default:
                    i = R.plurals.time_string_minutes_ago_normal;
                    break;
            }
            str = resources.getQuantityString(i, i2, Integer.valueOf(i2));
            Intrinsics.checkNotNullExpressionValue(str, "");
        } else if (j2 >= 3600000 && j2 < 86400000) {
            int i3 = (int) (j2 / 3600000);
            Resources resources2 = context.getResources();
            switch (timeType) {
                case SHORT:
                    i = R.plurals.time_string_hours_ago_short;
                    break;
                case MEDIUM:
                    i = R.plurals.time_string_hours_ago_medium;
                    break;
                default:
                    i = R.plurals.time_string_hours_ago_normal;
                    break;
            }
            str = resources2.getQuantityString(i, i3, Integer.valueOf(i3));
            Intrinsics.checkNotNullExpressionValue(str, "");
        } else {
            Calendar calendar = getGlobalCalendar();
            Intrinsics.checkNotNullExpressionValue(calendar, "globalCalendar");
            if (isSameYear(now, j, calendar)) {
                str = monthDayFormat.format(Long.valueOf(j));
                Intrinsics.checkNotNullExpressionValue(str, "md.format(time)");
            } else {
                str = monthDayYearFormat.format(Long.valueOf(j));
                Intrinsics.checkNotNullExpressionValue(str, "ymd.format(time)");
            }
        }
        return str;
    }

    public final String formatDayMonthYear(long j) {
        String format = dayMonthYearFormat.format(Long.valueOf(j));
        Intrinsics.checkNotNullExpressionValue(format, "dmy.format(timeInMilli)");
        return format;
    }

    public final String formatSmartDateTime(long j) {
        String format;
        String str;
        if (isSameYear$default(this, j, System.currentTimeMillis(), (Calendar) null, 4, (Object) null)) {
            format = getMonthDayTimeFormat().format(Long.valueOf(j));
            str = "{\n            md_hm.format(timeInMilli)\n        }";
        } else {
            format = getMonthDayYearTimeFormat().format(Long.valueOf(j));
            str = "{\n            ymdhm.format(timeInMilli)\n        }";
        }
        Intrinsics.checkNotNullExpressionValue(format, str);
        return format;
    }

    public final String formatMonthDayYear(long j) {
        String format = monthDayYearFormat.format(Long.valueOf(j));
        Intrinsics.checkNotNullExpressionValue(format, "ymd.format(timeInMilli)");
        return format;
    }

    public final String formatIsoDate(long j) {
        String format = isoDateFormat.format(Long.valueOf(j));
        Intrinsics.checkNotNullExpressionValue(format, "ymd_.format(timeInMilli)");
        return format;
    }

    public final String formatDuration(long j) {
        if (((float) j) < 1.0f) {
            return "00:00";
        }
        long j2 = ((long) 60);
        long j3 = j % j2;
        long j4 = j / j2;
        long j5 = j4 / j2;
        long j6 = j4 % j2;
        StringBuilder sb = new StringBuilder();
        if (j5 > 0) {
            if (j5 < 10) {
                sb.append("0");
            }
            sb.append(j5);
            sb.append(":");
        }
        if (j6 < 10) {
            sb.append("0");
        }
        sb.append((int) j6);
        sb.append(":");
        if (j3 < 10) {
            sb.append("0");
        }
        sb.append((int) j3);
        String sb2 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, "StringBuilder().apply(builderAction).toString()");
        return sb2;
    }

    public static long countDaysBetween$default(TimeFormatter timeFormatter, long j, long j2, Calendar calendar, int i, Object obj) {
        if ((i & 2) != 0) {
            j2 = System.currentTimeMillis();
        }
        if ((i & 4) != 0) {
            calendar = null;
        }
        return timeFormatter.countDaysBetween(j, j2, calendar);
    }

    public final long countDaysBetween(long j, long j2, Calendar calendar) {
        Calendar instance;
        Calendar calendar2 = calendar;
        if (calendar2 == null) {
            instance = Calendar.getInstance();
        } else {
            instance = calendar2;
        }
        long abs = Math.abs(j2 - j);
        if (abs > ((long) 86400000)) {
            return 1 + ((long) Math.ceil((((double) abs) * 1.0d) / ((double) 86400000)));
        }
        Intrinsics.checkNotNullExpressionValue(instance, "this");
        return !INSTANCE.isSameDay(j, j2, instance) ? 2 : 1;
    }

    public final String formatDateString(long j) {
        if (j <= 0) {
            return String.valueOf(j);
        }
        String date = new Date(j).toString();
        Intrinsics.checkNotNullExpressionValue(date, "Date(time).toString()");
        return date;
    }
}
