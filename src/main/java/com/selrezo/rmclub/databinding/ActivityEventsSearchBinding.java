/*
 * Binds the event-search form layout to eleven typed child fields. These are text inputs for free
 * text, city and a from/to date pair, an image view beside each date to clear it, a discount
 * checkbox, a search button and the page chrome inside a ScrollView. inflate builds the tree from
 * R.layout.activity_events_search and calls bind. bind finds each child by id in declaration order
 * and passes them to the private constructor. Only a fully found set produces an instance;
 * otherwise a NullPointerException names the first missing id.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrezo.rmclub.R;

public final class ActivityEventsSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btSearch;

  /**
   * The two clear views are typed only as ImageView, so the layout may use any ImageView subclass
   * under these ids.
   */
  @NonNull
  public final ImageView clearFromDate;

  @NonNull
  public final ImageView clearToDate;

  @NonNull
  public final EditText ffCity;

  /**
   * The only CheckBox in the form; its checked state is read directly from this field.
   */
  @NonNull
  public final CheckBox ffDiscounted;

  /**
   * The date inputs are plain EditText fields, so any date format is left to the code that reads
   * them.
   */
  @NonNull
  public final EditText ffFromDate;

  @NonNull
  public final EditText ffText;

  @NonNull
  public final EditText ffToDate;

  @NonNull
  public final RelativeLayout pageheader;

  @NonNull
  public final TextView pagetitle;

  @NonNull
  public final ScrollView scrollview;

  /**
   * Private; the only caller is bind, after every argument has passed its null check.
   */
  private ActivityEventsSearchBinding(@NonNull RelativeLayout rootView, @NonNull Button btSearch,
      @NonNull ImageView clearFromDate, @NonNull ImageView clearToDate, @NonNull EditText ffCity,
      @NonNull CheckBox ffDiscounted, @NonNull EditText ffFromDate, @NonNull EditText ffText,
      @NonNull EditText ffToDate, @NonNull RelativeLayout pageheader, @NonNull TextView pagetitle,
      @NonNull ScrollView scrollview) {
    this.rootView = rootView;
    this.btSearch = btSearch;
    this.clearFromDate = clearFromDate;
    this.clearToDate = clearToDate;
    this.ffCity = ffCity;
    this.ffDiscounted = ffDiscounted;
    this.ffFromDate = ffFromDate;
    this.ffText = ffText;
    this.ffToDate = ffToDate;
    this.pageheader = pageheader;
    this.pagetitle = pagetitle;
    this.scrollview = scrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root bind received; attaching or setting it as content shows the whole form.
    return rootView;
  }

  @NonNull
  public static ActivityEventsSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. If attachToParent is true with a null parent, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_events_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventsSearchBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Lookups follow field order, so the reported id is the earliest missing one. If clear_to_date
    // and ff_city are both absent, for example, the message names clear_to_date.
    missingId: {
      id = R.id.bt_search;
      Button btSearch = ViewBindings.findChildViewById(rootView, id);
      if (btSearch == null) {
        break missingId;
      }

      id = R.id.clear_from_date;
      // The lookup result is cast to the declared type on assignment, so a view of an unrelated
      // class under this id fails with ClassCastException instead of the missing-view error.
      ImageView clearFromDate = ViewBindings.findChildViewById(rootView, id);
      if (clearFromDate == null) {
        break missingId;
      }

      id = R.id.clear_to_date;
      ImageView clearToDate = ViewBindings.findChildViewById(rootView, id);
      if (clearToDate == null) {
        break missingId;
      }

      id = R.id.ff_city;
      EditText ffCity = ViewBindings.findChildViewById(rootView, id);
      if (ffCity == null) {
        break missingId;
      }

      id = R.id.ff_discounted;
      CheckBox ffDiscounted = ViewBindings.findChildViewById(rootView, id);
      if (ffDiscounted == null) {
        break missingId;
      }

      id = R.id.ff_from_date;
      EditText ffFromDate = ViewBindings.findChildViewById(rootView, id);
      if (ffFromDate == null) {
        break missingId;
      }

      id = R.id.ff_text;
      EditText ffText = ViewBindings.findChildViewById(rootView, id);
      if (ffText == null) {
        break missingId;
      }

      id = R.id.ff_to_date;
      EditText ffToDate = ViewBindings.findChildViewById(rootView, id);
      if (ffToDate == null) {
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

      // All eleven children were found non-null. The root cast throws ClassCastException unless
      // the layout's top element is a RelativeLayout.
      return new ActivityEventsSearchBinding((RelativeLayout) rootView, btSearch, clearFromDate,
          clearToDate, ffCity, ffDiscounted, ffFromDate, ffText, ffToDate, pageheader, pagetitle,
          scrollview);
    }
    // id still holds the constant of the failed lookup, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
