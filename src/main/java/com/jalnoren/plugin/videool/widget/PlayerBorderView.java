/*
 * Rounded image view framed by a white border drawn as its background. Its padding equals the
 * border thickness, so the image sits inside the frame.
 */
package com.jalnoren.plugin.videool.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.jalnoren.utils.drawable.KidsDrawableUtil;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.superdo.magina.autolayout.AutoLayout;

public class PlayerBorderView extends AutoRoundImageView {

	public PlayerBorderView(Context context) {
		// Every constructor chains into the three-argument one, so init runs exactly once.
		this(context, null);
	}

	private void init() {
		int corner = (int) (AutoLayout.getUnitSize() * 35);
		// 15 units serve as both padding and border size, and the corners use 35 units.
		int padding = (int) (AutoLayout.getUnitSize() * 15);
		setPadding(padding, padding, padding, padding);
		Drawable bgDrawable = KidsDrawableUtil.newBuilder()
				.corners(corner)
				.borderColor(Color.WHITE)
				.borderSize(padding)
				.build();
		setBackground(bgDrawable);
	}

	public PlayerBorderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PlayerBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
}
