/*
 * Robolectric test of the colouring undo stack. Two strokes are pushed, one is undone, the canvas
 * is cleared, then a redo is tried. The stack must stay empty and keep no undone strokes.
 */
package com.jalnoren.ralbetec.jalnoren.color.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnoren.ralbetec.jalnoren.color.core.bean.PaintRecord;
import com.jalnoren.ralbetec.jalnoren.color.core.helper.ResourceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * 涂色栈：清空画布后前进（重做）不会把撤销过的色块带回来
 */
@RunWith(RobolectricTestRunner.class)
public class DrawColorStackTest {

    @Test
    public void redoAfterClearBringsNoStrokeBack() {
        // The unconfined dispatcher starts the stack's coroutine work on the calling thread, so
        // the asserts below need no waiting.
        DrawColorStack stack = new DrawColorStack(CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined()),
                new ResourceHelper(RuntimeEnvironment.getApplication()));
        stack.push(PaintRecord.createColorRecord(0xFFFF0000, 0xFF00FF00));
        stack.push(PaintRecord.createColorRecord(0xFF0000FF, 0xFF00FFFF));
        // After pop, one stroke remains and one sits on the undo side. clear must drop both, so
        // the forward call has nothing to bring back and size stays 0.
        stack.pop();
        stack.clear();
        stack.forward();
        assertEquals(0, stack.size());
        assertTrue(stack.getPopBackStackIsEmpty());
    }
}
