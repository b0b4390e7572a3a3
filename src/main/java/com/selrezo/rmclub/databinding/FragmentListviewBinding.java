/*
 * Typed binding for the fragment_listview layout: under a RelativeLayout root it exposes a
 * RecyclerView list, a progress indicator, an infos LinearLayout, and title and description texts.
 * inflate inflates the layout, optionally attaches it, and passes the root to bind. bind fetches
 * the five views in a fixed order and returns an instance only when none is null, so callers can
 * use every public field without checks.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrezo.rmclub.R;

public final class FragmentListviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView infoDescription;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final LinearLayout infos;

  @NonNull
  public final RecyclerView listview;

  @NonNull
  public final ProgressBar progressIndicator;

  private FragmentListviewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView infoDescription, @NonNull TextView infoTitle, @NonNull LinearLayout infos,
      @NonNull RecyclerView listview, @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.infoDescription = infoDescription;
    this.infoTitle = infoTitle;
    this.infos = infos;
    this.listview = listview;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form; use the three-argument overload when the root needs layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_listview, parent, false);
    // Requires a non-null parent when true. The root was inflated with attachToParent false, so it
    // is added exactly once, here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListviewBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // Ids are tried in the order info_description, info_title, infos, listview,
      // progress_indicator. The first id without a matching child decides the exception message;
      // for example, a layout missing both infos and listview reports infos.
      id = R.id.info_description;
      TextView infoDescription = ViewBindings.findChildViewById(rootView, id);
      if (infoDescription == null) {
        break missingId;
      }

      id = R.id.info_title;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.infos;
      LinearLayout infos = ViewBindings.findChildViewById(rootView, id);
      if (infos == null) {
        break missingId;
      }

      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // All five lookups succeeded at this point; the cast requires the root to be a
      // RelativeLayout.
      return new FragmentListviewBinding((RelativeLayout) rootView, infoDescription, infoTitle,
          infos, listview, progressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
