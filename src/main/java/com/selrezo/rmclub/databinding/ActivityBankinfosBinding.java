/*
 * Holds typed references to the views of the activity_bankinfos layout. The inflate overloads
 * build the tree from that layout and send its root to bind, and bind can also wrap a tree
 * inflated by other means. bind resolves each required child by id in a fixed order and throws on
 * the first one absent. Any instance it returns therefore has every field set to a view inside
 * getRoot's tree.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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

public final class ActivityBankinfosBinding implements ViewBinding {
  /**
   * Outermost view, returned by getRoot. The cast in bind means the layout's root must be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Assigned once in the constructor and non-null, as is every public field, since bind constructs
   * only after every lookup succeeded.
   */
  @NonNull
  public final CheckableButton asList;

  @NonNull
  public final CheckableButton asMap;

  @NonNull
  public final ImageButton btSearch;

  @NonNull
  public final LinearLayout contentWrapper;

  @NonNull
  public final TextView infoDescription;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final LinearLayout infos;

  @NonNull
  public final View listOverlayTop;

  @NonNull
  public final RelativeLayout pageheader;

  @NonNull
  public final TextView pagetitle;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final LinearLayout tabheader;

  private ActivityBankinfosBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckableButton asList, @NonNull CheckableButton asMap,
      @NonNull ImageButton btSearch, @NonNull LinearLayout contentWrapper,
      @NonNull TextView infoDescription, @NonNull TextView infoTitle,
      @NonNull LinearLayout infos, @NonNull View listOverlayTop,
      @NonNull RelativeLayout pageheader, @NonNull TextView pagetitle,
      @NonNull ProgressBar progressIndicator, @NonNull FrameLayout tabcontent,
      @NonNull LinearLayout tabheader) {
    this.rootView = rootView;
    this.asList = asList;
    this.asMap = asMap;
    this.btSearch = btSearch;
    this.contentWrapper = contentWrapper;
    this.infoDescription = infoDescription;
    this.infoTitle = infoTitle;
    this.infos = infos;
    this.listOverlayTop = listOverlayTop;
    this.pageheader = pageheader;
    this.pagetitle = pagetitle;
    this.progressIndicator = progressIndicator;
    this.tabcontent = tabcontent;
    this.tabheader = tabheader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with a null parent and no attaching, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static ActivityBankinfosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches here: the parent only resolves layout params, and addView attaches
   * when asked, which requires parent to be non-null.
   */
  @NonNull
  public static ActivityBankinfosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bankinfos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBankinfosBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure below can name the missing view.
    int id;
    // A null from any lookup breaks out of this block before the constructor, leaving id on the
    // view that was not found. Later views are not checked, so only the first absence is reported.
    missingId: {
      id = R.id.as_list;
      // findChildViewById looks only among rootView's descendants and returns null for a root that
      // is not a ViewGroup, which would make as_list the reported id.
      CheckableButton asList = ViewBindings.findChildViewById(rootView, id);
      if (asList == null) {
        break missingId;
      }

      id = R.id.as_map;
      CheckableButton asMap = ViewBindings.findChildViewById(rootView, id);
      if (asMap == null) {
        break missingId;
      }

      id = R.id.bt_search;
      // A view under bt_search that is not an ImageButton raises ClassCastException at this
      // assignment instead of the missing-view message.
      ImageButton btSearch = ViewBindings.findChildViewById(rootView, id);
      if (btSearch == null) {
        break missingId;
      }

      id = R.id.contentWrapper;
      LinearLayout contentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contentWrapper == null) {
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

      id = R.id.list_overlay_top;
      View listOverlayTop = ViewBindings.findChildViewById(rootView, id);
      if (listOverlayTop == null) {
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

      // Arguments follow the constructor's parameter order. Several share types such as
      // LinearLayout and TextView, so a reordering would still compile but wire the wrong views.
      return new ActivityBankinfosBinding((RelativeLayout) rootView, asList, asMap, btSearch,
          contentWrapper, infoDescription, infoTitle, infos, listOverlayTop, pageheader, pagetitle,
          progressIndicator, tabcontent, tabheader);
    }
    // For example, if every view through pagetitle is found but progress_indicator is not, id
    // equals R.id.progress_indicator and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
