/*
 * Wraps the view tree inflated from the activity_benefit_details layout and gives typed access to
 * the root and 41 of its descendant views, so callers do not repeat id lookups. An instance can
 * only come from the static inflate overloads or from bind, because the constructor is private.
 * inflate builds the tree and passes it to bind. bind looks up each required id in a fixed order
 * and either builds the binding or throws, naming the first id it could not find. The instance
 * keeps no state beyond these view references.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.CheckableButton;

/**
 * Implementing ViewBinding lets code that knows only that interface reach the inflated tree
 * through getRoot.
 */
public final class ActivityBenefitDetailsBinding implements ViewBinding {
    /**
     * Typed RelativeLayout because bind casts the view it is given to that class; kept private and
     * reached only through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Every view field is public and final. Callers may change a view's content or visibility, but
     * each reference stays fixed to the view that bind found under the matching id.
     */
    @NonNull
    public final TextView address;

    /**
     * Declared as ImageButton, so the view under bt_buy must be an ImageButton or a subclass. A
     * plain Button there makes bind fail with ClassCastException instead of reporting a missing
     * view.
     */
    @NonNull
    public final ImageButton btBuy;

    /**
     * btCall, btEmail and btMap use the app's CheckableButton type. The views under those ids must
     * be that class or a subclass, or the typed assignment in bind throws ClassCastException.
     */
    @NonNull
    public final CheckableButton btCall;

    @NonNull
    public final Button btCopyToClipboard;

    @NonNull
    public final CheckableButton btEmail;

    @NonNull
    public final CheckableButton btMap;

    @NonNull
    public final Button btOnlineBenefit;

    @NonNull
    public final Button btRegisterBenefit;

    @NonNull
    public final Button btUseVoucher;

    @NonNull
    public final Button btWeb;

    /**
     * Requires the androidx CardView widget under card_view; a view of another class fails the
     * typed assignment in bind.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView chevronDetailsVisibility;

    @NonNull
    public final TextView contactDetails;

    @NonNull
    public final TextView description;

    @NonNull
    public final LinearLayout llBenefitContactDetails;

    @NonNull
    public final LinearLayout llBenefitDetails;

    @NonNull
    public final LinearLayout llPromoCode;

    /**
     * modalBackground, separator1 and separator2 are typed as plain View. Any widget under those
     * ids satisfies bind, so for them only presence is checked, never the class.
     */
    @NonNull
    public final View modalBackground;

    @NonNull
    public final TextView name;

    @NonNull
    public final ImageView origin;

    /**
     * The other two bindings in this package look up the same pageheader and pagetitle ids, but
     * each instance holds the views of its own inflated tree.
     */
    @NonNull
    public final RelativeLayout pageheader;

    @NonNull
    public final TextView pagetitle;

    @NonNull
    public final ProgressBar progressIndicator;

    @NonNull
    public final TextView promoCode;

    @NonNull
    public final RelativeLayout rlAddress;

    @NonNull
    public final RelativeLayout rlBenefitContactDetailsHeader;

    @NonNull
    public final RelativeLayout rlCall;

    @NonNull
    public final RelativeLayout rlEmail;

    @NonNull
    public final RelativeLayout rlEventTop;

    @NonNull
    public final RelativeLayout rlTeaserImage;

    @NonNull
    public final RelativeLayout sectionPromoCode;

    @NonNull
    public final View separator1;

    @NonNull
    public final View separator2;

    @NonNull
    public final ImageView symbol;

    @NonNull
    public final ProgressBar teaserProgress;

    @NonNull
    public final TextView tvBenefitType;

    @NonNull
    public final TextView tvUseVoucher;

    @NonNull
    public final TextView txtCall;

    @NonNull
    public final TextView txtEmail;

    @NonNull
    public final ImageView voucherImage;

    @NonNull
    public final ImageView voucherImageOverlay;

    /**
     * Only stores references and runs no checks. Every field's non-null promise therefore rests on
     * bind, its one caller, having rejected any missing view first. Many parameters share a type,
     * such as the TextView and RelativeLayout ones, so swapping two arguments still compiles but
     * wires the wrong view to a field. Keep the argument order in bind matched to this list.
     */
    private ActivityBenefitDetailsBinding(@NonNull RelativeLayout rootView, @NonNull TextView address,
            @NonNull ImageButton btBuy, @NonNull CheckableButton btCall, @NonNull Button btCopyToClipboard,
            @NonNull CheckableButton btEmail, @NonNull CheckableButton btMap, @NonNull Button btOnlineBenefit,
            @NonNull Button btRegisterBenefit, @NonNull Button btUseVoucher, @NonNull Button btWeb,
            @NonNull CardView cardView, @NonNull ImageView chevronDetailsVisibility,
            @NonNull TextView contactDetails, @NonNull TextView description,
            @NonNull LinearLayout llBenefitContactDetails, @NonNull LinearLayout llBenefitDetails,
            @NonNull LinearLayout llPromoCode, @NonNull View modalBackground, @NonNull TextView name,
            @NonNull ImageView origin, @NonNull RelativeLayout pageheader, @NonNull TextView pagetitle,
            @NonNull ProgressBar progressIndicator, @NonNull TextView promoCode,
            @NonNull RelativeLayout rlAddress, @NonNull RelativeLayout rlBenefitContactDetailsHeader,
            @NonNull RelativeLayout rlCall, @NonNull RelativeLayout rlEmail, @NonNull RelativeLayout rlEventTop,
            @NonNull RelativeLayout rlTeaserImage, @NonNull RelativeLayout sectionPromoCode,
            @NonNull View separator1, @NonNull View separator2, @NonNull ImageView symbol,
            @NonNull ProgressBar teaserProgress, @NonNull TextView tvBenefitType,
            @NonNull TextView tvUseVoucher, @NonNull TextView txtCall, @NonNull TextView txtEmail,
            @NonNull ImageView voucherImage, @NonNull ImageView voucherImageOverlay) {
        this.rootView = rootView;
        this.address = address;
        this.btBuy = btBuy;
        this.btCall = btCall;
        this.btCopyToClipboard = btCopyToClipboard;
        this.btEmail = btEmail;
        this.btMap = btMap;
        this.btOnlineBenefit = btOnlineBenefit;
        this.btRegisterBenefit = btRegisterBenefit;
        this.btUseVoucher = btUseVoucher;
        this.btWeb = btWeb;
        this.cardView = cardView;
        this.chevronDetailsVisibility = chevronDetailsVisibility;
        this.contactDetails = contactDetails;
        this.description = description;
        this.llBenefitContactDetails = llBenefitContactDetails;
        this.llBenefitDetails = llBenefitDetails;
        this.llPromoCode = llPromoCode;
        this.modalBackground = modalBackground;
        this.name = name;
        this.origin = origin;
        this.pageheader = pageheader;
        this.pagetitle = pagetitle;
        this.progressIndicator = progressIndicator;
        this.promoCode = promoCode;
        this.rlAddress = rlAddress;
        this.rlBenefitContactDetailsHeader = rlBenefitContactDetailsHeader;
        this.rlCall = rlCall;
        this.rlEmail = rlEmail;
        this.rlEventTop = rlEventTop;
        this.rlTeaserImage = rlTeaserImage;
        this.sectionPromoCode = sectionPromoCode;
        this.separator1 = separator1;
        this.separator2 = separator2;
        this.symbol = symbol;
        this.teaserProgress = teaserProgress;
        this.tvBenefitType = tvBenefitType;
        this.tvUseVoucher = tvUseVoucher;
        this.txtCall = txtCall;
        this.txtEmail = txtEmail;
        this.voucherImage = voucherImage;
        this.voucherImageOverlay = voucherImageOverlay;
    }

    /**
     * Returns the same view object that bind received, cast to RelativeLayout. Every other field
     * is a descendant of it.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching. The root's layout_ attributes are not turned
     * into layout parameters, and the caller decides where to put getRoot().
     */
    @NonNull
    public static ActivityBenefitDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to LayoutInflater only so that the root's layout_ attributes become layout
     * parameters of the parent's type. attachToRoot is always false, so inflate returns the
     * layout's own root rather than the parent, which is what bind needs. Attaching is done
     * separately with addView. When attachToParent is true, parent must not be null, or addView
     * throws NullPointerException.
     */
    @NonNull
    public static ActivityBenefitDetailsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_benefit_details, parent, false);
        // addView runs before bind. If bind then throws, the inflated root has already been added
        // to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns a binding only when all 41 ids are found below rootView.
     * ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself.
     * Each result goes into a typed local, so a view of the wrong class under an id fails with
     * ClassCastException rather than being reported as missing. rootView must also be a
     * RelativeLayout for the final cast.
     */
    @NonNull
    public static ActivityBenefitDetailsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Each step writes id before its lookup, so a break leaves id equal to the view that
        // failed, and later ids are never searched. Example: if address is found but bt_buy is
        // not, the block exits after the second lookup with id equal to R.id.bt_buy. The remaining
        // 39 views are not checked.
        missingId: {
            // address is first in the order. A layout that lacks several of these views reports
            // only the earliest one in this sequence, not all of them.
            id = R.id.address;
            TextView address = ViewBindings.findChildViewById(rootView, id);
            if (address == null) {
                break missingId;
            }

            id = R.id.bt_buy;
            ImageButton btBuy = ViewBindings.findChildViewById(rootView, id);
            if (btBuy == null) {
                break missingId;
            }

            id = R.id.bt_call;
            CheckableButton btCall = ViewBindings.findChildViewById(rootView, id);
            if (btCall == null) {
                break missingId;
            }

            id = R.id.bt_copy_to_clipboard;
            Button btCopyToClipboard = ViewBindings.findChildViewById(rootView, id);
            if (btCopyToClipboard == null) {
                break missingId;
            }

            id = R.id.bt_email;
            CheckableButton btEmail = ViewBindings.findChildViewById(rootView, id);
            if (btEmail == null) {
                break missingId;
            }

            id = R.id.bt_map;
            CheckableButton btMap = ViewBindings.findChildViewById(rootView, id);
            if (btMap == null) {
                break missingId;
            }

            id = R.id.bt_online_benefit;
            Button btOnlineBenefit = ViewBindings.findChildViewById(rootView, id);
            if (btOnlineBenefit == null) {
                break missingId;
            }

            id = R.id.bt_register_benefit;
            Button btRegisterBenefit = ViewBindings.findChildViewById(rootView, id);
            if (btRegisterBenefit == null) {
                break missingId;
            }

            id = R.id.bt_use_voucher;
            Button btUseVoucher = ViewBindings.findChildViewById(rootView, id);
            if (btUseVoucher == null) {
                break missingId;
            }

            id = R.id.bt_web;
            Button btWeb = ViewBindings.findChildViewById(rootView, id);
            if (btWeb == null) {
                break missingId;
            }

            id = R.id.card_view;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.chevron_details_visibility;
            ImageView chevronDetailsVisibility = ViewBindings.findChildViewById(rootView, id);
            if (chevronDetailsVisibility == null) {
                break missingId;
            }

            id = R.id.contact_details;
            TextView contactDetails = ViewBindings.findChildViewById(rootView, id);
            if (contactDetails == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.ll_benefit_contact_details;
            LinearLayout llBenefitContactDetails = ViewBindings.findChildViewById(rootView, id);
            if (llBenefitContactDetails == null) {
                break missingId;
            }

            id = R.id.ll_benefit_details;
            LinearLayout llBenefitDetails = ViewBindings.findChildViewById(rootView, id);
            if (llBenefitDetails == null) {
                break missingId;
            }

            id = R.id.ll_promo_code;
            LinearLayout llPromoCode = ViewBindings.findChildViewById(rootView, id);
            if (llPromoCode == null) {
                break missingId;
            }

            id = R.id.modal_background;
            // Typed as View, so this check can fail only when the id is absent, never because of
            // the view's class.
            View modalBackground = ViewBindings.findChildViewById(rootView, id);
            if (modalBackground == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.origin;
            ImageView origin = ViewBindings.findChildViewById(rootView, id);
            if (origin == null) {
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

            id = R.id.promo_code;
            TextView promoCode = ViewBindings.findChildViewById(rootView, id);
            if (promoCode == null) {
                break missingId;
            }

            id = R.id.rl_address;
            RelativeLayout rlAddress = ViewBindings.findChildViewById(rootView, id);
            if (rlAddress == null) {
                break missingId;
            }

            id = R.id.rl_benefit_contact_details_header;
            RelativeLayout rlBenefitContactDetailsHeader = ViewBindings.findChildViewById(rootView, id);
            if (rlBenefitContactDetailsHeader == null) {
                break missingId;
            }

            id = R.id.rl_call;
            RelativeLayout rlCall = ViewBindings.findChildViewById(rootView, id);
            if (rlCall == null) {
                break missingId;
            }

            id = R.id.rl_email;
            RelativeLayout rlEmail = ViewBindings.findChildViewById(rootView, id);
            if (rlEmail == null) {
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

            id = R.id.section_promo_code;
            RelativeLayout sectionPromoCode = ViewBindings.findChildViewById(rootView, id);
            if (sectionPromoCode == null) {
                break missingId;
            }

            id = R.id.separator1;
            View separator1 = ViewBindings.findChildViewById(rootView, id);
            if (separator1 == null) {
                break missingId;
            }

            id = R.id.separator2;
            View separator2 = ViewBindings.findChildViewById(rootView, id);
            if (separator2 == null) {
                break missingId;
            }

            id = R.id.symbol;
            ImageView symbol = ViewBindings.findChildViewById(rootView, id);
            if (symbol == null) {
                break missingId;
            }

            id = R.id.teaser_progress;
            ProgressBar teaserProgress = ViewBindings.findChildViewById(rootView, id);
            if (teaserProgress == null) {
                break missingId;
            }

            id = R.id.tv_benefit_type;
            TextView tvBenefitType = ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitType == null) {
                break missingId;
            }

            id = R.id.tv_use_voucher;
            TextView tvUseVoucher = ViewBindings.findChildViewById(rootView, id);
            if (tvUseVoucher == null) {
                break missingId;
            }

            id = R.id.txt_call;
            TextView txtCall = ViewBindings.findChildViewById(rootView, id);
            if (txtCall == null) {
                break missingId;
            }

            id = R.id.txt_email;
            TextView txtEmail = ViewBindings.findChildViewById(rootView, id);
            if (txtEmail == null) {
                break missingId;
            }

            id = R.id.voucher_image;
            ImageView voucherImage = ViewBindings.findChildViewById(rootView, id);
            if (voucherImage == null) {
                break missingId;
            }

            // This is the last lookup. Passing it means all 41 views were found under their ids.
            id = R.id.voucher_image_overlay;
            ImageView voucherImageOverlay = ViewBindings.findChildViewById(rootView, id);
            if (voucherImageOverlay == null) {
                break missingId;
            }

            // The cast to RelativeLayout happens only after every lookup succeeds. A missing id is
            // therefore reported before a root of the wrong class, which surfaces as
            // ClassCastException. The arguments follow the constructor's parameter order exactly.
            return new ActivityBenefitDetailsBinding((RelativeLayout) rootView, address, btBuy,
                    btCall, btCopyToClipboard, btEmail, btMap, btOnlineBenefit, btRegisterBenefit,
                    btUseVoucher, btWeb, cardView, chevronDetailsVisibility, contactDetails,
                    description, llBenefitContactDetails, llBenefitDetails, llPromoCode,
                    modalBackground, name, origin, pageheader, pagetitle, progressIndicator,
                    promoCode, rlAddress, rlBenefitContactDetailsHeader, rlCall, rlEmail, rlEventTop,
                    rlTeaserImage, sectionPromoCode, separator1, separator2, symbol, teaserProgress,
                    tvBenefitType, tvUseVoucher, txtCall, txtEmail, voucherImage,
                    voucherImageOverlay);
        }
        // getResourceName turns the numeric id into its full package:id/name form for the message.
        // Example: a missing bt_web gives a message ending in ":id/bt_web". It throws
        // Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means no caller ever receives a partly filled binding. A missing view
        // shows up at bind time, not as a later null access on a field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
