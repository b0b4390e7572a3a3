/*
 * Binds the main screen's layout to typed references for its list, progress indicator, header,
 * logo, premium and teaser images, a ScaledImageView overlay and a header text. The inflate
 * overloads build the tree from R.layout.activity_main and pass it to bind. bind resolves the
 * eight children in declaration order and either returns a fully populated binding or throws on
 * the first missing one. Fields are final, so a binding reflects only the tree it was made from
 * and must be rebuilt if that tree is inflated again.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.support.ScaledImageView;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ListView listview;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final RelativeLayout pageheader;

    @NonNull
    public final ImageView premium;

    @NonNull
    public final ProgressBar progressIndicator;

    @NonNull
    public final ImageView teaserImage;

    /**
     * Typed as the app's own ScaledImageView, so the view with this ID in the layout must be that
     * class, or the assignment from findChildViewById's generic result throws a
     * ClassCastException.
     */
    @NonNull
    public final ScaledImageView teaserOverlay;

    @NonNull
    public final TextView topStuffHeader;

    private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull ListView listview, @NonNull ImageView logo,
                                @NonNull RelativeLayout pageheader, @NonNull ImageView premium,
                                @NonNull ProgressBar progressIndicator, @NonNull ImageView teaserImage,
                                @NonNull ScaledImageView teaserOverlay, @NonNull TextView topStuffHeader) {
        this.rootView = rootView;
        this.listview = listview;
        this.logo = logo;
        this.pageheader = pageheader;
        this.premium = premium;
        this.progressIndicator = progressIndicator;
        this.teaserImage = teaserImage;
        this.teaserOverlay = teaserOverlay;
        this.topStuffHeader = topStuffHeader;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument inflate with a null parent and no attaching.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // attachToParent is handled after inflation rather than by the inflater, so bind always
        // receives the layout's own root. When attachToParent is true, the parent must not be
        // null.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Any missing required child view breaks out to the error below.
        int id;
        // Each lookup stores its ID first. If premium is missing, listview through pageheader have
        // already resolved, id is R.id.premium at the break, and the exception names premium.
        missingId: {
            id = R.id.listview;
            ListView listview = ViewBindings.findChildViewById(rootView, id);
            if (listview == null) {
                break missingId;
            }

            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.pageheader;
            RelativeLayout pageheader = ViewBindings.findChildViewById(rootView, id);
            if (pageheader == null) {
                break missingId;
            }

            id = R.id.premium;
            ImageView premium = ViewBindings.findChildViewById(rootView, id);
            if (premium == null) {
                break missingId;
            }

            id = R.id.progress_indicator;
            ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.teaserImage;
            ImageView teaserImage = ViewBindings.findChildViewById(rootView, id);
            if (teaserImage == null) {
                break missingId;
            }

            id = R.id.teaserOverlay;
            ScaledImageView teaserOverlay = ViewBindings.findChildViewById(rootView, id);
            if (teaserOverlay == null) {
                break missingId;
            }

            id = R.id.topStuffHeader;
            TextView topStuffHeader = ViewBindings.findChildViewById(rootView, id);
            if (topStuffHeader == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned non-null; the cast requires the
            // layout's root to be a RelativeLayout.
            return new ActivityMainBinding((RelativeLayout) rootView, listview, logo, pageheader, premium,
                    progressIndicator, teaserImage, teaserOverlay, topStuffHeader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
