package io.didomi.sdk.resources

import androidx.annotation.StringDef
import androidx.annotation.VisibleForTesting
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object DateHelper {

    const val ONE_HOUR_IN_SECONDS = 3600

    /**
     * Internal representation of the current time
     * Only needed to allow unit tests to replace the actual current date
     */
    @VisibleForTesting
    var calendar: Calendar? = null

    /**
     * While a test has set calendar, the time stays fixed at its value instead of advancing.
     */
    val currentDate: Date
        get() = (calendar ?: Calendar.getInstance()).time

    val currentTimestamp: Long
        get() = (calendar ?: Calendar.getInstance()).timeInMillis

    fun toISOString(date: Date?): String? {
        if (date == null) {
            return null
        }

        val simpleDateFormatter = dateFormatForISOString
        return simpleDateFormatter.format(date)
    }

    const val UNIT_YEAR = "year"
    const val UNIT_MONTH = "month"
    const val UNIT_DAY = "day"
    const val UNIT_HOUR = "hour"
    const val UNIT_MINUTE = "minute"
    const val UNIT_SECOND = "second"

    @Retention(AnnotationRetention.SOURCE)
    @StringDef(
        UNIT_YEAR,
        UNIT_MONTH,
        UNIT_DAY,
        UNIT_HOUR,
        UNIT_MINUTE,
        UNIT_SECOND
    )
    /**
     * Source-only retention means the allowed values are checked by lint and are absent at
     * runtime.
     */
    internal annotation class TimeUnit

    private fun joinUnitLabels(languagesHelper: LanguagesHelper, primary: String, secondary: String): String {
        return languagesHelper.getTranslation(
            "composed_duration",
            StringTransformation.NONE,
            mapOf("{unit1}" to primary, "{unit2}" to secondary)
        )
    }

    private fun composeDurationParts(
        languagesHelper: LanguagesHelper,
        firstValue: Long,
        firstUnit: String,
        secondValue: Long,
        secondUnit: String?,
        thirdValue: Long,
        thirdUnit: String?
    ): String {
        val firstLabel = getDurationLabel(languagesHelper, firstValue, firstUnit)
        // At most two units are shown: the second if it is non-zero, otherwise the third. For
        // example, 1 year, 0 months and 5 days gives years and days.
        return when {
            secondValue > 0 -> joinUnitLabels(
                languagesHelper,
                firstLabel,
                getDurationLabel(languagesHelper, secondValue, secondUnit)
            )
            thirdValue > 0 -> joinUnitLabels(
                languagesHelper,
                firstLabel,
                getDurationLabel(languagesHelper, thirdValue, thirdUnit)
            )
            else -> firstLabel
        }
    }

    /**
     *
     * Generate duration label by splitting the duration into multiple parts. For example 3 hours
     * and 25 minutes would be send as 12300 and we will try to calculate hours, minutes from that
     * duration. If the duration is 60 the method would return one minute.
     *
     * @param languagesHelper languageHelper instance
     * @param durationInSeconds duration in seconds
     */
    private fun buildDurationLabel(
        languagesHelper: LanguagesHelper,
        durationInSeconds: Long
    ): String {
        // calculate years
        // there are typically 3.15*10^7 seconds in a year, we use int here because max value would
        // be 2.147 * 10^9 so no need for long, but since there are calculations which might overflow
        // we need to use long during calculations and casting back to int once we know the value fits
        var years = (durationInSeconds / (365 * 24 * ONE_HOUR_IN_SECONDS).toLong()).toInt()
        // The remainder's magnitude is below one year of seconds (31,536,000), so converting it to
        // Int cannot overflow.
        val restOfSecondsExcludingYears = (durationInSeconds % (365 * 24 * ONE_HOUR_IN_SECONDS)).toInt()

        // if the duration is an exact number of years
        if (restOfSecondsExcludingYears == 0 && years > 0) {
            return getDurationLabel(languagesHelper, years.toLong(), UNIT_YEAR)
        }

        // if the remainder exceeds 360 days, round up to the next year
        if (restOfSecondsExcludingYears > 360 * 24 * ONE_HOUR_IN_SECONDS) {
            return getDurationLabel(languagesHelper, (years + 1).toLong(), UNIT_YEAR)
        }

        // a remainder of exactly 12 months (of 30 days) counts as one more year
        var months = restOfSecondsExcludingYears.toLong() % ((365 * 24 * ONE_HOUR_IN_SECONDS).toLong()) / (30 * 24 * ONE_HOUR_IN_SECONDS).toLong()

        // Only an exact 360-day remainder reaches 12 here, because longer remainders returned
        // above. So 31,104,000 s reads as one year.
        if (months == 12L) {
            months = 0
            years++
        }

        // calculate remaining months in seconds
        val restOfSecondsExcludingMonthsAndYears = restOfSecondsExcludingYears.toLong() % (30 * 24 * ONE_HOUR_IN_SECONDS).toLong()

        // calculate days
        val days = restOfSecondsExcludingMonthsAndYears / (24 * ONE_HOUR_IN_SECONDS).toLong()

        // From here on, each branch shows the largest non-zero unit plus at most one of the next
        // two. For example, 400 days gives 1 year and 1 month, and the 5 remaining days are
        // dropped.
        if (years > 0) {
            return composeDurationParts(
                languagesHelper,
                years.toLong(),
                UNIT_YEAR,
                months,
                UNIT_MONTH,
                days,
                UNIT_DAY
            )
        }

        val restOfSecondsExcludingMonthsDaysAndYears = restOfSecondsExcludingYears.toLong() % (24 * ONE_HOUR_IN_SECONDS).toLong()

        val remainingHours = restOfSecondsExcludingMonthsDaysAndYears / ONE_HOUR_IN_SECONDS

        if (months > 0) {
            return composeDurationParts(
                languagesHelper,
                months,
                UNIT_MONTH,
                days,
                UNIT_DAY,
                remainingHours,
                UNIT_HOUR
            )
        }

        val restOfSecondsExcludingHoursDaysMonthsAndYears = restOfSecondsExcludingYears % ONE_HOUR_IN_SECONDS

        // calculate minutes
        val remainingMinutes = restOfSecondsExcludingHoursDaysMonthsAndYears / 60

        if (days > 0) {
            return composeDurationParts(
                languagesHelper,
                days,
                UNIT_DAY,
                remainingHours,
                UNIT_HOUR,
                remainingMinutes.toLong(),
                UNIT_MINUTE
            )
        }

        // finally let's calculate seconds to get what remains
        val remainingSeconds = restOfSecondsExcludingHoursDaysMonthsAndYears % 60

        // For example, 12,300 s gives 3 hours and 25 minutes, and the zero seconds are left out.
        if (remainingHours > 0) {
            return composeDurationParts(
                languagesHelper,
                remainingHours,
                UNIT_HOUR,
                remainingMinutes.toLong(),
                UNIT_MINUTE,
                remainingSeconds.toLong(),
                UNIT_SECOND
            )
        }

        if (remainingMinutes > 0) {
            return composeDurationParts(
                languagesHelper,
                remainingMinutes.toLong(),
                UNIT_MINUTE,
                remainingSeconds.toLong(),
                UNIT_SECOND,
                0,
                null
            )
        }

        // Reached for durations under a minute, including 0, which gets the plural label.
        return getDurationLabel(languagesHelper, remainingSeconds.toLong(), UNIT_SECOND)
    }

    /**
     * Return a relative time representation, in the selected language if possible, somewhere between
     * seconds and years
     * @param languagesHelper an instance of `LanguagesHelper` to get translations from
     * @param unitCount the number of units (in seconds when no unit is given)
     * @param unitKey 'second', 'minute', 'hour', 'day', 'month' or 'year'; null to split the duration into units
     * @param formatBigNumber whether to format the count with the selected language's number format
     */
    fun getDurationLabel(
        languagesHelper: LanguagesHelper,
        unitCount: Long,
        @TimeUnit unitKey: String? = null,
        formatBigNumber: Boolean = false
    ): String {
        if (unitKey == null) {
            return buildDurationLabel(languagesHelper, unitCount)
        }
        // Only exactly 1 uses the "<unit>_singular" key. 0 and larger counts use "<unit>_plural"
        // with {nb} filled in.
        return if (unitCount == 1L) {
            val translationKey = String.format("%s_singular", unitKey)
            languagesHelper.getTranslation(translationKey)
        } else {
            val durationString = if (formatBigNumber) {
                // The count is formatted in the selected language's locale, e.g. 259200 as
                // "259,200" in English.
                val numberFormat = NumberFormat.getNumberInstance(Locale(languagesHelper.selectedLanguage))
                numberFormat.format(unitCount)
            } else unitCount.toString()
            val translationKey = String.format("%s_plural", unitKey)
            languagesHelper.getTranslation(
                translationKey,
                StringTransformation.NONE,
                mapOf("{nb}" to durationString)
            )
        }
    }

    /**
     * Display the duration with as much precision as necessary (at least seconds).
     * 3 days for example might become 3 days (259,200 seconds) whereas durations under a minute stay as they are
     * @param languagesHelper an instance of `LanguagesHelper` to get translations from
     * @param durationInSeconds the duration (in seconds)
     */
    fun getDurationLabelWithSecondsIfNeeded(languagesHelper: LanguagesHelper, durationInSeconds: Long): String {
        val longerTimeUnitLabel = getDurationLabel(languagesHelper, durationInSeconds)
        // From a minute up, the exact seconds follow in brackets, e.g. 259,200 s gives "3 days
        // (259,200 seconds)".
        return if (durationInSeconds < 60L) {
            longerTimeUnitLabel // enough precision already
        } else {
            val secondsLabel = getDurationLabel(languagesHelper, durationInSeconds, UNIT_SECOND, true)
            "$longerTimeUnitLabel ($secondsLabel)"
        }
    }

    /**
     * a [SimpleDateFormat] in the ISO 8601 format, e.g. `2016-01-01T00:00:00Z`
     *
     * @return the formatter
     */
    val dateFormatForISOString: SimpleDateFormat
        get() {
            // A fresh formatter is built on every access because SimpleDateFormat is not
            // thread-safe. The Z is a literal, so the zone is forced to UTC to make it true. The
            // English locale keeps the output independent of the device locale.
            val result = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
            result.timeZone = TimeZone.getTimeZone("UTC")
            return result
        }

    fun isDateInThePast(date: Date?): Boolean {
        // A null date never counts as past. Comparing with currentTimestamp lets tests fix the
        // current time.
        return date != null && date.time < DateHelper.currentTimestamp
    }

    fun fromISOString(date: String?): Date? {
        if (date != null) {
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            try {
                // Input that does not match the pattern returns null instead of throwing.
                return sdf.parse(date)
            } catch (e: ParseException) {
                // Nothing to do
            }
        }
        return null
    }

    fun getGMTTimestamp(timeInMs: Long): String {
        val dateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH)

        dateFormat.timeZone = TimeZone.getTimeZone("GMT")

        // The pattern has no zone field, so " GMT" is appended by hand after forcing the GMT zone.
        return dateFormat.format(timeInMs) + " GMT"
    }

    fun getNumberOfDaysBetweenTodayAndDate(date: Date): Int {
        // Integer division truncates, e.g. a date 36 hours ago gives 1. Dates in the future give
        // negative counts.
        return ((currentTimestamp - date.time) / (24 * 60 * 60 * 1000)).toInt()
    }

    fun getNumberOfSecondsBetweenNowAndDate(date: Date): Int {
        return ((currentTimestamp - date.time) / 1000).toInt()
    }
}
