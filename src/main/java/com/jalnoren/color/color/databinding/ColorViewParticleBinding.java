/*
 * Binds the particle layout, whose root ConstraintLayout holds nine numbered flower animation
 * views, a flower view and a particle container, all exposed as plain View fields. Callers inflate
 * either detached or attached to a parent through the two inflate overloads, and both delegate to
 * bind for id resolution. bind checks the eleven child ids in declaration order and throws on the
 * first one not found. The root itself is not looked up but cast, so it must be a
 * ConstraintLayout.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;

public final class ColorViewParticleBinding implements ViewBinding {
    /**
     * Same object as particleViewGroup once bound; getRoot exposes it with its concrete layout
     * type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as View, so callers needing a specific widget API must cast it themselves.
     */
    @NonNull
    public final View courseFlowerAnim;

    @NonNull
    public final View courseFlowerAnim2;

    @NonNull
    public final View courseFlowerAnim3;

    @NonNull
    public final View courseFlowerAnim4;

    @NonNull
    public final View courseFlowerAnim5;

    @NonNull
    public final View courseFlowerAnim6;

    @NonNull
    public final View courseFlowerAnim7;

    @NonNull
    public final View courseFlowerAnim8;

    @NonNull
    public final View courseFlowerAnim9;

    @NonNull
    public final View courseFlowerView;

    @NonNull
    public final View particleContainer;

    /**
     * Not resolved by id: bind fills it with the root view itself, so it and getRoot() refer to
     * the same instance.
     */
    @NonNull
    public final ConstraintLayout particleViewGroup;

    private ColorViewParticleBinding(@NonNull ConstraintLayout rootView,
            @NonNull View courseFlowerAnim, @NonNull View courseFlowerAnim2,
            @NonNull View courseFlowerAnim3, @NonNull View courseFlowerAnim4,
            @NonNull View courseFlowerAnim5, @NonNull View courseFlowerAnim6,
            @NonNull View courseFlowerAnim7, @NonNull View courseFlowerAnim8,
            @NonNull View courseFlowerAnim9, @NonNull View courseFlowerView,
            @NonNull View particleContainer, @NonNull ConstraintLayout particleViewGroup) {
        this.rootView = rootView;
        this.courseFlowerAnim = courseFlowerAnim;
        this.courseFlowerAnim2 = courseFlowerAnim2;
        this.courseFlowerAnim3 = courseFlowerAnim3;
        this.courseFlowerAnim4 = courseFlowerAnim4;
        this.courseFlowerAnim5 = courseFlowerAnim5;
        this.courseFlowerAnim6 = courseFlowerAnim6;
        this.courseFlowerAnim7 = courseFlowerAnim7;
        this.courseFlowerAnim8 = courseFlowerAnim8;
        this.courseFlowerAnim9 = courseFlowerAnim9;
        this.courseFlowerView = courseFlowerView;
        this.particleContainer = particleContainer;
        this.particleViewGroup = particleViewGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorViewParticleBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a tree not attached to any parent; the caller adds getRoot() where it belongs.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorViewParticleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create matching layout params; attaching
        // is left to the explicit addView so bind receives the inflated root, which its cast
        // needs, rather than the parent.
        View root = inflater.inflate(R.layout.color_view_particle, parent, false);
        // Requires a non-null parent; a null parent with attachToParent true throws a
        // NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorViewParticleBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        // Eleven lookups run in field order; for example, with the first eight animation views
        // present and course_flower_anim_9 missing, the break leaves id at
        // R.id.course_flower_anim_9 and nothing is constructed.
        missingId: {
            id = R.id.course_flower_anim;
            View courseFlowerAnim = ViewBindings.findChildViewById(rootView, id);
            if (courseFlowerAnim == null) {
                break missingId;
            }

            id = R.id.course_flower_anim_2;
            View courseFlowerAnim2 = ViewBindings.findChildViewById(rootView, id);
            if (courseFlowerAnim2 == null) {
                break missingId;
            }

            id = R.id.course_flower_anim_3;
            View courseFlowerAnim3 = ViewBindings.findChildViewById(rootView, id);
            if (courseFlowerAnim3 == null) {
                break missingId;
            }

            id = R.id.course_flower_anim_4;
            View courseFlowerAnim4 = ViewBindings.findChildViewById(rootView, id);
            if (courseFlowerAnim4 == null) {
                break missingId;
            }

            id = R.id.course_flower_anim_5;
            View courseFlowerAnim5 = ViewBindings.findChildViewById(rootView, id);
            if (courseFlowerAnim5 == null) {
                break missingId;
            }

            id = R.id.course_flower_anim_6;
            View courseFlowerAnim6 = ViewBindings.findChildViewById(rootView, id);
            if (courseFlowerAnim6 == null) {
                break missingId;
            }

            id = R.id.course_flower_anim_7;
            View courseFlowerAnim7 = ViewBindings.findChildViewById(rootView, id);
            if (courseFlowerAnim7 == null) {
                break missingId;
            }

            id = R.id.course_flower_anim_8;
            View courseFlowerAnim8 = ViewBindings.findChildViewById(rootView, id);
            if (courseFlowerAnim8 == null) {
                break missingId;
            }

            id = R.id.course_flower_anim_9;
            View courseFlowerAnim9 = ViewBindings.findChildViewById(rootView, id);
            if (courseFlowerAnim9 == null) {
                break missingId;
            }

            id = R.id.course_flower_view;
            View courseFlowerView = ViewBindings.findChildViewById(rootView, id);
            if (courseFlowerView == null) {
                break missingId;
            }

            id = R.id.particle_container;
            View particleContainer = ViewBindings.findChildViewById(rootView, id);
            if (particleContainer == null) {
                break missingId;
            }

            // ViewBindings.findChildViewById searches below rootView and never matches rootView
            // itself, so the group that is the root is taken by a cast instead; a root that is not
            // a ConstraintLayout throws ClassCastException here.
            ConstraintLayout particleViewGroup = (ConstraintLayout) rootView;

            // The same cast root fills both the private rootView and particleViewGroup.
            return new ColorViewParticleBinding((ConstraintLayout) rootView, courseFlowerAnim,
                    courseFlowerAnim2, courseFlowerAnim3, courseFlowerAnim4, courseFlowerAnim5,
                    courseFlowerAnim6, courseFlowerAnim7, courseFlowerAnim8, courseFlowerAnim9,
                    courseFlowerView, particleContainer, particleViewGroup);
        }
        // Resolves the id to its resource name so the message points to the exact missing view,
        // for example one ending in id/particle_container.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
