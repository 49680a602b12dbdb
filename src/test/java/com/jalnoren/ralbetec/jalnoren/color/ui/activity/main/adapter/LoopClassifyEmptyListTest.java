/*
 * Places the home page's looping category bar and category pager at their centre positions with an
 * empty category list and checks that neither call throws and that the pager stays on item 0.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.jalnoren.ralbetec.jalnoren.color.ui.view.theme.ClassifyRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import kotlin.Unit;

/**
 * 首页分类：分类列表为空时，分类条和分类页定位到中心位置不会崩溃
 */
@RunWith(RobolectricTestRunner.class)
public class LoopClassifyEmptyListTest {

    @Test
    public void emptyClassifyListIsPlacedWithoutCrash() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The click callback is a Kotlin function returning Unit, so the Java lambda must return
        // Unit.INSTANCE; here it does nothing.
        LoopMainClassifyAdapter classifyAdapter = new LoopMainClassifyAdapter(position -> Unit.INSTANCE);
        ClassifyRecyclerView classifyRv = new ClassifyRecyclerView(activity);
        classifyRv.setAdapter(classifyAdapter);
        // An anonymous subclass supplies newInstanceFragment, which returns a blank Fragment for
        // any position.
        BaseLoopFragmentAdapter pageAdapter = new BaseLoopFragmentAdapter(activity.getSupportFragmentManager(), activity.getLifecycle()) {
            @Override
            public Fragment newInstanceFragment(int position) {
                return new Fragment();
            }
        };
        ViewPager2 pager = new ViewPager2(activity);
        pager.setAdapter(pageAdapter);
        // as ColorMainFragment.setClassifyList does once the list is submitted
        int item = classifyAdapter.setInitCenterPosition(classifyRv, false);
        pageAdapter.setupInitCenterPosition(pager, Collections.emptyList(), item);
        // With no categories there is no item to move to, so the pager stays at 0.
        assertEquals(0, pager.getCurrentItem());
    }
}
