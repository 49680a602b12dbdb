/*
 * Checks that four outlined text views, each laid out at a fixed 300 by 80 pixels, draw the same
 * pixels after setText("BB") on a view built with "AAAA" as a view built with "BB" from the start.
 * For each constructor, laidOut builds and lays out a view, drawn renders it into a bitmap, and
 * Bitmap.sameAs compares the two renders pixel for pixel. The failing class name is the assertion
 * message. Native graphics mode makes the draw produce real pixels to compare.
 */
package com.jalnoren.plugin.rest.view;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbetec.jalnoren.autolayout.widget.AutoStrokeTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.Function;

/**
 * Outlined text views of a fixed size: after setText the outline shows the new text, as in a view made with it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrokeTextViewTest {

    @Test
    public void setTextOnAFixedSizeViewRedrawsTheOutlineWithTheNewText() {
        // The list holds constructor references that take only a Context, so any view type added
        // here needs such a constructor.
        for (Function<Context, TextView> make : java.util.List.<Function<Context, TextView>>of(StrokeTextView::new,
                com.jalnoren.plugin.adbase.interstitial.render.StrokeTextView::new,
                com.jalnoren.plugin.mustplaygames.ui.StrokeTextView::new, AutoStrokeTextView::new)) {
            TextView changed = laidOut(make, "AAAA");
            // Shrinking the text from four letters to two is the case checked: no part of the
            // longer text's outline may remain in the drawing.
            changed.setText("BB");
            TextView fresh = laidOut(make, "BB");
            assertTrue(changed.getClass().getName(), drawn(fresh).sameAs(drawn(changed)));
        }
    }

    private static TextView laidOut(Function<Context, TextView> make, String text) {
        TextView view = make.apply(RuntimeEnvironment.getApplication());
        // The layout params and the EXACTLY measure specs both fix the size at 300 by 80, so the
        // view cannot resize to its text and setText alone has to bring about the redraw.
        view.setLayoutParams(new ViewGroup.LayoutParams(300, 80));
        view.setTextSize(30);
        view.setText(text);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 80);
        return view;
    }

    private static Bitmap drawn(TextView view) {
        // The bitmap matches the laid-out size, so both renders cover the same area, and ARGB_8888
        // keeps full colour for sameAs to compare.
        Bitmap bitmap = Bitmap.createBitmap(300, 80, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
