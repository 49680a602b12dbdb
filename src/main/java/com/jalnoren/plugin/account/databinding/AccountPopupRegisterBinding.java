/*
 * Inflates or wraps the account_popup_register layout and exposes its views as typed final fields:
 * seventeen are found by resource ID and one, root, is the root view itself. Both inflate
 * overloads end in bind. bind checks the seventeen IDs one at a time and calls the private
 * constructor only once all are present, so every public field of a built binding is non-null.
 * Nothing is cached between calls; each bind builds a new binding over the tree it is handed.
 */
package com.jalnoren.plugin.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.account.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundRelativeLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundTextView;
import com.superdo.magina.autolayout.widget.AutoEditText;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

/**
 * 注册账号界面
 */
public final class AccountPopupRegisterBinding implements ViewBinding {
    /**
     * Holds the same object as the public root field; getRoot returns it typed as
     * AutoRelativeLayout rather than plain View.
     */
    @NonNull
    private final AutoRelativeLayout rootView;

    @NonNull
    public final ImageView closeIv;

    @NonNull
    public final AutoEditText codeEt;

    @NonNull
    public final AutoLinearLayout codeLayout;

    @NonNull
    public final AutoTextView codeSendTv;

    @NonNull
    public final AutoRoundTextView confirmTv;

    @NonNull
    public final ImageView emailClearIv;

    @NonNull
    public final AutoEditText emailEt;

    @NonNull
    public final AutoLinearLayout emailLayout;

    @NonNull
    public final AutoEditText passwordConfirmEt;

    @NonNull
    public final ImageView passwordConfirmHideIv;

    @NonNull
    public final AutoLinearLayout passwordConfirmLayout;

    @NonNull
    public final AutoEditText passwordEt;

    @NonNull
    public final ImageView passwordHideIv;

    @NonNull
    public final AutoLinearLayout passwordLayout;

    @NonNull
    public final AutoRoundRelativeLayout popupLayout;

    /**
     * This field does not come from an ID lookup. It is the cast rootView, so it is the same
     * object that getRoot returns.
     */
    @NonNull
    public final AutoRelativeLayout root;

    @NonNull
    public final AutoTextView tipTv;

    @NonNull
    public final AutoTextView titleTipTv;

    /**
     * Does no null checks of its own. Only bind calls it, and only after every lookup has
     * succeeded, so the non-null annotations hold for each field.
     */
    private AccountPopupRegisterBinding(@NonNull AutoRelativeLayout rootView,
            @NonNull ImageView closeIv, @NonNull AutoEditText codeEt,
            @NonNull AutoLinearLayout codeLayout, @NonNull AutoTextView codeSendTv,
            @NonNull AutoRoundTextView confirmTv, @NonNull ImageView emailClearIv,
            @NonNull AutoEditText emailEt, @NonNull AutoLinearLayout emailLayout,
            @NonNull AutoEditText passwordConfirmEt, @NonNull ImageView passwordConfirmHideIv,
            @NonNull AutoLinearLayout passwordConfirmLayout, @NonNull AutoEditText passwordEt,
            @NonNull ImageView passwordHideIv, @NonNull AutoLinearLayout passwordLayout,
            @NonNull AutoRoundRelativeLayout popupLayout, @NonNull AutoRelativeLayout root,
            @NonNull AutoTextView tipTv, @NonNull AutoTextView titleTipTv) {
        this.rootView = rootView;
        this.closeIv = closeIv;
        this.codeEt = codeEt;
        this.codeLayout = codeLayout;
        this.codeSendTv = codeSendTv;
        this.confirmTv = confirmTv;
        this.emailClearIv = emailClearIv;
        this.emailEt = emailEt;
        this.emailLayout = emailLayout;
        this.passwordConfirmEt = passwordConfirmEt;
        this.passwordConfirmHideIv = passwordConfirmHideIv;
        this.passwordConfirmLayout = passwordConfirmLayout;
        this.passwordEt = passwordEt;
        this.passwordHideIv = passwordHideIv;
        this.passwordLayout = passwordLayout;
        this.popupLayout = popupLayout;
        this.root = root;
        this.tipTv = tipTv;
        this.titleTipTv = titleTipTv;
    }

    @Override
    @NonNull
    public AutoRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountPopupRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent and false returns a detached view with no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountPopupRegisterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false so the returned view is the layout's own root,
        // not parent; a given parent still supplies layout params. Callers must pass a non-null
        // parent when attachToParent is true, because addView is called on it directly.
        View root = inflater.inflate(R.layout.account_popup_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountPopupRegisterBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by its ID.
        int id;
        // The IDs are checked in alphabetical order, from close_iv to title_tip_tv. When several
        // views are missing, only the first in that order is reported. For example, a layout
        // lacking both code_et and tip_tv fails naming code_et, and tip_tv only surfaces on a
        // later call once code_et exists. id is assigned before each lookup so that a break leaves
        // it naming the view that failed.
        missingId:
        {
            id = R.id.close_iv;
            ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
            if (closeIv == null) {
                break missingId;
            }

            id = R.id.code_et;
            AutoEditText codeEt = ViewBindings.findChildViewById(rootView, id);
            if (codeEt == null) {
                break missingId;
            }

            id = R.id.code_layout;
            AutoLinearLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
            if (codeLayout == null) {
                break missingId;
            }

            id = R.id.code_send_tv;
            AutoTextView codeSendTv = ViewBindings.findChildViewById(rootView, id);
            if (codeSendTv == null) {
                break missingId;
            }

            id = R.id.confirm_tv;
            AutoRoundTextView confirmTv = ViewBindings.findChildViewById(rootView, id);
            if (confirmTv == null) {
                break missingId;
            }

            id = R.id.email_clear_iv;
            ImageView emailClearIv = ViewBindings.findChildViewById(rootView, id);
            if (emailClearIv == null) {
                break missingId;
            }

            id = R.id.email_et;
            AutoEditText emailEt = ViewBindings.findChildViewById(rootView, id);
            if (emailEt == null) {
                break missingId;
            }

            id = R.id.email_layout;
            AutoLinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailLayout == null) {
                break missingId;
            }

            id = R.id.password_confirm_et;
            AutoEditText passwordConfirmEt = ViewBindings.findChildViewById(rootView, id);
            if (passwordConfirmEt == null) {
                break missingId;
            }

            id = R.id.password_confirm_hide_iv;
            ImageView passwordConfirmHideIv = ViewBindings.findChildViewById(rootView, id);
            if (passwordConfirmHideIv == null) {
                break missingId;
            }

            id = R.id.password_confirm_layout;
            AutoLinearLayout passwordConfirmLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordConfirmLayout == null) {
                break missingId;
            }

            id = R.id.password_et;
            AutoEditText passwordEt = ViewBindings.findChildViewById(rootView, id);
            if (passwordEt == null) {
                break missingId;
            }

            id = R.id.password_hide_iv;
            ImageView passwordHideIv = ViewBindings.findChildViewById(rootView, id);
            if (passwordHideIv == null) {
                break missingId;
            }

            id = R.id.password_layout;
            AutoLinearLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordLayout == null) {
                break missingId;
            }

            // R.id.popup_layout is the same constant the login-success binding looks up. Each
            // binding searches only within the view tree passed to its own bind, so the two never
            // see each other's view.
            id = R.id.popup_layout;
            AutoRoundRelativeLayout popupLayout = ViewBindings.findChildViewById(rootView, id);
            if (popupLayout == null) {
                break missingId;
            }

            // The cast runs before tip_tv and title_tip_tv are checked. A root of another type
            // therefore throws ClassCastException even if those views are also missing.
            AutoRelativeLayout root = (AutoRelativeLayout) rootView;

            id = R.id.tip_tv;
            AutoTextView tipTv = ViewBindings.findChildViewById(rootView, id);
            if (tipTv == null) {
                break missingId;
            }

            id = R.id.title_tip_tv;
            AutoTextView titleTipTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTipTv == null) {
                break missingId;
            }

            // rootView is passed twice, once for the private rootView field and once as root, so
            // both fields hold the same object.
            return new AccountPopupRegisterBinding((AutoRelativeLayout) rootView, closeIv, codeEt,
                    codeLayout, codeSendTv, confirmTv, emailClearIv, emailEt, emailLayout,
                    passwordConfirmEt, passwordConfirmHideIv, passwordConfirmLayout, passwordEt,
                    passwordHideIv, passwordLayout, popupLayout, root, tipTv, titleTipTv);
        }
        // getResourceName turns the numeric ID into its full resource name so the message names
        // the missing view. The failure is thrown as a plain NullPointerException, so any caller
        // that catches NullPointerException also catches a missing-view error.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
