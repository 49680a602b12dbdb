/*
 * Shows a full-screen form where the baby's birthday and sex are picked, then stores them in the
 * account's extended baby info. Picker and sex taps write into the shared babyInfo field and
 * refresh the game-time row and the validation tip. The save button only checks that both values
 * are set before calling finish. Every call to this class's finish runs saveBabyInfo first, so
 * values picked before closing are stored even if save is never pressed. Tapping the game-time row
 * goes through EditVerifyClickListener, and onActivityResult handles the 9006 result it leads to.
 */
package com.jalnoren.plugin.account.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalnoren.base.BaseAppActivity
import com.jalnoren.managers.RestTimeHelper
import com.jalnoren.plugin.account.R
import com.jalnoren.plugin.account.dialog.BirthdayPickerDialog
import com.jalnoren.plugin.account.extend.AccountUserExtendInfoUtil
import com.jalnoren.plugin.account.newaccount.pojo.ResponeAccountBabyInfoBean.AccountBabyInfoBean
import com.jalnoren.plugins.pao.ParentCenterPao
import com.jalnoren.utils.DateUtil
import com.jalnoren.utils.LayoutUtil
import com.jalnoren.utils.RxBus
import com.jalnoren.utils.UserUtil
import com.ralbetec.jalnoren.account.core.bean.jalnoren.BabyInfoBean
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager
import com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager
import java.text.SimpleDateFormat

/**
 * @describe 更新宝宝信息弹窗页面
 */
class HomeUpdateBabyInfoVerticalDialog : BaseAppActivity() {

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    var scrollOffset = 0f
    /**
     * Holds the pending edits: birthday in seconds, where 0 means not picked, and sex as "1"
     * (male) or "2" (female). The save check, the tip logic and saveBabyInfo all read this field.
     */
    var babyInfo: BabyInfoBean = BabyInfoBean() // 更新宝宝信息
    var displayDuration = 300L


    override fun initContentView(): View {
        return View.inflate(this, R.layout.dialog_home_update_baby_vertical_info, null)
    }

    /**
     * Runs the LayoutUtil sizing calls for each view, then records the exposure event. Nothing
     * here reads babyInfo.
     */
    override fun initView() {
        // 全屏
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // 投影
        LayoutUtil.initRelView(findViewById(R.id.shadow_view), 976f, 0f, 0f, 0f, 0f, -15f)
        // 内容
        LayoutUtil.initRelWH(findViewById(R.id.lay_baby_info), 976f, 0f)
        LayoutUtil.initPadding(findViewById(R.id.lay_baby_info), 52f, 68f, 52f, 24f)
        LayoutUtil.initTs(findViewById(R.id.tv_baby_title), 46, 26)
        LayoutUtil.initPadding(findViewById(R.id.tv_baby_title), 10f, 0f, 10f, 0f)
        LayoutUtil.initRelView(findViewById(R.id.lin_right), 0f, 405f, 0f, 54f, 0f, 0f)
        LayoutUtil.initLinWH(findViewById(R.id.lin_right1), 0f, 134f)
        LayoutUtil.initTs(findViewById(R.id.tv_baby_birthday), 44)
        LayoutUtil.initLinMargins(findViewById(R.id.tv_baby_birthday), 42f, 0f, 0f, 0f)
        LayoutUtil.initTs(findViewById(R.id.et_baby_birthday), 38)
        LayoutUtil.initLinMargins(findViewById(R.id.et_baby_birthday), 142f, 0f, 0f, 0f)
        LayoutUtil.initLinWH(findViewById(R.id.lin_right2), 0f, 134f)
        LayoutUtil.initTs(findViewById(R.id.tv_baby_age), 44)
        LayoutUtil.initLinMargins(findViewById(R.id.tv_baby_age), 42f, 0f, 0f, 0f)
        LayoutUtil.initLinView(findViewById(R.id.img_baby_male), 78f, 78f, 142f, 0f, 0f, 0f)
        LayoutUtil.initTs(findViewById(R.id.tv_baby_male), 38)
        LayoutUtil.initLinMargins(findViewById(R.id.tv_baby_male), 26f, 0f, 0f, 0f)
        LayoutUtil.initLinView(findViewById(R.id.img_baby_female), 78f, 78f, 64f, 0f, 0f, 0f)
        LayoutUtil.initTs(findViewById(R.id.tv_baby_female), 38)
        LayoutUtil.initLinMargins(findViewById(R.id.tv_baby_female), 26f, 0f, 0f, 0f)
        LayoutUtil.initLinWH(findViewById(R.id.lin_right3), 0f, 134f)

        LayoutUtil.initLinMargins(findViewById(R.id.tv_baby_game_time_tip1), 42f, 0f, 0f, 0f)
        LayoutUtil.initTs(findViewById(R.id.tv_baby_game_time_tip1), 44)
        LayoutUtil.initLinMargins(findViewById(R.id.tv_baby_game_time_tip2), 52f, 0f, 0f, 0f)
        LayoutUtil.initTs(findViewById(R.id.tv_baby_game_time_tip2), 38)
        LayoutUtil.initTs(findViewById(R.id.tv_baby_game_time), 38)
        LayoutUtil.initLinMargins(findViewById(R.id.tv_baby_game_time), 56f, 0f, 34f, 0f)
        LayoutUtil.initLinWH(findViewById(R.id.img_baby_game_time), 36f, 36f)

        LayoutUtil.initTs(findViewById(R.id.tv_baby_tip), 32)
        LayoutUtil.initRelMargins(findViewById(R.id.tv_baby_tip), 42f, 10f, 0f, 0f)
        LayoutUtil.initRelView(findViewById(R.id.tv_baby_save), 432f, 152f, 0f, 70f, 0f, 0f)
        LayoutUtil.initTs(findViewById(R.id.tv_baby_save), 50)

        LayoutUtil.initRelView(findViewById(R.id.img_baby_close), 99f, 101f, 0f, -24f, -32f, 0f)
        UmengAnalysisManager.getInstance().recordEvent("3D35EE4FD134898C9D53902C6746F126", "曝光")
    }

    override fun initListener() {
        // Closing goes through the overridden finish, so a birthday or sex already picked is still
        // saved even though save was never pressed.
        findViewById<ImageView>(R.id.img_baby_close).setOnClickListener {
            UmengAnalysisManager.getInstance().recordEvent("3D35EE4FD134898C9D53902C6746F126", "关闭")
            this@HomeUpdateBabyInfoVerticalDialog.finish()
        }

        // 选择时间
        findViewById<TextView>(R.id.et_baby_birthday).setOnClickListener {
            // The picker is seeded with babyInfo.birthday, which is held in seconds.
            val mBabyDatePickerDialog =
                BirthdayPickerDialog(this@HomeUpdateBabyInfoVerticalDialog,
                        babyInfo.birthday)
            mBabyDatePickerDialog.setOnBirthdaySelectedListener(object : BirthdayPickerDialog.OnBirthdaySelectedListener {
                override fun onBirthdaySelected(
                    timeInMillis: Long,
                    birthday: String,
                    year: String,
                    month: String,
                    day: String
                ) {
                    // The listener delivers milliseconds, and dividing by 1000 keeps seconds:
                    // 1_600_000_000_000 becomes 1_600_000_000. Every later use multiplies back by
                    // 1000.
                    babyInfo.birthday = timeInMillis / 1000
                    findViewById<TextView>(R.id.et_baby_birthday).text = birthday
                    findViewById<TextView>(R.id.et_baby_birthday).setTextColor(resources.getColor(R.color.baby_dialog_birthday))

                    // The game-time row is refreshed first, then updateTipVisibility can hide a
                    // birthday prompt that the pick has now satisfied.
                    updateGameTimeView(babyInfo.birthday)
                    updateTipVisibility()
                }
            })
            mBabyDatePickerDialog.show()
        }

        // 选择性别
        findViewById<LinearLayout>(R.id.lin_baby_male).setOnClickListener {
            // The chosen sex shows its *_click icon and its text colour, the other one *_unclick
            // and grey.
            babyInfo.sex = "1"
            findViewById<ImageView>(R.id.img_baby_male).setImageResource(R.mipmap.boy_click)
            findViewById<TextView>(R.id.tv_baby_male).setTextColor(resources.getColor(R.color.baby_dialog_male_color))
            findViewById<ImageView>(R.id.img_baby_female).setImageResource(R.mipmap.girl_unclick)
            findViewById<TextView>(R.id.tv_baby_female).setTextColor(resources.getColor(R.color.baby_dialog_gray_color))

            // Lets updateTipVisibility hide a visible sex prompt once isNotSetSex reports false.
            updateTipVisibility()
        }
        findViewById<LinearLayout>(R.id.lin_baby_female).setOnClickListener {
            // Mirrors the male branch, using "2" with the female icon and colour.
            babyInfo.sex = "2"
            findViewById<ImageView>(R.id.img_baby_male).setImageResource(R.mipmap.boy_unclick)
            findViewById<TextView>(R.id.tv_baby_male).setTextColor(resources.getColor(R.color.baby_dialog_gray_color))
            findViewById<ImageView>(R.id.img_baby_female).setImageResource(R.mipmap.girl_click)
            findViewById<TextView>(R.id.tv_baby_female).setTextColor(resources.getColor(R.color.baby_dialog_female_color))

            updateTipVisibility()
        }

        // 验证家长中心密码并跳转到家长中心
        findViewById<LinearLayout>(R.id.lin_baby_game_time).setOnClickListener(EditVerifyClickListener)

        findViewById<TextView>(R.id.tv_baby_save).setOnClickListener {
            UmengAnalysisManager.getInstance().recordEvent("3D35EE4FD134898C9D53902C6746F126", "保存")
            // Birthday is checked before sex, so when both are missing only the birthday prompt
            // shows. These prompt texts must stay identical to the strings compared in
            // updateTipVisibility.
            if (babyInfo.birthday == 0L) {
                findViewById<TextView>(R.id.tv_baby_tip).text = "请填写宝宝生日"
                findViewById<TextView>(R.id.tv_baby_tip).visibility = View.VISIBLE
            } else if (babyInfo.isNotSetSex) {
                findViewById<TextView>(R.id.tv_baby_tip).text = "请填写宝宝性别"
                findViewById<TextView>(R.id.tv_baby_tip).visibility = View.VISIBLE
            } else {
                // Seconds are turned back into milliseconds for DateUtil. Sex is reported as 女 for
                // "2" and as 男 for any other value.
                val birthday = DateUtil.getDateByTimeStamp(babyInfo.birthday * 1000)
                val sex = if (babyInfo.sex == "2") "女" else "男"
                AiolosAnalysisManager.getInstance().recordEvent("10a2b586-9593-4d2e-8b84-27817f977cc6", birthday, sex)
                // finish stores the values through saveBabyInfo, so this branch writes nothing
                // itself.
                this@HomeUpdateBabyInfoVerticalDialog.finish()
            }
        }
    }

    /**
     * Converts seconds to milliseconds for UserUtil.calculateAge. An age under 3 shows
     * USETIMES[2]: an age of 2 gives USETIMES[2], while 3 gives USETIMES[3]. The row is then made
     * visible and the second hint hidden.
     */
    private fun updateGameTimeView(birthday: Long) {
        if (UserUtil.calculateAge(birthday * 1000) < 3) {
            findViewById<TextView>(R.id.tv_baby_game_time).text = RestTimeHelper.USETIMES[2]
        } else {
            findViewById<TextView>(R.id.tv_baby_game_time).text = RestTimeHelper.USETIMES[3]
        }
        findViewById<LinearLayout>(R.id.lin_baby_game_time).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_baby_game_time_tip2).visibility = View.GONE
    }

    /**
     * Acts only while the tip is visible. It hides the tip only when the field named by the tip's
     * current text has since been filled, so a tip about a different missing field stays visible.
     */
    fun updateTipVisibility() {
        if (findViewById<TextView>(R.id.tv_baby_tip).visibility == View.VISIBLE) {
            if ("请填写宝宝生日" == findViewById<TextView>(R.id.tv_baby_tip).text) {
                if (babyInfo.birthday != 0L) {
                    findViewById<TextView>(R.id.tv_baby_tip).visibility = View.GONE
                    return
                }
            }
            if ("请填写宝宝性别" == findViewById<TextView>(R.id.tv_baby_tip).text) {
                if (!babyInfo.isNotSetSex) {
                    findViewById<TextView>(R.id.tv_baby_tip).visibility = View.GONE
                }
            }
        }
    }

    /**
     * saveBabyInfo runs before super.finish, so the close button, a valid save and a verification
     * result all store the edits. The RxBus post carrying finish_babyinfo_window comes last.
     */
    override fun finish() {
        saveBabyInfo()
        super.finish()
        RxBus.get().post("StartWindowsLinksManger", "finish_babyinfo_window")
    }

    /**
     * 更新
     */
    private fun saveBabyInfo() {

        // 宝宝生日
        if (babyInfo.birthday != 0L) {
            // The analytics events and the default daily use time are set only when a birthday was
            // picked. The under-3 threshold matches updateGameTimeView, but these lines read
            // USETIME rather than USETIMES.
            UmengAnalysisManager.getInstance().recordEvent("BCDB49A84BEDFFE1C70CF4742A22C117", "生日", UserUtil.calculateAgeE(babyInfo.birthday * 1000))
            // 设置默认使用时长
            if (UserUtil.calculateAge(babyInfo.birthday * 1000) < 3) {
                RestTimeHelper.setDailyUseTime(RestTimeHelper.USETIME[2])
                UmengAnalysisManager.getInstance().recordEvent("BCDB49A84BEDFFE1C70CF4742A22C117", "游戏时间", RestTimeHelper.USETIME[2])
            } else {
                RestTimeHelper.setDailyUseTime(RestTimeHelper.USETIME[3])
                UmengAnalysisManager.getInstance().recordEvent("BCDB49A84BEDFFE1C70CF4742A22C117", "游戏时间", RestTimeHelper.USETIME[3])
            }
        }

        // 宝宝性别
        if (!babyInfo.isNotSetSex) {
            // Only "1" and "2" record a sex event. Any other set value records nothing.
            when (babyInfo.sex) {
                "1" -> UmengAnalysisManager.getInstance().recordEvent("BCDB49A84BEDFFE1C70CF4742A22C117", "性别", "男")

                "2" -> UmengAnalysisManager.getInstance().recordEvent("BCDB49A84BEDFFE1C70CF4742A22C117", "性别", "女")
            }
        }

        // Starts from the stored bean, or from a new one when none is stored. Fields not touched
        // below keep their stored values.
        val accountBabyInfo: AccountBabyInfoBean =
            AccountUserExtendInfoUtil.get().accountBabyInfo ?: AccountBabyInfoBean()

        // 宝宝昵称
        if (!babyInfo.name.isNullOrEmpty()) {
            // Only a non-empty name overwrites the stored nickname.
            accountBabyInfo.nickName = babyInfo.name
        }

        // 宝宝生日
        if (babyInfo.birthday != 0L) {
            accountBabyInfo.birthday = babyInfo.birthday
        }

        // 宝宝性别
        if (babyInfo.isNotSetSex) {
            // Unlike name and birthday, an unset sex is written as 0 and replaces any sex already
            // stored. A set value other than "1" or "2" leaves the stored sex unchanged.
            accountBabyInfo.sex = 0
        } else {
            when (babyInfo.sex) {
                "1" -> accountBabyInfo.sex = 1
                "2" -> accountBabyInfo.sex = 2
            }
        }
        // Assigning back stores the bean, which matters when it was newly created above.
        AccountUserExtendInfoUtil.get().accountBabyInfo = accountBabyInfo
    }

    override fun onBackPressed() {
        // Records the same close event as the close button before the default back handling runs.
        UmengAnalysisManager.getInstance().recordEvent("3D35EE4FD134898C9D53902C6746F126", "关闭")
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 9006 matches the value EditVerifyClickListener passes to VerifyPao.showVerify. Only
        // resultCode 1 closes this dialog, which saves through finish, and then calls
        // ParentCenterPao.showParentCenter with "5".
        if (9006 == requestCode) {
            if (resultCode == 1) {
                this@HomeUpdateBabyInfoVerticalDialog.finish()
                ParentCenterPao.showParentCenter("5")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports the page view on every resume, not only the first.
        AiolosAnalysisManager.getInstance().viewActivating("宝宝信息页面")
    }

}
