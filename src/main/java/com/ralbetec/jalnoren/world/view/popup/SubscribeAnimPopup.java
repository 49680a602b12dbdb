/*
 * Plays a subscription animation once from an SVGA asset, with its matching sound, and closes the
 * popup when the animation finishes. Only the finish callback acts; the pause, repeat and step
 * callbacks are empty.
 */
package com.ralbetec.jalnoren.world.view.popup;

import android.content.Context;

import com.opensource.svgaplayer.SVGACallback;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.utils.imageloader.glide.FixMagicImageView;
import com.jalnoren.utils.sound.SoundType;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.ralbetec.jalnoren.plugin.world.R;

/**
 * Description：订阅动画弹窗，动画播放一次后关闭
 */
public class SubscribeAnimPopup extends BaseXPopup {
    public SubscribeAnimPopup(Context context){
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

    }

    @Override
    public int getLayoutId() {
        return R.layout.world_popup_subscribe_anim;
    }

    @Override
    public void initPopup(BaseXPopupView helper) {
        FixMagicImageView fixMagicImageView = getView(R.id.anim_iv);
        // One loop makes onFinished fire after a single play, and that call closes the popup.
        fixMagicImageView.setLoops(1);
        fixMagicImageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                dismiss();
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {
            }
        });
        fixMagicImageView.load("world_main/subscribe_anim.svga");
        WorldSoundManager.getInstance().play(SoundType.SubscribeAnim);
    }


}
