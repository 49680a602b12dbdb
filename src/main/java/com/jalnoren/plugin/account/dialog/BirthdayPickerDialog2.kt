package com.jalnoren.plugin.account.dialog

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar

/**
 * Birthday picker of the baby info screen: a date picker that starts at the stored birthday
 * (seconds, 0 for none: today) and allows no date after today.
 */
class BirthdayPickerDialog2(private val context: Context, private val birthdaySeconds: Long) {

    interface OnBirthdaySelectListener {
        fun onBirthdaySelect(millis: Long, birthday: String, year: String, month: String, day: String)
    }

    private var listener: OnBirthdaySelectListener? = null

    fun setOnBirthdaySelectListener(listener: OnBirthdaySelectListener?) {
        this.listener = listener
    }

    fun show() {
        val start = Calendar.getInstance()
        // Zero or a negative value means no birthday, and the picker then opens at today.
        if (birthdaySeconds > 0) {
            // Seconds to milliseconds: 1600000000 gives 1600000000000.
            start.timeInMillis = birthdaySeconds * 1000
        }
        val dialog = DatePickerDialog(context, { _, year, monthOfYear, dayOfMonth ->
            val picked = Calendar.getInstance()
            // Clearing drops the current time of day, so the millis are local midnight of the
            // picked date.
            picked.clear()
            picked.set(year, monthOfYear, dayOfMonth)
            // The picker's months start at 0, so month 0 and day 5 give "01" and "05".
            val month = String.format("%02d", monthOfYear + 1)
            val day = String.format("%02d", dayOfMonth)
            listener?.onBirthdaySelect(picked.timeInMillis, "$year-$month-$day", year.toString(), month, day)
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH))
        // No date after now can be picked.
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()
    }
}
