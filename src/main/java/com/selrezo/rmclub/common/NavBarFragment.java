/*
 * Drives a bottom navigation bar and its animated "more" pop-up menu. rebuildButtons highlights
 * the tab whose activity shares a package with the hosting activity, and onClick turns each button
 * id into an activity start, an external intent or a menu toggle. When the menu is open, a click
 * is held in mPendingClickSourceView and the out-animation plays first. onAnimationEnd then sets
 * the final menu visibility and replays the held click. The two animations are loaded in onCreate
 * and are compared by identity in onAnimationEnd, so both must exist before the menu is shown or
 * hidden.
 */
package com.selrezo.rmclub.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selrezo.rmclub.App;
import com.selrezo.rmclub.MainActivity;
import com.selrezo.rmclub.R;
import com.selrezo.rmclub.benefits.BenefitsActivity;
import com.selrezo.rmclub.events.EventsActivity;
import com.selrezo.rmclub.more.BankInfosActivity;
import com.selrezo.rmclub.more.ImprintActivity;
import com.selrezo.rmclub.more.LoginCenterActivity;
import com.selrezo.rmclub.more.PrivacyPolicyActivity;
import com.selrezo.rmclub.support.FirebaseAnalyticsHelper;
import com.selrezo.rmclub.support.Util;

/**
 * Acts as the click, long-click and animation listener for its own views, so every callback
 * funnels into the methods of this single class.
 */
public class NavBarFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener,
        View.OnLongClickListener {


    private static final String FEEDBACK_RECEIVER = "feedback@club.example";
    private static final String FEEDBACK_SUBJECT = "Smartphone Applikation (Android)";

    /**
     * Used three ways in onClick: to look up a launch intent, to build a market: URI and to build
     * a Play Store web link.
     */
    private static final String RAIFFEISEN_APP_PACKAGE_NAME = "at.rsg.pfp";

    // @formatter:off
    private static final Item[] ITEMS = {
        new Item(R.id.bt_home,     R.id.bt_home_active,     MainActivity.class),
        new Item(R.id.bt_benefits, R.id.bt_benefits_active, BenefitsActivity.class),
        new Item(R.id.bt_events,   R.id.bt_events_active,   EventsActivity.class),
        new Item(R.id.bt_elba,     R.id.bt_elba_active,     null),
        new Item(R.id.bt_more,     R.id.bt_more_active,     null)
    };
    /**
     * Entries of the pop-up menu have no highlighted variant, so activeId is 0. Here only normalId
     * is read, for the click listener and the shop check, and clicks are dispatched by id in
     * onClick rather than through clazz.
     */
    private static final Item[] MORE_ITEMS = {
        new Item(R.id.bt_banking,         0,  BankInfosActivity.class),
        new Item(R.id.bt_raiffeisen_app,  0,  null),
        new Item(R.id.bt_feedback,        0,  null),
        new Item(R.id.bt_imprint,         0,  null),
        new Item(R.id.bt_registration,    0,  null),
        new Item(R.id.bt_privacy_policy,  0,  null),
        new Item(R.id.bt_shop,            0,  null)
    };
    // @formatter:on
    private View mPendingClickSourceView = null;


    /**
     * Kept as fields so onAnimationEnd can tell the two animations apart by reference.
     */
    private Animation mMenuInAnim;
    private Animation mMenuOutAnim;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is the listener for both animations, so the menu's final visibility is set
        // only when an animation ends.
        this.mMenuInAnim = AnimationUtils.loadAnimation(this.getActivity(), R.anim.more_menu_in);
        this.mMenuInAnim.setAnimationListener(this);
        this.mMenuOutAnim = AnimationUtils.loadAnimation(this.getActivity(), R.anim.more_menu_out);
        this.mMenuOutAnim.setAnimationListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_navbar, container, false);
        Util.applyCustomFont(view);

        // Insets go on both the normal and the active button of each tab, because which of the two
        // is visible changes on every rebuild.
        for (Item item : NavBarFragment.ITEMS) {
            addBottomInsets(item, view);
        }

        addBottomInsets(view.findViewById(R.id.menu_more));

        // Menu entries get their click listener once here, while the main tabs get theirs again on
        // every rebuildButtons call.
        for (Item item : NavBarFragment.MORE_ITEMS) {
            view.findViewById(item.normalId).setOnClickListener(this);


            if (item.normalId == R.id.bt_shop) {
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity != null) {
                    // An empty shopUrl on the App instance removes the shop entry from the menu
                    // layout entirely.
                    if (((App) fragmentActivity.getApplication()).shopUrl.equals("")) {
                        view.findViewById(item.normalId).setVisibility(View.GONE);
                    }
                }
            }

        }


        // A long press on the version label opens the dialog built in onLongClick.
        view.findViewById(R.id.version).setOnLongClickListener(this);
        return view;
    }

    private static void addBottomInsets(Item item, View v) {
        addBottomInsets(v.findViewById(item.normalId));
        addBottomInsets(v.findViewById(item.activeId));
    }

    private static void addBottomInsets(View view) {
        // The listener overwrites only the bottom padding. A system bar inset of 48 gives a bottom
        // padding of 48. A later inset of 0 keeps whatever padding is already there, which may be
        // the 48 set by an earlier pass.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            int bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
            // Don't reduce already set padding when the inset is zero
            bottomInset = bottomInset == 0 ? v.getPaddingBottom() : bottomInset;

            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomInset);

            return insets;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume so the highlight follows the activity now hosting the fragment,
        // for example after going back.
        this.rebuildButtons(this.getView());
    }

    /**
     * Matching compares packages, not classes, so any activity in the same package as an item's
     * clazz lights that tab. For example, another activity in the benefits package highlights
     * bt_benefits_active. Items with a null clazz never match. When nothing matches, the "more"
     * tab is shown as active, as it is for the menu's own targets such as ImprintActivity.
     */
    private void rebuildButtons(View fragmentView) {
        // always display more button when none of the main buttons matches
        boolean mainMenuMatch = false;
        for (Item item : NavBarFragment.ITEMS) {
            Button btNormal = fragmentView.findViewById(item.normalId);
            Button btActive = fragmentView.findViewById(item.activeId);
            btNormal.setOnClickListener(this);
            btActive.setOnClickListener(this);

            // check which activity matches to the button
            boolean match = false;
            FragmentActivity fragmentActivity = this.getActivity();
            if (fragmentActivity != null && item.clazz != null && fragmentActivity.getClass()
                    .getPackage() != null) {
                match = fragmentActivity.getClass().getPackage().equals(item.clazz.getPackage());
            }
            // Set to true by the first matching item and stays true for the rest of the loop.
            mainMenuMatch = mainMenuMatch || match;

            // show the active version and hide the normal version if they match
            btNormal.setVisibility(match ? View.GONE : View.VISIBLE);
            btActive.setVisibility(match ? View.VISIBLE : View.GONE);
        }

        // show that "More" button is selected when none of the main buttons matches
        if (!mainMenuMatch) {
            // This overrides the loop's result for the bt_more item, which, having a null clazz,
            // was set to normal.
            fragmentView.findViewById(R.id.bt_more).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.bt_more_active).setVisibility(View.VISIBLE);
        }
    }

    // show toggle menu when more button was touched and start
    // the actual intent when another button was pressed
    @Override
    public void onClick(View clickedView) {
        int id = clickedView.getId();

        // Cleared on every call, so a click replayed from onAnimationEnd runs only once. By then
        // the menu is INVISIBLE, so the replay takes the else branch and acts on the click
        // immediately.
        mPendingClickSourceView = null;

        View fragmentView = this.getView();
        // Deferral happens only while the menu is fully VISIBLE and the click did not come from
        // one of the "more" buttons. Tapping "more" again while the menu is open falls through to
        // showMoreMenu instead.
        if ((fragmentView != null) && (fragmentView.findViewById(R.id.menu_more)
                .getVisibility() == View.VISIBLE) && (id != R.id.bt_more) && (id
                != R.id.bt_more_active)) {
            // when more menu item was clicked or another nav bar button is pressed

            // hide the menu and go to action pressed after hiding menu was finished
            mPendingClickSourceView = clickedView;
            this.hideMoreMenu();

        } else {
            // when another navbar button is pressed

            // do the action desired by the user immediately
            Activity activity = this.getActivity();
            if (activity == null) {
                return;
            }


            // Each navigation branch returns after starting its activity, with
            // overridePendingTransition(0, 0) to suppress the transition. If the target is already
            // the current activity, the branch falls through to rebuildButtons, which restores the
            // highlight that showMoreMenu changed.
            if (id == R.id.bt_home || id == R.id.bt_home_active) {
                if (!(activity instanceof MainActivity)) {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.overridePendingTransition(0, 0);
                    return;
                }

            } else if (id == R.id.bt_benefits || id == R.id.bt_benefits_active) {
                if (!(activity instanceof BenefitsActivity)) {
                    activity.startActivity(new Intent(activity, BenefitsActivity.class));
                    activity.overridePendingTransition(0, 0);
                    return;
                }

            } else if (id == R.id.bt_events || id == R.id.bt_events_active) {
                if (!(activity instanceof EventsActivity)) {
                    activity.startActivity(new Intent(activity, EventsActivity.class));
                    activity.overridePendingTransition(0, 0);
                    return;
                }
            } else if (id == R.id.bt_elba) {
                // The first tap only shows the hint balloon and records HINT_SHOWN_ELBA. Every
                // later tap opens the banking web address in a browser.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                if (!prefs.getBoolean("HINT_SHOWN_ELBA", false)) {
                    this.showHint(this.getString(R.string.hint_navbar_elba));
                    prefs.edit().putBoolean("HINT_SHOWN_ELBA", true).apply();
                } else {
                    // Closes a balloon that may still be showing from the first tap.
                    activity.findViewById(R.id.hint_balloon).setVisibility(View.GONE);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    FirebaseAnalyticsHelper.logActionButtonClick(activity.getApplicationContext(),
                            "Öffnen von ELBA");
                    i.setData(Uri.parse("https://banking.example/mobil"));
                    activity.startActivity(i);
                }
                // Skips rebuildButtons, since the user either stays on the hint or leaves for the
                // browser.
                return;

            } else if (id == R.id.bt_more || id == R.id.bt_more_active) {
                this.showMoreMenu();
                return;

            } else if (id == R.id.bt_banking) {
                if (!(activity instanceof BankInfosActivity)) {
                    activity.startActivity(new Intent(activity, BankInfosActivity.class));
                    activity.overridePendingTransition(0, 0);
                    return;
                }

            } else if (id == R.id.bt_raiffeisen_app) {

                // getLaunchIntentForPackage returns null when the package is not installed, so
                // addCategory throws and control moves to the market: URI. If no app handles that
                // URI, its start throws as well and the Play Store web address is used.
                try {
                    PackageManager packageManager =
                            activity.getPackageManager();
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(
                            NavBarFragment.RAIFFEISEN_APP_PACKAGE_NAME);
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(launchIntent);
                } catch (Exception e1) {
                    // app not installed
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(
                            "market://details?id=" + NavBarFragment.RAIFFEISEN_APP_PACKAGE_NAME));
                    try {
                        startActivity(intent);
                    } catch (Exception e2) {
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(
                                "https://play.google.com/store/apps/details?id=" + NavBarFragment.RAIFFEISEN_APP_PACKAGE_NAME));
                        startActivity(webIntent);
                    }
                }


            } else if (id == R.id.bt_feedback) {
                // The empty mailto: data with ACTION_SENDTO restricts the chooser to mail apps.
                // The receiver and subject come from the class constants.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                intent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{NavBarFragment.FEEDBACK_RECEIVER});
                intent.putExtra(Intent.EXTRA_SUBJECT, NavBarFragment.FEEDBACK_SUBJECT);
                this.startActivity(Intent.createChooser(intent, this.getText(R.string.title_chooser_sendmail)));
                return;

            } else if (id == R.id.bt_imprint) {
                if (!(activity instanceof ImprintActivity)) {
                    activity.startActivity(new Intent(activity, ImprintActivity.class));
                    activity.overridePendingTransition(0, 0);
                    return;
                }

            } else if (id == R.id.bt_registration) {
                if (!(activity instanceof LoginCenterActivity)) {
                    activity.startActivity(new Intent(activity, LoginCenterActivity.class));
                    activity.overridePendingTransition(0, 0);
                    return;
                }

            } else if (id == R.id.bt_shop) {

                // This entry is reachable only when shopUrl is non-empty, because onCreateView
                // hides it otherwise. It has no return, so it also reaches rebuildButtons.
                String url = ((App) activity.getApplication()).shopUrl;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                this.startActivity(i);
            } else if (id == R.id.bt_privacy_policy) {
                if (!(activity instanceof PrivacyPolicyActivity)) {
                    activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
                    activity.overridePendingTransition(0, 0);
                    return;
                }

            }
            // Reached when the chosen activity is already showing, or after the store and shop
            // branches. It puts back the highlights that showMoreMenu replaced.
            this.rebuildButtons(fragmentView);
        }
    }

    /**
     * Positions and shows the balloon, which lives in the activity's layout rather than the
     * fragment's. A tap on the balloon removes its own listener and hides it.
     */
    private void showHint(String text) {
        FragmentActivity fragmentActivity = this.getActivity();
        if (fragmentActivity == null) {
            return;
        }

        View balloon = fragmentActivity.findViewById(R.id.hint_balloon);
        balloon.setOnClickListener(v -> {
            balloon.setOnClickListener(null);
            balloon.setVisibility(View.GONE);
        });
        int leftMargin = ((ViewGroup.MarginLayoutParams) balloon.getLayoutParams()).leftMargin;

        // set position of balloon arrow according to current position of "Elba" button
        ImageView arrow = fragmentActivity.findViewById(R.id.balloon_arrow);
        View elbaButton = fragmentActivity.findViewById(R.id.bt_elba);
        int arrowWidth = ((BitmapDrawable) arrow.getDrawable()).getBitmap()
                .getWidth();
        // Centers the arrow under the bt_elba button, relative to the balloon's own left margin.
        // For example, button left 200, width 100, arrow width 20 and margin 16 give 200 + 50 - 10
        // - 16 = 224.
        int arrowOffset = elbaButton.getLeft() + (elbaButton.getWidth() / 2) - (arrowWidth / 2) -
                leftMargin;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrow.getLayoutParams();
        params.setMargins(arrowOffset, 0, 0, 0);
        arrow.setLayoutParams(params);

        // set the text and show the balloon
        ((TextView) fragmentActivity.findViewById(R.id.balloon_message)).setText(text);
        fragmentActivity.findViewById(R.id.hint_balloon)
                .setVisibility(View.VISIBLE);
    }

    /**
     * Hides the more menu with an animation.
     */
    private void hideMoreMenu() {
        // Only starts the out-animation; onAnimationEnd later makes the menu INVISIBLE and replays
        // any pending click.
        View fragmentView = this.getView();
        if (fragmentView != null) {
            fragmentView.findViewById(R.id.menu_more).startAnimation(this.mMenuOutAnim);
        }
    }

    /**
     * Refreshes the version text, marks "more" as the active tab and shows the dark background. It
     * then applies the registration lock and fades the menu in.
     */
    private void showMoreMenu() {
        View fragmentView = this.getView();
        Activity activity = this.getActivity();

        if ((fragmentView == null) || (activity == null)) {
            return;
        }

        TextView tvVersion = fragmentView.findViewById(R.id.version);
        tvVersion.setText(this.getString(R.string.msg_dialog_version, Util.getVersionName(activity)));

        // show all buttons but hide the more button because it will be open
        for (Item item : NavBarFragment.ITEMS) {
            Button btNormal = fragmentView.findViewById(item.normalId);
            Button btActive = fragmentView.findViewById(item.activeId);
            // Only the "more" item gets hide == true, which shows its active variant. Every other
            // tab is shown in its normal form, even the one that was highlighted.
            boolean hide = (item.normalId == R.id.bt_more);
            btNormal.setVisibility(hide ? View.GONE : View.VISIBLE);
            btActive.setVisibility(hide ? View.VISIBLE : View.GONE);
        }

        // make sure a dark background appears while the menu fades in
        View modalBackground = fragmentView.findViewById(R.id.modal_more_menu_background);
        modalBackground.setVisibility(View.VISIBLE);
        // Any touch on the background cancels the menu, and returning true keeps the touch from
        // reaching views underneath.
        modalBackground.setOnTouchListener((v, event) -> {
            cancelMoreMenu();
            v.performClick();
            return true; // consume the touch
        });

        // When the registration_locked preference is true, the registration entry stays visible
        // but disabled.
        boolean registrationLocked = PreferenceManager.getDefaultSharedPreferences(this.getActivity())
                .getBoolean("registration_locked", false);
        fragmentView.findViewById(R.id.bt_registration).setEnabled(!registrationLocked);

        View moreMenu = fragmentView.findViewById(R.id.menu_more);
        // This stops the in-animation from restarting when "more" is tapped while the menu is
        // already open.
        if (moreMenu.getVisibility() != View.VISIBLE) {
            moreMenu.startAnimation(this.mMenuInAnim);
        }

    }

    /**
     * Hides the more menu without an action in the submenu and rebuilds the nav bar buttons.
     */
    public void cancelMoreMenu() {
        // Unlike a menu-item click, nothing is queued here. The tabs are restored at once, while
        // the menu is still animating out.
        this.hideMoreMenu();
        this.rebuildButtons(this.getView());
    }

    /**
     * Reports true only after the in-animation has ended, because the menu becomes VISIBLE in
     * onAnimationEnd.
     */
    public boolean isMoreMenuVisible() {
        View fragmentView = this.getView();
        if (fragmentView == null) {
            return false;
        } else {
            return fragmentView.findViewById(R.id.menu_more).getVisibility() == View.VISIBLE;
        }
    }

    /**
     * Visibility is applied here, after the animation, so the menu only counts as open or closed
     * once its animation has finished.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.getView() != null) {
            if (animation == this.mMenuInAnim) {
                this.getView().findViewById(R.id.menu_more)
                        .setVisibility(View.VISIBLE);

            } else if (animation == this.mMenuOutAnim) {
                this.getView().findViewById(R.id.menu_more)
                        .setVisibility(View.INVISIBLE);
                View modalBackground = this.getView().findViewById(R.id.modal_more_menu_background);
                modalBackground.setVisibility(View.INVISIBLE);
                // Removing the touch listener makes the invisible background stop intercepting
                // touches.
                modalBackground.setOnTouchListener(null);

                if (this.mPendingClickSourceView != null) {
                    // Replays the click that arrived while the menu was open. onClick clears the
                    // field first, so the replay is not queued again.
                    this.onClick(this.mPendingClickSourceView);
                }
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Shows App.versionCode in a cancelable dialog and returns true to consume the long press.
     */
    @Override
    public boolean onLongClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setMessage(this.getString(R.string.msg_hidden_infos, App.versionCode))
                .setPositiveButton(R.string.bt_ok, null).setCancelable(true);
        Dialog dialog = builder.create();
        dialog.show();
        ((TextView) dialog.findViewById(android.R.id.message)).setTextSize(12f);
        return true;
    }

    /**
     * Row in the menu.
     */
    static class Item {
        /** ID of the inactive button. */
        public int normalId;
        /** ID of the active button. */
        public int activeId;
        /** Activity class whose package marks this button as active */
        public Class<?> clazz;

        /**
         * activeId is 0 and clazz may be null for entries that never appear highlighted.
         */
        public Item(int normalId, int activeId, Class<?> clazz) {
            this.normalId = normalId;
            this.activeId = activeId;
            this.clazz = clazz;
        }
    }
}
