/*
 * Binds the pc_fragment_home_setting layout: an AutoRelativeLayout root plus 36 child views, each
 * held in a final public field. The inflate overloads create the tree and pass it to bind. bind
 * resolves the children one by one in field order, stops at the first id it cannot find, and
 * throws a NullPointerException naming that id. Only after all 36 lookups succeed does bind call
 * the private constructor, so a returned binding never holds a null field. Each view must also
 * have the class declared here, or the lookup fails with a cast error.
 */
package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.worldparentcenter.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

/**
 * View Binding 类
 * <p>
 * PcFragmentHomeSettingBinding
 */
public final class PcFragmentHomeSettingBinding implements ViewBinding {
    @NonNull
    private final AutoRelativeLayout rootView;

    /**
     * The fields prefixed ageAll, agePreschool and ageSchooler each form a set of check image,
     * container layout and text view. All three sets use the same three view classes in the same
     * order.
     */
    @NonNull
    public final AppCompatImageView ageAllCheckIv;

    @NonNull
    public final AutoRelativeLayout ageAllLayout;

    @NonNull
    public final AutoTextView ageAllTv;

    @NonNull
    public final AppCompatImageView agePreschoolCheckIv;

    @NonNull
    public final AutoRelativeLayout agePreschoolLayout;

    @NonNull
    public final AutoTextView agePreschoolTv;

    @NonNull
    public final AppCompatImageView ageSchoolerCheckIv;

    @NonNull
    public final AutoRelativeLayout ageSchoolerLayout;

    @NonNull
    public final AutoTextView ageSchoolerTv;

    /**
     * The NoVerify and Verify download sets each have an AppCompatImageView and an AutoTextView
     * here. Their containers, rlDownloadNoVerify and rlDownloadVerify, come further down with the
     * other rl fields.
     */
    @NonNull
    public final AppCompatImageView downloadNoVerifyCheckIv;

    @NonNull
    public final AutoTextView downloadNoVerifyTv;

    @NonNull
    public final AppCompatImageView downloadVerifyCheckIv;

    @NonNull
    public final AutoTextView downloadVerifyTv;

    /**
     * These five fields are typed as plain ImageView, so any ImageView subclass under their ids is
     * accepted, AppCompatImageView included.
     */
    @NonNull
    public final ImageView ivAutoPlay;

    @NonNull
    public final ImageView ivDeleteAccount;

    @NonNull
    public final ImageView ivEye;

    @NonNull
    public final ImageView ivGoogleBgm;

    @NonNull
    public final ImageView ivSound;

    /**
     * llAgreementContent, llAppInfo and llDeleteAccount are AutoLinearLayout, while the other ll
     * fields are AutoRoundLinearLayout. Changing a container's class in the layout needs the
     * matching field type changed here, or the lookup in bind fails on the cast.
     */
    @NonNull
    public final AutoLinearLayout llAgreementContent;

    @NonNull
    public final AutoLinearLayout llAppInfo;

    @NonNull
    public final AutoRoundLinearLayout llAutoPlay;

    @NonNull
    public final AutoLinearLayout llDeleteAccount;

    @NonNull
    public final AutoRoundLinearLayout llEye;

    @NonNull
    public final AutoRoundLinearLayout llGoogleBgm;

    @NonNull
    public final AutoRoundLinearLayout llLanguage;

    @NonNull
    public final AutoRoundLinearLayout llRelatedInfo;

    @NonNull
    public final AutoRoundLinearLayout llSound;

    /**
     * The remaining fields mix AutoRelativeLayout containers and AutoTextView text. Like all
     * fields here, they are listed alphabetically by name, and bind follows that same order.
     */
    @NonNull
    public final AutoRelativeLayout mailLayout;

    @NonNull
    public final AutoTextView privacyPolicy;

    @NonNull
    public final AutoRelativeLayout rlDownloadNoVerify;

    @NonNull
    public final AutoRelativeLayout rlDownloadVerify;

    @NonNull
    public final AutoRelativeLayout rlMemberRightsAgreement;

    @NonNull
    public final AutoRelativeLayout rlUserPrivacyAgreement;

    @NonNull
    public final AutoTextView termsOfService;

    @NonNull
    public final AutoTextView tvVersion;

    @NonNull
    public final AutoTextView tvVersionForKids;

    /**
     * Parameters are positional, and several share a class: eight AutoRelativeLayout, nine
     * AutoTextView and six AutoRoundLinearLayout. Swapping two of the same class in the call in
     * bind, such as ageAllLayout and mailLayout, still compiles but wires each field to the
     * other's view.
     */
    private PcFragmentHomeSettingBinding(@NonNull AutoRelativeLayout rootView,
            @NonNull AppCompatImageView ageAllCheckIv, @NonNull AutoRelativeLayout ageAllLayout,
            @NonNull AutoTextView ageAllTv, @NonNull AppCompatImageView agePreschoolCheckIv,
            @NonNull AutoRelativeLayout agePreschoolLayout, @NonNull AutoTextView agePreschoolTv,
            @NonNull AppCompatImageView ageSchoolerCheckIv,
            @NonNull AutoRelativeLayout ageSchoolerLayout, @NonNull AutoTextView ageSchoolerTv,
            @NonNull AppCompatImageView downloadNoVerifyCheckIv,
            @NonNull AutoTextView downloadNoVerifyTv,
            @NonNull AppCompatImageView downloadVerifyCheckIv,
            @NonNull AutoTextView downloadVerifyTv, @NonNull ImageView ivAutoPlay,
            @NonNull ImageView ivDeleteAccount, @NonNull ImageView ivEye,
            @NonNull ImageView ivGoogleBgm, @NonNull ImageView ivSound,
            @NonNull AutoLinearLayout llAgreementContent, @NonNull AutoLinearLayout llAppInfo,
            @NonNull AutoRoundLinearLayout llAutoPlay, @NonNull AutoLinearLayout llDeleteAccount,
            @NonNull AutoRoundLinearLayout llEye, @NonNull AutoRoundLinearLayout llGoogleBgm,
            @NonNull AutoRoundLinearLayout llLanguage, @NonNull AutoRoundLinearLayout llRelatedInfo,
            @NonNull AutoRoundLinearLayout llSound, @NonNull AutoRelativeLayout mailLayout,
            @NonNull AutoTextView privacyPolicy,
            @NonNull AutoRelativeLayout rlDownloadNoVerify,
            @NonNull AutoRelativeLayout rlDownloadVerify,
            @NonNull AutoRelativeLayout rlMemberRightsAgreement,
            @NonNull AutoRelativeLayout rlUserPrivacyAgreement,
            @NonNull AutoTextView termsOfService, @NonNull AutoTextView tvVersion,
            @NonNull AutoTextView tvVersionForKids) {
        // Every field is final and assigned only here, so no reference can be repointed after bind
        // returns.
        this.rootView = rootView;
        this.ageAllCheckIv = ageAllCheckIv;
        this.ageAllLayout = ageAllLayout;
        this.ageAllTv = ageAllTv;
        this.agePreschoolCheckIv = agePreschoolCheckIv;
        this.agePreschoolLayout = agePreschoolLayout;
        this.agePreschoolTv = agePreschoolTv;
        this.ageSchoolerCheckIv = ageSchoolerCheckIv;
        this.ageSchoolerLayout = ageSchoolerLayout;
        this.ageSchoolerTv = ageSchoolerTv;
        this.downloadNoVerifyCheckIv = downloadNoVerifyCheckIv;
        this.downloadNoVerifyTv = downloadNoVerifyTv;
        this.downloadVerifyCheckIv = downloadVerifyCheckIv;
        this.downloadVerifyTv = downloadVerifyTv;
        this.ivAutoPlay = ivAutoPlay;
        this.ivDeleteAccount = ivDeleteAccount;
        this.ivEye = ivEye;
        this.ivGoogleBgm = ivGoogleBgm;
        this.ivSound = ivSound;
        this.llAgreementContent = llAgreementContent;
        this.llAppInfo = llAppInfo;
        this.llAutoPlay = llAutoPlay;
        this.llDeleteAccount = llDeleteAccount;
        this.llEye = llEye;
        this.llGoogleBgm = llGoogleBgm;
        this.llLanguage = llLanguage;
        this.llRelatedInfo = llRelatedInfo;
        this.llSound = llSound;
        this.mailLayout = mailLayout;
        this.privacyPolicy = privacyPolicy;
        this.rlDownloadNoVerify = rlDownloadNoVerify;
        this.rlDownloadVerify = rlDownloadVerify;
        this.rlMemberRightsAgreement = rlMemberRightsAgreement;
        this.rlUserPrivacyAgreement = rlUserPrivacyAgreement;
        this.termsOfService = termsOfService;
        this.tvVersion = tvVersion;
        this.tvVersionForKids = tvVersionForKids;
    }

    /**
     * Returns AutoRelativeLayout, a narrower type than the View declared by ViewBinding, so
     * callers get layout methods without casting.
     */
    @Override
    @NonNull
    public AutoRelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout params come from no container until the caller
     * adds it.
     */
    @NonNull
    public static PcFragmentHomeSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PcFragmentHomeSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params from it, and attach
        // stays false. Attaching happens on the next line and only when attachToParent is true,
        // which then requires a non-null parent.
        View root = inflater.inflate(R.layout.pc_fragment_home_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so a lookup failure throws with the root already added to
        // parent when attachToParent is true.
        return bind(root);
    }

    /**
     * Can also be called directly on a view tree built elsewhere. All 36 ids must then exist
     * somewhere below its root, and the root must be an AutoRelativeLayout.
     */
    @NonNull
    public static PcFragmentHomeSettingBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            // Each step sets id before looking it up, so at a break id still holds the lookup that
            // failed. Swapping these two lines would report the previous id instead.
            id = R.id.age_all_check_iv;
            // The generic lookup is cast to the local's type here. A view of another class under
            // this id therefore throws ClassCastException at this line, not the missing-view
            // error.
            AppCompatImageView ageAllCheckIv = ViewBindings.findChildViewById(rootView, id);
            if (ageAllCheckIv == null) {
                break missingId;
            }

            id = R.id.age_all_layout;
            AutoRelativeLayout ageAllLayout = ViewBindings.findChildViewById(rootView, id);
            if (ageAllLayout == null) {
                break missingId;
            }

            id = R.id.age_all_tv;
            AutoTextView ageAllTv = ViewBindings.findChildViewById(rootView, id);
            if (ageAllTv == null) {
                break missingId;
            }

            id = R.id.age_preschool_check_iv;
            AppCompatImageView agePreschoolCheckIv = ViewBindings.findChildViewById(rootView, id);
            if (agePreschoolCheckIv == null) {
                break missingId;
            }

            id = R.id.age_preschool_layout;
            AutoRelativeLayout agePreschoolLayout = ViewBindings.findChildViewById(rootView, id);
            if (agePreschoolLayout == null) {
                break missingId;
            }

            id = R.id.age_preschool_tv;
            AutoTextView agePreschoolTv = ViewBindings.findChildViewById(rootView, id);
            if (agePreschoolTv == null) {
                break missingId;
            }

            id = R.id.age_schooler_check_iv;
            AppCompatImageView ageSchoolerCheckIv = ViewBindings.findChildViewById(rootView, id);
            if (ageSchoolerCheckIv == null) {
                break missingId;
            }

            id = R.id.age_schooler_layout;
            AutoRelativeLayout ageSchoolerLayout = ViewBindings.findChildViewById(rootView, id);
            if (ageSchoolerLayout == null) {
                break missingId;
            }

            id = R.id.age_schooler_tv;
            AutoTextView ageSchoolerTv = ViewBindings.findChildViewById(rootView, id);
            if (ageSchoolerTv == null) {
                break missingId;
            }

            // Each download set is checked image first, then text, while its container is checked
            // much later. A layout missing a whole set is therefore reported by its check image
            // id, such as download_no_verify_check_iv.
            id = R.id.download_no_verify_check_iv;
            AppCompatImageView downloadNoVerifyCheckIv = ViewBindings.findChildViewById(rootView, id);
            if (downloadNoVerifyCheckIv == null) {
                break missingId;
            }

            id = R.id.download_no_verify_tv;
            AutoTextView downloadNoVerifyTv = ViewBindings.findChildViewById(rootView, id);
            if (downloadNoVerifyTv == null) {
                break missingId;
            }

            id = R.id.download_verify_check_iv;
            AppCompatImageView downloadVerifyCheckIv = ViewBindings.findChildViewById(rootView, id);
            if (downloadVerifyCheckIv == null) {
                break missingId;
            }

            id = R.id.download_verify_tv;
            AutoTextView downloadVerifyTv = ViewBindings.findChildViewById(rootView, id);
            if (downloadVerifyTv == null) {
                break missingId;
            }

            // The ids are spelled in two styles, for example R.id.ivAutoPlay beside
            // R.id.iv_delete_account, while the fields are camelCase throughout. Lookups use these
            // exact constants, so renaming an id in the layout means changing the constant here,
            // not the field.
            id = R.id.ivAutoPlay;
            ImageView ivAutoPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivAutoPlay == null) {
                break missingId;
            }

            id = R.id.iv_delete_account;
            ImageView ivDeleteAccount = ViewBindings.findChildViewById(rootView, id);
            if (ivDeleteAccount == null) {
                break missingId;
            }

            id = R.id.ivEye;
            ImageView ivEye = ViewBindings.findChildViewById(rootView, id);
            if (ivEye == null) {
                break missingId;
            }

            id = R.id.ivGoogleBgm;
            ImageView ivGoogleBgm = ViewBindings.findChildViewById(rootView, id);
            if (ivGoogleBgm == null) {
                break missingId;
            }

            id = R.id.ivSound;
            ImageView ivSound = ViewBindings.findChildViewById(rootView, id);
            if (ivSound == null) {
                break missingId;
            }

            id = R.id.ll_agreement_content;
            AutoLinearLayout llAgreementContent = ViewBindings.findChildViewById(rootView, id);
            if (llAgreementContent == null) {
                break missingId;
            }

            id = R.id.ll_app_info;
            AutoLinearLayout llAppInfo = ViewBindings.findChildViewById(rootView, id);
            if (llAppInfo == null) {
                break missingId;
            }

            // Only the first missing id in this order is reported. If both llAutoPlay and llSound
            // are absent, the message names llAutoPlay, and llSound surfaces only after that is
            // fixed.
            id = R.id.llAutoPlay;
            AutoRoundLinearLayout llAutoPlay = ViewBindings.findChildViewById(rootView, id);
            if (llAutoPlay == null) {
                break missingId;
            }

            id = R.id.ll_delete_account;
            AutoLinearLayout llDeleteAccount = ViewBindings.findChildViewById(rootView, id);
            if (llDeleteAccount == null) {
                break missingId;
            }

            id = R.id.llEye;
            AutoRoundLinearLayout llEye = ViewBindings.findChildViewById(rootView, id);
            if (llEye == null) {
                break missingId;
            }

            id = R.id.llGoogleBgm;
            AutoRoundLinearLayout llGoogleBgm = ViewBindings.findChildViewById(rootView, id);
            if (llGoogleBgm == null) {
                break missingId;
            }

            id = R.id.ll_language;
            AutoRoundLinearLayout llLanguage = ViewBindings.findChildViewById(rootView, id);
            if (llLanguage == null) {
                break missingId;
            }

            id = R.id.ll_related_info;
            AutoRoundLinearLayout llRelatedInfo = ViewBindings.findChildViewById(rootView, id);
            if (llRelatedInfo == null) {
                break missingId;
            }

            id = R.id.llSound;
            AutoRoundLinearLayout llSound = ViewBindings.findChildViewById(rootView, id);
            if (llSound == null) {
                break missingId;
            }

            id = R.id.mail_layout;
            AutoRelativeLayout mailLayout = ViewBindings.findChildViewById(rootView, id);
            if (mailLayout == null) {
                break missingId;
            }

            id = R.id.privacy_policy;
            AutoTextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicy == null) {
                break missingId;
            }

            id = R.id.rl_download_no_verify;
            AutoRelativeLayout rlDownloadNoVerify = ViewBindings.findChildViewById(rootView, id);
            if (rlDownloadNoVerify == null) {
                break missingId;
            }

            id = R.id.rl_download_verify;
            AutoRelativeLayout rlDownloadVerify = ViewBindings.findChildViewById(rootView, id);
            if (rlDownloadVerify == null) {
                break missingId;
            }

            id = R.id.rl_member_rights_agreement;
            AutoRelativeLayout rlMemberRightsAgreement = ViewBindings.findChildViewById(rootView, id);
            if (rlMemberRightsAgreement == null) {
                break missingId;
            }

            id = R.id.rl_user_privacy_agreement;
            AutoRelativeLayout rlUserPrivacyAgreement = ViewBindings.findChildViewById(rootView, id);
            if (rlUserPrivacyAgreement == null) {
                break missingId;
            }

            id = R.id.terms_of_service;
            AutoTextView termsOfService = ViewBindings.findChildViewById(rootView, id);
            if (termsOfService == null) {
                break missingId;
            }

            id = R.id.tv_version;
            AutoTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            // This is the last lookup. Passing it means all 36 ids were found at some depth below
            // the root.
            id = R.id.tv_version_for_kids;
            AutoTextView tvVersionForKids = ViewBindings.findChildViewById(rootView, id);
            if (tvVersionForKids == null) {
                break missingId;
            }

            // Reached only when all 36 lookups returned non-null. The root cast is the last check
            // and throws ClassCastException if the root is not an AutoRelativeLayout.
            return new PcFragmentHomeSettingBinding((AutoRelativeLayout) rootView, ageAllCheckIv,
                    ageAllLayout, ageAllTv, agePreschoolCheckIv, agePreschoolLayout,
                    agePreschoolTv, ageSchoolerCheckIv, ageSchoolerLayout, ageSchoolerTv,
                    downloadNoVerifyCheckIv, downloadNoVerifyTv, downloadVerifyCheckIv,
                    downloadVerifyTv, ivAutoPlay, ivDeleteAccount, ivEye, ivGoogleBgm, ivSound,
                    llAgreementContent, llAppInfo, llAutoPlay, llDeleteAccount, llEye, llGoogleBgm,
                    llLanguage, llRelatedInfo, llSound, mailLayout, privacyPolicy,
                    rlDownloadNoVerify, rlDownloadVerify, rlMemberRightsAgreement,
                    rlUserPrivacyAgreement, termsOfService, tvVersion, tvVersionForKids);
        }
        // getResourceName turns the int id into package:type/entry form. For example, a missing
        // tv_version_for_kids yields a message ending in ":id/tv_version_for_kids".
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown before the constructor runs, so no partial binding escapes.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
