/*
 * Fetches changelogs from the API, each identified by a numeric changelog value formatted into the
 * path under /changelog, for actions, venues and beacons. Each request is a GET that expects
 * status 200, and the JSON object body is mapped by the from method of the matching changelog
 * type. The map variants reuse the action or beacon path, add a set of ids as repeated query
 * parameters, and pass that same set on to the parser. Every exception raised while executing or
 * mapping is wrapped in ClientException.
 */
package com.kontakt.sdk.android.http;

import com.kontakt.sdk.android.changelog.ActionChangelog;
import com.kontakt.sdk.android.changelog.ActionMapChangelog;
import com.kontakt.sdk.android.changelog.BeaconChangelog;
import com.kontakt.sdk.android.changelog.BeaconMapChangelog;
import com.kontakt.sdk.android.changelog.VenueChangelog;
import com.kontakt.sdk.android.model.Beacon;
import com.kontakt.sdk.android.model.Venue;
import com.kontakt.sdk.core.exception.ClientException;
import com.kontakt.sdk.core.http.ETag;
import com.kontakt.sdk.core.http.HttpResult;
import com.kontakt.sdk.core.interfaces.Function;
import com.kontakt.sdk.core.interfaces.http.ChangelogsApiAccessor;
import com.kontakt.sdk.core.util.HttpUtils;

import java.util.Set;
import java.util.UUID;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

/**
 * Each changelog getter has an overload that passes a null ETag. The changelog number is formatted
 * into the path.
 */
class ChangelogsApiAccessorImpl extends AbstractApiAccessor implements ChangelogsApiAccessor<Beacon, Venue, VenueChangelog, BeaconChangelog, ActionChangelog, BeaconMapChangelog, ActionMapChangelog> {

    /**
     * Holds no state beyond what the superclass keeps, and all requests go through the inherited
     * httpClient and host.
     */
    protected ChangelogsApiAccessorImpl(HttpClient httpClient, String host, String apiKey, int connectionTimeoutInSeconds) {
        super(httpClient, host, apiKey, connectionTimeoutInSeconds);
    }


    @Override
    public HttpResult<ActionChangelog> getActionChangelog(long changelog)
            throws ClientException {
        return getActionChangelog(changelog, null);
    }

    @Override
    public HttpResult<ActionChangelog> getActionChangelog(long changelog, ETag eTag)
            throws ClientException {
        // The long is formatted in decimal, so 42 gives "/changelog/42/action" and -1 gives
        // "/changelog/-1/action".
        final HttpRequest request = createRequest(HttpGet.METHOD_NAME, String.format("/changelog/%s/action", changelog), eTag);

        try {
            final HttpResponse response = httpClient.execute(host, request);
            return transformJSON(response, HttpStatus.SC_OK, new Function<JSONObject, ActionChangelog>() {
                @Override
                public ActionChangelog apply(JSONObject source) {
                    return ActionChangelog.from(source);
                }
            });
        } catch (Exception e) {
            // Catches Exception, so a parse failure inside ActionChangelog.from is wrapped as well
            // as I/O failures.
            throw new ClientException(e);
        }
    }

    @Override
    public HttpResult<ActionMapChangelog> getActionMapChangelog(long changelog, Set<UUID> beaconProximityUUIDSet)
            throws ClientException {
        return getActionMapChangelog(changelog, beaconProximityUUIDSet, null);
    }

    @Override
    public HttpResult<ActionMapChangelog> getActionMapChangelog(long changelog, final Set<UUID> beaconProximityUUIDSet, ETag eTag)
            throws ClientException {
        // Same path as getActionChangelog, but the set is sent under the key beaconId and is also
        // given to ActionMapChangelog.from. The parameter is final because the anonymous mapper
        // captures it.
        final HttpRequest request = createRequest(HttpGet.METHOD_NAME, String.format("/changelog/%s/action", changelog),
                eTag, HttpUtils.toNameValuePairArray("beaconId", beaconProximityUUIDSet));

        try {
            final HttpResponse response = httpClient.execute(host, request);
            return transformJSON(response, HttpStatus.SC_OK, new Function<JSONObject, ActionMapChangelog>() {
                @Override
                public ActionMapChangelog apply(JSONObject source) {
                    // The parser gets the same set that was sent as the filter, so the request and
                    // the parsing stay matched.
                    return ActionMapChangelog.from(source, beaconProximityUUIDSet);
                }
            });
        } catch (Exception e) {
            throw new ClientException(e);
        }
    }

    @Override
    public HttpResult<VenueChangelog> getVenueChangelog(long changelog)
            throws ClientException {
        return getVenueChangelog(changelog, null);
    }

    @Override
    public HttpResult<VenueChangelog> getVenueChangelog(long changelog, ETag eTag) throws ClientException {
        // Same pattern as the action changelog with the venue path; there is no map variant for
        // venues.
        final HttpRequest request = createRequest(HttpGet.METHOD_NAME, String.format("/changelog/%s/venue", changelog), eTag);

        try {
            final HttpResponse response = httpClient.execute(host, request);
            return transformJSON(response, HttpStatus.SC_OK, new Function<JSONObject, VenueChangelog>() {
                @Override
                public VenueChangelog apply(JSONObject source) {
                    return VenueChangelog.from(source);
                }
            });
        } catch (Exception e) {
            throw new ClientException(e);
        }
    }

    @Override
    public HttpResult<BeaconChangelog> getBeaconChangelog(long changelog)
            throws ClientException {
        return getBeaconChangelog(changelog, null);
    }

    @Override
    public HttpResult<BeaconChangelog> getBeaconChangelog(long changelog, ETag eTag)
            throws ClientException {
        final HttpRequest request = createRequest(HttpGet.METHOD_NAME, String.format("/changelog/%s/beacon", changelog), eTag);

        // Catching Exception wraps parse errors from BeaconChangelog.from as well as I/O errors.
        try {
            final HttpResponse response = httpClient.execute(host, request);
            return transformJSON(response, HttpStatus.SC_OK, new Function<JSONObject, BeaconChangelog>() {
                @Override
                public BeaconChangelog apply(JSONObject source) {
                    // The result depends only on the response body; no request parameters are
                    // passed to the parser.
                    return BeaconChangelog.from(source);
                }
            });
        } catch (Exception e) {
            throw new ClientException(e);
        }
    }

    @Override
    public HttpResult<BeaconMapChangelog> getBeaconMapChangelog(long changelog, final Set<UUID> venueIds)
            throws ClientException {
        return getBeaconMapChangelog(changelog, venueIds, null);
    }

    @Override
    public HttpResult<BeaconMapChangelog> getBeaconMapChangelog(long changelog, final Set<UUID> venueIds, ETag eTag)
            throws ClientException {
        // Shares the beacon changelog path but adds venueId parameters. venueIds is final so the
        // anonymous mapper can pass it to BeaconMapChangelog.from.
        final HttpRequest request = createRequest(HttpGet.METHOD_NAME, String.format("/changelog/%s/beacon", changelog),
                eTag, HttpUtils.toNameValuePairArray("venueId", venueIds));

        try {
            final HttpResponse response = httpClient.execute(host, request);

            return transformJSON(response, HttpStatus.SC_OK, new Function<JSONObject, BeaconMapChangelog>() {
                @Override
                public BeaconMapChangelog apply(JSONObject source) {
                    return BeaconMapChangelog.from(source, venueIds);
                }
            });
        } catch (Exception e) {
            // Any exception, including one thrown by BeaconMapChangelog.from, reaches the caller
            // as ClientException.
            throw new ClientException(e);
        }
    }
}
