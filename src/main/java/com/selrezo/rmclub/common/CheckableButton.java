/*
 * Keeps a checked flag on a button and exposes it as the state_checked drawable state, so
 * selectors in its background or drawables can style the checked look; setChecked and toggle
 * change the flag and then have the view rebuild its drawable state.
 */
package com.selrezo.rmclub.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that can be checked and shows the checked drawable state
 */
public class CheckableButton extends AppCompatButton implements Checkable {
    // used by isChecked
    private boolean mChecked = false;
    private final static int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public CheckableButton(Context context) {
        super(context);
    }

    public CheckableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        mChecked = !mChecked;
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks the parent for one extra slot so that mergeDrawableStates has room to append
        // state_checked.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

}
