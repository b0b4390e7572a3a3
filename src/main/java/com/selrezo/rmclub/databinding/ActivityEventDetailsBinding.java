/*
 * Binds the event-details layout, R.layout.activity_event_details, to 22 typed fields covering its
 * buttons, text views, images, progress bars, containers and separators. The path is the same as
 * the other bindings: inflate creates the tree and calls bind. bind searches the root's children
 * once per id in field order, then passes the root and all 22 references to the private
 * constructor. The object holds no other state. If any view is missing, the whole binding fails
 * with a NullPointerException that names the first missing id, and no partial binding is returned.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrezo.rmclub.R;

public final class ActivityEventDetailsBinding implements ViewBinding {
  /**
   * The layout's root view; bind casts it to RelativeLayout, so the layout must have that type at
   * its top.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final Button btBuyTicket;

  @NonNull
  public final Button btMap;

  @NonNull
  public final ImageButton btShare;

  /**
   * Typed with the androidx CardView class, so the layout must use that widget class under
   * card_view for the typed lookup to succeed.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView datetime;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout llEventDetails;

  @NonNull
  public final LinearLayout llEventOptions;

  /**
   * Declared as a plain View, so callers get only View methods such as visibility and click
   * handling without a cast.
   */
  @NonNull
  public final View modalBackground;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout pageheader;

  @NonNull
  public final TextView pagetitle;

  /**
   * One of two ProgressBar fields; teaserProgress is the other, and they are found under different
   * ids.
   */
  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final RelativeLayout rlEventTop;

  @NonNull
  public final RelativeLayout rlTeaserImage;

  @NonNull
  public final RelativeLayout sectionInfo;

  /**
   * Both separators are plain View references with their own ids, each required like every other
   * field.
   */
  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final ImageView symbol;

  /**
   * Its id constant is R.id.teaserImage, in camel case unlike the snake_case ids around it; the
   * field name is the same either way.
   */
  @NonNull
  public final ImageView teaserImage;

  @NonNull
  public final ProgressBar teaserProgress;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityEventDetailsBinding(@NonNull RelativeLayout rootView, @NonNull TextView address,
      @NonNull Button btBuyTicket, @NonNull Button btMap, @NonNull ImageButton btShare,
      @NonNull CardView cardView, @NonNull TextView datetime, @NonNull TextView description,
      @NonNull LinearLayout llEventDetails, @NonNull LinearLayout llEventOptions,
      @NonNull View modalBackground, @NonNull TextView name, @NonNull RelativeLayout pageheader,
      @NonNull TextView pagetitle, @NonNull ProgressBar progressIndicator,
      @NonNull RelativeLayout rlEventTop, @NonNull RelativeLayout rlTeaserImage,
      @NonNull RelativeLayout sectionInfo, @NonNull View separator1, @NonNull View separator2,
      @NonNull ImageView symbol, @NonNull ImageView teaserImage,
      @NonNull ProgressBar teaserProgress) {
    // Stores all references as given; no view is created or changed here.
    this.rootView = rootView;
    this.address = address;
    this.btBuyTicket = btBuyTicket;
    this.btMap = btMap;
    this.btShare = btShare;
    this.cardView = cardView;
    this.datetime = datetime;
    this.description = description;
    this.llEventDetails = llEventDetails;
    this.llEventOptions = llEventOptions;
    this.modalBackground = modalBackground;
    this.name = name;
    this.pageheader = pageheader;
    this.pagetitle = pagetitle;
    this.progressIndicator = progressIndicator;
    this.rlEventTop = rlEventTop;
    this.rlTeaserImage = rlTeaserImage;
    this.sectionInfo = sectionInfo;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.symbol = symbol;
    this.teaserImage = teaserImage;
    this.teaserProgress = teaserProgress;
  }

  /**
   * Returns the same RelativeLayout that bind received, so showing it shows every bound child
   * view.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, giving a detached tree with no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build fitting layout params; attaching is done by hand below.
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_event_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child by id in the order the fields are declared, so when several views
   * are absent the error names the earliest one. If both bt_map and bt_share are missing, for
   * example, the message reports bt_map.
   */
  @NonNull
  public static ActivityEventDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Every failed check breaks out of this block with id still set. Code after the block runs
    // only on failure, because success returns from inside it.
    missingId: {
      id = R.id.address;
      // The generic lookup is cast to the declared type where it is assigned, so a view of another
      // class under this id would throw ClassCastException rather than break out.
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.bt_buy_ticket;
      Button btBuyTicket = ViewBindings.findChildViewById(rootView, id);
      if (btBuyTicket == null) {
        break missingId;
      }

      id = R.id.bt_map;
      Button btMap = ViewBindings.findChildViewById(rootView, id);
      if (btMap == null) {
        break missingId;
      }

      id = R.id.bt_share;
      ImageButton btShare = ViewBindings.findChildViewById(rootView, id);
      if (btShare == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.datetime;
      TextView datetime = ViewBindings.findChildViewById(rootView, id);
      if (datetime == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.ll_event_details;
      LinearLayout llEventDetails = ViewBindings.findChildViewById(rootView, id);
      if (llEventDetails == null) {
        break missingId;
      }

      id = R.id.ll_event_options;
      LinearLayout llEventOptions = ViewBindings.findChildViewById(rootView, id);
      if (llEventOptions == null) {
        break missingId;
      }

      id = R.id.modal_background;
      // The only lookups that accept any View subclass are this one and the two separators, so the
      // layout may use any widget class under these ids.
      View modalBackground = ViewBindings.findChildViewById(rootView, id);
      if (modalBackground == null) {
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

      id = R.id.rl_event_top;
      RelativeLayout rlEventTop = ViewBindings.findChildViewById(rootView, id);
      if (rlEventTop == null) {
        break missingId;
      }

      id = R.id.rl_teaser_image;
      RelativeLayout rlTeaserImage = ViewBindings.findChildViewById(rootView, id);
      if (rlTeaserImage == null) {
        break missingId;
      }

      id = R.id.section_info;
      RelativeLayout sectionInfo = ViewBindings.findChildViewById(rootView, id);
      if (sectionInfo == null) {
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

      id = R.id.teaserImage;
      ImageView teaserImage = ViewBindings.findChildViewById(rootView, id);
      if (teaserImage == null) {
        break missingId;
      }

      id = R.id.teaser_progress;
      ProgressBar teaserProgress = ViewBindings.findChildViewById(rootView, id);
      if (teaserProgress == null) {
        break missingId;
      }

      // Reached only after all 22 lookups returned non-null. The root cast throws
      // ClassCastException if the layout's top element is not a RelativeLayout.
      return new ActivityEventDetailsBinding((RelativeLayout) rootView, address, btBuyTicket, btMap,
          btShare, cardView, datetime, description, llEventDetails, llEventOptions, modalBackground,
          name, pageheader, pagetitle, progressIndicator, rlEventTop, rlTeaserImage, sectionInfo,
          separator1, separator2, symbol, teaserImage, teaserProgress);
    }
    // Converts the last id tried, the one that failed, into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
