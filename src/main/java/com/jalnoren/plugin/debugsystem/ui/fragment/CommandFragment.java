/*
 * Builds one page of debug commands. newInstance stores a page index in the fragment arguments,
 * initData resolves it to a CommandPage from CommandManager, and initView adds one view per group
 * of that page. initView depends on initData having run first; while commandPage is null, the
 * layout stays empty.
 */
package com.jalnoren.plugin.debugsystem.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnoren.debug.CommandGroup;
import com.jalnoren.debug.CommandPage;
import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.base.BaseFragment;
import com.jalnoren.plugin.debugsystem.helper.CommandManager;
import com.jalnoren.plugin.debugsystem.helper.CommandViewFactory;

public class CommandFragment extends BaseFragment {
    private LinearLayout layout;
    private CommandPage commandPage;

    private static final String argumentKey = "COMMAND_KEY";

    public static CommandFragment newInstance(int page) {

        CommandFragment myFragment = new CommandFragment();

        Bundle args = new Bundle();
        args.putInt(argumentKey, page);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void initData() {
        try {
            // -1 marks a missing index. Any exception during the lookup, such as null arguments or
            // a failing get, is printed and leaves commandPage null.
            int page = getArguments().getInt(argumentKey, -1);
            if (page != -1) {
                commandPage = CommandManager.getInstance().getPages().get(page);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_command;
    }

    @Override
    public void initView() {
        layout=(LinearLayout) rootView.findViewById(R.id.layout);
        if (commandPage != null&&commandPage.getGroups()!=null) {
            for (CommandGroup group : commandPage.getGroups()) {
                // Each group is refreshed just before CommandViewFactory builds its view, so the
                // view is made from the refreshed group.
                group.refresh();
                View view = CommandViewFactory.create(getContext(), group);
                layout.addView(view);
            }
        }
    }
}
