package com.ralbetec.jalnoren.world.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WeChat answers the app (here: the answer to a mini program launch, which MiniProgramUtils starts) by starting
 * <package>.wxapi.WXEntryActivity with a signed message; the entry hands it to the SDK and closes on the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** The intent WeChat sends, built by the SDK's own sender as the WeChat app builds it. */
    private static Intent answerFromWeChat() {
        final Intent[] sent = new Intent[1];
        // Poses as WeChat by package name, and keeps the intent instead of starting it.
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }

            @Override
            public void startActivity(Intent intent) {
                sent[0] = intent;
            }
        };
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.errCode = 0;
        resp.extMsg = "ok";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=";
        args.bundle = bundle;
        args.launchMode = 1;
        MMessageActV2.send(weChat, args);
        // This is null if the SDK started nothing.
        return sent[0];
    }

    @Test
    public void closesOnWeChatsAnswerAndStaysOnAnIntentNotFromWeChat() {
        Intent intent = answerFromWeChat();
        assertTrue(intent.getComponent().getClassName().endsWith(".wxapi.WXEntryActivity"));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // Finishing right after setup shows that the answer was handled.
        assertTrue(entry.isFinishing());

        // An intent without the SDK's extras must leave the entry open.
        WXEntryActivity other = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)).setup().get();
        assertFalse(other.isFinishing());
    }
}
