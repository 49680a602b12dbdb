/*
 * Shows a four-slot numeric code entry: key ids from a keypad layout are turned into digits or a
 * delete action, kept in an in-memory buffer, and echoed into four text slots with underline
 * backgrounds that switch between a normal and a filled shape. Each key press goes through
 * inputTxt, which edits the buffer, redraws one slot through updateUi and then notifies the
 * listener. The slot lists are filled during construction, emptied on detach and rebuilt on
 * attach, so slot redraws depend on the view being attached.
 */
package com.ralbetec.jalnoren.verify.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder;
import com.ralbetec.jalnoren.verify.R;
import com.ralbetec.jalnoren.verify.databinding.VerifyLayoutInputTextViewBinding;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerifyInputTextView extends AutoLinearLayout {

    /**
     * Index i in tvList and lineList is the text and underline of slot i, so both lists must stay
     * in the same order (slots 1 to 4).
     */
    private final List<TextView> tvList = new ArrayList<>();
    private final List<View> lineList = new ArrayList<>();
    /**
     * Shared by every instance; maps keypad view ids to the digit they enter, or to "D" for
     * delete. An id not in the map yields null and the key is ignored.
     */
    private static Map<Integer, String> INT_MAP = new HashMap<>();

    static {
        INT_MAP.put(R.id.layout_number_one, "1");
        INT_MAP.put(R.id.layout_number_two, "2");
        INT_MAP.put(R.id.layout_number_three, "3");
        INT_MAP.put(R.id.layout_number_four, "4");
        INT_MAP.put(R.id.layout_number_five, "5");
        INT_MAP.put(R.id.layout_number_six, "6");
        INT_MAP.put(R.id.layout_number_seven, "7");
        INT_MAP.put(R.id.layout_number_eight, "8");
        INT_MAP.put(R.id.layout_number_nine, "9");
        INT_MAP.put(R.id.layout_number_zero, "0");
        INT_MAP.put(R.id.layout_delete_input, "D");
    }

    private VerifyLayoutInputTextViewBinding binding;

    private OnInputListener onInputListener;

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    private GradientDrawable drawableNormal;
    private GradientDrawable drawableFill;
    /**
     * Holds the digits entered so far, at most four; its length is the index of the next slot to
     * fill.
     */
    private StringBuilder currentInput;

    public VerifyInputTextView(Context context) {
        this(context, null);
    }

    public VerifyInputTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyInputTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The two backgrounds are built once here and reused by every slot, so a redraw only swaps
     * which shape a slot uses.
     */
    private void initView(Context context, AttributeSet attrs) {
        context.obtainStyledAttributes(
                attrs, R.styleable.VerifyInputTextView, 0, 0
        ).recycle();
        currentInput = new StringBuilder();
        //添加键盘布局
        binding = VerifyLayoutInputTextViewBinding.inflate(LayoutInflater.from(getContext()), this, true);

        drawableNormal = ShapeBuilder.create()
                .solid(R.color.verify_age_input_under_line_normal)
                .radius(5f)
                .build();
        drawableFill = ShapeBuilder.create()
                .solid(R.color.verify_age_input_under_line_fill)
                .radius(5f)
                .build();
        //初始化颜色
        binding.umpVerifyInputTxtLine1.setBackground(drawableNormal);
        binding.umpVerifyInputTxtLine2.setBackground(drawableNormal);
        binding.umpVerifyInputTxtLine3.setBackground(drawableNormal);
        binding.umpVerifyInputTxtLine4.setBackground(drawableNormal);

        tvList.add(binding.umpVerifyInputTxt1);
        tvList.add(binding.umpVerifyInputTxt2);
        tvList.add(binding.umpVerifyInputTxt3);
        tvList.add(binding.umpVerifyInputTxt4);

        lineList.add(binding.umpVerifyInputTxtLine1);
        lineList.add(binding.umpVerifyInputTxtLine2);
        lineList.add(binding.umpVerifyInputTxtLine3);
        lineList.add(binding.umpVerifyInputTxtLine4);
    }

    /**
     * If the lists are empty, as after detach, get throws and the exception is caught and printed,
     * so the buffer changes but no slot is redrawn.
     */
    private void updateUi(String support, int position, boolean clear) {
        try {
            if (clear) {
                lineList.get(position).setBackground(drawableNormal);
                tvList.get(position).setText("");
            } else {
                lineList.get(position).setBackground(drawableFill);
                tvList.get(position).setText(support);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigns a new buffer rather than emptying the old one; a pending listener task reads the
     * field when it runs, so it reports the new, empty input.
     */
    public void clearInput() {
        binding.umpVerifyInputTxtLine1.setBackground(drawableNormal);
        binding.umpVerifyInputTxtLine2.setBackground(drawableNormal);
        binding.umpVerifyInputTxtLine3.setBackground(drawableNormal);
        binding.umpVerifyInputTxtLine4.setBackground(drawableNormal);
        binding.umpVerifyInputTxt1.setText("");
        binding.umpVerifyInputTxt2.setText("");
        binding.umpVerifyInputTxt3.setText("");
        binding.umpVerifyInputTxt4.setText("");
        currentInput = new StringBuilder();
    }

    /**
     * Once four characters are held, every key, delete included, returns here unchanged until
     * clearInput resets the buffer.
     */
    public void inputTxt(int keyId) {
        if (currentInput.length() >= 4) {//已经输入了四位数
            return;
        }
        String support = INT_MAP.get(keyId);
        if (TextUtils.isEmpty(support)) {
            return;
        }
        int position;
        boolean clear;
        // Delete clears the last filled slot: with "123", position becomes 2, the buffer becomes
        // "12" and slot index 2 is blanked.
        if (TextUtils.equals("D", support)) {
            if (TextUtils.isEmpty(currentInput)) {//没有可删除的内容
                return;
            }
            clear = true;
            position = currentInput.length() - 1;
            //移除内存数据
            currentInput.deleteCharAt(position);
        } else {
            // A digit fills the next free slot: with "12" and the key mapped to "3", position is 2
            // and the buffer becomes "123".
            position = currentInput.length();
            //填充内存数据
            currentInput.append(support);
            clear = false;
        }
        //UI更新
        updateUi(support, position, clear);
        //通知结果
        if (onInputListener != null) {
            // The task reads currentInput when it runs, not when it is queued, so presses arriving
            // within the delay of 50 are reported with the later buffer state; complete is true
            // only at length four.
            KidsThreadUtil.executeMainDelay(new Runnable() {
                @Override
                public void run() {
                    onInputListener.onInputText(currentInput.toString(), currentInput.length() == 4);
                }
            }, 50);
        }
    }

    /**
     * Rebuilds the slot lists that onDetachedFromWindow cleared, in slot order, so a reattached
     * view can redraw slots again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (tvList.isEmpty()) {
            tvList.add(binding.umpVerifyInputTxt1);
            tvList.add(binding.umpVerifyInputTxt2);
            tvList.add(binding.umpVerifyInputTxt3);
            tvList.add(binding.umpVerifyInputTxt4);
        }
        if (lineList.isEmpty()) {
            lineList.add(binding.umpVerifyInputTxtLine1);
            lineList.add(binding.umpVerifyInputTxtLine2);
            lineList.add(binding.umpVerifyInputTxtLine3);
            lineList.add(binding.umpVerifyInputTxtLine4);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the view references here leaves the buffer intact; only redraws stop until the
        // view is attached again.
        super.onDetachedFromWindow();
        tvList.clear();
        lineList.clear();
    }

    /**
     * Receives the full current input and whether all four slots are filled.
     */
    public interface OnInputListener {

        /**
         * @param result   结果
         * @param complete 是否完成#输入完成
         */
        void onInputText(String result, boolean complete);
    }
}
