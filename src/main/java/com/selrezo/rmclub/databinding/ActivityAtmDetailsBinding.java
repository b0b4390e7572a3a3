/*
 * Gives typed, named access to the views of the activity_atm_details layout. Both inflate
 * overloads build the view tree from that layout and hand its root to bind, which can also be
 * called on a tree inflated elsewhere. bind resolves every required child by id before
 * constructing, so an instance exists only when all lookups succeeded. Each public field then
 * refers to a view inside the tree that getRoot returns.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrezo.rmclub.R;

public final class ActivityAtmDetailsBinding implements ViewBinding {
  /**
   * Outermost view of the tree. bind casts whatever root it receives to RelativeLayout, so a
   * layout whose root is another type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Assigned once by the constructor, like the other public fields, and never null because bind
   * builds an instance only after each lookup returned a view.
   */
  @NonNull
  public final TextView address;

  @NonNull
  public final Button btMap;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout pageheader;

  @NonNull
  public final TextView pagetitle;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final ImageView symbol;

  private ActivityAtmDetailsBinding(@NonNull RelativeLayout rootView, @NonNull TextView address,
      @NonNull Button btMap, @NonNull TextView name, @NonNull RelativeLayout pageheader,
      @NonNull TextView pagetitle, @NonNull ProgressBar progressIndicator, @NonNull View separator1,
      @NonNull View separator2, @NonNull ImageView symbol) {
    this.rootView = rootView;
    this.address = address;
    this.btMap = btMap;
    this.name = name;
    this.pageheader = pageheader;
    this.pagetitle = pagetitle;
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
   * Shortcut for inflating with no parent: the root gets no layout params from a container and
   * stays detached.
   */
  @NonNull
  public static ActivityAtmDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root's layout params are resolved against it,
   * and attaching is left to addView. A true attachToParent therefore needs a non-null parent.
   */
  @NonNull
  public static ActivityAtmDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_atm_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAtmDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure below can name the missing view.
    int id;
    // The first null lookup breaks out of this block and skips the constructor call, with id still
    // set to the view that was missing.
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

      return new ActivityAtmDetailsBinding((RelativeLayout) rootView, address, btMap, name,
          pageheader, pagetitle, progressIndicator, separator1, separator2, symbol);
    }
    // For example, if address is found but bt_map is not, id still equals R.id.bt_map here, and
    // getResourceName turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
