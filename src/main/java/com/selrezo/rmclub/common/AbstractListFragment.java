package com.selrezo.rmclub.common;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selrezo.rmclub.R;

/**
 * An abstract fragment that provides a list with a progress indicator and an info view
 */
public abstract class AbstractListFragment extends Fragment {

    /**
     * Derived classes must return the list adapter here
     * @return The list adapter that is used to display the data
     */
    public abstract RecyclerView.Adapter<RecyclerView.ViewHolder> getListAdapter();

    /**
     * Derived classes can override this method to redraw their listview when the location changed. Default implementation does nothing.
     */
    public void redrawListView() {
        // does nothing. Can be overridden.
    }

    /**
     * Set the progress to visible or invisible
     *
     * @param visible
     */
    public void setProgressVisible(boolean visible) {
        // Before the view exists or after it is destroyed this does nothing. A layout without a
        // progress indicator is tolerated.
        if(getView() != null) {
            View progressBar = getView().findViewById(R.id.progress_indicator);
            if (progressBar != null) {
                progressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Hide the info displayed in the list, usually because it contains data to be shown.
     */
    public void hideListInfo() {
        if(getView() != null) {
            // Unlike the progress view, R.id.infos must exist in the layout.
            getView().findViewById(R.id.infos).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows a text message in the infos view of the listview including a title to state the status (e.g. error) and a text to explain the situation.
     *
     * @param titleId
     * @param textId
     * @param titleColorId
     */
    public void showListInfo(int titleId, int textId, int titleColorId) {
        if(getView() != null) {
            View infoText = getView().findViewById(R.id.infos);
            infoText.setVisibility(View.VISIBLE);

            TextView titleText = infoText.findViewById(R.id.info_title);
            TextView bodyText = infoText.findViewById(R.id.info_description);
            titleText.setText(getText(titleId));
            // titleColorId is a color resource id, resolved here, not a color value.
            titleText.setTextColor(getResources().getColor(titleColorId));
            bodyText.setText(getText(textId));
        }
    }
}
