/*
 * Binds the default map screen's layout to its border overlay, header container and title text.
 * Each view is checked by ID, and binding fails with the name of the first one missing. inflate
 * builds the tree and defers to bind, so both entry points apply the same checks.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrezo.rmclub.R;

public final class ActivityMapDefaultBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Held only as a plain View, so any view class may carry this ID; callers wanting a subtype
     * must cast it themselves.
     */
    @NonNull
    public final View borderoverlay;

    @NonNull
    public final RelativeLayout pageheader;

    @NonNull
    public final TextView pagetitle;

    private ActivityMapDefaultBinding(@NonNull RelativeLayout rootView, @NonNull View borderoverlay,
                                      @NonNull RelativeLayout pageheader, @NonNull TextView pagetitle) {
        this.rootView = rootView;
        this.borderoverlay = borderoverlay;
        this.pageheader = pageheader;
        this.pagetitle = pagetitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMapDefaultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMapDefaultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The inflater never attaches, so it returns the layout's own RelativeLayout that bind
        // expects. Adding the root to the parent happens afterwards and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_map_default, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMapDefaultBinding bind(@NonNull View rootView) {
        // Any missing required child view breaks out to the error below.
        int id;
        // If borderoverlay is found but pageheader is not, id is still R.id.pageheader at the
        // break, and pagetitle is never searched.
        missingId: {
            id = R.id.borderoverlay;
            View borderoverlay = ViewBindings.findChildViewById(rootView, id);
            if (borderoverlay == null) {
                break missingId;
            }

            id = R.id.pageheader;
            RelativeLayout pageheader = ViewBindings.findChildViewById(rootView, id);
            if (pageheader == null) {
                break missingId;
            }

            id = R.id.pagetitle;
            TextView pagetitle = ViewBindings.findChildViewById(rootView, id);
            if (pagetitle == null) {
                break missingId;
            }

            // The root must be a RelativeLayout here, or the cast throws.
            return new ActivityMapDefaultBinding((RelativeLayout) rootView, borderoverlay, pageheader, pagetitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
