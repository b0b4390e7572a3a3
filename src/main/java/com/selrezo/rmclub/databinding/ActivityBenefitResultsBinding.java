/*
 * Binds the activity_benefit_results layout and exposes only its pageheader and pagetitle views
 * beside the root. inflate builds the tree without attaching it, adds it to the parent on request,
 * and passes it to bind. bind requires both ids below a RelativeLayout root and otherwise throws,
 * naming the first missing id.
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

public final class ActivityBenefitResultsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout pageheader;

    @NonNull
    public final TextView pagetitle;

    private ActivityBenefitResultsBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout pageheader, @NonNull TextView pagetitle) {
        this.rootView = rootView;
        this.pageheader = pageheader;
        this.pagetitle = pagetitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBenefitResultsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBenefitResultsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes the root's layout parameters; attaching happens through addView. When
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.activity_benefit_results, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBenefitResultsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // pageheader is checked before pagetitle. If both are absent, the message names only
        // pageheader, because id still holds R.id.pageheader when the block exits.
        missingId: {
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

            // The RelativeLayout cast runs only after both lookups succeed. A root of another
            // class then fails with ClassCastException.
            return new ActivityBenefitResultsBinding((RelativeLayout) rootView, pageheader, pagetitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
