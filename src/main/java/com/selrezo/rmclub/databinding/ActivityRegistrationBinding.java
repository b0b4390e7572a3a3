/*
 * Binds the registration screen's layout to typed references for two buttons, a Spinner, an
 * EditText, a header with its title, a scroll container and an info text. Both inflate overloads
 * build the tree and hand it to bind. bind resolves each child by ID in field order and returns a
 * binding only when all eight exist; otherwise it throws with the name of the first missing ID.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrezo.rmclub.R;

public final class ActivityRegistrationBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btMoreInfos;

    @NonNull
    public final Button btRegister;

    /**
     * A Spinner shows no entries until the caller gives it an adapter; the binding only supplies
     * the reference.
     */
    @NonNull
    public final Spinner ffRegion;

    @NonNull
    public final EditText ffText;

    @NonNull
    public final RelativeLayout pageheader;

    @NonNull
    public final TextView pagetitle;

    @NonNull
    public final ScrollView scrollview;

    @NonNull
    public final TextView tvInfo;

    /**
     * The parameter order must match the fields. The two Buttons share a type, and so do the two
     * TextViews, so swapping them would compile and bind the wrong view.
     */
    private ActivityRegistrationBinding(@NonNull RelativeLayout rootView, @NonNull Button btMoreInfos,
                                        @NonNull Button btRegister, @NonNull Spinner ffRegion, @NonNull EditText ffText,
                                        @NonNull RelativeLayout pageheader, @NonNull TextView pagetitle,
                                        @NonNull ScrollView scrollview, @NonNull TextView tvInfo) {
        this.rootView = rootView;
        this.btMoreInfos = btMoreInfos;
        this.btRegister = btRegister;
        this.ffRegion = ffRegion;
        this.ffText = ffText;
        this.pageheader = pageheader;
        this.pagetitle = pagetitle;
        this.scrollview = scrollview;
        this.tvInfo = tvInfo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is neither attached nor given layout params
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // The inflater is never asked to attach, because it would then return the parent rather
        // than the layout root that bind searches and casts. Attaching, when requested, happens on
        // the next line and requires parent to be non-null.
        View root = inflater.inflate(R.layout.activity_registration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRegistrationBinding bind(@NonNull View rootView) {
        // Any missing required child view breaks out to the error below.
        int id;
        // id is set before each lookup and left unchanged on break. If ff_text is missing, for
        // example, the two buttons and ff_region have been found, id is R.id.ff_text, and the
        // error names ff_text.
        missingId: {
            id = R.id.bt_more_infos;
            Button btMoreInfos = ViewBindings.findChildViewById(rootView, id);
            if (btMoreInfos == null) {
                break missingId;
            }

            id = R.id.bt_register;
            Button btRegister = ViewBindings.findChildViewById(rootView, id);
            if (btRegister == null) {
                break missingId;
            }

            id = R.id.ff_region;
            Spinner ffRegion = ViewBindings.findChildViewById(rootView, id);
            if (ffRegion == null) {
                break missingId;
            }

            id = R.id.ff_text;
            EditText ffText = ViewBindings.findChildViewById(rootView, id);
            if (ffText == null) {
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

            id = R.id.tv_info;
            TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo == null) {
                break missingId;
            }

            return new ActivityRegistrationBinding((RelativeLayout) rootView, btMoreInfos, btRegister, ffRegion,
                    ffText, pageheader, pagetitle, scrollview, tvInfo);
        }
        // Converts the failing numeric ID to its resource name so the exception identifies the
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
