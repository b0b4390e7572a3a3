/*
 * Holds the views of one inflated menu_more layout under a LinearLayout root: seven buttons, a
 * plain view found by the center ID, a header container and a version text. The inflate overloads
 * inflate the layout and pass its root to bind, which resolves all ten views by ID in a fixed
 * order. bind either returns a binding holding every view or throws a NullPointerException naming
 * the first ID that was not found. The binding shares no state beyond those view references.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrezo.rmclub.R;

/**
 * A view binding of the layout menu_more.xml
 */
public final class MenuMoreBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btBanking;

    @NonNull
    public final Button btFeedback;

    @NonNull
    public final Button btImprint;

    @NonNull
    public final Button btPrivacyPolicy;

    @NonNull
    public final Button btRaiffeisenApp;

    @NonNull
    public final Button btRegistration;

    @NonNull
    public final Button btShop;

    /**
     * Typed as plain View, so bind accepts any view class for this ID, and callers get no subclass
     * methods without a cast.
     */
    @NonNull
    public final View center;

    /**
     * Found by its own ID, independent of where it sits under the root.
     */
    @NonNull
    public final LinearLayout menuHeader;

    @NonNull
    public final TextView version;

    /**
     * Private so that instances come only from bind, with all ten views non-null.
     */
    private MenuMoreBinding(@NonNull LinearLayout rootView, @NonNull Button btBanking,
            @NonNull Button btFeedback, @NonNull Button btImprint, @NonNull Button btPrivacyPolicy,
            @NonNull Button btRaiffeisenApp, @NonNull Button btRegistration,
            @NonNull Button btShop, @NonNull View center, @NonNull LinearLayout menuHeader,
            @NonNull TextView version) {
        this.rootView = rootView;
        this.btBanking = btBanking;
        this.btFeedback = btFeedback;
        this.btImprint = btImprint;
        this.btPrivacyPolicy = btPrivacyPolicy;
        this.btRaiffeisenApp = btRaiffeisenApp;
        this.btRegistration = btRegistration;
        this.btShop = btShop;
        this.center = center;
        this.menuHeader = menuHeader;
        this.version = version;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuMoreBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the root detached and without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.menu_more, parent, false);
        // A true attachToParent with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuMoreBinding bind(@NonNull View rootView) {
        int id;
        // Lookups follow the field order, bt_banking first and version last. id is set before each
        // lookup, so a break leaves the failing ID in it. If bt_shop and version are both missing,
        // the message names bt_shop.
        missingId: {
            id = R.id.bt_banking;
            Button btBanking = ViewBindings.findChildViewById(rootView, id);
            if (btBanking == null) {
                break missingId;
            }

            id = R.id.bt_feedback;
            Button btFeedback = ViewBindings.findChildViewById(rootView, id);
            if (btFeedback == null) {
                break missingId;
            }

            id = R.id.bt_imprint;
            Button btImprint = ViewBindings.findChildViewById(rootView, id);
            if (btImprint == null) {
                break missingId;
            }

            id = R.id.bt_privacy_policy;
            Button btPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (btPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.bt_raiffeisen_app;
            Button btRaiffeisenApp = ViewBindings.findChildViewById(rootView, id);
            if (btRaiffeisenApp == null) {
                break missingId;
            }

            id = R.id.bt_registration;
            Button btRegistration = ViewBindings.findChildViewById(rootView, id);
            if (btRegistration == null) {
                break missingId;
            }

            id = R.id.bt_shop;
            Button btShop = ViewBindings.findChildViewById(rootView, id);
            if (btShop == null) {
                break missingId;
            }

            id = R.id.center;
            View center = ViewBindings.findChildViewById(rootView, id);
            if (center == null) {
                break missingId;
            }

            id = R.id.menuHeader;
            LinearLayout menuHeader = ViewBindings.findChildViewById(rootView, id);
            if (menuHeader == null) {
                break missingId;
            }

            id = R.id.version;
            TextView version = ViewBindings.findChildViewById(rootView, id);
            if (version == null) {
                break missingId;
            }

            // Reached only after all ten lookups succeeded. The root is cast to LinearLayout,
            // which throws ClassCastException for other root types.
            return new MenuMoreBinding((LinearLayout) rootView, btBanking, btFeedback, btImprint,
                    btPrivacyPolicy, btRaiffeisenApp, btRegistration, btShop, center, menuHeader,
                    version);
        }
        // Resolves the failing ID to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
