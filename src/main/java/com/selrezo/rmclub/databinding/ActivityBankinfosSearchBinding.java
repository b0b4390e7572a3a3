/*
 * Exposes the views of the activity_bankinfos_search layout, chiefly its EditText and CheckBox
 * inputs and the search button, as final typed fields. The inflate overloads build the tree and
 * pass its root to bind. bind also accepts a tree inflated elsewhere and constructs only once
 * every required child is found.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrezo.rmclub.R;

public final class ActivityBankinfosSearchBinding implements ViewBinding {
  /**
   * Root of the tree returned by getRoot. bind casts its argument to RelativeLayout and fails with
   * ClassCastException for any other root type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Final and non-null, like each public field here, because the constructor runs only after all
   * lookups succeeded.
   */
  @NonNull
  public final Button btSearch;

  @NonNull
  public final EditText ffAddress;

  @NonNull
  public final CheckBox ffAtms;

  @NonNull
  public final CheckBox ffBanks;

  @NonNull
  public final EditText ffBic;

  @NonNull
  public final EditText ffZip;

  @NonNull
  public final RelativeLayout pageheader;

  @NonNull
  public final TextView pagetitle;

  @NonNull
  public final ScrollView scrollview;

  private ActivityBankinfosSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btSearch, @NonNull EditText ffAddress, @NonNull CheckBox ffAtms,
      @NonNull CheckBox ffBanks, @NonNull EditText ffBic, @NonNull EditText ffZip,
      @NonNull RelativeLayout pageheader, @NonNull TextView pagetitle,
      @NonNull ScrollView scrollview) {
    this.rootView = rootView;
    this.btSearch = btSearch;
    this.ffAddress = ffAddress;
    this.ffAtms = ffAtms;
    this.ffBanks = ffBanks;
    this.ffBic = ffBic;
    this.ffZip = ffZip;
    this.pageheader = pageheader;
    this.pagetitle = pagetitle;
    this.scrollview = scrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root neither gets layout params from a container nor is attached.
   */
  @NonNull
  public static ActivityBankinfosSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; addView does so only when attachToParent is true, which then
   * needs a non-null parent.
   */
  @NonNull
  public static ActivityBankinfosSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bankinfos_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBankinfosSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure below can name the missing view.
    int id;
    // Lookups run in a fixed order, and the first null breaks out with id still naming that view.
    // findChildViewById searches only below rootView, so the root's own id is never matched.
    missingId: {
      id = R.id.bt_search;
      Button btSearch = ViewBindings.findChildViewById(rootView, id);
      if (btSearch == null) {
        break missingId;
      }

      id = R.id.ff_address;
      EditText ffAddress = ViewBindings.findChildViewById(rootView, id);
      if (ffAddress == null) {
        break missingId;
      }

      id = R.id.ff_atms;
      CheckBox ffAtms = ViewBindings.findChildViewById(rootView, id);
      if (ffAtms == null) {
        break missingId;
      }

      id = R.id.ff_banks;
      CheckBox ffBanks = ViewBindings.findChildViewById(rootView, id);
      if (ffBanks == null) {
        break missingId;
      }

      id = R.id.ff_bic;
      EditText ffBic = ViewBindings.findChildViewById(rootView, id);
      if (ffBic == null) {
        break missingId;
      }

      id = R.id.ff_zip;
      EditText ffZip = ViewBindings.findChildViewById(rootView, id);
      if (ffZip == null) {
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

      // Reached only after every lookup returned a view. ffAddress, ffBic and ffZip share the
      // EditText type, so their order here must follow the constructor's parameters.
      return new ActivityBankinfosSearchBinding((RelativeLayout) rootView, btSearch, ffAddress,
          ffAtms, ffBanks, ffBic, ffZip, pageheader, pagetitle, scrollview);
    }
    // For example, if ff_atms is present but ff_banks is absent, id equals R.id.ff_banks and its
    // resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
