/*
 * Holds the description and name texts and the symbol image of one inflated listitem_bankinfo
 * layout under its LinearLayout root. The inflate overloads inflate the layout and hand its root
 * to bind. bind finds the three views by ID and either returns the binding or throws naming the
 * first missing ID.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrezo.rmclub.R;

/**
 * A view binding of the layout listitem_bankinfo.xml
 */
public final class ListitemBankinfoBinding implements ViewBinding {

    /**
     * Returned by getRoot. This is the only field not found by ID, being the view bind was given.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView name;

    @NonNull
    public final ImageView symbol;

    private ListitemBankinfoBinding(@NonNull LinearLayout rootView,
            @NonNull TextView description, @NonNull TextView name, @NonNull ImageView symbol) {
        this.rootView = rootView;
        this.description = description;
        this.name = name;
        this.symbol = symbol;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListitemBankinfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemBankinfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching happens in addView below, which throws
        // NullPointerException if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.listitem_bankinfo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListitemBankinfoBinding bind(@NonNull View rootView) {
        int id;
        // Order is description, name, symbol. With name and symbol both absent the message names
        // name, because the labeled block exits at the first null and id still holds that ID.
        missingId: {
            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.symbol;
            ImageView symbol = ViewBindings.findChildViewById(rootView, id);
            if (symbol == null) {
                break missingId;
            }

            return new ListitemBankinfoBinding((LinearLayout) rootView, description, name, symbol);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
