package com.sytania.merchant.util

import android.content.res.Resources
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import ru.sytania.merchant.R

object DateFormatter {
    /**
     * Both formats print in UTC, not the device zone, so shown times are the date's UTC clock
     * value.
     */
    private val timeFormat = SimpleDateFormat("HH:mm", Locale("RU")).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    private val dateTimeFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale("RU")).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    fun format(date: Date, resources: Resources?): String {
        val zone = TimeZone.getDefault()
        val daysFromNow = (date.time - System.currentTimeMillis()) / (1000f * 60 * 60 * 24)

        return when {
            // Moves the instant back by the zone's standard offset (daylight saving ignored)
            // before the device-zone today check; in UTC+3 that subtracts 10,800,000 ms.
            DateUtils.isToday(date.time - zone.rawOffset) ->
                "${resources?.getString(R.string.time_relative_today)} ${timeFormat.format(date)}"

            // Past dates that are not today get the full date; every other date that is not today
            // gets the tomorrow label.
            daysFromNow < 0 -> dateTimeFormat.format(date)

            else ->
                "${resources?.getString(R.string.time_relative_tomorrow)} ${timeFormat.format(date)}"
        }
    }
}
