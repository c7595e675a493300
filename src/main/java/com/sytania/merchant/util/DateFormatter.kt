/*
 * Renders a date as a "today" label with HH:mm, a "tomorrow" label with HH:mm, or a full
 * dd.MM.yyyy HH:mm string, with both formatters fixed to UTC.
 */
package com.sytania.merchant.util

import android.content.res.Resources
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import ru.sytania.merchant.R

object DateFormatter {
    private val timeFormat = SimpleDateFormat("HH:mm", Locale("RU")).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    private val dateTimeFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale("RU")).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    fun format(date: Date, resources: Resources?): String {
        val zone = TimeZone.getDefault()

        return when {
            // The default zone's raw offset is subtracted before the day check, and it leaves out
            // daylight saving. With null resources the label turns into the text "null" before the
            // time.
            DateUtils.isToday(date.time - zone.rawOffset) ->
                "${resources?.getString(R.string.time_relative_today)} ${timeFormat.format(date)}"

            // Past dates and dates after tomorrow get the full date; tomorrow gets the tomorrow
            // label.
            !DateUtils.isToday(date.time - zone.rawOffset - DateUtils.DAY_IN_MILLIS) -> dateTimeFormat.format(date)

            else ->
                "${resources?.getString(R.string.time_relative_tomorrow)} ${timeFormat.format(date)}"
        }
    }
}
