// Stand-in for the maker's auto-layout library (com.superdo.magina.autolayout): applies auto_* layout attributes in design units.
package com.superdo.magina.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.superdo.magina.autolayout.AutoLayout;

public final class AutoLayoutHelper {

    private AutoLayoutHelper() {
    }

    private static Float units(AttributeSet attrs, String name) {
        if (attrs == null) {
            return null;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                try {
                    return Float.parseFloat(attrs.getAttributeValue(i));
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static String string(AttributeSet attrs, String name) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (name.equals(attrs.getAttributeName(i))) {
                    return attrs.getAttributeValue(i);
                }
            }
        }
        return null;
    }

    private static int px(Float units, float unitSize) {
        return Math.round(units * unitSize);
    }

    /** The view's own auto_padding* and, for text, auto_text_size. */
    public static void setLayoutAttrs(View view, Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        float unit = AutoLayout.getUnitSize(string(attrs, "auto_scale_all"));
        Float all = units(attrs, "auto_padding");
        Float l = units(attrs, "auto_padding_left"), t = units(attrs, "auto_padding_top");
        Float r = units(attrs, "auto_padding_right"), b = units(attrs, "auto_padding_bottom");
        if (all != null || l != null || t != null || r != null || b != null) {
            view.setPaddingRelative(
                    l != null ? px(l, unit) : all != null ? px(all, unit) : view.getPaddingStart(),
                    t != null ? px(t, unit) : all != null ? px(all, unit) : view.getPaddingTop(),
                    r != null ? px(r, unit) : all != null ? px(all, unit) : view.getPaddingEnd(),
                    b != null ? px(b, unit) : all != null ? px(all, unit) : view.getPaddingBottom());
        }
        Float ts = units(attrs, "auto_text_size");
        if (ts != null && view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, ts * unit);
        }
    }

    /** A child's auto_width, auto_height and auto_margin* onto the params it is inflated with. */
    public static void setLayoutParams(View view, ViewGroup.LayoutParams params, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        float unit = AutoLayout.getUnitSize(string(attrs, "auto_scale_all"));
        Float w = units(attrs, "auto_width"), h = units(attrs, "auto_height");
        if (w != null) {
            params.width = px(w, unit);
        }
        if (h != null) {
            params.height = px(h, unit);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
            Float all = units(attrs, "auto_margin");
            Float l = units(attrs, "auto_margin_left"), t = units(attrs, "auto_margin_top");
            Float r = units(attrs, "auto_margin_right"), b = units(attrs, "auto_margin_bottom");
            if (l != null || all != null) {
                mp.leftMargin = px(l != null ? l : all, unit);
                mp.setMarginStart(mp.leftMargin);
            }
            if (t != null || all != null) {
                mp.topMargin = px(t != null ? t : all, unit);
            }
            if (r != null || all != null) {
                mp.rightMargin = px(r != null ? r : all, unit);
                mp.setMarginEnd(mp.rightMargin);
            }
            if (b != null || all != null) {
                mp.bottomMargin = px(b != null ? b : all, unit);
            }
        }
    }
}
