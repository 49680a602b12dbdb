package com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.tag;

/**
 * 标签条目操作接口，主要包括改变绘制内容的大小\位置\透明度
 */
public interface DiyTagOperationInterface
{

    /** 重新设置条目的显示大小，为原始大小的比例 */
    void setTagScale(float newScale);

    /** 叠加现有基础上，用于缩放按钮控制缩放 */
    void postTagScale(float deltaScale);

    /** 获取当前条目显示内容的缩放大小 */
    float getTagScale();

    /** 设置条目的x\y轴位移 */
    void setTranslate(float x, float y);

    /** 在现有基础上做位移效果 */
    void postTranslate(float deltaX, float deltaY);

    /** 获取当前条目绘制内容的透明度 */
    float getTagAlpha();

    /** 重新设置条目绘制内容的透明度 */
    void setTagAlpha(float alpha);

    /** 设置条目操作的回调 */
    void setOperationChangeCallback(DiyTagView.TagOperationChangeCallback callback);

}
