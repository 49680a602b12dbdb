/*
 * A tag view made of an icon and a title, inflated from its own layout. The icon comes either from
 * a resource id or from a URL loaded by Glide, with a default drawable as placeholder and on
 * error. A colour argument of 0 makes the title fall back to one fixed opaque default colour.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.plugin.world.R;

public class GpWorldClassifyTagView extends RelativeLayout {
    ImageView tagImage;
    TextView tagTitle;
    public GpWorldClassifyTagView(Context context) {
        this(context,null);
    }

    public GpWorldClassifyTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RelativeLayout.inflate(context, R.layout.gp_world_classify_tag_layout, this);
        tagImage = (ImageView) findViewById(R.id.tag_image);
        tagTitle = (TextView) findViewById(R.id.tag_title);
        // Clipping is turned off so children may draw outside the view's bounds.
        this.setClipChildren(false);
        this.setClipToPadding(false);
    }

    public void setTagImageResourceID(int tagImageResourceID){
        tagImage.setImageResource(tagImageResourceID);
    }

    public void setTagImageUrl(String imageUrl){
        // An empty or null URL shows the default drawable; this branch does not change the image's
        // visibility.
        if(TextUtils.isEmpty(imageUrl)){
            tagImage.setImageResource(R.drawable.world_classify_tag_icon_default);
        }else {
            tagImage.setVisibility(VISIBLE);
            Glide.with(this.getContext())
                    .load(Uri.parse("" + imageUrl))
                    .asBitmap()
                    .error(R.drawable.world_classify_tag_icon_default)
                    .placeholder(R.drawable.world_classify_tag_icon_default)
                    .into(tagImage);
        }
    }

    public void setTitle(String title,int color){
        tagTitle.setText(title);
        // A colour of 0 means "not given", so a fully transparent colour cannot be requested
        // through this method.
        if(color == 0){
            tagTitle.setTextColor(0xff0eaffb);
        }else{
            tagTitle.setTextColor(color);
        }

    }

    public void setTitleColor(int color){
        // Applies the same zero-means-default rule as setTitle, without touching the text.
        if(color == 0){
            tagTitle.setTextColor(0xff0eaffb);
        }else{
            tagTitle.setTextColor(color);
        }

    }
}
