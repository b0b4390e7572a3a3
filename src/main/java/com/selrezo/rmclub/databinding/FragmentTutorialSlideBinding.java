/*
 * Holds direct references to the views of one inflated fragment_tutorial_slide layout: a close
 * button, an image, a progress row with three indicator images and a description text. Either
 * inflate overload inflates the layout and passes its root to bind, and bind can also be called on
 * a root that already exists. bind looks up each child by ID in a fixed order. It either builds
 * the binding or throws, naming the first ID it could not find.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrezo.rmclub.R;

/**
 * A view binding of the layout fragment_tutorial_slide.xml
 */
public final class FragmentTutorialSlideBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind casts the supplied root to LinearLayout, so a root of any other
     * type fails there with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btClose;

    @NonNull
    public final ImageView image;

    @NonNull
    public final LinearLayout llProgress;

    @NonNull
    public final ImageView progressIndicator1;

    @NonNull
    public final ImageView progressIndicator2;

    @NonNull
    public final ImageView progressIndicator3;

    @NonNull
    public final TextView tvTutorialDescription;

    /**
     * Private so that instances come only from bind, after every view has been found and checked
     * for null.
     */
    private FragmentTutorialSlideBinding(@NonNull LinearLayout rootView,
            @NonNull Button btClose, @NonNull ImageView image, @NonNull LinearLayout llProgress,
            @NonNull ImageView progressIndicator1, @NonNull ImageView progressIndicator2,
            @NonNull ImageView progressIndicator3, @NonNull TextView tvTutorialDescription) {
        this.rootView = rootView;
        this.btClose = btClose;
        this.image = image;
        this.llProgress = llProgress;
        this.progressIndicator1 = progressIndicator1;
        this.progressIndicator2 = progressIndicator2;
        this.progressIndicator3 = progressIndicator3;
        this.tvTutorialDescription = tvTutorialDescription;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is attached nowhere and gets no layout params from a
     * container.
     */
    @NonNull
    public static FragmentTutorialSlideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTutorialSlideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is still passed so layout params resolve against it, but attaching is left to
        // addView below. As a result, inflate returns the layout's own root rather than the
        // parent, and bind receives that root.
        View root = inflater.inflate(R.layout.fragment_tutorial_slide, parent, false);
        // With attachToParent true the parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTutorialSlideBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break it still holds the ID that failed.
        // Lookups run in field order, so if both image and tv_tutorial_description are absent the
        // message names image.
        missingId: {
            id = R.id.bt_close;
            Button btClose = ViewBindings.findChildViewById(rootView, id);
            if (btClose == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.ll_progress;
            LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
            if (llProgress == null) {
                break missingId;
            }

            id = R.id.progress_indicator1;
            ImageView progressIndicator1 = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator1 == null) {
                break missingId;
            }

            id = R.id.progress_indicator2;
            ImageView progressIndicator2 = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator2 == null) {
                break missingId;
            }

            id = R.id.progress_indicator3;
            ImageView progressIndicator3 = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator3 == null) {
                break missingId;
            }

            id = R.id.tv_tutorial_description;
            TextView tvTutorialDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvTutorialDescription == null) {
                break missingId;
            }

            return new FragmentTutorialSlideBinding((LinearLayout) rootView, btClose, image,
                    llProgress, progressIndicator1, progressIndicator2, progressIndicator3,
                    tvTutorialDescription);
        }
        // Turns the numeric ID into its resource name for the message; this is reached only
        // through a break from the block above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
