/*
 * Binds the fragment_navbar layout under a RelativeLayout root: five plain buttons, each with an
 * Active counterpart, plus a modal background view and two views handled by nested bindings.
 * inflate loads the layout and hands its root to bind. bind looks up thirteen ids in a fixed order
 * and builds the instance only if every one is found. For hint_balloon and menu_more, bind passes
 * the found view to that type's own bind and stores the nested binding, so callers reach those
 * parts through hintBalloon and menuMore.
 */
package com.selrezo.rmclub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrezo.rmclub.R;

public final class FragmentNavbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btBenefits;

  @NonNull
  public final Button btBenefitsActive;

  @NonNull
  public final Button btElba;

  @NonNull
  public final Button btElbaActive;

  @NonNull
  public final Button btEvents;

  @NonNull
  public final Button btEventsActive;

  @NonNull
  public final Button btHome;

  @NonNull
  public final Button btHomeActive;

  @NonNull
  public final Button btMore;

  @NonNull
  public final Button btMoreActive;

  /**
   * Stored as the nested binding type rather than as a View; the view with id hint_balloon is its
   * input.
   */
  @NonNull
  public final HintBallonBinding hintBalloon;

  @NonNull
  public final MenuMoreBinding menuMore;

  /**
   * Held as a plain View, so a widget of any type with id modal_more_menu_background satisfies the
   * lookup.
   */
  @NonNull
  public final View modalMoreMenuBackground;

  private FragmentNavbarBinding(@NonNull RelativeLayout rootView, @NonNull Button btBenefits,
      @NonNull Button btBenefitsActive, @NonNull Button btElba, @NonNull Button btElbaActive,
      @NonNull Button btEvents, @NonNull Button btEventsActive, @NonNull Button btHome,
      @NonNull Button btHomeActive, @NonNull Button btMore, @NonNull Button btMoreActive,
      @NonNull HintBallonBinding hintBalloon, @NonNull MenuMoreBinding menuMore,
      @NonNull View modalMoreMenuBackground) {
    this.rootView = rootView;
    this.btBenefits = btBenefits;
    this.btBenefitsActive = btBenefitsActive;
    this.btElba = btElba;
    this.btElbaActive = btElbaActive;
    this.btEvents = btEvents;
    this.btEventsActive = btEventsActive;
    this.btHome = btHome;
    this.btHomeActive = btHomeActive;
    this.btMore = btMore;
    this.btMoreActive = btMoreActive;
    this.hintBalloon = hintBalloon;
    this.menuMore = menuMore;
    this.modalMoreMenuBackground = modalMoreMenuBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching waits for the check below, so bind
    // always receives the navbar root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_navbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavbarBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // The ten button lookups run first, in declared order. If, for example, bt_elba and bt_more
      // were both missing, the exception would name bt_elba, because the break leaves the block at
      // the first failure.
      id = R.id.bt_benefits;
      Button btBenefits = ViewBindings.findChildViewById(rootView, id);
      if (btBenefits == null) {
        break missingId;
      }

      id = R.id.bt_benefits_active;
      Button btBenefitsActive = ViewBindings.findChildViewById(rootView, id);
      if (btBenefitsActive == null) {
        break missingId;
      }

      id = R.id.bt_elba;
      Button btElba = ViewBindings.findChildViewById(rootView, id);
      if (btElba == null) {
        break missingId;
      }

      id = R.id.bt_elba_active;
      Button btElbaActive = ViewBindings.findChildViewById(rootView, id);
      if (btElbaActive == null) {
        break missingId;
      }

      id = R.id.bt_events;
      Button btEvents = ViewBindings.findChildViewById(rootView, id);
      if (btEvents == null) {
        break missingId;
      }

      id = R.id.bt_events_active;
      Button btEventsActive = ViewBindings.findChildViewById(rootView, id);
      if (btEventsActive == null) {
        break missingId;
      }

      id = R.id.bt_home;
      Button btHome = ViewBindings.findChildViewById(rootView, id);
      if (btHome == null) {
        break missingId;
      }

      id = R.id.bt_home_active;
      Button btHomeActive = ViewBindings.findChildViewById(rootView, id);
      if (btHomeActive == null) {
        break missingId;
      }

      id = R.id.bt_more;
      Button btMore = ViewBindings.findChildViewById(rootView, id);
      if (btMore == null) {
        break missingId;
      }

      id = R.id.bt_more_active;
      Button btMoreActive = ViewBindings.findChildViewById(rootView, id);
      if (btMoreActive == null) {
        break missingId;
      }

      id = R.id.hint_balloon;
      // Fetched as a plain View because it is handed to HintBallonBinding.bind rather than stored
      // directly.
      View hintBalloon = ViewBindings.findChildViewById(rootView, id);
      if (hintBalloon == null) {
        break missingId;
      }
      // This runs before menu_more and the modal background are looked up, so anything
      // HintBallonBinding.bind throws surfaces ahead of those checks.
      HintBallonBinding binding_hintBalloon = HintBallonBinding.bind(hintBalloon);

      id = R.id.menu_more;
      View menuMore = ViewBindings.findChildViewById(rootView, id);
      if (menuMore == null) {
        break missingId;
      }
      // Same pattern as the hint balloon: the raw view is replaced by its nested binding, and the
      // modal background is checked only after this returns.
      MenuMoreBinding binding_menuMore = MenuMoreBinding.bind(menuMore);

      id = R.id.modal_more_menu_background;
      View modalMoreMenuBackground = ViewBindings.findChildViewById(rootView, id);
      if (modalMoreMenuBackground == null) {
        break missingId;
      }

      // Arguments follow field order. The first argument is cast, so bind requires a
      // RelativeLayout root.
      return new FragmentNavbarBinding((RelativeLayout) rootView, btBenefits, btBenefitsActive,
          btElba, btElbaActive, btEvents, btEventsActive, btHome, btHomeActive, btMore,
          btMoreActive, binding_hintBalloon, binding_menuMore, modalMoreMenuBackground);
    }
    // Only a failed lookup in this method reaches here. id holds that lookup's value, for example
    // R.id.modal_more_menu_background when only the last check fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
