/*
 * List adapter that loads banks and ATMs from a web service, holds them and feeds both the list
 * fragment and the map fragment. refresh either requests fresh data with the current Filter or
 * takes the data stored under mKey when RefreshTracker reports no refresh is due. Both paths end
 * in setData, which replaces the list, hands it to RefreshTracker and calls the update listener.
 * Rows show a small icon, the name and the distance from the location read at the last refresh,
 * and a tap passes the row position to the click listener.
 */
package com.selrezo.rmclub.more;

import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.MyResponseHandler;
import com.selrezo.rmclub.model.Atm;
import com.selrezo.rmclub.model.Bank;
import com.selrezo.rmclub.model.BankInfo;
import com.selrezo.rmclub.support.RefreshTracker;
import com.selrezo.rmclub.support.Util;
import com.selrezo.rmclub.support.WebServiceClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankInfoRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "BankInfoListAdapter";

    /**
     * A null type is left out of the request parameters, so the service is not asked to narrow the
     * results by type.
     */
    public static final String TYPE_ALL = null;
    public static final String TYPE_BANKS = "bank";
    public static final String TYPE_ATMS = "atm";

    /**
     * Captured at each refresh and used by bind for the distances. Rows bound before the first
     * refresh get null.
     */
    private Location mCurrentLocation;
    private final List<BankInfo> mData = new ArrayList<>();
    private BankInfoClickListener mBankInfoClickListener;
    private BankInfoUpdateListener mBankInfoUpdateListener;

    private final BankInfosActivity mActivity;
    private final WebServiceClient mWebServiceClient;

    public Filter filter = new Filter();
    /**
     * Key for RefreshTracker. When it is null, refresh does nothing, nothing is stored and
     * failures aren't reported.
     */
    private final String mKey;

    public BankInfoRecyclerViewAdapter(BankInfosActivity activity, String responseKey) {
        super();
        mActivity = activity;
        mKey = responseKey;

        mWebServiceClient = new WebServiceClient();
    }

    /**
     * Null stands for a failed fetch. The list is emptied, dataChanged hands the empty list to
     * RefreshTracker, and only then is notifyFailed called for the key. The update listener, if
     * set, is told last, so the map redraws from the new contents.
     */
    public void setData(List<BankInfo> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        dataChanged();
        if (data == null && mKey != null) {
            RefreshTracker.notifyFailed(mKey);
        }
        if (mBankInfoUpdateListener != null) {
            mBankInfoUpdateListener.onBankInfoUpdated();
        }
    }

    /**
     * force skips the freshness check. BankInfoResultsActivity passes true so that a new search
     * always goes to the service.
     */
    public synchronized void refresh(boolean force) {
        mCurrentLocation = Util.getLastKnownPosition(mActivity);

        // fetch bank infos unless stored data is still fresh
        if (mKey != null) {
            if (force || RefreshTracker.shouldRefresh(mKey, mActivity)) {
                fetchBankInfos();
            } else {
                // The stored-data path hides the progress bar itself, since no request's onFinish
                // will run.
                ProgressBar bar = mActivity.findViewById(R.id.progress_indicator);
                bar.setVisibility(View.INVISIBLE);
                // The stored value comes back untyped and is cast unchecked.
                setData((List)RefreshTracker.getStoredData(mKey));
            }
        }
    }

    public synchronized void cancel() {
        mWebServiceClient.cancelAllRequests();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_bankinfo, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((ViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public BankInfo getItem(int position) {
        return mData.get(position);
    }

    /**
     * Besides redrawing the rows, stores the current list under the key so that a later refresh
     * can reuse it.
     */
    public void dataChanged() {
        super.notifyDataSetChanged();
        if (mKey != null) {
            RefreshTracker.notifyRefresh(mKey, mData, mActivity);
        }
    }

    /**
     * Shows progress, sends the filter as query parameters and parses the returned array. onFinish
     * hides the progress again after either success or failure.
     */
    private void fetchBankInfos() {
        mActivity.setProgressVisible(true);
        mWebServiceClient.get("zrw/services/bankinfos",
                filter.asParams(),
                new MyResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray array) {
                        List<BankInfo> data = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.optJSONObject(i);
                            if (json != null) {
                                // Entries are sorted by their "type" string. Other or missing
                                // types and non-object entries are dropped; for example, a bank,
                                // an atm, a null and one with type "x" give two models.
                                if ("bank".equals(json.optString("type"))) {
                                    data.add(new Bank(json));
                                } else if ("atm".equals(json.optString("type"))) {
                                    data.add(new Atm(json));
                                }
                            }
                        }
                        setData(data);
                    }

                    @Override
                    public void onFailure() {
                        setData(null);
                        // Runs after setData(null) has emptied the list, so the failure message
                        // appears over an empty list.
                        mActivity.showListInfo(R.string.msg_service_failed,
                                R.string.msg_check_internet_connection,
                                R.color.RaiffeisenTheme_ErrorColor);
                    }

                    @Override
                    public void onFinish() {
                        mActivity.setProgressVisible(false);
                    }
                });
    }
    
	public void setBankInfoClickListener(BankInfoClickListener listener) {
		mBankInfoClickListener = listener;
	}

	public void setBankInfoUpdateListener(BankInfoUpdateListener listener) {
		mBankInfoUpdateListener = listener;
	}

	public interface BankInfoClickListener {
		public void onBankInfoSelected(final int position);
	}

	public interface BankInfoUpdateListener {
		public void onBankInfoUpdated();
	}

	private class ViewHolder extends RecyclerView.ViewHolder {

        private final View content;
        private final ImageView symbol;
        private final TextView name;
        private final TextView description;

        ViewHolder(View itemView) {
            super(itemView);

            content = itemView;
            symbol = itemView.findViewById(R.id.symbol);
            name =  itemView.findViewById(R.id.name);
            description =  itemView.findViewById(R.id.description);
        }

        /**
         * position is captured in the click lambda, so the listener receives the position the row
         * had when it was bound.
         */
        void bind(final int position) {
            BankInfo model = getItem(position);
            symbol.setImageResource((model instanceof Bank) ?
                    R.drawable.ic_marker_bank_small :
                    R.drawable.ic_marker_bankomat_small);
            name.setText(model.getName());
            description.setText(Util.getReadableDistance(mActivity, mCurrentLocation, model));

            content.setOnClickListener(v -> mBankInfoClickListener.onBankInfoSelected(position));
        }
    }

	/**
	 * Search criteria turned into request parameters. The activities set the public fields
	 * directly, and clear restores the defaults, with limit back at 50.
	 */
	public static class Filter {
        public String address;
        public String zip;
        public String bic;
        public String town;
        public String type;
        public Double lat;
        public Double lng;
        public Integer radius;

        /**
         * limits the number of results returned
         */
        public int limit = 50;

        public void clear() {
            address = null;
            zip = null;
            bic = null;
            town = null;
            type = null;
            lat = null;
            lng = null;
            radius = null;
            limit = 50;
        }

        /**
         * Only non-null fields are sent, numbers as strings, and limit is always sent. For
         * example, lat 48.2, radius 5 and limit 20, with everything else null, give lat=48.2,
         * radius=5 and limit=20.
         */
        public RequestParams asParams() {
            RequestParams params = new RequestParams();
            if (address != null) {
                params.put("address", address);
            }
            if (zip != null) {
                params.put("zip", zip);
            }
            if (bic != null) {
                params.put("bic", bic);
            }
            if (town != null) {
                params.put("town", town);
            }
            if (type != null) {
                params.put("type", type);
            }
            if (lat != null) {
                params.put("lat", lat.toString());
            }
            if (lng != null) {
                params.put("lng", lng.toString());
            }
            if (radius != null) {
                params.put("radius", radius.toString());
            }
            params.put("limit", limit + "");
            return params;
        }
    }
}
