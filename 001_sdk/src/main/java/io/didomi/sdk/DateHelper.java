/*
 * Provides date utilities: reading the clock, formatting and parsing second-precision UTC ISO
 * strings, building a GMT timestamp string, measuring elapsed days or seconds, and turning a
 * duration in seconds into a localized label. getDurationLabel splits the duration into
 * approximate years, months, days, hours, minutes and seconds, then keeps the leading nonzero unit
 * plus at most one smaller one. Each part is translated through LanguagesHelper with
 * "<unit>_singular" or "<unit>_plural" keys, and two parts are joined through the
 * "composed_duration" key.
 */
package io.didomi.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DateHelper {

    public final static int ONE_MINUTE_IN_SECONDS = 60;
    public final static int ONE_HOUR_IN_SECONDS = 60 * ONE_MINUTE_IN_SECONDS;
    public final static int ONE_DAY_IN_SECONDS = 24 * ONE_HOUR_IN_SECONDS;
    public final static int APPROXIMATE_ONE_MONTH_IN_SECONDS = 30 * ONE_DAY_IN_SECONDS;
    public final static int APPROXIMATE_ONE_YEAR_IN_SECONDS = 365 * ONE_DAY_IN_SECONDS;
    /**
     * Equals 360 days, so the remainder of a 365-day year rounds up to a whole year once it
     * exceeds this.
     */
    public static final int MAX_TIME_BEFORE_ROUNDING_TO_YEARS_IN_SECONDS = 12 * APPROXIMATE_ONE_MONTH_IN_SECONDS;

    public static final String UNIT_YEAR = "year";
    public static final String UNIT_MONTH = "month";
    public static final String UNIT_DAY = "day";
    public static final String UNIT_HOUR = "hour";
    public static final String UNIT_MINUTE = "minute";
    public static final String UNIT_SECOND = "second";

    /**
     * Source retention means the annotation is dropped at compile time; it only marks String
     * parameters that are meant to hold one of the UNIT_ constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TIME_UNIT {    }

    public static Date getCurrentDate() {
        return new Date();
    }

    public static long getTimestamp() {
        return new Date().getTime();
    }

    public static String toISOString(Date date) {
        return date == null ? null : getDateFormatForISOString().format(date);
    }

    /**
     * A new SimpleDateFormat is built on each call because that class is not thread-safe, so
     * callers never share one mutable formatter. The 'Z' is a quoted literal, which only matches
     * the output because the zone is forced to UTC.
     */
    public static DateFormat getDateFormatForISOString() {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        df.setTimeZone(tz);
        return df;
    }

    public static boolean isDateInThePast(Date date) {
        // NPE defense
        if (date == null) {
            return false;
        }

        final Date now = new Date();
        // A date equal to the current instant counts as not past.
        return date.compareTo(now) < 0;
    }

    public static Date fromISOString(String isoString) {
        if (isoString == null) {
            return null;
        }

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"); // ISO format
        f.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            return f.parse(isoString);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getGMTTimestamp(long timestamp) {
        // Locale.US keeps day and month names in English whatever the device locale is.
        // format(long) works because DateFormat accepts a Number as epoch milliseconds.
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(timestamp) + " GMT";
    }

    /**
     * Return the number of days between now and a date
     * @param date the date
     * @return number of days
     */
    public static int getNumberOfDaysBetweenTodayAndADate(Date date) {
        // Positive when the date is in the past, and the long division truncates toward zero, so
        // 36 hours ago gives 1. A null date throws NullPointerException here.
        return (int) ((getCurrentDate().getTime() - date.getTime()) / (1000 * 60 * 60 * 24));
    }

    /**
     * Return the number of seconds between now and a date
     * @param date the date
     * @return number of seconds
     */
    public static int getNumberOfSecondsBetweenNowAndADate(Date date) {
        return (int) ((getCurrentDate().getTime() - date.getTime()) / (1000));
    }

    /**
     * Get a String description of a duration
     * @param languagesHelper the localized language helper
     * @param durationInSeconds the duration, in seconds
     * @return the string with translated unit if possible
     */
    public static String getDurationLabel(LanguagesHelper languagesHelper, long durationInSeconds) {
        // Step 1: compute time units
        int years = (int) (durationInSeconds / APPROXIMATE_ONE_YEAR_IN_SECONDS);
        int months = -1;
        int days = -1;
        int hours = -1;
        int minutes = -1;
        int seconds = -1;

        // Step 2: decompose restant
        int restantInSeconds = (int) (durationInSeconds % APPROXIMATE_ONE_YEAR_IN_SECONDS);

        if (restantInSeconds == 0 && years > 0) {
            // Simple "1 year" example
            return getDurationLabelWithUnits(languagesHelper, years, UNIT_YEAR, 0, null, 0, null);
        }

        // Example: 364 days is 31,449,600 s, which exceeds 31,104,000, so years 0 becomes "1 year"
        // with no smaller units.
        if (restantInSeconds > MAX_TIME_BEFORE_ROUNDING_TO_YEARS_IN_SECONDS) {
            return getDurationLabelWithUnits(languagesHelper, years+1, UNIT_YEAR, 0, null, 0, null);
        }

        // The remainder is at most 360 days here, so months runs from 0 to 12. Exactly 360 days
        // gives 12, which is folded into one extra year with 0 days.
        months = (restantInSeconds % APPROXIMATE_ONE_YEAR_IN_SECONDS / APPROXIMATE_ONE_MONTH_IN_SECONDS);
        if (months == 12) {
            months = 0;
            years += 1;
        }
        days = (restantInSeconds % APPROXIMATE_ONE_MONTH_IN_SECONDS / ONE_DAY_IN_SECONDS);
        // Each following branch fires only when every larger unit is zero, so the first nonzero
        // unit leads the label.
        if (years > 0) {
            return getDurationLabelWithUnits(languagesHelper, years, UNIT_YEAR, months, UNIT_MONTH, days, UNIT_DAY);
        }

        hours = (restantInSeconds % ONE_DAY_IN_SECONDS / ONE_HOUR_IN_SECONDS);
        if (months > 0) {
            return getDurationLabelWithUnits(languagesHelper, months, UNIT_MONTH, days, UNIT_DAY, hours, UNIT_HOUR);
        }

        minutes = (restantInSeconds % ONE_HOUR_IN_SECONDS / ONE_MINUTE_IN_SECONDS);
        if (days > 0) {
            return getDurationLabelWithUnits(languagesHelper, days, UNIT_DAY, hours, UNIT_HOUR, minutes, UNIT_MINUTE);
        }

        seconds = (restantInSeconds % ONE_MINUTE_IN_SECONDS);
        if (hours > 0) {
            return getDurationLabelWithUnits(languagesHelper, hours, UNIT_HOUR, minutes, UNIT_MINUTE, seconds, UNIT_SECOND);
        }

        if (minutes > 0) {
            return getDurationLabelWithUnits(languagesHelper, minutes, UNIT_MINUTE, seconds, UNIT_SECOND, 0, null);
        }

        // A zero duration ends here and is rendered with the plural key and {nb} set to "0".
        return getDurationLabel(languagesHelper, seconds, UNIT_SECOND);
    }

    /**
     * Example: 90 s gives the minute and second parts (1 minute, 30 seconds), then " (90 …)" using
     * the plural second label. Durations under a minute are returned without the bracket, since it
     * would repeat the same count.
     */
    public static String getDurationLabelWithSecondsIfNeeded(LanguagesHelper languagesHelper, long durationInSeconds) {
        String mainLabel = getDurationLabel(languagesHelper, durationInSeconds);

        if (durationInSeconds < ONE_MINUTE_IN_SECONDS) {
            return mainLabel;
        }

        StringBuilder builder = new StringBuilder(mainLabel);

        // The true flag localizes the raw count, so large totals such as 3600 can gain grouping
        // separators.
        String labelInSeconds = getDurationLabel(languagesHelper, durationInSeconds, UNIT_SECOND, true);
        builder.append(" (").append(labelInSeconds).append(")");

        return builder.toString();
    }

    /**
     * Only two parts are ever rendered. The third unit is used only when number2 is zero, so 1
     * day, 0 hours, 5 minutes becomes day plus minute.
     */
    private static String getDurationLabelWithUnits(LanguagesHelper languagesHelper,
                                             long number1,
                                             @TIME_UNIT String unit1,
                                             long number2,
                                             @TIME_UNIT String unit2,
                                             long number3,
                                             @TIME_UNIT String unit3) {

        String label1 = getDurationLabel(languagesHelper, number1, unit1);
        if (number2 > 0) {
            String label2 = getDurationLabel(languagesHelper, number2, unit2);
            return composeDurationParts(languagesHelper, label1, label2);
        }
        if (number3 > 0) {
            String label3 = getDurationLabel(languagesHelper, number3, unit3);
            return composeDurationParts(languagesHelper, label1, label3);
        }
        return label1;
    }

    /**
     * @param languagesHelper the localized language helper
     * @param number the number, present for plural rule
     * @param unit the unit key
     * @return the translated unit, with singular/plural support
     */
    public static String getDurationLabel(LanguagesHelper languagesHelper, long number, @TIME_UNIT String unit) {
        return getDurationLabel(languagesHelper, number, unit, false);
    }

    public static String getDurationLabel(LanguagesHelper languagesHelper, long number, @TIME_UNIT String unit, boolean formatBigNumber) {
        // Only exactly 1 takes the singular key, which gets no placeholder. Zero and every other
        // count go through the plural key with {nb}.
        if (number == 1) {
            return languagesHelper.getTranslation(String.format("%s_singular", unit));
        }
        else {
            String formattedNumber;
            if (formatBigNumber) {
                // Localize the number itself if need be
                formattedNumber = NumberFormat.getNumberInstance(new Locale(languagesHelper.getSelectedLanguage())).format(number);
            } else {
                formattedNumber = Long.toString(number);
            }

            HashMap<String, String> placeholders = new HashMap<>();
            placeholders.put("{nb}", formattedNumber);
            return languagesHelper.getTranslation(String.format("%s_plural", unit), placeholders);
        }
    }

    /**
     * A translated template with {unit1} and {unit2} placeholders lets each language choose its
     * own joining words and order.
     */
    private static String composeDurationParts(LanguagesHelper languagesHelper, String label1, String label2) {
        Map<String, String> mapping = new HashMap<>();
        mapping.put("{unit1}", label1);
        mapping.put("{unit2}", label2);
        return languagesHelper.getTranslation("composed_duration", mapping);
    }
}
