/*
 * Supplies the SDK's date and duration helpers: the current time, ISO UTC formatting and parsing,
 * HTTP GMT formatting, elapsed days or seconds, and translated duration text. The current time
 * comes from Calendar.getInstance() unless the private calendar field is set, in which case getNow
 * and getNowMillis read that calendar instead. formatCount is the entry point for counts. With no
 * unit key, it hands the seconds to formatDurationAgo. That method splits them into units and
 * passes the largest non-zero ones to formatThreeUnits, which calls formatCount again for each
 * unit and joins two labels through formatUnitPair.
 */
package io.didomi.sdk

import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object DateHelper {

    /**
     * When non-null, this calendar replaces Calendar.getInstance() as the source of "now" for
     * getNow, getNowMillis and every elapsed-time helper built on them.
     */
    private var calendar: Calendar? = null

    fun getNow(): Date {
        return if (calendar == null) {
            Calendar.getInstance()
        } else {
            calendar!!
        }.time
    }

    fun getNowMillis(): Long {
        return if (calendar == null) {
            Calendar.getInstance()
        } else {
            calendar!!
        }.timeInMillis
    }

    /**
     * Format a date to a string in ISO format
     */
    fun formatDate(date: Date?): String? {
        if (date == null) {
            return null
        }

        return createIsoDateFormat().format(date)
    }

    /**
     * The pattern writes a literal 'Z', so the zone must be UTC for that suffix to be accurate; a
     * new instance is built per call because SimpleDateFormat is not thread-safe.
     */
    fun createIsoDateFormat(): SimpleDateFormat {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format
    }

    /**
     * Check if the input date is before the current date and time
     */
    fun isBeforeNow(date: Date?): Boolean {
        // A null date counts as not being in the past.
        if (date == null) {
            return false
        }
        return date.time < getNowMillis()
    }

    /**
     * Parse a date string to a date
     */
    fun parseDate(date: String?): Date? {
        if (date == null) {
            return null
        }

        // The patterns are tried in order, without milliseconds and then with them; the first that
        // parses wins, and null is returned if neither matches.
        val formats = arrayOf(
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        )

        for (format in formats) {
            val sdf = SimpleDateFormat(format, Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("UTC")

            try {
                return sdf.parse(date)
            } catch (e: ParseException) {
                // Ignore and try the next format
            }
        }

        return null
    }

    /**
     * Format a timestamp as a date in GMT
     */
    fun formatHttpDate(timeInMs: Long): String {
        val sdf = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH)
        sdf.timeZone = TimeZone.getTimeZone("GMT")
        // DateFormat.format accepts a Number and treats it as epoch milliseconds.
        return "${sdf.format(timeInMs)} GMT"
    }

    fun daysSince(date: Date): Int {
        // Integer division truncates, so 36 elapsed hours give 1 day, and a future date gives zero
        // or a negative count.
        val secondsSince = (getNowMillis() - date.time) / (3600 * 24 * 1000)
        return secondsSince.toInt()
    }

    fun secondsSince(date: Date): Int {
        val secondsSince = (getNowMillis() - date.time) / 1000
        return secondsSince.toInt()
    }

    /**
     * Format a count of the given unit with its translation,
     * or a duration in seconds into a human readable format when no unit key is given
     */
    fun formatCount(
        languagesHelper: TranslationManager,
        unitCount: Long,
        unitKey: String? = null,
        formatBigNumber: Boolean = false
    ): String {
        return if (unitKey == null) {
            formatDurationAgo(languagesHelper, unitCount)
        } else {
            // A count of exactly 1 uses "<unit>_singular"; any other count, 0 included, uses
            // "<unit>_plural" with {nb} filled in. For example, 5 with "second" looks up
            // "second_plural" with {nb}="5".
            if (unitCount == 1L) {
                val itemSingular = "%s_singular".format(unitKey)
                languagesHelper.getTranslationForLanguage(itemSingular)
            } else {
                val nbStr = if (formatBigNumber) {
                    NumberFormat.getNumberInstance(Locale(languagesHelper.getLocaleCode())).format(unitCount)
                } else {
                    unitCount.toString()
                }
                val key = "%s_plural".format(unitKey)

                languagesHelper.getTranslationForLanguage(
                    key,
                    textCase = TextCase.NONE,
                    placeholders = mapOf(
                        "{nb}" to nbStr
                    )
                )
            }
        }
    }

    fun formatDurationInSeconds(languagesHelper: TranslationManager, durationInSeconds: Long): String {
        val result = formatCount(languagesHelper, durationInSeconds)
        // Under a minute, the breakdown is already in seconds. Otherwise the total is appended
        // with locale grouping, e.g. 3661 gives the hour and minute breakdown followed by the
        // grouped total "3,661" as seconds.
        return if (durationInSeconds < 60) {
            result
        } else {
            "$result (${formatCount(languagesHelper, durationInSeconds, "second", true)})"
        }
    }

    private fun formatDurationAgo(languagesHelper: TranslationManager, durationInSeconds: Long): String {
        // Years are counted as 365 days and months as 30 days. Trace for 90061 s: 0 years, 0
        // months, 1 day, 1 hour, 1 minute and 1 second; the day branch then shows only "1 day"
        // plus "1 hour".
        val year = durationInSeconds / (86400 * 365)
        val restInSecondsYear = durationInSeconds % (86400 * 365)
        if (restInSecondsYear == 0L && year > 0) {
            return formatThreeUnits(languagesHelper, year, "year", 0, null, 0, null)
        }

        val month = restInSecondsYear / (86400 * 30)
        // A remainder of more than 360 days (but under 365) is rounded up to one more whole year.
        if (restInSecondsYear > 86400 * 360) {
            return formatThreeUnits(languagesHelper, year + 1, "year", 0, null, 0, null)
        }

        var adjustedMonth = month
        var adjustedYear = year
        // Month 12 occurs only when the remainder is exactly 360 days, which becomes one extra
        // year with 0 months and 0 days.
        if (month == 12L) {
            adjustedMonth = 0
            adjustedYear += 1
        }

        val restInSecondsMonth = restInSecondsYear % (86400 * 30)
        val day = restInSecondsMonth / 86400
        // Each following branch returns on the largest non-zero unit, passing along the next one
        // or two smaller units.
        if (adjustedYear > 0) {
            return formatThreeUnits(languagesHelper, adjustedYear, "year", adjustedMonth, "month", day, "day")
        }

        val hour = restInSecondsMonth % 86400 / 3600
        if (adjustedMonth > 0) {
            return formatThreeUnits(languagesHelper, adjustedMonth, "month", day, "day", hour, "hour")
        }

        val restInSecondsDay = restInSecondsMonth % 86400
        val minute = restInSecondsDay % 3600 / 60
        if (day > 0) {
            return formatThreeUnits(languagesHelper, day, "day", hour, "hour", minute, "minute")
        }

        val second = restInSecondsDay % 60
        if (hour > 0) {
            return formatThreeUnits(languagesHelper, hour, "hour", minute, "minute", second, "second")
        }

        if (minute > 0) {
            return formatThreeUnits(languagesHelper, minute, "minute", second, "second", 0, null)
        }

        return formatCount(languagesHelper, second, "second")
    }

    private fun formatUnitPair(languagesHelper: TranslationManager, unit1Label: String, unit2Label: String) = languagesHelper.getTranslationForLanguage(
        "composed_duration",
        textCase = TextCase.NONE,
        placeholders = mapOf(
            "{unit1}" to unit1Label,
            "{unit2}" to unit2Label
        )
    )

    private fun formatThreeUnits(
        languagesHelper: TranslationManager,
        biggerUnitCount: Long,
        biggerUnitKey: String,
        smallerUnit1Count: Long,
        smallerUnit1Key: String?,
        smallerUnit2Count: Long,
        smallerUnit2Key: String?
    ): String {
        val biggerUnit = formatCount(languagesHelper, biggerUnitCount, biggerUnitKey)
        // At most two units are shown. The second smaller unit appears only when the first smaller
        // one is zero, so 1 h 0 min 5 s gives hour and second.
        return if (smallerUnit1Count > 0) {
            formatUnitPair(languagesHelper, biggerUnit, formatCount(languagesHelper, smallerUnit1Count, smallerUnit1Key))
        } else if (smallerUnit2Count > 0) {
            formatUnitPair(languagesHelper, biggerUnit, formatCount(languagesHelper, smallerUnit2Count, smallerUnit2Key))
        } else {
            biggerUnit
        }
    }
}
