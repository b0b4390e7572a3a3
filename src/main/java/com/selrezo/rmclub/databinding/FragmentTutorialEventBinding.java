/*
 * Typed access to the fragment_tutorial_event layout: a close button, an image and a description
 * text under a LinearLayout root. inflate loads the layout, optionally attaches it to a parent,
 * and then passes the root to bind. bind requires all three children and throws otherwise. The
 * result exposes the children as final fields and the root through getRoot.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrezo.rmclub.R;

public final class FragmentTutorialEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btClose;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView tvTutorialDescription;

  private FragmentTutorialEventBinding(@NonNull LinearLayout rootView, @NonNull Button btClose,
      @NonNull ImageView image, @NonNull TextView tvTutorialDescription) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.image = image;
    this.tvTutorialDescription = tvTutorialDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving the caller to add getRoot to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tutorial_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialEventBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // Ids are checked in the order bt_close, image, tv_tutorial_description, and only the first
      // missing one is reported. A layout lacking all three therefore names bt_close.
      id = R.id.bt_close;
      Button btClose = ViewBindings.findChildViewById(rootView, id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tv_tutorial_description;
      TextView tvTutorialDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTutorialDescription == null) {
        break missingId;
      }

      return new FragmentTutorialEventBinding((LinearLayout) rootView, btClose, image,
          tvTutorialDescription);
    }
    // The message is built from the full resource name; for example, it ends in
    // id/tv_tutorial_description when only the text view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
