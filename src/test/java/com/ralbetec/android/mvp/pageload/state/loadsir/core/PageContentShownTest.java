package com.ralbetec.android.mvp.pageload.state.loadsir.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralbetec.android.mvp.pageload.state.CommonState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A page registered for page states without a default state (as BaseFragment and BaseMvpActivity do through
 * CommonState) shows its content at once, and again after the loading state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageContentShownTest {

    @Test
    public void contentVisibleAfterRegisterAndAfterLoading() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout page = new FrameLayout(app);
        TextView content = new TextView(app);
        content.setText("content");
        page.addView(content);

        // No default state is passed, so the content stays visible right after registration.
        CommonState state = new CommonState(content);
        assertEquals(View.VISIBLE, content.getVisibility());

        state.showLoadingView();
        // While loading, the content is INVISIBLE, which keeps its layout space.
        assertEquals(View.INVISIBLE, content.getVisibility());

        // Switching back to content must make it VISIBLE again.
        state.showContentView();
        assertEquals(View.VISIBLE, content.getVisibility());
    }
}
