/*
 * Holds typed references to the four required views of the activity_tabbed layout (a search
 * button, a header layout, a title text and a ViewPager) under a RelativeLayout root. Callers can
 * inflate through either inflate overload, which both end in bind, or call bind directly on a view
 * inflated elsewhere. bind resolves each id in turn and builds the instance only when all four
 * exist; otherwise it throws, naming the first missing id.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.selrezo.rmclub.R;

public final class ActivityTabbedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btSearch;

  @NonNull
  public final RelativeLayout pageheader;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TextView pagetitle;

  private ActivityTabbedBinding(@NonNull RelativeLayout rootView, @NonNull Button btSearch,
      @NonNull RelativeLayout pageheader, @NonNull ViewPager pager,
      @NonNull TextView pagetitle) {
    this.rootView = rootView;
    this.btSearch = btSearch;
    this.pageheader = pageheader;
    this.pager = pager;
    this.pagetitle = pagetitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTabbedBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates without a parent, so the root gets no layout parameters derived from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTabbedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tabbed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTabbedBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null, so if both pageheader and pager were
      // absent, only pageheader would be reported.
      id = R.id.bt_search;
      Button btSearch = ViewBindings.findChildViewById(rootView, id);
      if (btSearch == null) {
        break missingId;
      }

      id = R.id.pageheader;
      RelativeLayout pageheader = ViewBindings.findChildViewById(rootView, id);
      if (pageheader == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pagetitle;
      TextView pagetitle = ViewBindings.findChildViewById(rootView, id);
      if (pagetitle == null) {
        break missingId;
      }

      return new ActivityTabbedBinding((RelativeLayout) rootView, btSearch, pageheader, pager,
          pagetitle);
    }
    // This point is reached only through break. getResourceName yields a full name such as
    // com.selrezo.rmclub:id/bt_search for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
