/*
 * Keeps one do-not-disturb period and decides whether it applies now and whether two periods
 * clash. Times are whole minutes of the day; they are stored in JSON as such, and the days are
 * stored as Day names. covers first checks whether the end is at or before the start, which means
 * the period runs past midnight, and if so counts the part after midnight toward the day it
 * started on. overlaps lays both periods out as minute ranges on a week that starts on Monday and
 * tests each pair of ranges for an intersection. equals and hashCode use only the id, while
 * areContentsTheSame compares every field.
 */
package de.weldetia.zennolin.model.settings;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.Locale;

import de.weldetia.zennolin.R;

/**
 * A do-not-disturb period: from a start to an end time of day (the end may lie after midnight) on
 * the chosen weekdays, while it is switched on. Periods are told apart by their id.
 */
public class DoNotDisturb implements Serializable, Comparable<DoNotDisturb> {

    /**
     * A stored period is read back only under these key names.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_ACTIVE = "active";
    private static final String KEY_START = "start";
    private static final String KEY_END = "end";
    private static final String KEY_DAYS = "days";

    /**
     * Set once, from the creation time in milliseconds or from the stored value. equals, hashCode
     * and the last step of compareTo depend on it.
     */
    private final long id;
    private boolean active;
    private SimpleTime start;
    private SimpleTime end;
    /**
     * When empty, the period does not repeat, covers no time and yields no week ranges, so it
     * never overlaps another period.
     */
    private final EnumSet<Day> days = EnumSet.noneOf(Day.class);

    /**
     * A new period gets the current time in milliseconds as its id and has no weekdays until
     * addDay is called.
     */
    public DoNotDisturb(boolean active, @NonNull SimpleTime start, @NonNull SimpleTime end) {
        this.id = System.currentTimeMillis();
        this.active = active;
        this.start = start;
        this.end = end;
    }

    /** Reads a stored period; one stored without an id gets [fallbackId]. */
    public DoNotDisturb(@NonNull JSONObject json, long fallbackId) throws JSONException {
        this.id = json.optLong(KEY_ID, fallbackId);
        // A stored period without the flag counts as on. A missing start or end makes getInt throw
        // JSONException.
        this.active = json.optBoolean(KEY_ACTIVE, true);
        this.start = new SimpleTime(json.getInt(KEY_START));
        this.end = new SimpleTime(json.getInt(KEY_END));
        JSONArray dayList = json.optJSONArray(KEY_DAYS);
        for (int i = 0; dayList != null && i < dayList.length(); i++) {
            // A name that is not a Day constant makes valueOf throw IllegalArgumentException.
            days.add(Day.valueOf(dayList.getString(i)));
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ID, id);
            json.put(KEY_ACTIVE, active);
            json.put(KEY_START, start.toMinutes());
            json.put(KEY_END, end.toMinutes());
            JSONArray dayList = new JSONArray();
            for (Day day : days) dayList.put(day.name());
            json.put(KEY_DAYS, dayList);
        } catch (JSONException e) {
            // The JSONException is rethrown unchecked, so toJson declares no checked exception.
            throw new IllegalStateException(e);
        }
        return json;
    }

    public long getId() {
        return id;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public SimpleTime getStartTime() {
        return start;
    }

    public void setStartTime(@NonNull SimpleTime start) {
        this.start = start;
    }

    public SimpleTime getEndTime() {
        return end;
    }

    public void setEndTime(@NonNull SimpleTime end) {
        this.end = end;
    }

    public EnumSet<Day> getDays() {
        // Returns a copy, so days change only through addDay and removeDay.
        return EnumSet.copyOf(days);
    }

    public void addDay(@NonNull Day day) {
        days.add(day);
    }

    public void removeDay(@NonNull Day day) {
        days.remove(day);
    }

    /** Whether the period comes back each week on its days. */
    public boolean isRepeating() {
        return !days.isEmpty();
    }

    /** Whether the period is on and [now] falls into it. */
    public boolean isCurrentlyActive() {
        // Uses the device's current local time and weekday.
        return active && covers(Calendar.getInstance());
    }

    private boolean covers(Calendar now) {
        // The minute of the day: for example, 22:15 gives 1335.
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        Day today = Day.fromWeekIndex(now.get(Calendar.DAY_OF_WEEK));
        // For a period that crosses midnight, say 22:00–06:00 on Friday: Friday 23:00 passes the
        // first test, and Saturday 05:00 passes the second because Saturday's previous day is
        // Friday. Sunday 05:00 is not covered unless Saturday is also chosen.
        if (!crossesMidnight()) {
            // The start counts and the end does not: a period of 08:00–12:00 covers 11:59 but not
            // 12:00.
            return days.contains(today) && minutes >= start.toMinutes() && minutes < end.toMinutes();
        }
        // after midnight the period belongs to the day it started on
        return (days.contains(today) && minutes >= start.toMinutes())
                || (days.contains(today.previous()) && minutes < end.toMinutes());
    }

    private boolean crossesMidnight() {
        // An end equal to the start counts as crossing midnight, which makes a full day:
        // 09:00–09:00 runs until 09:00 on the next day.
        return end.toMinutes() <= start.toMinutes();
    }

    /** Whether the two periods share some minute of the week. */
    public boolean overlaps(@NonNull DoNotDisturb other) {
        for (int[] mine : weekRanges()) {
            for (int[] theirs : other.weekRanges()) {
                // Half-open ranges meet when each starts before the other ends. Ranges that only
                // touch, such as one ending at 600 and one starting at 600, do not overlap.
                if (mine[0] < theirs[1] && theirs[0] < mine[1]) return true;
            }
        }
        return false;
    }

    /** The period's minutes of the week, one range a day; a range past the week's end wraps. */
    private java.util.List<int[]> weekRanges() {
        java.util.List<int[]> ranges = new java.util.ArrayList<>();
        // The number of minutes in a week, 10080.
        int week = 7 * 24 * 60;
        // Example: 22:00–06:00 gives 1440 - 1320 + 360 = 480 minutes, and 08:00–12:00 gives 240.
        int length = crossesMidnight() ? 24 * 60 - start.toMinutes() + end.toMinutes() : end.toMinutes() - start.toMinutes();
        for (Day day : days) {
            // Monday is day 0, so Sunday at 22:00 starts at 6 * 1440 + 1320 = 9960.
            int from = day.ordinal() * 24 * 60 + start.toMinutes();
            int to = from + length;
            ranges.add(new int[]{from, Math.min(to, week)});
            // For the Sunday 22:00–06:00 example, to is 10440, which gives the ranges [9960,
            // 10080) and [0, 360) on Monday morning.
            if (to > week) ranges.add(new int[]{0, to - week});
        }
        return ranges;
    }

    public boolean areContentsTheSame(@NonNull DoNotDisturb other) {
        return id == other.id && active == other.active && start.equals(other.start)
                && end.equals(other.end) && days.equals(other.days);
    }

    @Override
    public int compareTo(@NonNull DoNotDisturb other) {
        // Orders by start, then end, then id. Ending with the id keeps this order in step with
        // equals.
        int result = start.compareTo(other.start);
        if (result == 0) result = end.compareTo(other.end);
        return result != 0 ? result : Long.compare(id, other.id);
    }

    @Override
    public boolean equals(Object other) {
        // Only the id counts, so an edited period still equals its earlier state;
        // areContentsTheSame tells whether it was edited.
        return other instanceof DoNotDisturb && ((DoNotDisturb) other).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    /** A time of day to the minute. */
    public static class SimpleTime implements Serializable, Comparable<SimpleTime> {
        private final int hour;
        private final int minute;

        public SimpleTime(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }

        /** The local time of day at [timeMillis]. */
        public SimpleTime(long timeMillis) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);
            this.hour = calendar.get(Calendar.HOUR_OF_DAY);
            this.minute = calendar.get(Calendar.MINUTE);
        }

        /**
         * Reads the minutes-of-day form that toJson writes: for example, 1335 gives 22:15. An int
         * argument picks this overload, while a long one would be read as milliseconds.
         */
        SimpleTime(int minutesOfDay) {
            this(minutesOfDay / 60, minutesOfDay % 60);
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }

        public int toMinutes() {
            return hour * 60 + minute;
        }

        @Override
        public int compareTo(@NonNull SimpleTime other) {
            return Integer.compare(toMinutes(), other.toMinutes());
        }

        @Override
        public boolean equals(Object other) {
            // Compares minutes of the day, in step with compareTo and hashCode.
            return other instanceof SimpleTime && ((SimpleTime) other).toMinutes() == toMinutes();
        }

        @Override
        public int hashCode() {
            return toMinutes();
        }

        @NonNull
        @Override
        public String toString() {
            // Locale.ROOT keeps the digits ASCII; for example, 7:05 prints as 07:05.
            return String.format(Locale.ROOT, "%02d:%02d", hour, minute);
        }
    }

    /** The weekdays, Monday first. */
    public enum Day {
        MONDAY(R.string.monday, Calendar.MONDAY),
        TUESDAY(R.string.tuesday, Calendar.TUESDAY),
        WEDNESDAY(R.string.wednesday, Calendar.WEDNESDAY),
        THURSDAY(R.string.thursday, Calendar.THURSDAY),
        FRIDAY(R.string.friday, Calendar.FRIDAY),
        SATURDAY(R.string.saturday, Calendar.SATURDAY),
        SUNDAY(R.string.sunday, Calendar.SUNDAY);

        @StringRes
        public final int title;
        /**
         * The Calendar.DAY_OF_WEEK value, in which Sunday is 1. It follows a different order from
         * the enum, which starts on Monday.
         */
        private final int weekIndex;

        Day(@StringRes int title, int weekIndex) {
            this.title = title;
            this.weekIndex = weekIndex;
        }

        /** The day of a Calendar.DAY_OF_WEEK value. */
        public static Day fromWeekIndex(int weekIndex) {
            for (Day day : values()) {
                if (day.weekIndex == weekIndex) return day;
            }
            // Any value outside Calendar's seven weekdays throws.
            throw new IllegalArgumentException("No weekday " + weekIndex);
        }

        /** Whether this day follows [previous] in the week (Monday to Sunday). */
        public boolean isNextDay(@NonNull Day previous) {
            // This does not wrap around the week: MONDAY.isNextDay(SUNDAY) is false.
            return ordinal() == previous.ordinal() + 1;
        }

        /** How many days after [other] this day comes in the week. */
        public int minus(@NonNull Day other) {
            // The result can be negative: MONDAY.minus(SUNDAY) is -6.
            return ordinal() - other.ordinal();
        }

        Day previous() {
            // Adding 6 modulo 7 steps back one day with wrap-around: MONDAY (0) gives (0 + 6) % 7
            // = 6, which is SUNDAY.
            return values()[(ordinal() + 6) % 7];
        }
    }
}
