package com.jalnoren.managers

import com.jalnoren.utils.PCKeyChainUtils
import java.util.Calendar

/**
 * The parent's time agreement: how long the child may play (use time) and how long the rest after
 * it lasts, in minutes, either the same every day or apart for weekdays and weekends; plus the
 * daily routine times and the switch of the use-time limit.
 */
object RestTimeHelper {
    /** Time setting: every day the same. */
    const val TS_EVERY_DAY_THE_SAME = "0"
    /** Time setting: weekdays and weekends apart. */
    const val TS_WEEKEND_ORDINARY_TIMES = "1"

    /** Use time choices in minutes, and their labels: five stops, as the parent center's BBSeekBar draws them. */
    @JvmField
    val USETIME = arrayOf("15", "20", "30", "45", "60")
    /**
     * Labels line up with USETIME by index; keep both arrays the same length and order.
     */
    @JvmField
    val USETIMES = arrayOf("15分钟", "20分钟", "30分钟", "45分钟", "60分钟")
    /** Rest time choices in minutes, and their labels. */
    @JvmField
    val RESTTIME = arrayOf("3", "5", "10", "15", "20")
    /**
     * Labels line up with RESTTIME by index; keep both arrays the same length and order.
     */
    @JvmField
    val RESTTIMES = arrayOf("3分钟", "5分钟", "10分钟", "15分钟", "20分钟")

    /**
     * Each choice list below holds its getter's default (23:00, 07:00, 20:30, 12:00, 13:00); keep
     * it so, so the default maps to a choice.
     */
    @JvmField
    val SLEEP_TIME = arrayOf("20:00", "20:30", "21:00", "21:30", "22:00", "22:30", "23:00")
    @JvmField
    val WEAKUP_TIME = arrayOf("06:00", "06:30", "07:00", "07:30", "08:00", "08:30", "09:00")
    @JvmField
    val BRUSH_TEETH_TIME = arrayOf("07:30", "08:00", "20:00", "20:30", "21:00")
    @JvmField
    val HAVE_MEAL_TIME = arrayOf("07:00", "07:30", "11:30", "12:00", "17:30", "18:00", "18:30")
    @JvmField
    val LUNCH_BREAK_TIME = arrayOf("12:00", "12:30", "13:00", "13:30")

    /**
     * These strings name stored values; changing one loses what devices have saved. The use-time
     * switch lives under PC_SittingTip.
     */
    private const val KEY_TIME_SETTING = "PC_TimeSetting"
    private const val KEY_DAILY_USE = "PC_DailyUseTime"
    private const val KEY_DAILY_REST = "PC_DailyRestTime"
    private const val KEY_WEEKDAY_USE = "PC_WeekdayUseTime"
    private const val KEY_WEEKDAY_REST = "PC_WeekdayRestTime"
    private const val KEY_WEEKEND_USE = "PC_WeekendUseTime"
    private const val KEY_WEEKEND_REST = "PC_WeekendRestTime"
    private const val KEY_USE_TIMER = "PC_SittingTip"

    /**
     * Both defaults, 30 and 5, are among the USETIME and RESTTIME choices.
     */
    private const val DEFAULT_USE = "30"
    private const val DEFAULT_REST = "5"

    /** Set while realGetUserTimerEnable reads the switch. */
    @Volatile
    var userTimeEnableGetting = false

    @JvmStatic
    fun getTimeSetting(): String = PCKeyChainUtils.getValues(KEY_TIME_SETTING, TS_EVERY_DAY_THE_SAME)

    @JvmStatic
    fun setTimeSetting(setting: String) = PCKeyChainUtils.setKeyData(KEY_TIME_SETTING, setting)

    /**
     * Any stored value other than "1", even an unknown one, counts as every day the same.
     */
    @JvmStatic
    fun isTSDaily(): Boolean = getTimeSetting() != TS_WEEKEND_ORDINARY_TIMES

    /** Weekdays and weekends apart only for a logged-in user; otherwise every day the same. */
    @JvmStatic
    fun isTSDaily(isLogin: Boolean): Boolean = !isLogin || isTSDaily()

    private fun isWeekend(): Boolean {
        // Uses the default time zone; Saturday and Sunday are the weekend whatever the locale's
        // first day of the week is.
        val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY
    }

    /** Today's use time: the daily one, or the weekday/weekend one when they are set apart. */
    @JvmStatic
    fun getDailyUseTime(): String = when {
        // In daily mode only the daily key is read; stored weekday and weekend values are ignored.
        isTSDaily() -> PCKeyChainUtils.getValues(KEY_DAILY_USE, DEFAULT_USE)
        // Decided on each call, so the result switches between Friday and Saturday without any
        // reset.
        isWeekend() -> getWeekendUseTime()
        else -> getWeekdayUseTime()
    }

    /** Today's rest time, chosen the same way as the use time. */
    @JvmStatic
    fun getDailyRestTime(): String = when {
        // Same choice as for use time: daily key first, then weekend or weekday.
        isTSDaily() -> PCKeyChainUtils.getValues(KEY_DAILY_REST, DEFAULT_REST)
        isWeekend() -> getWeekendRestTime()
        else -> getWeekdayRestTime()
    }

    @JvmStatic
    fun setDailyUseTime(time: String) = PCKeyChainUtils.setKeyData(KEY_DAILY_USE, time)

    @JvmStatic
    fun setDailyRestTime(time: String) = PCKeyChainUtils.setKeyData(KEY_DAILY_REST, time)

    var dailyUseTime: String
        @JvmName("dailyUseTimeValue") get() = getDailyUseTime()
        /**
         * Always writes the daily key. In split mode on a Saturday, setting "45" and reading back
         * gives the weekend value.
         */
        @JvmName("dailyUseTimeValue") set(value) = setDailyUseTime(value)

    @JvmStatic
    fun getWeekdayUseTime(): String = PCKeyChainUtils.getValues(KEY_WEEKDAY_USE, DEFAULT_USE)

    @JvmStatic
    fun setWeekdayUseTime(time: String) = PCKeyChainUtils.setKeyData(KEY_WEEKDAY_USE, time)

    @JvmStatic
    fun getWeekdayRestTime(): String = PCKeyChainUtils.getValues(KEY_WEEKDAY_REST, DEFAULT_REST)

    @JvmStatic
    fun setWeekdayRestTime(time: String) = PCKeyChainUtils.setKeyData(KEY_WEEKDAY_REST, time)

    @JvmStatic
    fun getWeekendUseTime(): String = PCKeyChainUtils.getValues(KEY_WEEKEND_USE, DEFAULT_USE)

    @JvmStatic
    fun setWeekendUseTime(time: String) = PCKeyChainUtils.setKeyData(KEY_WEEKEND_USE, time)

    @JvmStatic
    fun getWeekendRestTime(): String = PCKeyChainUtils.getValues(KEY_WEEKEND_REST, DEFAULT_REST)

    @JvmStatic
    fun setWeekendRestTime(time: String) = PCKeyChainUtils.setKeyData(KEY_WEEKEND_REST, time)

    /**
     * These keys are literals, not constants; the getter and setter must use the same string.
     */
    @JvmStatic
    fun getSleepTime(): String = PCKeyChainUtils.getValues("PC_SleepTime", "23:00")

    @JvmStatic
    fun setSleepTime(time: String) = PCKeyChainUtils.setKeyData("PC_SleepTime", time)

    @JvmStatic
    fun getWakeUpTime(): String = PCKeyChainUtils.getValues("PC_WakeTime", "07:00")

    @JvmStatic
    fun setWakeUpTime(time: String) = PCKeyChainUtils.setKeyData("PC_WakeTime", time)

    @JvmStatic
    fun getBrushTeethTime(): String = PCKeyChainUtils.getValues("PC_BrushTeethTime", "20:30")

    @JvmStatic
    fun setBrushTeethTime(time: String) = PCKeyChainUtils.setKeyData("PC_BrushTeethTime", time)

    @JvmStatic
    fun getHaveMealTime(): String = PCKeyChainUtils.getValues("PC_HaveMealTime", "12:00")

    @JvmStatic
    fun setHaveMealTime(time: String) = PCKeyChainUtils.setKeyData("PC_HaveMealTime", time)

    @JvmStatic
    fun getLunchBreakTime(): String = PCKeyChainUtils.getValues("PC_LunchBreakTime", "13:00")

    @JvmStatic
    fun setLunchBreakTime(time: String) = PCKeyChainUtils.setKeyData("PC_LunchBreakTime", time)

    /** Reads the use-time limit switch from storage (on unless the parent turned it off). */
    @JvmStatic
    fun realGetUserTimerEnable(): Boolean = PCKeyChainUtils.getValues(KEY_USE_TIMER, "1") == "1"

    /**
     * Reads storage on every call; nothing is cached.
     */
    @JvmStatic
    fun getUserTimerEnable(): Boolean = realGetUserTimerEnable()
}
