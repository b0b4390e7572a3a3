/*
 * Holds the description, distance and name text views of one inflated list_item_child_event layout
 * under its RelativeLayout root. Inflating goes through bind, which can also be used on an
 * existing root. bind finds the three text views by ID and either returns the binding or throws
 * naming the first missing ID.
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

/**
 * A view binding of the layout list_item_child_event.xml
 */
public final class ListItemChildEventBinding implements ViewBinding {

    /**
     * Returned by getRoot, and typed as RelativeLayout because bind casts the root to that class.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView distance;

    @NonNull
    public final TextView name;

    private ListItemChildEventBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView description, @NonNull TextView distance, @NonNull TextView name) {
        this.rootView = rootView;
        this.description = description;
        this.distance = distance;
        this.name = name;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemChildEventBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemChildEventBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView rather than by the inflater, so root is the layout's own
        // root in both cases. A true attachToParent with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.list_item_child_event, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemChildEventBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run description, distance, name. If distance and name are both absent the
        // message names distance, since the block exits at the first null.
        missingId: {
            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.distance;
            TextView distance = ViewBindings.findChildViewById(rootView, id);
            if (distance == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            return new ListItemChildEventBinding((RelativeLayout) rootView, description, distance, name);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
