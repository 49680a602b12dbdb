/*
 * Runs a full-window screen where the user picks a baby's birthday and sex, checks both on save,
 * and writes them to the account's extended info when the screen closes. The picker, sex and save
 * handlers all change the shared babyInfo bean and then call updateTipVisibility, which hides a
 * warning once its missing field is filled. finish() is overridden, so every path that ends the
 * screen through it stores the info with saveBabyInfo and posts a bus event. These paths are
 * close, a valid save and a passed parent verification. The game-time row opens parent
 * verification with request code 9006, and onActivityResult handles the result.
 */
package com.jalnoren.plugin.account.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.base.BaseAppActivity
import com.jalnoren.managers.RestTimeHelper
import com.jalnoren.plugin.account.R
import com.jalnoren.plugin.account.dialog.BirthdayPickerDialog
import com.jalnoren.plugin.account.extend.AccountUserExtendInfoUtil
import com.jalnoren.plugin.account.newaccount.pojo.ResponeAccountBabyInfoBean
import com.jalnoren.plugins.pao.ParentCenterPao
import com.jalnoren.utils.DateUtil
import com.jalnoren.utils.LayoutUtil
import com.jalnoren.utils.RxBus
import com.jalnoren.utils.UserUtil
import com.ralbetec.jalnoren.account.core.bean.jalnoren.BabyInfoBean
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager
import com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager
import java.text.SimpleDateFormat

class HomeUpdateBabyInfoDialog : BaseAppActivity() {
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Shared state for every handler: birthday is in seconds and 0 means not picked, and sex is
     * "1" or "2" once chosen.
     */
    var babyInfo = BabyInfoBean()
    var timeStamp: Long = 300

    var scale: Float = 0f

    override fun initContentView(): View {
        return View.inflate(this, R.layout.dialog_home_update_baby_info, null)
    }

    override fun initView() {
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        window.setLayout(-1, -1)

        LayoutUtil.initRelView(
            findViewById<View>(R.id.shadow_view),
            1202f,
            0f,
            0f,
            0f,
            0f,
            -15f
        )
        LayoutUtil.initRelWH(
            findViewById<RelativeLayout>(R.id.lay_baby_info),
            1202f,
            0f
        )
        LayoutUtil.initPadding(
            findViewById<RelativeLayout>(R.id.lay_baby_info),
            70f,
            92f,
            70f,
            24f
        )
        LayoutUtil.initTs(findViewById<TextView>(R.id.tv_baby_title), 50)
        LayoutUtil.initRelWH(
            findViewById<ImageView>(R.id.img_baby_head),
            286f,
            286f
        )
        LayoutUtil.initRelMargins(
            findViewById<ImageView>(R.id.img_baby_head),
            0f,
            133f,
            0f,
            0f
        )

        LayoutUtil.initRelView(
            findViewById<LinearLayout>(R.id.lin_right),
            0f,
            405f,
            52f,
            76f,
            0f,
            0f
        )
        LayoutUtil.initLinWH(
            findViewById<LinearLayout>(R.id.lin_right1),
            0f,
            134f
        )
        LayoutUtil.initTs(findViewById<TextView>(R.id.tv_baby_birthday), 44)
        LayoutUtil.initLinMargins(
            findViewById<TextView>(R.id.tv_baby_birthday),
            42f,
            0f,
            0f,
            0f
        )
        LayoutUtil.initTs(findViewById<TextView>(R.id.et_baby_birthday), 38)
        LayoutUtil.initLinMargins(
            findViewById<TextView>(R.id.et_baby_birthday),
            56f,
            0f,
            0f,
            0f
        )

        LayoutUtil.initLinWH(
            findViewById<LinearLayout>(R.id.lin_right2),
            0f,
            134f
        )
        LayoutUtil.initTs(findViewById<TextView>(R.id.tv_baby_age), 44)
        LayoutUtil.initLinMargins(
            findViewById<TextView>(R.id.tv_baby_age),
            42f,
            0f,
            0f,
            0f
        )

        LayoutUtil.initLinView(
            findViewById<ImageView>(R.id.img_baby_male),
            78f,
            78f,
            56f,
            0f,
            0f,
            0f
        )
        LayoutUtil.initTs(findViewById<TextView>(R.id.tv_baby_male), 38)
        LayoutUtil.initLinMargins(
            findViewById<TextView>(R.id.tv_baby_male),
            26f,
            0f,
            0f,
            0f
        )
        LayoutUtil.initLinView(
            findViewById<ImageView>(R.id.img_baby_female),
            78f,
            78f,
            64f,
            0f,
            0f,
            0f
        )
        LayoutUtil.initTs(findViewById<TextView>(R.id.tv_baby_female), 38)
        LayoutUtil.initLinMargins(
            findViewById<TextView>(R.id.tv_baby_female),
            26f,
            0f,
            0f,
            0f
        )

        LayoutUtil.initLinWH(
            findViewById<LinearLayout>(R.id.lin_right3),
            0f,
            134f
        )
        LayoutUtil.initLinMargins(
            findViewById<TextView>(R.id.tv_baby_game_time_tip1),
            42f,
            0f,
            0f,
            0f
        )
        LayoutUtil.initTs(findViewById<TextView>(R.id.tv_baby_game_time_tip1), 44)

        LayoutUtil.initLinMargins(
            findViewById<TextView>(R.id.tv_baby_game_time_tip2),
            52f,
            0f,
            0f,
            0f
        )
        LayoutUtil.initTs(findViewById<TextView>(R.id.tv_baby_game_time_tip2), 38)

        LayoutUtil.initTs(findViewById<TextView>(R.id.tv_baby_game_time), 38)
        LayoutUtil.initLinMargins(
            findViewById<TextView>(R.id.tv_baby_game_time),
            56f,
            0f,
            34f,
            0f
        )
        LayoutUtil.initLinWH(findViewById<ImageView>(R.id.img_baby_game_time), 36f, 36f)

        LayoutUtil.initTs(findViewById<TextView>(R.id.tv_baby_tip), 32)
        LayoutUtil.initRelMargins(
            findViewById<TextView>(R.id.tv_baby_tip),
            42f,
            10f,
            0f,
            0f
        )

        LayoutUtil.initRelView(
            findViewById<TextView>(R.id.tv_baby_save),
            432f,
            152f,
            0f,
            70f,
            0f,
            0f
        )
        LayoutUtil.initTs(findViewById<TextView>(R.id.tv_baby_save), 50)

        LayoutUtil.initRelView(
            findViewById<ImageView>(R.id.img_baby_close),
            99f,
            101f,
            0f,
            -18f,
            -18f,
            0f
        )

        // Records one exposure event each time the views are set up, under the same event id used
        // for close, modify and save.
        UmengAnalysisManager.getInstance()
            .recordEvent("3D35EE4FD134898C9D53902C6746F126", "曝光")
    }

    override fun initListener() {
        // finish() also runs saveBabyInfo, so closing stores whatever was already entered.
        findViewById<ImageView>(R.id.img_baby_close).setOnClickListener {
            UmengAnalysisManager.getInstance().recordEvent("3D35EE4FD134898C9D53902C6746F126", "关闭")
            finish()
        }

        findViewById<TextView>(R.id.et_baby_birthday).setOnClickListener {
            // The picker starts from the current birthday in seconds, which is 0 until one is
            // picked.
            val birthdayPickerDialog =
                BirthdayPickerDialog(this@HomeUpdateBabyInfoDialog, babyInfo.birthday)
            birthdayPickerDialog.setOnBirthdaySelectedListener(object :
                BirthdayPickerDialog.OnBirthdaySelectedListener {
                override fun onBirthdaySelected(
                    millis: Long,
                    birthday: String,
                    year: String,
                    month: String,
                    day: String
                ) {
                    // The picker reports milliseconds, the bean stores seconds
                    babyInfo.birthday = millis / 1000
                    findViewById<TextView>(R.id.et_baby_birthday).setText(birthday)
                    findViewById<TextView>(R.id.et_baby_birthday)
                        .setTextColor(resources.getColor(R.color.baby_dialog_birthday))
                    // Example: a pick of 1500000000000 ms is stored as 1500000000 s, and
                    // showGameTime then converts it back to ms to work out the age.
                    showGameTime(babyInfo.birthday)
                    // Hides the birthday warning if the save handler showed it earlier.
                    updateTipVisibility()
                }
            })
            birthdayPickerDialog.show()
        }

        findViewById<LinearLayout>(R.id.lin_baby_male).setOnClickListener {
            // "1" is male
            babyInfo.sex = "1"
            // The chosen sex shows its *_click icon, the other one its *_unclick icon.
            findViewById<ImageView>(R.id.img_baby_head).setImageResource(R.mipmap.boy_head)

            findViewById<ImageView>(R.id.img_baby_male)
                .setImageResource(R.mipmap.boy_click)
            findViewById<TextView>(R.id.tv_baby_male)
                .setTextColor(resources.getColor(R.color.baby_dialog_male_color))

            findViewById<ImageView>(R.id.img_baby_female)
                .setImageResource(R.mipmap.girl_unclick)
            findViewById<TextView>(R.id.tv_baby_female)
                .setTextColor(resources.getColor(R.color.baby_dialog_gray_color))
            updateTipVisibility()
        }

        findViewById<LinearLayout>(R.id.lin_baby_female).setOnClickListener {
            // "2" is female
            babyInfo.sex = "2"
            findViewById<ImageView>(R.id.img_baby_head).setImageResource(R.mipmap.girl_head)

            findViewById<ImageView>(R.id.img_baby_male)
                .setImageResource(R.mipmap.boy_unclick)
            findViewById<TextView>(R.id.tv_baby_male)
                .setTextColor(resources.getColor(R.color.baby_dialog_gray_color))

            findViewById<ImageView>(R.id.img_baby_female)
                .setImageResource(R.mipmap.girl_click)
            findViewById<TextView>(R.id.tv_baby_female)
                .setTextColor(resources.getColor(R.color.baby_dialog_female_color))
            updateTipVisibility()
        }
        // One shared listener instance opens verification; a passing result comes back through
        // onActivityResult.
        findViewById<LinearLayout>(R.id.lin_baby_game_time)
            .setOnClickListener(VerifyClickListener.instance)

        findViewById<TextView>(R.id.tv_baby_save).setOnClickListener {
            UmengAnalysisManager.getInstance().recordEvent("3D35EE4FD134898C9D53902C6746F126", "保存")
            // The birthday is checked before the sex, so with both missing only the birthday
            // prompt shows; a later save shows the sex prompt.
            if (babyInfo.birthday == 0L) {
                findViewById<TextView>(R.id.tv_baby_tip).setText("请填写宝宝生日")
                findViewById<TextView>(R.id.tv_baby_tip).setVisibility(View.VISIBLE)
            } else if (babyInfo.isNotSetSex) {
                findViewById<TextView>(R.id.tv_baby_tip).setText("请填写宝宝性别")
                findViewById<TextView>(R.id.tv_baby_tip).setVisibility(View.VISIBLE)
            } else {
                // The birthday is in seconds, so it is multiplied by 1000 for a millisecond date.
                val eventLabel = DateUtil.getDateByTimeStamp(babyInfo.birthday * 1000)
                // The sex is already known to be set at this point, so anything other than "2" is
                // "1".
                val eventDimensions =
                    if (babyInfo.sex == "2") "女" else "男"
                AiolosAnalysisManager.getInstance().recordEvent(
                    "10a2b586-9593-4d2e-8b84-27817f977cc6",
                    eventLabel, eventDimensions
                )
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 9006 is the request code passed to the parent verification
        if (9006 == requestCode && resultCode == 1) {
            // finish() saves the info and ends this screen before the parent center opens.
            finish()
            ParentCenterPao.showParentCenter("5")
        }
    }

    override fun onResume() {
        super.onResume()
        AiolosAnalysisManager.getInstance().viewActivating("宝宝信息页面")
    }

    // Reports the entered info and stores it in the account's extended info
    private fun saveBabyInfo() {
        if (babyInfo.birthday != 0L) {
            UserUtil.getUmAge()
            // Ages are computed from milliseconds, so the stored seconds are multiplied by 1000.
            val birthdayAge = UserUtil.calculateAgeE(babyInfo.birthday * 1000)
            UmengAnalysisManager.getInstance().recordEvent(
                "BCDB49A84BEDFFE1C70CF4742A22C117", "生日",
                birthdayAge
            )

            // Under 3 years selects USETIME[2] and 3 or more selects USETIME[3]. For example, age
            // 2 gives USETIME[2], the same choice showGameTime makes for the displayed text.
            if (UserUtil.calculateAge(babyInfo.birthday * 1000) < 3) {
                // This sets the global daily use time directly, so it applies outside this screen
                // as well.
                RestTimeHelper.dailyUseTime = RestTimeHelper.USETIME[2]
                UmengAnalysisManager.getInstance().recordEvent(
                    "BCDB49A84BEDFFE1C70CF4742A22C117", "游戏时间",
                    RestTimeHelper.USETIME[2]
                )
            } else {
                RestTimeHelper.dailyUseTime = RestTimeHelper.USETIME[3]
                UmengAnalysisManager.getInstance().recordEvent(
                    "BCDB49A84BEDFFE1C70CF4742A22C117", "游戏时间",
                    RestTimeHelper.USETIME[3]
                )
            }
        }

        if (!babyInfo.isNotSetSex) {
            if ("2" == babyInfo.sex) {
                UmengAnalysisManager.getInstance()
                    .recordEvent("BCDB49A84BEDFFE1C70CF4742A22C117", "性别", "女")
            } else if ("1" == babyInfo.sex) {
                UmengAnalysisManager.getInstance()
                    .recordEvent("BCDB49A84BEDFFE1C70CF4742A22C117", "性别", "男")
            }
        }

        val userExtendInfoUtil = AccountUserExtendInfoUtil.get()
        // Existing stored info is updated in place; a new bean is created only when none is stored
        // yet.
        var accountBabyInfoBean = userExtendInfoUtil.accountBabyInfo
        if (accountBabyInfoBean == null) {
            accountBabyInfoBean = ResponeAccountBabyInfoBean.AccountBabyInfoBean()
        }
        // Name and birthday are copied only when set, so stored values are kept.
        if (!babyInfo.name.isNullOrEmpty()) {
            accountBabyInfoBean.nickName = babyInfo.name
        }
        if (babyInfo.birthday != 0L) {
            accountBabyInfoBean.birthday = babyInfo.birthday
        }

        // The string sex is mapped to a number: not set gives 0, "2" gives 2 and "1" gives 1. An
        // unset sex overwrites any stored value with 0.
        if (babyInfo.isNotSetSex) {
            accountBabyInfoBean.sex = 0
        } else {
            if ("2" == babyInfo.sex) {
                accountBabyInfoBean.sex = 2
            } else if ("1" == babyInfo.sex) {
                accountBabyInfoBean.sex = 1
            }
        }

        AccountUserExtendInfoUtil.get().setAccountBabyInfo(accountBabyInfoBean)
    }

    private fun showGameTime(birthday: Long) {
        // The age test matches saveBabyInfo, so the displayed time matches the one stored later.
        if (UserUtil.calculateAge(birthday * 1000) < 3) {
            findViewById<TextView>(R.id.tv_baby_game_time)
                .setText(RestTimeHelper.USETIMES[2])
        } else {
            findViewById<TextView>(R.id.tv_baby_game_time)
                .setText(RestTimeHelper.USETIMES[3])
        }
        // The game-time row first appears once a birthday is picked, and the second tip is hidden
        // then.
        findViewById<LinearLayout>(R.id.lin_baby_game_time).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.tv_baby_game_time_tip2).setVisibility(View.GONE)
    }

    fun updateTipVisibility() {
        // Only a visible warning is checked, and it is hidden only when its text matches the field
        // that is now filled. A birthday warning stays visible after only the sex is chosen.
        if (findViewById<TextView>(R.id.tv_baby_tip).getVisibility() == View.VISIBLE) {
            if ("请填写宝宝生日" == findViewById<TextView>(R.id.tv_baby_tip).getText()
                && babyInfo.birthday != 0L
            ) {
                findViewById<TextView>(R.id.tv_baby_tip).setVisibility(View.GONE)
            } else if ("请填写宝宝性别" == findViewById<TextView>(R.id.tv_baby_tip).getText()
                && !babyInfo.isNotSetSex
            ) {
                findViewById<TextView>(R.id.tv_baby_tip).setVisibility(View.GONE)
            }
        }
    }

    override fun onBackPressed() {
        // The close event is recorded before the default back handling runs.
        UmengAnalysisManager.getInstance().recordEvent("3D35EE4FD134898C9D53902C6746F126", "关闭")
        super.onBackPressed()
    }

    override fun finish() {
        // The info is saved before the activity finishes, and the bus event is posted after the
        // finish call returns.
        saveBabyInfo()
        super.finish()
        RxBus.get().post("StartWindowsLinksManger", "finish_babyinfo_window")
    }

}
