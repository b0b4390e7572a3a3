/*
 * Binds the multi-date events screen's layout to seventeen typed child references. They include
 * the header and title, a card view, name, datetime, address and symbol views, a map button,
 * detail and option containers, a RecyclerView of child events, a modal background view, teaser
 * image and progress views, and a page progress indicator. Either inflate overload builds the tree
 * from R.layout.activity_multi_date_events and passes it to bind, which resolves the children in
 * the order the fields are declared. The result has every field non-null. Otherwise bind throws
 * naming the first missing ID, so no binding exists for a partial layout.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrezo.rmclub.R;

public final class ActivityMultiDateEventsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView address;

    @NonNull
    public final Button btMap;

    @NonNull
    public final CardView cardView;

    /**
     * A RecyclerView shows nothing until the caller sets an adapter and a layout manager on it;
     * the binding only supplies the reference.
     */
    @NonNull
    public final RecyclerView childEvents;

    @NonNull
    public final TextView datetime;

    @NonNull
    public final LinearLayout llEventDetails;

    @NonNull
    public final LinearLayout llEventOptions;

    /**
     * Typed as a plain View, so the layout may use any view class for this ID.
     */
    @NonNull
    public final View modalBackground;

    @NonNull
    public final TextView name;

    @NonNull
    public final RelativeLayout pageheader;

    @NonNull
    public final TextView pagetitle;

    /**
     * progressIndicator and teaserProgress are separate ProgressBars with distinct IDs, so
     * changing one leaves the other as it was.
     */
    @NonNull
    public final ProgressBar progressIndicator;

    @NonNull
    public final RelativeLayout rlEventTop;

    @NonNull
    public final RelativeLayout rlTeaserImage;

    @NonNull
    public final ImageView symbol;

    @NonNull
    public final ImageView teaserImage;

    @NonNull
    public final ProgressBar teaserProgress;

    /**
     * Private and called only from bind after all seventeen lookups succeed. The argument order
     * must match the fields, since several parameters share a type and a swap would still compile
     * but bind the wrong view.
     */
    private ActivityMultiDateEventsBinding(@NonNull RelativeLayout rootView, @NonNull TextView address,
                                           @NonNull Button btMap, @NonNull CardView cardView,
                                           @NonNull RecyclerView childEvents, @NonNull TextView datetime,
                                           @NonNull LinearLayout llEventDetails, @NonNull LinearLayout llEventOptions,
                                           @NonNull View modalBackground, @NonNull TextView name,
                                           @NonNull RelativeLayout pageheader, @NonNull TextView pagetitle,
                                           @NonNull ProgressBar progressIndicator, @NonNull RelativeLayout rlEventTop,
                                           @NonNull RelativeLayout rlTeaserImage, @NonNull ImageView symbol,
                                           @NonNull ImageView teaserImage, @NonNull ProgressBar teaserProgress) {
        this.rootView = rootView;
        this.address = address;
        this.btMap = btMap;
        this.cardView = cardView;
        this.childEvents = childEvents;
        this.datetime = datetime;
        this.llEventDetails = llEventDetails;
        this.llEventOptions = llEventOptions;
        this.modalBackground = modalBackground;
        this.name = name;
        this.pageheader = pageheader;
        this.pagetitle = pagetitle;
        this.progressIndicator = progressIndicator;
        this.rlEventTop = rlEventTop;
        this.rlTeaserImage = rlTeaserImage;
        this.symbol = symbol;
        this.teaserImage = teaserImage;
        this.teaserProgress = teaserProgress;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMultiDateEventsBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the root is returned unattached and
        // without layout params derived from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMultiDateEventsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // With attach set to false, the inflater returns the layout root rather than the parent,
        // which bind needs both to find children and to cast to RelativeLayout. Attaching is done
        // by hand afterwards and requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_multi_date_events, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMultiDateEventsBinding bind(@NonNull View rootView) {
        // Any missing required child view breaks out to the error below.
        int id;
        // Seventeen checks share one exit, and id is reassigned before every lookup, so on a break
        // it holds the failing ID. For example, if rl_teaser_image is missing, the thirteen views
        // from address to rlEventTop have been found and are dropped, and the message names
        // rl_teaser_image.
        missingId: {
            id = R.id.address;
            TextView address = ViewBindings.findChildViewById(rootView, id);
            if (address == null) {
                break missingId;
            }

            id = R.id.bt_map;
            Button btMap = ViewBindings.findChildViewById(rootView, id);
            if (btMap == null) {
                break missingId;
            }

            id = R.id.card_view;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.childEvents;
            RecyclerView childEvents = ViewBindings.findChildViewById(rootView, id);
            if (childEvents == null) {
                break missingId;
            }

            id = R.id.datetime;
            TextView datetime = ViewBindings.findChildViewById(rootView, id);
            if (datetime == null) {
                break missingId;
            }

            id = R.id.ll_event_details;
            LinearLayout llEventDetails = ViewBindings.findChildViewById(rootView, id);
            if (llEventDetails == null) {
                break missingId;
            }

            id = R.id.ll_event_options;
            LinearLayout llEventOptions = ViewBindings.findChildViewById(rootView, id);
            if (llEventOptions == null) {
                break missingId;
            }

            id = R.id.modal_background;
            View modalBackground = ViewBindings.findChildViewById(rootView, id);
            if (modalBackground == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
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

            id = R.id.progress_indicator;
            ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.rl_event_top;
            RelativeLayout rlEventTop = ViewBindings.findChildViewById(rootView, id);
            if (rlEventTop == null) {
                break missingId;
            }

            id = R.id.rl_teaser_image;
            RelativeLayout rlTeaserImage = ViewBindings.findChildViewById(rootView, id);
            if (rlTeaserImage == null) {
                break missingId;
            }

            id = R.id.symbol;
            ImageView symbol = ViewBindings.findChildViewById(rootView, id);
            if (symbol == null) {
                break missingId;
            }

            id = R.id.teaserImage;
            ImageView teaserImage = ViewBindings.findChildViewById(rootView, id);
            if (teaserImage == null) {
                break missingId;
            }

            id = R.id.teaser_progress;
            ProgressBar teaserProgress = ViewBindings.findChildViewById(rootView, id);
            if (teaserProgress == null) {
                break missingId;
            }

            // All seventeen lookups returned non-null to get here, so the constructor receives no
            // nulls; the root cast still throws if the layout root is not a RelativeLayout.
            return new ActivityMultiDateEventsBinding((RelativeLayout) rootView, address, btMap, cardView,
                    childEvents, datetime, llEventDetails, llEventOptions, modalBackground, name, pageheader, pagetitle,
                    progressIndicator, rlEventTop, rlTeaserImage, symbol, teaserImage, teaserProgress);
        }
        // Builds the readable resource name for the ID left in id, so the error says which view is
        // missing instead of giving a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
