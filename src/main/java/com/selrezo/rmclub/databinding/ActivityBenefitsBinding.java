/*
 * Binds the activity_benefits layout, exposing the root and 15 descendant views as typed final
 * fields. The inflate overloads build the tree, optionally add it to a parent, and pass it to
 * bind. bind checks each required id in a fixed order, requires the found view to match its
 * declared class, and casts the root to RelativeLayout. A missing id stops the process with an
 * exception that names it. The instance holds only these view references.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.CheckableButton;

public final class ActivityBenefitsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageButton btSearch;

    /**
     * highlights, nearby and vouchers are the app's CheckableButton type. The views under those
     * ids must be that class or a subclass, or the typed assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final CheckableButton highlights;

    @NonNull
    public final CheckableButton nearby;

    @NonNull
    public final LinearLayout onlinebenefit;

    @NonNull
    public final RelativeLayout pageheader;

    @NonNull
    public final TextView pagetitle;

    @NonNull
    public final RelativeLayout rlEycaBenefit;

    @NonNull
    public final RelativeLayout rlOnlineBenefit;

    /**
     * swEycaBenefit and swOnlineBenefit are androidx SwitchCompat. A platform Switch under these
     * ids is not a SwitchCompat, so bind would fail on the assignment.
     */
    @NonNull
    public final SwitchCompat swEycaBenefit;

    @NonNull
    public final SwitchCompat swOnlineBenefit;

    /**
     * Only the FrameLayout under tabcontent itself is bound. Views placed inside it later have no
     * field here and must be reached through the FrameLayout.
     */
    @NonNull
    public final FrameLayout tabcontent;

    @NonNull
    public final LinearLayout tabheader;

    @NonNull
    public final TextView tvEycaBenefit;

    @NonNull
    public final TextView tvOnlineBenefit;

    @NonNull
    public final CheckableButton vouchers;

    /**
     * Only stores references. Several parameters share a type, such as the CheckableButton,
     * SwitchCompat and TextView ones, so a swapped argument compiles but wires the wrong view. The
     * order must stay matched to the call in bind.
     */
    private ActivityBenefitsBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageButton btSearch, @NonNull CheckableButton highlights,
            @NonNull CheckableButton nearby, @NonNull LinearLayout onlinebenefit,
            @NonNull RelativeLayout pageheader, @NonNull TextView pagetitle,
            @NonNull RelativeLayout rlEycaBenefit, @NonNull RelativeLayout rlOnlineBenefit,
            @NonNull SwitchCompat swEycaBenefit, @NonNull SwitchCompat swOnlineBenefit,
            @NonNull FrameLayout tabcontent, @NonNull LinearLayout tabheader,
            @NonNull TextView tvEycaBenefit, @NonNull TextView tvOnlineBenefit,
            @NonNull CheckableButton vouchers) {
        this.rootView = rootView;
        this.btSearch = btSearch;
        this.highlights = highlights;
        this.nearby = nearby;
        this.onlinebenefit = onlinebenefit;
        this.pageheader = pageheader;
        this.pagetitle = pagetitle;
        this.rlEycaBenefit = rlEycaBenefit;
        this.rlOnlineBenefit = rlOnlineBenefit;
        this.swEycaBenefit = swEycaBenefit;
        this.swOnlineBenefit = swOnlineBenefit;
        this.tabcontent = tabcontent;
        this.tabheader = tabheader;
        this.tvEycaBenefit = tvEycaBenefit;
        this.tvOnlineBenefit = tvOnlineBenefit;
        this.vouchers = vouchers;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBenefitsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to LayoutInflater with attachToRoot false. This keeps the returned view
     * as the layout's own root while its layout_ attributes become the parent's layout parameters.
     * Attaching is done by addView, so parent must be non-null when attachToParent is true.
     */
    @NonNull
    public static ActivityBenefitsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_benefits, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns a binding only when all 15 ids are found below rootView.
     * ViewBindings.findChildViewById searches descendants, not rootView itself.
     */
    @NonNull
    public static ActivityBenefitsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Each step sets id before its lookup, so a break leaves id naming the failed view, and
        // later ids are not searched. Example: if bt_search is found but highlights is not, the
        // block exits with id equal to R.id.highlights. The remaining 13 views are never checked.
        missingId: {
            id = R.id.bt_search;
            ImageButton btSearch = ViewBindings.findChildViewById(rootView, id);
            if (btSearch == null) {
                break missingId;
            }

            id = R.id.highlights;
            CheckableButton highlights = ViewBindings.findChildViewById(rootView, id);
            if (highlights == null) {
                break missingId;
            }

            id = R.id.nearby;
            CheckableButton nearby = ViewBindings.findChildViewById(rootView, id);
            if (nearby == null) {
                break missingId;
            }

            id = R.id.onlinebenefit;
            LinearLayout onlinebenefit = ViewBindings.findChildViewById(rootView, id);
            if (onlinebenefit == null) {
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

            id = R.id.rl_eyca_benefit;
            RelativeLayout rlEycaBenefit = ViewBindings.findChildViewById(rootView, id);
            if (rlEycaBenefit == null) {
                break missingId;
            }

            id = R.id.rl_online_benefit;
            RelativeLayout rlOnlineBenefit = ViewBindings.findChildViewById(rootView, id);
            if (rlOnlineBenefit == null) {
                break missingId;
            }

            id = R.id.sw_eyca_benefit;
            SwitchCompat swEycaBenefit = ViewBindings.findChildViewById(rootView, id);
            if (swEycaBenefit == null) {
                break missingId;
            }

            id = R.id.sw_online_benefit;
            SwitchCompat swOnlineBenefit = ViewBindings.findChildViewById(rootView, id);
            if (swOnlineBenefit == null) {
                break missingId;
            }

            id = R.id.tabcontent;
            FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
            if (tabcontent == null) {
                break missingId;
            }

            id = R.id.tabheader;
            LinearLayout tabheader = ViewBindings.findChildViewById(rootView, id);
            if (tabheader == null) {
                break missingId;
            }

            id = R.id.tv_eyca_benefit;
            TextView tvEycaBenefit = ViewBindings.findChildViewById(rootView, id);
            if (tvEycaBenefit == null) {
                break missingId;
            }

            id = R.id.tv_online_benefit;
            TextView tvOnlineBenefit = ViewBindings.findChildViewById(rootView, id);
            if (tvOnlineBenefit == null) {
                break missingId;
            }

            id = R.id.vouchers;
            CheckableButton vouchers = ViewBindings.findChildViewById(rootView, id);
            if (vouchers == null) {
                break missingId;
            }

            // The cast of rootView to RelativeLayout is reached only after every lookup succeeds.
            // A missing id is therefore reported before a root of the wrong class. The arguments
            // follow the constructor's parameter order exactly.
            return new ActivityBenefitsBinding((RelativeLayout) rootView, btSearch, highlights,
                    nearby, onlinebenefit, pageheader, pagetitle, rlEycaBenefit, rlOnlineBenefit,
                    swEycaBenefit, swOnlineBenefit, tabcontent, tabheader, tvEycaBenefit,
                    tvOnlineBenefit, vouchers);
        }
        // getResourceName turns the numeric id into package:id/name form. Example: a missing
        // vouchers view yields a message ending in ":id/vouchers". It throws
        // Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing guarantees no partly filled binding is returned, so every public field is
        // non-null on any instance a caller receives.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
