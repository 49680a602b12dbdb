/*
 * Binds the pc_fragment_home_faq layout, whose root must be an AutoRelativeLayout with an
 * ExpandableListView under the id lv_help. The inflate overloads build the tree and pass it to
 * bind. bind returns a binding only when that list is found, and otherwise throws a
 * NullPointerException naming lv_help.
 */
package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.worldparentcenter.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

/**
 * View Binding 类
 * <p>
 * PcFragmentHomeFaqBinding
 */
public final class PcFragmentHomeFaqBinding implements ViewBinding {
    @NonNull
    private final AutoRelativeLayout rootView;

    @NonNull
    public final ExpandableListView lvHelp;

    private PcFragmentHomeFaqBinding(@NonNull AutoRelativeLayout rootView,
            @NonNull ExpandableListView lvHelp) {
        this.rootView = rootView;
        this.lvHelp = lvHelp;
    }

    @Override
    @NonNull
    public AutoRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PcFragmentHomeFaqBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params to the inflater. The root is attached only when
     * attachToParent is true, and parent must then be non-null.
     */
    @NonNull
    public static PcFragmentHomeFaqBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pc_fragment_home_faq, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PcFragmentHomeFaqBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.lv_help;
            ExpandableListView lvHelp = ViewBindings.findChildViewById(rootView, id);
            if (lvHelp == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the root is not an AutoRelativeLayout, a
            // case the missing-id path does not cover.
            return new PcFragmentHomeFaqBinding((AutoRelativeLayout) rootView, lvHelp);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
