package io.didomi.sdk

import io.didomi.sdk.resources.LanguagesHelper
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Utility class to format time
 */
internal object TimeFormatter {

    /**
     * Transforms a number of seconds into a readable composed string, followed by the total number of seconds
     * when it is at least one minute
     * @param secondsSinceNow A number of seconds to be converted to a human readable string. Always relative to now.
     */
    fun formatDuration(languagesHelper: LanguagesHelper, secondsSinceNow: Long): String {
        // Input under 60 seconds shows only the composed form. From 60 seconds up, the total is
        // appended, e.g. 90 gives "<1 minute, 30 seconds> (90 seconds)", with 90 grouped by
        // locale.
        val first = formatQuantity(languagesHelper, secondsSinceNow)
        return if (secondsSinceNow < 60) {
            first
        } else {
            "$first (${formatQuantity(languagesHelper, secondsSinceNow, "second", true)})"
        }
    }

    /**
     * Transforms a number of seconds into a readable composed string of at most two units
     * @param secondsSinceNow A number of seconds to be converted to a human readable string. Always relative to now.
     */
    private fun formatRelativeTime(languageHelper: LanguagesHelper, secondsSinceNow: Long): String {
        // 31,536,000 seconds: a year here is always 365 days, with no leap years.
        val yearSeconds = 365 * 24 * 60 * 60

        // Get the number of years and the number of remaining seconds
        var years = (secondsSinceNow / yearSeconds).toInt()
        // Always below 31,536,000, so it fits in an Int.
        val remaining = (secondsSinceNow % yearSeconds).toInt()

        // Whole years only, e.g. 63,072,000 seconds shows just "2 years" with no second unit.
        if (remaining == 0 && years > 0) {
            return formatTwoUnits(languageHelper, years.toLong(), "year", 0, null, 0, null)
        } else if (remaining > 12 * 30 * 24 * 60 * 60) {
            // If we are over 12 months of 30 days, round up to the next year
            return formatTwoUnits(languageHelper, (years + 1).toLong(), "year", 0, null, 0, null)
        }

        // Months are fixed at 30 days, so 12 months is 31,104,000 seconds, 5 days short of a year.
        val monthSeconds = 30 * 24 * 60 * 60L
        var months = remaining % yearSeconds / monthSeconds
        // Only reached when the remainder is exactly 360 days, which the strict ">" above lets
        // through. It is then counted as one more year.
        if (months == 12L) {
            months = 0L
            years++
        }
        val daySeconds = 24 * 60 * 60
        // Days left after whole 30-day months, e.g. 40 days gives months = 1 and days = 10.
        val days = remaining % monthSeconds / daySeconds

        // At most two units are shown, and smaller units are dropped, e.g. 1 year 2 months 3 days
        // shows "1 year, 2 months".
        if (years > 0) {
            // If we are over 1 year
            // Display the number of months or the number of days if there are any
            return formatTwoUnits(languageHelper, years.toLong(), "year", months, "month", days, "day")
        }

        val hours = (remaining % daySeconds / (60 * 60)).toLong()

        if (months > 0L) {
            // If we are over one month
            // Display the number of days or the number of hours if there are any
            return formatTwoUnits(languageHelper, months, "month", days, "day", hours, "hour")
        }

        val minutes = remaining % (60 * 60) / 60

        // From here on, months and years are both zero.
        if (days > 0L) {
            // Display the number of hours or the number of minutes if there are any
            return formatTwoUnits(languageHelper, days, "day", hours, "hour", minutes.toLong(), "minute")
        }

        val seconds = remaining % 60

        if (hours > 0L) {
            return formatTwoUnits(languageHelper, hours, "hour", minutes.toLong(), "minute", seconds.toLong(), "second")
        }

        if (minutes > 0) {
            return formatTwoUnits(languageHelper, minutes.toLong(), "minute", seconds.toLong(), "second", 0, null)
        }

        // Also reached for 0, which takes the plural form because it is not 1.
        return formatQuantity(languageHelper, seconds.toLong(), "second")
    }

    /**
     * Shows unit1, plus whichever of the next two values is first non-zero. value3 is used only
     * when value2 is 0. Zero or negative values are never shown.
     */
    private fun formatTwoUnits(
        languageHelper: LanguagesHelper,
        value1: Long,
        unit1: String,
        value2: Long,
        unit2: String?,
        value3: Long,
        unit3: String?
    ): String {
        val first = formatQuantity(languageHelper, value1, unit1)
        return if (value2 > 0L) {
            formatUnitPair(languageHelper, first, formatQuantity(languageHelper, value2, unit2))
        } else if(value3 > 0L) {
            formatUnitPair(languageHelper, first, formatQuantity(languageHelper, value3, unit3))
        } else {
            first
        }
    }

    private fun formatUnitPair(languageHelper: LanguagesHelper, unit1: String, unit2: String): String {
        // The composed_duration translation decides the order and separator of the two parts.
        return languageHelper.getTranslation("composed_duration", additionalMacros = mapOf("{unit1}" to unit1, "{unit2}" to unit2))
    }

    /**
     * While null, each read of now or nowMillis creates a new Calendar for the current time.
     */
    private var calendar: Calendar? = null
    val now: Date
        get() = (calendar ?: Calendar.getInstance()).time

    val nowMillis: Long
        get() = (calendar ?: Calendar.getInstance()).timeInMillis

    /**
     * Format a date according to the ISO 8601 format required by the Didomi API
     * @param date a date to be formatted as an ISO 8601 compliant string
     * @return a date formatted as an ISO 8601 compliant string
     */
    fun formatIsoDate(date: Date?): String? {
        return date?.let {
            isoDateFormat().format(date)
        }
    }

    /**
     * A new instance is returned on each call, because SimpleDateFormat is not thread-safe. The
     * 'Z' is a literal, so the time zone must stay UTC for the output to be correct.
     */
    fun isoDateFormat(): SimpleDateFormat {
        // Make sure to properly format date to be ISO compliant
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat
    }

    /**
     * A null date is never in the past.
     */
    fun isInPast(date: Date?): Boolean = date?.let { it.time < nowMillis } ?: false

    fun parseIsoDate(dateString: String?): Date? {
        if (dateString == null) {
            return null
        }

        // Date formats to attempt to parse with (see formatIsoDate for output format)
        val dateFormats = arrayOf(
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        )

        // Atempt to parse date string
        for (dateFormatString in dateFormats) {
            // The format without milliseconds is tried first. A string with ".SSS" fails it at the
            // '.', because a literal 'Z' is expected there, and then matches the second format.
            val dateFormat = SimpleDateFormat(dateFormatString, Locale.ENGLISH)
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")

            try {
                return dateFormat.parse(dateString)
            } catch (e: ParseException) {
                // No need to handle this exception, will simply move to trying the next date format
            }
        }
        // Null when neither format matches.
        return null
    }

    /**
     * Format a date according to the HTTP date format
     * @param unixTimeMillis a date to be formatted as an HTTP date string
     * @return a date formatted as an HTTP date string
     */
    fun formatHttpDate(unixTimeMillis: Long): String {
        // "GMT" is appended as text, not produced by the pattern. A Long is accepted because
        // DateFormat.format takes any Number as epoch milliseconds.
        val dateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH)
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        return dateFormat.format(unixTimeMillis) + " GMT"
    }

    /**
     * Integer division truncates, e.g. 47 hours ago gives 1. Future dates give negative or zero
     * values.
     */
    fun daysSince(date: Date): Int = ((nowMillis - date.time) / 1000 / 60 / 60 / 24).toInt()

    fun secondsSince(date: Date): Int = ((nowMillis - date.time) / 1000).toInt()

    fun formatQuantity(
        languagesHelper: LanguagesHelper,
        value: Long,
        unit: String? = null,
        shouldFormatValue: Boolean = false
    ): String {
        if (unit == null) {
            return formatRelativeTime(languagesHelper, value)
        }

        // Exactly 1 uses the "_singular" key with no {nb}. Every other value, including 0 and
        // negatives, uses "_plural".
        return if (value == 1L) {
            languagesHelper.getTranslation("%s_singular".format(unit))
        } else {
            val formattedValue = if (shouldFormatValue)
                // Only when shouldFormatValue is set is the number grouped for the current
                // language; otherwise it is passed as plain digits.
                NumberFormat.getNumberInstance(Locale(languagesHelper.selectedLanguage)).format(value)
            else
                value.toString()
            languagesHelper.getTranslation(
                "%s_plural".format(unit),
                additionalMacros = mapOf("{nb}" to formattedValue)
            )
        }
    }
}
