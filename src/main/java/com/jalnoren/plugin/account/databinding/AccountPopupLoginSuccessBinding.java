/*
 * Inflates or wraps the account_popup_login_success layout and exposes its views as typed final
 * fields. Both inflate overloads end in bind. bind resolves three children by resource ID, casts
 * the root to AutoRelativeLayout and only then calls the private constructor, so every public
 * field of a built binding is non-null. Nothing is cached; each call builds a new binding over the
 * view tree it is given.
 */
package com.jalnoren.plugin.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.account.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundRelativeLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundTextView;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

/**
 * 登录成功提示界面
 */
public final class AccountPopupLoginSuccessBinding implements ViewBinding {
    /**
     * Holds the same object as the public root field; getRoot returns it typed as
     * AutoRelativeLayout rather than plain View.
     */
    @NonNull
    private final AutoRelativeLayout rootView;

    @NonNull
    public final AutoRoundTextView btnTv;

    @NonNull
    public final AutoTextView emailTv;

    @NonNull
    public final AutoRoundRelativeLayout popupLayout;

    @NonNull
    public final AutoRelativeLayout root;

    @NonNull
    public final AutoTextView titleTv;

    private AccountPopupLoginSuccessBinding(@NonNull AutoRelativeLayout rootView,
            @NonNull AutoRoundTextView btnTv, @NonNull AutoTextView emailTv,
            @NonNull AutoRoundRelativeLayout popupLayout, @NonNull AutoRelativeLayout root,
            @NonNull AutoTextView titleTv) {
        this.rootView = rootView;
        this.btnTv = btnTv;
        this.emailTv = emailTv;
        this.popupLayout = popupLayout;
        this.root = root;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public AutoRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountPopupLoginSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent and false returns a detached view with no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountPopupLoginSuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false so the returned view is the layout's own root,
        // not parent; a given parent still supplies layout params. Callers must pass a non-null
        // parent when attachToParent is true, because addView is called on it directly.
        View root = inflater.inflate(R.layout.account_popup_login_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountPopupLoginSuccessBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by its ID.
        int id;
        // A failed lookup breaks past the constructor call, and id still holds the ID that failed.
        // For example, if btn_tv and email_tv are found but popup_layout is not, id is left as
        // R.id.popup_layout and the message names that resource.
        missingId:
        {
            id = R.id.btn_tv;
            AutoRoundTextView btnTv = ViewBindings.findChildViewById(rootView, id);
            if (btnTv == null) {
                break missingId;
            }

            id = R.id.email_tv;
            AutoTextView emailTv = ViewBindings.findChildViewById(rootView, id);
            if (emailTv == null) {
                break missingId;
            }

            id = R.id.popup_layout;
            AutoRoundRelativeLayout popupLayout = ViewBindings.findChildViewById(rootView, id);
            if (popupLayout == null) {
                break missingId;
            }

            // Not looked up: root is rootView itself. This cast runs before title_tv is checked,
            // so a root of another type throws ClassCastException even if title_tv is also
            // missing.
            AutoRelativeLayout root = (AutoRelativeLayout) rootView;

            id = R.id.title_tv;
            AutoTextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            return new AccountPopupLoginSuccessBinding((AutoRelativeLayout) rootView, btnTv, emailTv,
                    popupLayout, root, titleTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
