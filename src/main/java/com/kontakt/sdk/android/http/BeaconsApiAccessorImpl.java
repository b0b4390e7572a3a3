/*
 * Wraps the beacon endpoints of a remote HTTP API. Most methods build a request with the inherited
 * createRequest, giving a method, a path, an optional ETag and name/value parameters, and run it
 * on the shared httpClient against host. Read methods turn the response into an HttpResult through
 * a mapping function and expect status 200. Write methods return the raw HTTP status code. Some
 * methods are built from others: getActionsForBeaconWithProximity filters getActionsForBeacon,
 * which reads getBeaconByProximity, and applyConfig turns a Config into a Beacon and hands it to
 * updateBeacon.
 */
package com.kontakt.sdk.android.http;

import com.kontakt.sdk.android.data.Converter;
import com.kontakt.sdk.android.data.Validator;
import com.kontakt.sdk.android.model.Beacon;
import com.kontakt.sdk.android.model.BeaconCredentials;
import com.kontakt.sdk.android.model.BrowserAction;
import com.kontakt.sdk.android.model.Config;
import com.kontakt.sdk.android.model.ContentAction;
import com.kontakt.sdk.core.Proximity;
import com.kontakt.sdk.core.exception.ClientException;
import com.kontakt.sdk.core.http.ETag;
import com.kontakt.sdk.core.http.HttpResult;
import com.kontakt.sdk.core.interfaces.Function;
import com.kontakt.sdk.core.interfaces.ThrowableFunction;
import com.kontakt.sdk.core.interfaces.http.BeaconsApiAccessor;
import com.kontakt.sdk.core.interfaces.model.IAction;
import com.kontakt.sdk.core.util.HttpUtils;
import com.kontakt.sdk.core.util.Preconditions;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state of its own; all request building and response handling goes through the members
 * inherited from AbstractApiAccessor.
 */
final class BeaconsApiAccessorImpl extends AbstractApiAccessor implements BeaconsApiAccessor<BeaconCredentials, Beacon, Config> {

    BeaconsApiAccessorImpl(HttpClient httpClient, String host, String apiKey, int connectionTimeoutInSeconds) {
        super(httpClient, host, apiKey, connectionTimeoutInSeconds);
    }

    /**
     * Sends GET /beacon with the proximity, major and minor query parameters, and maps a 200 JSON
     * object body to a Beacon with Beacon.from. Any exception raised while executing or mapping is
     * printed and then wrapped in ClientException.
     */
    @Override
    public HttpResult<Beacon> getBeaconByProximity(final UUID proximityUUID,
                                                    final int major,
                                                    final int minor) throws ClientException {
        // proximityUUID.toString() runs before the try, so a null UUID throws NullPointerException
        // rather than ClientException.
        final HttpRequest request = createRequest(HttpGet.METHOD_NAME, "/beacon", HttpUtils.toNameValuePairArray(
                HttpUtils.nameValuePair("proximity", proximityUUID.toString()),
                HttpUtils.nameValuePair("major", String.valueOf(major)),
                HttpUtils.nameValuePair("minor", String.valueOf(minor))
        ));

        try {
            final HttpResponse response = httpClient.execute(host, request);
            return transformJSON(response, HttpStatus.SC_OK, new Function<JSONObject, Beacon>() {
                @Override
                public Beacon apply(JSONObject json) {
                    return Beacon.from(json, false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            throw new ClientException(e);
        }
    }

    /**
     * Neither proximity overload delegates to the other, so a change to the query parameters has
     * to be made in both.
     */
    @Override
    public HttpResult<Beacon> getBeaconByProximity(final UUID proximityUUID, final int major, final int minor, final ETag eTag)
            throws ClientException {
        // Builds the same request as the overload without an ETag, but passes the eTag through. A
        // null proximityUUID fails here too, before the try.
        final HttpRequest request = createRequest(HttpGet.METHOD_NAME, "/beacon", eTag, HttpUtils.toNameValuePairArray(
                HttpUtils.nameValuePair("proximity", proximityUUID.toString()),
                HttpUtils.nameValuePair("major", String.valueOf(major)),
                HttpUtils.nameValuePair("minor", String.valueOf(minor))
        ));

        try {
            final HttpResponse response = httpClient.execute(host, request);
            return transformJSON(response, HttpStatus.SC_OK, new Function<JSONObject, Beacon>() {
                @Override
                public Beacon apply(JSONObject json) {
                    return Beacon.from(json, false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            throw new ClientException(e);
        }
    }

    @Override
    public HttpResult<Beacon> getBeacon(String beaconId) throws ClientException {
        // Delegates with a null ETag, so all request building is done in the two-argument
        // overload.
        return getBeacon(beaconId, null);
    }

    @Override
    public HttpResult<Beacon> getBeacon(String beaconId, ETag eTag) throws ClientException {
        // The id goes into the path exactly as given; String.format turns a null id into
        // "/beacon/null".
        final String path = String.format("/beacon/%s", beaconId);
        final HttpRequest request = createRequest(HttpGet.METHOD_NAME, path, eTag);
        try {
            final HttpResponse response = httpClient.execute(host, request);
            return transformJSON(response, HttpStatus.SC_OK, new Function<JSONObject, Beacon>() {
                @Override
                public Beacon apply(JSONObject json) {
                    return Beacon.from(json, false);
                }
            });
        } catch (IOException e) {
            throw new ClientException(e);
        }
    }

    @Override
    public HttpResult<Set<Beacon>> getBeaconsForManagers(Set<UUID> managerIds) throws ClientException {
        return getBeaconsForManagers(managerIds, null);
    }

    /**
     * <p>
     * Get beacons for specified managers.
     * </p>
     *
     * @param managerIds manager ids
     * @param eTag       ETag sent with the request
     * @return beacons
     * @throws ClientException if the request fails
     * @see #getBeaconsForManagers(java.util.Set)
     */
    @Override
    public HttpResult<Set<Beacon>> getBeaconsForManagers(final Set<UUID> managerIds, ETag eTag) throws ClientException {
        final HttpRequest request = createRequest(HttpGet.METHOD_NAME, "/beacon", eTag, HttpUtils.toNameValuePairArray("managerId", managerIds));
        try {
            final HttpResponse response = httpClient.execute(host, request);

            // Uses transform instead of transformJSON because the body is a JSON array. The first
            // function parses the entity text into a JSONArray, and the second maps that array to
            // beacons.
            return transform(response, HttpStatus.SC_OK, new ThrowableFunction<HttpEntity, JSONArray, Exception>() {
                @Override
                public JSONArray apply(HttpEntity entity) throws Exception {
                    return new JSONArray(EntityUtils.toString(entity));
                }
            }, new Function<JSONArray, Set<Beacon>>() {
                @Override
                public Set<Beacon> apply(JSONArray json) {
                    // A HashSet, so beacons that are equal under Beacon's equality collapse into
                    // one and the server's order is lost. An empty array gives an empty set.
                    final Set<Beacon> beacons = new HashSet<Beacon>();
                    for (int i = 0, length = json.length(); i < length; i++) {
                        try {
                            // An element that getJSONObject cannot read as an object is skipped
                            // silently. For example, an array of three where index 1 is a string
                            // yields at most two beacons.
                            beacons.add(Beacon.from(json.getJSONObject(i), false));
                        } catch (JSONException e) {
                        }
                    }
                    return beacons;
                }
            });
        } catch (IOException e) {
            throw new ClientException(e);
        }
    }

    @Override
    public HttpResult<BeaconCredentials> getBeaconCredentials(final String beaconId) throws ClientException {
        // Credentials are read from a sub-path of the beacon resource, and only the beacon id is
        // sent.
        final String path = String.format("/beacon/%s/credentials", beaconId);
        final HttpRequest request = createRequest(HttpGet.METHOD_NAME, path);
        try {
            final HttpResponse response = httpClient.execute(host, request);
            return transformJSON(response, HttpStatus.SC_OK, new Function<JSONObject, BeaconCredentials>() {
                @Override
                public BeaconCredentials apply(JSONObject json) {
                    try {
                        // The unique id in the credentials is the requested beaconId, not a value
                        // read from the response.
                        return new BeaconCredentials.Builder()
                                .setBeaconUniqueId(beaconId)
                                .setPassword(json.getString("password"))
                                .setMasterPassword(json.getString("masterPassword"))
                                .build();
                    } catch (JSONException e) {
                        // A missing password or masterPassword key makes getString throw.
                        // Rethrowing it as an unchecked exception lets it leave apply, and if it
                        // escapes transformJSON, the outer catch wraps it in ClientException.
                        throw new IllegalStateException(e);
                    }
                }
            });
        } catch (Exception e) {
            throw new ClientException(e);
        }
    }

    @Override
    public int assignBeaconsToManager(final UUID managerId, final Set<UUID> beaconIds) throws ClientException {
        // POST /beacon/assign with one managerId pair followed by the beaconId pairs. A null
        // managerId fails on toString before the try, so it is not wrapped.
        final HttpRequest request = createRequest(HttpPost.METHOD_NAME, "/beacon/assign",
                (NameValuePair[]) Converter.concatenate(
                        HttpUtils.toNameValuePairArray(HttpUtils.nameValuePair("managerId", managerId.toString())),
                        HttpUtils.toNameValuePairArray("beaconId", beaconIds)
                ));

        try {
            final HttpResponse response = httpClient.execute(host, request);
            // Returns only the status code; any response body is not read here.
            return httpStatusCode(response);
        } catch (IOException e) {
            throw new ClientException(e);
        }
    }

    @Override
    public int applyConfig(final Config config) throws ClientException {
        // Copies only the unique id, proximity, major, minor, interval and TX power into a new
        // Beacon. Every other field keeps the Beacon.Builder default, and updateBeacon then sends
        // only the fields that pass its checks.
        return updateBeacon(new Beacon.Builder()
                .setUniqueId(config.getBeaconUniqueId())
                .setProximityUUID(config.getProximityUUID())
                .setMajor(config.getMajor())
                .setMinor(config.getMinor())
                .setInterval(config.getInterval())
                .setTxPower(config.getTxPower())
                .build());
    }

    @Override
    public HttpResult<Set<IAction<Beacon>>> getActionsForBeacon(final UUID proximityUUID, final int major, final int minor)
            throws ClientException {
        // Uses the proximity overload without an ETag, so no ETag is sent with this lookup.
        final HttpResult<Beacon> result = getBeaconByProximity(proximityUUID, major, minor);
        // Status and ETag value are copied from the lookup whether or not it carried a beacon.
        final HttpResult.Builder<Set<IAction<Beacon>>> builder = new HttpResult.Builder<Set<IAction<Beacon>>>()
                .setETagValue(result.getETag().getValue())
                .setHttpStatus(result.getStatusCode());

        // When the lookup carried no beacon, the result keeps only the status and ETag and has no
        // value.
        if (!result.isPresent())
            return builder.build();

        final Set<IAction<Beacon>> actions = new HashSet<IAction<Beacon>>();

        final Beacon beacon = result.get();
        // each action gets its own copy of the beacon as proximity source
        final Beacon.Builder proximitySourceBuilder = new Beacon.Builder()
                .setId(beacon.getId())
                .setActionsCount(beacon.getActionsCount())
                .setAlias(beacon.getAlias())
                .setInterval(beacon.getInterval())
                .setMajor(beacon.getMajor())
                .setMinor(beacon.getMinor())
                .setManagerId(beacon.getManagerId())
                .setName(beacon.getName())
                .setProximityUUID(beacon.getProximityUUID())
                .setTxPower(beacon.getTxPower())
                .setPublic(false)
                .setUniqueId(beacon.getUniqueId())
                .setVenue(beacon.getVenue());

        // Each content action is rebuilt field by field with a fresh build() of the shared
        // proximity-source builder, so no two actions share a source instance.
        for (ContentAction action : beacon.getContentActions()) {
            actions.add(new ContentAction.Builder()
                    .setContentCategory(action.getContentCategory())
                    .setId(action.getId())
                    .setContentUrl(action.getContentUrl())
                    .setContentType(action.getContentType())
                    .setProximitySource(proximitySourceBuilder.build())
                    .setContentLength(action.getContentLength())
                    .setProximity(action.getProximity())
                    .build());
        }

        // Browser actions go into the same HashSet as content actions, so the result mixes both
        // kinds, and actions equal under their own equality collapse.
        for (BrowserAction action : beacon.getBrowserActions()) {
            actions.add(new BrowserAction.Builder()
                    .setId(action.getId())
                    .setProximity(action.getProximity())
                    .setProximitySource(proximitySourceBuilder.build())
                    .setUrl(action.getUrl())
                    .build());
        }

        return builder.setValue(actions).build();
    }

    @Override
    public HttpResult<Set<IAction<Beacon>>> getActionsForBeaconWithProximity(final UUID proximityUUID, final int major, final int minor,
                                                                             final Proximity proximity) throws ClientException {
        // Status and ETag come from the unfiltered lookup. A beacon with three actions where only
        // one has the requested proximity gives a set of one. If none match, the result is an
        // empty set that still carries the lookup's status.
        final HttpResult<Set<IAction<Beacon>>> result = getActionsForBeacon(proximityUUID, major, minor);
        final HttpResult.Builder<Set<IAction<Beacon>>> builder = new HttpResult.Builder<Set<IAction<Beacon>>>()
                .setHttpStatus(result.getStatusCode())
                .setETagValue(result.getETag().getValue());

        if (!result.isPresent())
            return builder.build();

        final Set<IAction<Beacon>> actionSet = new HashSet<IAction<Beacon>>();

        for (IAction<Beacon> action : result.get()) {
            // A null argument keeps actions whose proximity is null.
            if (action.getProximity() == proximity) {
                actionSet.add(action);
            }
        }

        return builder.setValue(actionSet).build();
    }

    @Override
    public int unassignBeaconFromVenue(UUID beaconId) throws ClientException {
        // POST with the beacon id in the path and no parameters. A null beaconId throws on
        // toString before the request is built.
        final HttpRequest request = createRequest(HttpPost.METHOD_NAME, String.format("/beacon/unassign/%s", beaconId.toString()));

        try {
            final HttpResponse response = httpClient.execute(host, request);
            return httpStatusCode(response);
        } catch (IOException e) {
            throw new ClientException(e);
        }
    }

    @Override
    public int assignBeaconsToVenue(final UUID venueId, Set<UUID> beaconIds) throws ClientException {
        // Same /beacon/assign endpoint as assignBeaconsToManager, but with venueId in place of
        // managerId. The beaconId pairs come first here.
        final HttpRequest request = createRequest(HttpPost.METHOD_NAME, "/beacon/assign",
                (NameValuePair[]) Converter.concatenate(
                        HttpUtils.toNameValuePairArray("beaconId", beaconIds),
                        HttpUtils.toNameValuePairArray(HttpUtils.nameValuePair("venueId", venueId.toString()))
                ));

        try {
            final HttpResponse response = httpClient.execute(host, request);
            return httpStatusCode(response);
        } catch (IOException e) {
            throw new ClientException(e);
        }
    }

    @Override
    public int updateBeacon(final Beacon beacon) throws ClientException {
        // uniqueId is always sent. Each optional field below is sent only when its block finishes
        // without an exception.
        final String uniqueId = beacon.getUniqueId();
        final Set<NameValuePair> params = new HashSet<NameValuePair>();
        params.add(HttpUtils.nameValuePair("uniqueId", uniqueId));
        // Each field has its own try so that one rejected or null value drops only that field. For
        // example, a null proximity with a major that passes validateMajor still sends major.
        try {
            final UUID proximityUUID = beacon.getProximityUUID();
            // checkNotNull throws for a null UUID, and the catch below turns that into "leave
            // proximity unchanged".
            Preconditions.checkNotNull(proximityUUID, "Proximity will not be updated");
            params.add(HttpUtils.nameValuePair("proximity", proximityUUID.toString()));
        } catch (Exception e) {
            // ignored
        }

        try {
            final int major = beacon.getMajor();
            // When the validator rejects the value, the catch skips the add, so the server never
            // receives a major it would refuse.
            Validator.validateMajor(major);
            params.add(HttpUtils.nameValuePair("major", String.valueOf(major)));
        } catch (Exception e) {
            // ignored
        }

        try {
            final int minor = beacon.getMinor();
            Validator.validateMinor(minor);
            params.add(HttpUtils.nameValuePair("minor", String.valueOf(minor)));
        } catch (Exception e) {
            // ignored
        }

        try {
            final int power = beacon.getTxPower();
            Validator.validatePowerLevel(power);
            params.add(HttpUtils.nameValuePair("txPower", String.valueOf(power)));
        } catch (Exception e) {
            // ignored
        }

        try {
            final int interval = beacon.getInterval();
            Validator.validateAdvertisingInterval(interval);
            params.add(HttpUtils.nameValuePair("interval", String.valueOf(interval)));
        } catch (Exception e) {
            // ignored
        }

        try {
            final String alias = beacon.getAlias();
            // An empty alias is treated like a null one and is not sent, so this call cannot clear
            // an alias.
            Preconditions.checkNotNullOrEmpty(alias, "Alias will not be updated");
            params.add(HttpUtils.nameValuePair("alias", alias));
        } catch (Exception e) {
            // ignored
        }

        // params is a HashSet, so the order of parameters in the request is not fixed.
        final HttpRequest request = createRequest(HttpPost.METHOD_NAME, "/beacon/update", params.toArray(new NameValuePair[params.size()]));
        try {
            final HttpResponse response = httpClient.execute(host, request);
            return httpStatusCode(response);
        } catch (IOException e) {
            throw new ClientException(e);
        }
    }

    @Override
    public int moveBeaconsToManager(Set<String> beaconUniqueIds, UUID managerId, UUID toCompanyId)
            throws ClientException {
        // Every unique id is sent under the key uniqueId, together with one managerId and one
        // companyId. Null managerId or toCompanyId throws on toString before the try.
        final Set<NameValuePair> params = new HashSet<NameValuePair>(Arrays.asList(
                HttpUtils.toNameValuePairArray("uniqueId", beaconUniqueIds)
        ));
        params.add(HttpUtils.nameValuePair("managerId", managerId.toString()));
        params.add(HttpUtils.nameValuePair("companyId", toCompanyId.toString()));

        // Parameters are gathered in a HashSet, so their order in the request is not fixed.
        final HttpRequest request = createRequest(HttpPost.METHOD_NAME, "/beacon/move", params.toArray(new NameValuePair[params.size()]));

        try {
            final HttpResponse response = httpClient.execute(host, request);
            return httpStatusCode(response);
        } catch (IOException e) {
            throw new ClientException(e);
        }
    }

    @Override
    public int updateBeaconPassword(String beaconId, String password)
            throws ClientException {
        // Shares /beacon/update with updateBeacon but sends only uniqueId and password, so no
        // other beacon field is touched.
        final HttpRequest request = createRequest(HttpPost.METHOD_NAME, "/beacon/update", HttpUtils.toNameValuePairArray(
                HttpUtils.nameValuePair("uniqueId", beaconId),
                HttpUtils.nameValuePair("password", password)
        ));

        try {
            final HttpResponse response = httpClient.execute(host, request);
            return httpStatusCode(response);
        } catch (IOException e) {
            throw new ClientException(e);
        }
    }
}
