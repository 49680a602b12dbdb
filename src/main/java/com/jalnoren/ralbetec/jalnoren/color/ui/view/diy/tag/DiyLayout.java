/*
 * A FrameLayout that accepts only DiyTagView children and routes each touch gesture to them
 * itself, keeping at most one selected child (mEditView) and one pending child (mNextEditView). On
 * ACTION_DOWN it either picks the topmost child under the finger as the selection, or, when a
 * selection already exists, marks another child under the finger as pending or flags a possible
 * double click. Later events go to both children, and on up or cancel it reports deselection and
 * double clicks through Callback and promotes the pending child. setEditable(false) turns all of
 * this off and clears the selection, while each child's delete and symmetry buttons report back
 * through TagControlCallback.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnoren.color.utils.UIUtil;

/**
 * 自定义标签 容器，添加标签条目都添加到这个容器中
 */
public class DiyLayout extends FrameLayout
{

    /** 是否处于可编辑状态 */
    private boolean mIsEditStatus = true;

    /** 当前选中的条目 */
    private DiyTagView mEditView;

    /** 按下时位于当前选中条目之外的条目，手指抬起后会成为选中条目 */
    private DiyTagView mNextEditView;

    /** 判定是单击还是滑动的，按下后滑动的距离阀值，如果在阀值之内，则认为是单击效果，反之则认为是滑动 */
    private float mMinClickDistance = UIUtil.dip2Px(5);

    /**
     * Down position of the current gesture, used on ACTION_MOVE to measure how far the finger has
     * travelled.
     */
    private float mDownX;
    private float mDownY;

    /** 是否是双击操作 */
    private boolean mIsDoubleClick;

    /**
     * Optional receiver of item events; every use checks it for null.
     */
    private Callback mCallback;

    public DiyLayout(Context context)
    {
        this(context, null);
    }

    public DiyLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DiyLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Disabling clears both selections and removes focus from every child. Enabling only updates
     * each child's edit flag, so no child regains focus. Both branches cast every child to
     * DiyTagView, which relies on the check in addView.
     */
    private void updateEditStatus(){
        if (!mIsEditStatus){
            mEditView = null;
            mNextEditView = null;
            for (int i = 0, size = getChildCount(); i < size; ++ i){
                DiyTagView childView = (DiyTagView)getChildAt(i);
                childView.setFocusStatus(mIsEditStatus);
                childView.setIsOnEditStatus(mIsEditStatus);
            }
        }else {
            for (int i = 0, size = getChildCount(); i < size; ++ i){
                DiyTagView childView = (DiyTagView)getChildAt(i);
                childView.setIsOnEditStatus(mIsEditStatus);
            }
        }
    }

    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams params) throws RuntimeException
    {
        super.addView(view, index, params);
        // Any child that is not a DiyTagView raises a RuntimeException, because the rest of this
        // class casts children to DiyTagView without checking.
        if (!DiyTagView.class.isInstance(view))
        {
            throw new RuntimeException("add到DiyLayout的View必须是DiyTagView");
        }

        DiyTagView tagView = DiyTagView.class.cast(view);
        // Each child gets its own TagControlCallback so its delete and symmetry buttons reach this
        // layout.
        tagView.setControlCallback(new TagControlCallback());
        // A new child starts in the layout's current edit state.
        tagView.setIsOnEditStatus(mIsEditStatus);
    }

    /**
     * 触摸事件处理，主要是为了实现单击、双击、滑动等操作互不影响
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // 如果不可编辑则，直接退出
        if(!mIsEditStatus)
        {
            // Returning false means the gesture is not consumed, so no child and no touch listener
            // sees it.
            return false;
        }

        // This becomes the return value. It is false only for a down that hits no child while
        // nothing is selected.
        boolean needNotifyListener = true;
        if(ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            mDownX = ev.getX();
            mDownY = ev.getY();

            // 按下时: 没有选中条目则，遍历所有子条目，判断按下位置处于哪个条目，对于处于多个条目位置的情况，默认使用添加到容器中
            // 的最后一个条目（即是在界面显示中处于最上方的条目）
            if(null == mEditView)
            {
                needNotifyListener = false;

                for(int i=getChildCount()-1; i>=0; --i)
                {
                    DiyTagView childView = (DiyTagView)getChildAt(i);
                    if (childView.isDownInFrameRect(ev.getX(), ev.getY()))
                    {
                        mEditView = childView;
                        break;
                    }
                }
                if (null != mEditView)
                {
                    // Children receive events only through these explicit calls, because this
                    // method never calls super.dispatchTouchEvent.
                    mEditView.dispatchTouchEvent(ev);
                    // 只有找到本次操作匹配的条目，才通知外层监听
                    needNotifyListener = true;
                }
            } else {
                // While selected, the item receives every event of the gesture, even when the
                // touch lands outside it.
                mEditView.dispatchTouchEvent(ev);

                // 按下时: 已选中条目则，判断是否双击和是否按到其它条目
                // 不在按下条目的选择框内
                if (!mEditView.isDownInFrameRect(ev.getX(), ev.getY()))
                {
                    // The selected item's frame does not contain the point, so this scan can only
                    // match another child, which becomes pending until the finger lifts.
                    for (int i = getChildCount() - 1; i >= 0; --i)
                    {
                        DiyTagView childView = (DiyTagView)getChildAt(i);
                        if (childView.isDownInFrameRect(ev.getX(), ev.getY()))
                        {
                            mNextEditView = childView;
                            break;
                        }
                    }
                    if (null != mNextEditView)
                    {
                        mNextEditView.dispatchTouchEvent(ev);
                    }
                }
                // 按下位置不在控制操作按钮上，则置为双击状态
                else if (!mEditView.isDownInButtonRect(ev.getX(), ev.getY()))
                {
                    // A fresh tap inside an already selected item, away from its buttons, counts
                    // as the second tap of a double click.
                    mIsDoubleClick = true;
                }
            }
        }
        else
        {
            if (null != mEditView)
            {
                mEditView.dispatchTouchEvent(ev);
            }
            if (null != mNextEditView)
            {
                mNextEditView.dispatchTouchEvent(ev);
            }

            // 如果移动距离大于阀值，则判定不是双击
            if (ev.getAction() == MotionEvent.ACTION_MOVE && mIsDoubleClick)
            {
                // This is the straight-line distance from the down point. For example, a move of
                // 30 px across and 40 px down is 50 px away, so the flag clears if
                // mMinClickDistance is below 50 px.
                if (Math.sqrt((ev.getX() - mDownX) * (ev.getX() - mDownX)
                        + (ev.getY() - mDownY) * (ev.getY() - mDownY)) > mMinClickDistance)
                {
                    mIsDoubleClick = false;
                }
            }

            if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
            {
                // If the selected child reports that it lost focus during the gesture, it is
                // announced as deselected and dropped, so no double click is reported for it.
                if (null != mEditView && !mEditView.isOnFocusStatus())
                {
                    if (null != mCallback)
                    {
                        mCallback.onItemDisSelect(mEditView, DiyTagType.obtain(mEditView.getClass()));
                    }
                    mEditView = null;
                }

                if (null != mEditView && mIsDoubleClick)
                {
                    if (null != mCallback)
                    {
                        mCallback.onItemDoubleClick(mEditView, DiyTagType.obtain(mEditView.getClass()));
                    }
                }

                // The pending child replaces the selection whatever happened to the old one.
                if (null != mNextEditView)
                {
                    mEditView = mNextEditView;
                    mNextEditView = null;
                }

                mIsDoubleClick = false;

            }


        }

        // The layout listener sees the event after the children have handled it.
        if (needNotifyListener && null != mTagTouchListener)
        {
            mTagTouchListener.onTouch(DiyLayout.this, ev);

        }

        // Returning false on an unmatched down stops the rest of that gesture from reaching this
        // view.
        return needNotifyListener;
    }

    /**
     * 设置当前选中的标签条目，如果符合规则，且不为null，则会强制设置选中当前条目
     */
    public void setCurrentEditView(DiyTagView tagView)
    {
        // Null, or a view belonging to another parent, is ignored. Otherwise focus is taken from
        // both the current and the pending child before the new one is focused.
        if (null != tagView && tagView.getParent() == DiyLayout.this)
        {
            if (null != mEditView)
            {
                mEditView.setFocusStatus(false);
            }

            if (null != mNextEditView)
            {
                mNextEditView.setFocusStatus(false);
            }

            mEditView = tagView;
            mEditView.setFocusStatus(true);
        }
    }

    public void setEditable(boolean isEditable){
        mIsEditStatus = isEditable;
        updateEditStatus();
    }

    /**
     * 获取当前选中的标签条目
     */
    public DiyTagView getCurrentEditView()
    {
        return mEditView;
    }

    /**
     * 获取是否可以编辑状态
     */
    public boolean isEditable(){
        return mIsEditStatus;
    }

    public void setCallback(Callback callback)
    {
        mCallback = callback;
    }

    /** 标签条目状态回调 */
    private class TagControlCallback implements DiyTagView.OnControlCallback
    {

        @Override
        /** 删除标签条目 */
        public void onDelete(DiyTagView item)
        {
            // Only the selected item can be deleted this way. Its selection is cleared before
            // removal, and the callback runs afterwards.
            if(null != item && item == mEditView)
            {
                mEditView = null;
                removeView(item);
                if (null != mCallback)
                {
                    mCallback.onItemDelete(item, DiyTagType.obtain(item.getClass()));
                }
            }
        }

        @Override
        public void onSymmetry(DiyTagView item, boolean isSymmetry) {
            if (null != mCallback)
            {
                // Symmetry changes are forwarded for any child, selected or not.
                mCallback.onSymmetry(item, DiyTagType.obtain(item.getClass()), isSymmetry);
            }
        }
    }

    /** 点击事件回调 */
    public interface Callback
    {
        void onItemDisSelect(DiyTagView item, DiyTagType type);

        void onItemDelete(DiyTagView item, DiyTagType type);

        void onItemDoubleClick(DiyTagView item, DiyTagType type);

        void onSymmetry(DiyTagView item, DiyTagType type, boolean isSymmetry);
    }

    /**
     * Optional listener that receives every event this layout consumes.
     */
    private OnTouchListener mTagTouchListener;

    public void setOnTagLayoutTouchListener(OnTouchListener tagTouchListener)
    {
        this.mTagTouchListener = tagTouchListener;
    }

}
