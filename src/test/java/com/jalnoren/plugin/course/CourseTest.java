package com.jalnoren.plugin.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.manager.CourseManager;
import com.jalnoren.plugin.course.ui.CourseMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Course, reached through the course plugin: a package with a course stage is a course, one
 * without is a plain game, and opening the course main screen starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    @Test
    public void stageMarksCourseAndCourseMainOpens() {
        GameAndVideoBean game = new GameAndVideoBean();
        game.setIdent("shapes");
        assertFalse(CourseManager.getInstance().isCourse(game));
        game.setStage("1");
        assertTrue(CourseManager.getInstance().isCourse(game));

        Application app = RuntimeEnvironment.getApplication();
        CourseManager.getInstance().openCourseMain(app, "shapes");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CourseMainActivity.class.getName(), started.getComponent().getClassName());
    }
}
