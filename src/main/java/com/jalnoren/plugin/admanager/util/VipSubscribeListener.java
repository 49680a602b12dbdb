/*
 * Opens subscription details from the banner entry, once the verification started by
 * clickVipButton returns request code 8415 with result code 1.
 */
package com.jalnoren.plugin.admanager.util;

import android.content.Intent;

import com.jalnoren.plugins.pao.WorldPao;
import com.jalnoren.service.api.base.OnActivityResultListener;

final class VipSubscribeListener implements OnActivityResultListener {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 8415 && resultCode == 1) {
            // 验证跳转
            WorldPao.get().gotoSubscribeDetail("Banner入口");
        }
    }
}
