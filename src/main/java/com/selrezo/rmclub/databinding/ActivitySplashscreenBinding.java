/*
 * Binds the splash screen's layout, whose root is a LinearLayout, to its single ImageView. inflate
 * builds the tree and calls bind, which finds the image by ID and throws naming that ID if the
 * image is absent.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrezo.rmclub.R;

public final class ActivitySplashscreenBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView splashscreen;

    private ActivitySplashscreenBinding(@NonNull LinearLayout rootView, @NonNull ImageView splashscreen) {
        this.rootView = rootView;
        this.splashscreen = splashscreen;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashscreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashscreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Attaching is left to the following addView so that bind receives the LinearLayout root
        // rather than the parent. A null parent with attachToParent true fails at that addView.
        View root = inflater.inflate(R.layout.activity_splashscreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashscreenBinding bind(@NonNull View rootView) {
        // With only one required view there is no shared exit, so the missing-view check and its
        // error sit right here.
        ImageView splashscreen = ViewBindings.findChildViewById(rootView, R.id.splashscreen);
        if (splashscreen == null) {
            String missingId = rootView.getResources().getResourceName(R.id.splashscreen);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast throws if the root is not a LinearLayout.
        return new ActivitySplashscreenBinding((LinearLayout) rootView, splashscreen);
    }
}
