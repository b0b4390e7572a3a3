/*
 * Renders App.topStuff, the list MainActivity rebuilds from each start-page response, as the rows
 * of the home-screen list. refresh must be called after that list changes: it takes the last known
 * position used for every row's distance text and then notifies the list view. Each row picks a
 * top, bottom or middle layout by its position, and getItemViewType reports the same choice so
 * recycled views carry the matching layout. Benefits and events fill the shared row views
 * differently, so each binding sets the views that the other type changes.
 */
package com.selrezo.rmclub;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrezo.rmclub.model.AbstractModel;
import com.selrezo.rmclub.model.Benefit;
import com.selrezo.rmclub.model.Event;
import com.selrezo.rmclub.support.Util;

public class TopListAdapter extends BaseAdapter {

    private final Context mContext;
    private final App mApp;
    private final Activity mActivity; // used to look up the last known position
    /**
     * Null until refresh is first called; getView passes it to Util.getReadableDistance for each
     * offline row.
     */
    private Location mCurrentLocation;

    private final String TAG = "TopListAdapter";

    public TopListAdapter(Context context, App app, Activity activity) {
        this.mContext = context;
        this.mApp = app;
        this.mActivity = activity;
    }

    public void refresh() {
        mCurrentLocation = Util.getLastKnownPosition(mActivity);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mApp.topStuff.size();
    }

    @Override
    public Object getItem(int position) {
        return mApp.topStuff.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list order changes.
        return position;
    }

    /**
     * Top, middle and bottom rows have their own layouts, so the list recycles a view only for a
     * row of the same kind.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with the layout choice in getView. Example with three items: position 0 gives
        // 0 (top), 2 gives 1 (bottom), 1 gives 2 (middle); with one item, position 0 is both first
        // and last and the first test wins, giving 0.
        return position == 0 ? 0 : position == getCount() - 1 ? 1 : 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when no recycled view is offered; since view types match
        // positions, a recycled view already has the right layout.
        if(convertView == null) {
            // first and last rows use their own layouts
            boolean isFirstItem = position == 0;
            boolean isLastItem = position == getCount() - 1;

            if(isFirstItem) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_top, parent, false);
            } else if(isLastItem) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_bottom, parent, false);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_middle, parent, false);
            }

            // The custom font is applied only at inflation, as recycled views keep it.
            Util.applyCustomFont(convertView);
        }

        TextView nameField = convertView.findViewById(R.id.name);
        TextView descriptionField = convertView.findViewById(R.id.description);
        TextView distanceField = convertView.findViewById(R.id.distance);
        ImageView typeImage = convertView.findViewById(R.id.benefit_type);
        ImageView teaserImageView = convertView.findViewById(R.id.teaserImage);
        // a load still pending for the recycled view would replace the image set below
        Util.getPicasso().cancelRequest(teaserImageView);

        AbstractModel model = (AbstractModel) getItem(position);

        nameField.setText(getName(model));

        // The flag is read from the model's JSON form; online benefits show a fixed label instead
        // of a distance and hide the description.
        boolean isOnlineBenefit = model.getBoolean(model.toJSONObject(), "is_online_benefit");
        if(isOnlineBenefit) {
            distanceField.setText(R.string.lbl_online_benefit);
            descriptionField.setVisibility(View.INVISIBLE);
        } else {
            distanceField.setText(Util.getReadableDistance(mContext, mCurrentLocation, model));
            descriptionField.setVisibility(View.VISIBLE);
        }

        if(model instanceof Benefit) {
            Benefit benefit = (Benefit) model;
            // Set on every benefit row, since a recycled event row holds a date and a hidden icon.
            descriptionField.setText("");
            typeImage.setVisibility(View.VISIBLE);

            String urlLogo = benefit.getVoucherImageUrl();

            // A missing or empty URL, or one containing "blank", counts as no logo, and a built-in
            // image is shown instead.
            if(urlLogo == null || urlLogo.isEmpty() || urlLogo.contains("blank")) {
                if(benefit.isBenefitWithHardcodedImage()) {
                    teaserImageView.setImageResource(benefit.getHardcodedImage());
                } else {
                    teaserImageView.setImageResource(R.drawable.ic_benefit_placeholder);
                }
            } else {
				// The placeholder shows until Picasso delivers the logo, scaled to fill the view.
				Util.loadPicassoImage(urlLogo)
						.fit()
						.centerCrop()
						.placeholder(R.drawable.teaser_background)
						.into(teaserImageView);
            }
        } else if(model instanceof Event) {
            Event event = (Event) model;

            descriptionField.setText(Util.getReadableDate(mContext, event.getDate()));

            String logoUrl = event.getImageBig();

            // GONE frees the icon's space in event rows, while benefit rows set it back to
            // VISIBLE.
            typeImage.setVisibility(View.GONE);

            if(logoUrl == null || logoUrl.isEmpty() || logoUrl.contains("blank")) {
                teaserImageView.setImageResource(R.drawable.teaser_background);
            } else {
				Util.loadPicassoImage(logoUrl)
						.fit().centerCrop()
						.into(teaserImageView);
            }
        } else {
            Log.w(TAG, "Unknown model type: " + model.getClass().getName());
        }

        return convertView;
    }

    /**
     * Returns an empty string for any type other than Benefit or Event.
     */
    private String getName(AbstractModel model) {
        if(model instanceof Benefit) {
            return ((Benefit)model).getName();
        } else if(model instanceof Event) {
            return ((Event)model).getEventName();
        }
        return "";
    }
}
