/*
 * Binds the views of the activity_bank_details layout to final fields so callers reach them
 * without their own id lookups. The constructor is private and only bind calls it. The inflate
 * overloads inflate the layout and pass the root to bind, and bind may also be handed an existing
 * tree. bind checks each required child in a fixed order and throws naming the first absent one,
 * so a constructed instance never carries a null field. Three of the buttons are typed as the
 * project's CheckableButton rather than a framework widget.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.CheckableButton;

public final class ActivityBankDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed through getRoot. bind casts its argument to RelativeLayout,
   * so a layout with a different root type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final and set only by the constructor, which bind reaches after all
   * lookups succeeded.
   */
  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView bic;

  /**
   * Declared as CheckableButton, so the view found under bt_call must be of that class; the
   * lookup's generic result is cast when it is assigned in bind.
   */
  @NonNull
  public final CheckableButton btCall;

  @NonNull
  public final CheckableButton btMap;

  @NonNull
  public final CheckableButton btWeb;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView lblBic;

  @NonNull
  public final TextView lblPhone;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView openingHoursHeader;

  @NonNull
  public final RelativeLayout pageheader;

  @NonNull
  public final TextView pagetitle;

  @NonNull
  public final TextView phone;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final ImageView symbol;

  private ActivityBankDetailsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout actions,
      @NonNull TextView address, @NonNull TextView bic, @NonNull CheckableButton btCall,
      @NonNull CheckableButton btMap, @NonNull CheckableButton btWeb,
      @NonNull TextView description, @NonNull TextView lblBic, @NonNull TextView lblPhone,
      @NonNull TextView name, @NonNull TextView openingHoursHeader,
      @NonNull RelativeLayout pageheader, @NonNull TextView pagetitle, @NonNull TextView phone,
      @NonNull ProgressBar progressIndicator, @NonNull View separator1, @NonNull View separator2,
      @NonNull ImageView symbol) {
    this.rootView = rootView;
    this.actions = actions;
    this.address = address;
    this.bic = bic;
    this.btCall = btCall;
    this.btMap = btMap;
    this.btWeb = btWeb;
    this.description = description;
    this.lblBic = lblBic;
    this.lblPhone = lblPhone;
    this.name = name;
    this.openingHoursHeader = openingHoursHeader;
    this.pageheader = pageheader;
    this.pagetitle = pagetitle;
    this.phone = phone;
    this.progressIndicator = progressIndicator;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.symbol = symbol;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent container, so the root takes no layout params from one and is attached
   * nowhere.
   */
  @NonNull
  public static ActivityBankDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false in the inflater call: the parent only supplies layout params, and
   * attaching happens through addView. Setting attachToParent to true therefore requires a
   * non-null parent.
   */
  @NonNull
  public static ActivityBankDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bank_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBankDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure below can name the missing view.
    int id;
    // findChildViewById searches only below rootView, not rootView itself, and returns null when
    // rootView is not a ViewGroup. In that case the very first lookup, actions, is the one
    // reported as missing.
    missingId: {
      id = R.id.actions;
      LinearLayout actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.bic;
      TextView bic = ViewBindings.findChildViewById(rootView, id);
      if (bic == null) {
        break missingId;
      }

      id = R.id.bt_call;
      // If a view with the bt_call id exists but is not a CheckableButton, the assignment fails
      // with ClassCastException instead of reaching the missing-view error.
      CheckableButton btCall = ViewBindings.findChildViewById(rootView, id);
      if (btCall == null) {
        break missingId;
      }

      id = R.id.bt_map;
      CheckableButton btMap = ViewBindings.findChildViewById(rootView, id);
      if (btMap == null) {
        break missingId;
      }

      id = R.id.bt_web;
      CheckableButton btWeb = ViewBindings.findChildViewById(rootView, id);
      if (btWeb == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.lbl_bic;
      TextView lblBic = ViewBindings.findChildViewById(rootView, id);
      if (lblBic == null) {
        break missingId;
      }

      id = R.id.lbl_phone;
      TextView lblPhone = ViewBindings.findChildViewById(rootView, id);
      if (lblPhone == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.openingHoursHeader;
      TextView openingHoursHeader = ViewBindings.findChildViewById(rootView, id);
      if (openingHoursHeader == null) {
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

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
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

      // Reached only when all lookups returned views. The argument order must match the
      // constructor's parameter order, because many neighbours share the TextView type and a swap
      // would still compile.
      return new ActivityBankDetailsBinding((RelativeLayout) rootView, actions, address, bic,
          btCall, btMap, btWeb, description, lblBic, lblPhone, name, openingHoursHeader, pageheader,
          pagetitle, phone, progressIndicator, separator1, separator2, symbol);
    }
    // Example: if every view up to name is present but openingHoursHeader is absent, id holds
    // R.id.openingHoursHeader, and its resource name becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
