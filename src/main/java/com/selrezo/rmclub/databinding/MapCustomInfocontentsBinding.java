/*
 * Holds the snippet and title text views of one inflated map_custom_infocontents layout under its
 * LinearLayout root. The inflate overloads inflate the layout and pass its root to bind. bind
 * finds both texts by ID and either returns the binding or throws naming the missing ID.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrezo.rmclub.R;

/**
 * A view binding of the layout map_custom_infocontents.xml
 */
public final class MapCustomInfocontentsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView snippet;

    @NonNull
    public final TextView title;

    /**
     * Private so that only bind creates instances.
     */
    private MapCustomInfocontentsBinding(@NonNull LinearLayout rootView,
            @NonNull TextView snippet, @NonNull TextView title) {
        this.rootView = rootView;
        this.snippet = snippet;
        this.title = title;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MapCustomInfocontentsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapCustomInfocontentsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.map_custom_infocontents, parent, false);
        // Attaching is left to addView so root stays the layout's own root. A null parent with
        // attachToParent true throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapCustomInfocontentsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // snippet is checked before title, so with both absent the message names snippet.
            id = R.id.snippet;
            TextView snippet = ViewBindings.findChildViewById(rootView, id);
            if (snippet == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Both lookups succeeded; the cast throws ClassCastException if the root is not a
            // LinearLayout.
            return new MapCustomInfocontentsBinding((LinearLayout) rootView, snippet, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
