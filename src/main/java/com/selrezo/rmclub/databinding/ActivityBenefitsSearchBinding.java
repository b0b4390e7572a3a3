/*
 * Binds the benefits-search layout to typed fields. inflate builds the tree from
 * R.layout.activity_benefits_search and passes its root to bind. bind looks up each required child
 * by id, casts the root to RelativeLayout and hands everything to the private constructor. Callers
 * that already hold an inflated tree can call bind directly. The fields are final, and getRoot
 * returns the same root the children were found under.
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

public final class ActivityBenefitsSearchBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which is what the ViewBinding interface asks
   * for.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btSearch;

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

  private ActivityBenefitsSearchBinding(@NonNull RelativeLayout rootView, @NonNull Button btSearch,
      @NonNull Spinner ffRegion, @NonNull EditText ffText, @NonNull RelativeLayout pageheader,
      @NonNull TextView pagetitle, @NonNull ScrollView scrollview) {
    this.rootView = rootView;
    this.btSearch = btSearch;
    this.ffRegion = ffRegion;
    this.ffText = ffText;
    this.pageheader = pageheader;
    this.pagetitle = pagetitle;
    this.scrollview = scrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBenefitsSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBenefitsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit that container, while false
    // leaves attaching to the step below. If attachToParent is true, parent must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_benefits_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBenefitsSearchBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The labeled block lets any failed lookup jump to the shared error path with id still naming
    // that view. For example, if ff_region is absent, the block exits with id equal to
    // R.id.ff_region and the later checks never run.
    missingId: {
      id = R.id.bt_search;
      Button btSearch = ViewBindings.findChildViewById(rootView, id);
      if (btSearch == null) {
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

      // Reached only when all six lookups succeeded. The cast requires the layout's root to be a
      // RelativeLayout, otherwise ClassCastException is thrown here.
      return new ActivityBenefitsSearchBinding((RelativeLayout) rootView, btSearch, ffRegion,
          ffText, pageheader, pagetitle, scrollview);
    }
    // Turns the numeric id into its resource entry name so the exception message says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
