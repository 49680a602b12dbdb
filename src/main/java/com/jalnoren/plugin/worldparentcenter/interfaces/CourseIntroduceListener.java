package com.jalnoren.plugin.worldparentcenter.interfaces;

import androidx.fragment.app.Fragment;

/**
 * Told when a page that the parent center opened over another one asks to be closed.
 */
public interface CourseIntroduceListener {
    void closeCourseIntroduce(Fragment fragment);
}
