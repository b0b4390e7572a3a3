/*
 * Gives typed access to the fragment_expandable_listview layout under a RelativeLayout root: a
 * RecyclerView, a LinearLayout named infos, title and description texts, and a progress indicator.
 * inflate creates the view tree and always routes through bind, which checks the five ids in a
 * fixed order and only then builds the instance. A failed lookup jumps past the constructor and
 * raises an exception naming that id. The same bind can also be applied to a view inflated
 * elsewhere.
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

public final class FragmentExpandableListviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView expandableListview;

  @NonNull
  public final TextView infoDescription;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final LinearLayout infos;

  @NonNull
  public final ProgressBar progressIndicator;

  private FragmentExpandableListviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView expandableListview, @NonNull TextView infoDescription,
      @NonNull TextView infoTitle, @NonNull LinearLayout infos,
      @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.expandableListview = expandableListview;
    this.infoDescription = infoDescription;
    this.infoTitle = infoTitle;
    this.infos = infos;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExpandableListviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment. Without a parent, the inflater builds no
    // layout parameters for the root from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExpandableListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_expandable_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExpandableListviewBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // expandable_listview is checked first, so a layout missing both it and info_title reports
      // expandable_listview. Each later id is looked up only once every earlier one has been
      // found.
      id = R.id.expandable_listview;
      RecyclerView expandableListview = ViewBindings.findChildViewById(rootView, id);
      if (expandableListview == null) {
        break missingId;
      }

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

      id = R.id.progress_indicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      return new FragmentExpandableListviewBinding((RelativeLayout) rootView, expandableListview,
          infoDescription, infoTitle, infos, progressIndicator);
    }
    // id still holds the value from the failed lookup. For example, it is R.id.progress_indicator
    // when only the last check fails, giving a message that ends in id/progress_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
