/*
 * Binds the privacy policy screen's layout to its header container, title text and WebView,
 * checked by ID in that order. inflate creates the tree and calls bind. bind throws naming the
 * first absent view instead of returning a partial binding.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrezo.rmclub.R;

public final class ActivityPrivacyPolicyBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout pageheader;

    @NonNull
    public final TextView pagetitle;

    /**
     * The binding only locates the WebView; any loading, settings or client setup is left to the
     * caller.
     */
    @NonNull
    public final WebView webview;

    private ActivityPrivacyPolicyBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout pageheader,
                                         @NonNull TextView pagetitle, @NonNull WebView webview) {
        this.rootView = rootView;
        this.pageheader = pageheader;
        this.pagetitle = pagetitle;
        this.webview = webview;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // attach is kept false so the inflater returns the layout root that bind needs. The manual
        // addView afterwards needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_privacy_policy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPrivacyPolicyBinding bind(@NonNull View rootView) {
        // Any missing required child view breaks out to the error below.
        int id;
        // If webview is missing, pageheader and pagetitle have already been found, id holds
        // R.id.webview, and the message names it.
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

            id = R.id.webview;
            WebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a RelativeLayout.
            return new ActivityPrivacyPolicyBinding((RelativeLayout) rootView, pageheader, pagetitle, webview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
