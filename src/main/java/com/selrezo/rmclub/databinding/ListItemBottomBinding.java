/*
 * Wraps the root of an inflated list_item_bottom layout, which has no child views bound by ID, so
 * the binding carries only that LinearLayout. The inflate overloads inflate the layout and pass
 * the root to bind.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrezo.rmclub.R;

/**
 * A view binding of the layout list_item_bottom.xml
 */
public final class ListItemBottomBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    private ListItemBottomBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemBottomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemBottomBinding bind(@NonNull View rootView) {
        // With no children to look up, this explicit check is the only validation bind performs on
        // its input.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a LinearLayout fails here with a ClassCastException.
        return new ListItemBottomBinding((LinearLayout) rootView);
    }
}
