/*
 * Static entry points that build console views by passing straight to LayManager: one builds a
 * command group, the other a titled list of key and value pairs.
 */
package com.jalnoren.plugin.debugsystem.helper;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.jalnoren.debug.CommandGroup;
import com.jalnoren.plugin.debugsystem.manage.LayManager;

import java.util.List;

public class CommandViewFactory {

    public static View create(Context context, CommandGroup group) {
        return LayManager.newCommandGroupView(context, group);
    }

    public static View createGroupView(Context context, String title, List<Pair<String, String>> pairs) {
        return LayManager.newInformationView(context, title, pairs);
    }
}
