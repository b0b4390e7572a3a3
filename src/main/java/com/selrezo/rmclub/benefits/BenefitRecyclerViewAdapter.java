/*
 * Loads benefits or vouchers from a web service, using a query built from the public Filter. It
 * keeps both the full result and a copy without "eyca"-origin entries, and a flag picks which one
 * is shown. refresh either fetches or, when RefreshTracker reports no refresh is due, reuses its
 * stored list. Both paths end in setData, which redraws, reports to RefreshTracker and tells an
 * optional update listener the visible count. Rows get top, middle or bottom layouts by position
 * and show a distance or online label, an origin icon and a teaser image, while the owning
 * fragment handles progress and error display.
 */
package com.selrezo.rmclub.benefits;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.AbstractListFragment;
import com.selrezo.rmclub.common.MyResponseHandler;
import com.selrezo.rmclub.model.Benefit;
import com.selrezo.rmclub.support.RefreshTracker;
import com.selrezo.rmclub.support.Util;
import com.selrezo.rmclub.support.WebServiceClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BenefitRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Full result of the last load; this is the list handed to RefreshTracker.
     */
    private final List<Benefit> mData = new ArrayList<>();
    /**
     * Fragments set fields on this directly; it is read only when a fetch starts, so changes need
     * a refresh to matter.
     */
    public Filter filter = new Filter();
    /**
     * Copy of mData without "eyca" entries, rebuilt only in setData, so toggling EYCA visibility
     * needs no refetch.
     */
    private final List<Benefit> mFilteredData = new ArrayList<>();
    /**
     * Picks the vouchers endpoint over the benefits one and makes teaser images depend on the
     * stored voucher expiry.
     */
    private boolean getVouchers;
    /**
     * Captured at each refresh and used for the distance text when rows are bound.
     */
    private Location mCurrentLocation;
    private Set<String> mBookmarkedIds;
    private final AbstractListFragment mFragment;
    private final Activity mActivity;
    private final WebServiceClient mWebServiceClient;
    private final BenefitClickListener mBenefitClickListener;
    private BenefitUpdateListener mBenefitUpdateListener;
    private final String mKey;
    /**
     * True shows mData including EYCA entries; false, the default, shows mFilteredData.
     */
    private boolean mShowEycaBenefits;
    private static final int ITEM_VIEW_TYPE_TOP = 0;
    private static final int ITEM_VIEW_TYPE_BOTTOM = 1;
    private static final int ITEM_VIEW_TYPE_MIDDLE = 2;

    public interface BenefitClickListener {
        void onBenefitSelected(int pos);
    }

    public interface BenefitUpdateListener {
        void onBenefitsUpdated(int count);
    }

    /**
     * The activity is read from the fragment once here, so the adapter has to be built while the
     * fragment is attached, as in onCreateView.
     */
    public BenefitRecyclerViewAdapter(AbstractListFragment fragment, String key, boolean getVouchers,  BenefitClickListener listener) {
        mFragment = fragment;
        mActivity = fragment.getActivity();
        mKey = key;
        this.getVouchers = getVouchers;
        mWebServiceClient = new WebServiceClient();
        mBenefitClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the top layout, 1 the bottom layout and anything else the middle layout.
        int layout = viewType == ITEM_VIEW_TYPE_TOP ? R.layout.list_item_top : (viewType == ITEM_VIEW_TYPE_BOTTOM ? R.layout.list_item_bottom : R.layout.list_item_middle);
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        h.bind(position);
    }

    @Override
    public int getItemCount() {
        if(mShowEycaBenefits){
            return mData.size();
        } else {
            return mFilteredData.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With three rows, position 0 is top, 1 middle and 2 bottom; a single row is both first
        // and last and gets top, because first is tested first.
        boolean isFirst = position == 0;
        boolean isLast = position == getItemCount() - 1;
        if (isFirst) {
            return ITEM_VIEW_TYPE_TOP;
        } else if (isLast) {
            return ITEM_VIEW_TYPE_BOTTOM;
        } else {
            return ITEM_VIEW_TYPE_MIDDLE;
        }
    }

    public Benefit getItem(int position) {

        // This uses the same flag as getItemCount, so positions and counts always refer to the
        // same list.
        if(mShowEycaBenefits){
            return mData.get(position);
        } else {
            return mFilteredData.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when the visible list changes.
        return position;
    }

    public void dataChanged() {
        super.notifyDataSetChanged();
        if (mKey != null) {
            // The full mData is stored, not the filtered list, so cached data can be filtered
            // again after the EYCA switch changes.
            RefreshTracker.notifyRefresh(mKey, mData, mActivity);
        }
    }

    public void setVoucherSearch(boolean getVouchers) {
        this.getVouchers = getVouchers;
    }

    /**
     * A null list means the load failed: both lists are emptied and redrawn, then the failure is
     * reported under the key. The listener then receives 0.
     */
    public void setData(List<Benefit> data) {
        mData.clear();
        mFilteredData.clear();
        if (data != null) {
            mData.addAll(data);
            // filterEycaBenefits reads mData, so it has to run after addAll.
            mFilteredData.addAll(filterEycaBenefits());
        }
        dataChanged();
        if (data == null && mKey != null) {
            RefreshTracker.notifyFailed(mKey);
        }
        if(mBenefitUpdateListener != null){
            List<Benefit> benefits = mShowEycaBenefits ? mData : mFilteredData;
            mBenefitUpdateListener.onBenefitsUpdated(benefits.size());
        }
    }

    public void setBenefitUpdateListener(BenefitUpdateListener benefitUpdateListener) {
        this.mBenefitUpdateListener = benefitUpdateListener;
    }

    @SuppressWarnings("unchecked")
    public synchronized void refresh(boolean force) {
        mCurrentLocation = Util.getLastKnownPosition(mActivity);
        if (mKey != null) {
            if (force || RefreshTracker.shouldRefresh(mKey, mActivity)) {
                fetchBenefits();
            } else {
                mFragment.getView().findViewById(R.id.progress_indicator).setVisibility(View.INVISIBLE);
                List<Benefit> stored = (List<Benefit>)RefreshTracker.getStoredData(mKey);
                setData(stored);
            }
        }
    }

    public synchronized void cancel() {
        // Cancels this adapter's outstanding requests, so callbacks for an abandoned fetch do not
        // update the list after the fragment pauses.
        mWebServiceClient.cancelAllRequests();
    }

    private void fetchBenefits() {
        mFragment.setProgressVisible(true);
        mFragment.hideListInfo();
        // A fresh list for each fetch, filled only in onSuccess and handed over whole to setData.
        final List<Benefit> result = new ArrayList<>();
        // The filter is turned into parameters when the request is issued, so later filter edits
        // do not affect a request already sent.
        mWebServiceClient.get(getVouchers ? "zrw/services/vouchers" : "zrw/services/benefits", filter.asParams(), new MyResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    JSONObject item = response.optJSONObject(i);
                    result.add(new Benefit(item));
                }
                setData(result);
            }

            @Override
            public void onFailure() {
                // The list is cleared before the error text is shown, so stale rows do not sit
                // under the message.
                setData(null);
                mFragment.showListInfo(R.string.msg_service_failed, R.string.msg_check_internet_connection, R.color.RaiffeisenTheme_ErrorColor);
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the progress indicator is hidden in both
                // cases.
                mFragment.setProgressVisible(false);
            }
        });
    }


    private class ViewHolder extends RecyclerView.ViewHolder {
        private final View content;
        private final TextView name;
        private final TextView description;
        private final ImageView benefitOrigin;
        private final ImageView teaserImage;
        private final TextView benefitType;

        ViewHolder(View itemView) {
            super(itemView);
            content = itemView;
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            benefitOrigin = itemView.findViewById(R.id.benefit_type);
            teaserImage = itemView.findViewById(R.id.teaserImage);
            benefitType = itemView.findViewById(R.id.distance);
        }

        void bind(final int position) {
            Benefit benefit = getItem(position);
            name.setText(benefit.getName());
            // The listener captures the position at bind time; the click listener then reads the
            // item through getItem(position).
            content.setOnClickListener((View v) -> mBenefitClickListener.onBenefitSelected(position));
            // Online benefits get a fixed label and shop icon. Others show the distance from
            // mCurrentLocation and an icon picked by an exact "eyca" match on origin, with any
            // other origin getting the default icon.
            if(benefit.isOnlineBenefit()){
                description.setText(R.string.lbl_online_benefit);
                benefitOrigin.setImageResource(R.drawable.ic_benefit_shop);
            } else {
                String distance = Util.getReadableDistance(mFragment.getActivity(), mCurrentLocation, benefit);
                description.setText(distance);
                if(benefit.getOrigin().equals("eyca")){
                    benefitOrigin.setImageResource(R.drawable.ic_benefit_eyc);
                } else {
                    benefitOrigin.setImageResource(R.drawable.ic_benefit_r_club);
                }
            }

            String teaserUrl = benefit.getVoucherImageUrl();
            // The teaser is loaded only for a non-empty URL without "blank", and in voucher mode
            // only while the voucher is valid. Every branch sets an image, because recycled views
            // would otherwise keep the previous row's picture, and a load still pending for the
            // recycled view is cancelled so it can't replace a built-in image.
            Util.getPicasso().cancelRequest(teaserImage);
            if (teaserUrl != null && !teaserUrl.isEmpty() && !teaserUrl.contains("blank") && (!getVouchers || voucherValid(content.getContext(), benefit))) {
                Util.loadPicassoImage(benefit.getVoucherImageUrl())
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.teaser_background)
                        .into(teaserImage);
            }
            else if (benefit.isBenefitWithHardcodedImage()) {
                teaserImage.setImageResource(benefit.getHardcodedImage());
            }
            else {
               teaserImage.setImageResource(R.drawable.teaser_background);
            }

            // The benefit type is not shown in the list
            benefitType.setVisibility(View.GONE);
        }

        /**
         * The default preferences hold an expiry time in milliseconds under the benefit id as
         * text. For example, a value one hour ahead counts as valid, while a missing key reads 0
         * and never does.
         */
        private boolean voucherValid(Context context, Benefit item) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            long bookmarked = prefs.getLong(String.valueOf(item.getId()), 0);
            return bookmarked > Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * Query settings for the service; null fields are left out of the request, and limit is always
     * sent.
     */
    public static class Filter {
        public Set<Long> ids = new HashSet<>();
        public String q;
        public Integer countryId;
        public List<String> categories = new ArrayList<>();
        public String city;
        public Double lat, lng;
        public Integer radius;
        public Boolean highlight, top, topOnTop;
        public int limit;
        public Boolean onlineBenefit;
        public String origin;
        public String voucherType;

        {
            // The initializer and clear both set limit to 80, so a cleared filter matches a new
            // one.
            this.limit = 80;
        }

        /**
         * Resets every field to its initial state, emptying the collections in place instead of
         * replacing them.
         */
        public void clear() {
            ids.clear();
            q = null;
            countryId = null;
            categories.clear();
            city = null;
            lat = null;
            lng = null;
            radius = null;
            highlight = null;
            top = null;
            limit = 80;
            topOnTop = null;
            onlineBenefit = null;
            origin = null;
            voucherType = null;
        }

        /**
         * Each non-null field becomes a parameter, with Booleans sent as "true" or "false". Some
         * keys differ from the field names: onlineBenefit becomes include_online_benefits,
         * topOnTop becomes top_on_top and voucherType becomes type.
         */
        public RequestParams asParams() {
            RequestParams params = new RequestParams();

            Set<Long> ids = this.ids;
            if (ids != null && ids.size() > 0) {
                for (Long id : ids) {
                    params.put("id", id.toString());
                }
            }
            if (this.q != null) {
                params.put("q", this.q);
            }
            if (this.countryId != null) {
                params.put("country_id", this.countryId.toString());
            }
            List<String> categories = this.categories;
            if (categories != null && categories.size() > 0) {
                for (String cat : categories) {
                    params.put("category", cat);
                }
            }
            if (this.city != null) {
                params.put("city", this.city);
            }
            if (this.lat != null) {
                params.put("lat", this.lat.toString());
            }
            if (this.lng != null) {
                params.put("lng", this.lng.toString());
            }
            if (this.radius != null) {
                params.put("radius", this.radius.toString());
            }
            if (this.highlight != null) {
                params.put("highlight", this.highlight ? "true" : "false");
            }
            if (this.top != null) {
                params.put("top", this.top ? "true" : "false");
            }
            if (this.topOnTop != null) {
                params.put("top_on_top", this.topOnTop ? "true" : "false");
            }
            if(this.onlineBenefit != null) {
                params.put("include_online_benefits", this.onlineBenefit ? "true" : "false");
            }
            if(this.origin != null){
                params.put("origin", this.origin);
            }
            if(this.voucherType != null) {
                params.put("type", this.voucherType);
            }
            params.put("limit", this.limit);
            return params;
        }
    }


    /**
     * Only swaps which list is shown and redraws; it bypasses dataChanged, so RefreshTracker is
     * not notified.
     */
    public void applyEycaBenefitFilter(boolean value){
        mShowEycaBenefits = value;
        super.notifyDataSetChanged();
    }

    /**
     * Keeps entries whose origin is not exactly "eyca". For example, origins eyca, rclub and eyca
     * leave one entry.
     */
    private List<Benefit> filterEycaBenefits(){
        List<Benefit> temp = new ArrayList<Benefit>();
        for(Benefit b : mData){
            if(!b.getOrigin().equals("eyca")){
                temp.add(b);
            }
        }
        return temp;
    }
}
