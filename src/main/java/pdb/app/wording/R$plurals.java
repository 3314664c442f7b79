/*
 * Holds int constants that name plural entries for counts of posts, members, items and profiles,
 * and for elapsed-time phrases in days, hours, minutes, weeks, months and years. Each constant is
 * a static final int, so callers pick an entry by constant name rather than by number.
 */
package pdb.app.wording;

public final class R$plurals {
        public static final int board_x_posts = 2131820545;
        /**
         * The days set has ago, medium, normal and short entries but no format entry; the hours
         * and minutes sets each add a format entry to those four, while weeks has only short, and
         * month and year only ago.
         */
        public static final int time_string_days_ago = 2131820547;
        public static final int time_string_days_ago_medium = 2131820548;
        public static final int time_string_days_ago_normal = 2131820549;
        public static final int time_string_days_ago_short = 2131820550;
        public static final int time_string_hours_ago = 2131820551;
        public static final int time_string_hours_format = 2131820555;
        public static final int time_string_minutes_ago = 2131820556;
        public static final int time_string_minutes_format = 2131820560;
        public static final int time_string_month_ago = 2131820561;
        public static final int time_string_weeks_ago_short = 2131820562;
        public static final int time_string_year_ago = 2131820563;
        /**
         * Fields are not in value order: board_x_members is declared after time_string_year_ago
         * but holds the lowest value, so nothing should rely on declaration order.
         */
        public static final int board_x_members = 2131820544;
        public static final int time_string_hours_ago_medium = 2131820552;
        public static final int time_string_hours_ago_normal = 2131820553;
        public static final int time_string_hours_ago_short = 2131820554;
        public static final int time_string_minutes_ago_medium = 2131820557;
        public static final int time_string_minutes_ago_normal = 2131820558;
        public static final int time_string_minutes_ago_short = 2131820559;
        public static final int x_items = 2131820564;
        public static final int x_profiles = 2131820565;

        /**
         * All members are static, so the private constructor only prevents instances.
         */
        private R$plurals() {}
    }
