/*
 * Binds the events screen layout to typed fields. These are a search image button, two
 * CheckableButton toggles, the page header and title, and a tab header row above a FrameLayout for
 * tab content. inflate builds the tree from R.layout.activity_events and calls bind. bind finds
 * all seven children by id in declaration order before building the immutable instance. A missing
 * view aborts with a NullPointerException naming its id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.CheckableButton;

public final class ActivityEventsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * An ImageButton here, while the benefits-search binding types bt_search as a Button; each
   * binding follows its own layout.
   */
  @NonNull
  public final ImageButton btSearch;

  /**
   * Typed as the app's CheckableButton, so this layout must use that class under discounted, and
   * the same holds for highlights.
   */
  @NonNull
  public final CheckableButton discounted;

  @NonNull
  public final CheckableButton highlights;

  @NonNull
  public final RelativeLayout pageheader;

  @NonNull
  public final TextView pagetitle;

  /**
   * Declared as FrameLayout, so callers can swap tab views into it through the ViewGroup methods
   * without a cast.
   */
  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final LinearLayout tabheader;

  private ActivityEventsBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btSearch,
      @NonNull CheckableButton discounted, @NonNull CheckableButton highlights,
      @NonNull RelativeLayout pageheader, @NonNull TextView pagetitle,
      @NonNull FrameLayout tabcontent, @NonNull LinearLayout tabheader) {
    this.rootView = rootView;
    this.btSearch = btSearch;
    this.discounted = discounted;
    this.highlights = highlights;
    this.pageheader = pageheader;
    this.pagetitle = pagetitle;
    this.tabcontent = tabcontent;
    this.tabheader = tabheader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the returned root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params; the manual addView below needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventsBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Any failed lookup breaks out with id set to that view. If discounted is missing, for
    // example, the message names discounted, and highlights is never checked.
    missingId: {
      id = R.id.bt_search;
      ImageButton btSearch = ViewBindings.findChildViewById(rootView, id);
      if (btSearch == null) {
        break missingId;
      }

      id = R.id.discounted;
      // The generic lookup result is cast to CheckableButton at this assignment, so a plain button
      // under this id would throw ClassCastException instead of reporting a missing view.
      CheckableButton discounted = ViewBindings.findChildViewById(rootView, id);
      if (discounted == null) {
        break missingId;
      }

      id = R.id.highlights;
      CheckableButton highlights = ViewBindings.findChildViewById(rootView, id);
      if (highlights == null) {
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

      // Reached only once all seven lookups succeed. The root cast requires a RelativeLayout at
      // the top of the layout.
      return new ActivityEventsBinding((RelativeLayout) rootView, btSearch, discounted, highlights,
          pageheader, pagetitle, tabcontent, tabheader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
