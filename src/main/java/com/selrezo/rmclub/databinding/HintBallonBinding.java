/*
 * Holds references to the arrow image and message text of one inflated hint_ballon layout, with
 * its LinearLayout root. The inflate overloads inflate the layout and pass its root to bind, which
 * finds both children by ID and either returns the binding or throws naming the missing one.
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
 * A view binding of the layout hint_ballon.xml
 */
public final class HintBallonBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView balloonArrow;

    @NonNull
    public final TextView balloonMessage;

    private HintBallonBinding(@NonNull LinearLayout rootView, @NonNull ImageView balloonArrow,
            @NonNull TextView balloonMessage) {
        this.rootView = rootView;
        this.balloonArrow = balloonArrow;
        this.balloonMessage = balloonMessage;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HintBallonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HintBallonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hint_ballon, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HintBallonBinding bind(@NonNull View rootView) {
        int id;
        // balloon_arrow is checked before balloon_message, so when both are absent the exception
        // names balloon_arrow. After a break, id keeps the last ID tried for use in the message.
        missingId: {
            id = R.id.balloon_arrow;
            ImageView balloonArrow = ViewBindings.findChildViewById(rootView, id);
            if (balloonArrow == null) {
                break missingId;
            }

            id = R.id.balloon_message;
            TextView balloonMessage = ViewBindings.findChildViewById(rootView, id);
            if (balloonMessage == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded; the cast fails if the root is not a
            // LinearLayout.
            return new HintBallonBinding((LinearLayout) rootView, balloonArrow, balloonMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
