/*
 * Builds the verify view with a type and age limit, attaches it to a host, detaches it and
 * attaches it again, then taps the number-one key. It expects the first input cell to read 1, so
 * any listener or state tied to attachment must survive the view being shown again.
 */
package com.ralbetec.jalnoren.verify.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnoren.service.api.verify.bean.VerifyParams;
import com.ralbetec.jalnoren.verify.R;
import com.ralbetec.jalnoren.verify.core.VerifyViewProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Parental verify, birth year entry: after its host hides and shows the verify view again, a
 * digit the parent taps still shows in the first cell.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyInputReattachTest {

    @Test
    public void digitShowsAfterTheViewIsShownAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Verify type 5 with limit age 18 is the combination this test uses for the birth year
        // entry, and the state callback ignores every state.
        VerifyParams params = new VerifyParams.Builder().setVerifyType(5).setLimitAge(18).build();
        View verifyView = new VerifyViewProvider().buildVerifyView(activity, params, state -> {
        });
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        host.addView(verifyView);
        host.removeView(verifyView);
        // Adding the view after removing it is the reattach under test, so the tap below counts
        // only if the view still reacts after it.
        host.addView(verifyView);

        // performClick runs the key's click listener directly, without dispatching touch events.
        verifyView.findViewById(R.id.layout_number_one).performClick();

        TextView firstCell = verifyView.findViewById(R.id.ump_verify_input_txt_1);
        assertEquals("1", firstCell.getText().toString());
    }
}
