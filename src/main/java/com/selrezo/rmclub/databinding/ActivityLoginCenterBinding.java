/*
 * Binds the login-center screen's layout to typed references for its two buttons, header, title,
 * scroll container and four text views. Callers get an instance from either inflate overload,
 * which builds the view tree and hands it to bind, or they call bind on a tree they already hold.
 * bind looks up each child by ID in a fixed order. It either returns a binding with every field
 * set or throws naming the first ID it could not find.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrezo.rmclub.R;

public final class ActivityLoginCenterBinding implements ViewBinding {
    /**
     * Root of the bound tree, reachable only through getRoot. bind casts the passed view to
     * RelativeLayout, so a root of any other type fails there with a ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btLoginCenter;

    @NonNull
    public final Button btLoginCenterToken;

    @NonNull
    public final RelativeLayout pageheader;

    @NonNull
    public final TextView pagetitle;

    @NonNull
    public final ScrollView scrollview;

    @NonNull
    public final TextView tvDescription1;

    @NonNull
    public final TextView tvDescription2;

    @NonNull
    public final TextView tvDescription3;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private so that instances come only from bind, which has already checked every view for null
     * before calling here.
     */
    private ActivityLoginCenterBinding(@NonNull RelativeLayout rootView, @NonNull Button btLoginCenter,
                                       @NonNull Button btLoginCenterToken, @NonNull RelativeLayout pageheader,
                                       @NonNull TextView pagetitle, @NonNull ScrollView scrollview,
                                       @NonNull TextView tvDescription1, @NonNull TextView tvDescription2,
                                       @NonNull TextView tvDescription3, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btLoginCenter = btLoginCenter;
        this.btLoginCenterToken = btLoginCenterToken;
        this.pageheader = pageheader;
        this.pagetitle = pagetitle;
        this.scrollview = scrollview;
        this.tvDescription1 = tvDescription1;
        this.tvDescription2 = tvDescription2;
        this.tvDescription3 = tvDescription3;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached anywhere; the caller must set it as content or add it itself.
     */
    @NonNull
    public static ActivityLoginCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // The inflater is always told not to attach, because it would then return the parent
        // instead of the layout root that bind searches and casts. When attachToParent is true the
        // root is added by hand on the next lines, which throws if parent is null.
        View root = inflater.inflate(R.layout.activity_login_center, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginCenterBinding bind(@NonNull View rootView) {
        // Any missing required child view breaks out to the error below.
        int id;
        // id is updated before each lookup, so a break leaves it holding the ID that failed. For
        // example, if tv_description_2 is absent, the views from the first button through
        // tv_description_1 are found and dropped, id stays R.id.tv_description_2, and that name
        // goes into the message.
        missingId: {
            id = R.id.bt_login_center;
            Button btLoginCenter = ViewBindings.findChildViewById(rootView, id);
            if (btLoginCenter == null) {
                break missingId;
            }

            id = R.id.bt_login_center_token;
            Button btLoginCenterToken = ViewBindings.findChildViewById(rootView, id);
            if (btLoginCenterToken == null) {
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

            id = R.id.scrollview;
            ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
            if (scrollview == null) {
                break missingId;
            }

            id = R.id.tv_description_1;
            TextView tvDescription1 = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription1 == null) {
                break missingId;
            }

            id = R.id.tv_description_2;
            TextView tvDescription2 = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription2 == null) {
                break missingId;
            }

            id = R.id.tv_description_3;
            TextView tvDescription3 = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription3 == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ActivityLoginCenterBinding((RelativeLayout) rootView, btLoginCenter, btLoginCenterToken,
                    pageheader, pagetitle, scrollview, tvDescription1, tvDescription2, tvDescription3, tvTitle);
        }
        // getResourceName turns the numeric ID into its readable package:type/entry form, so the
        // error names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
