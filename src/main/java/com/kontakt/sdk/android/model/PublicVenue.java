/*
 * Models a publicly shared venue as a public-property record (database id, id, status, source id)
 * wrapped around an inner Venue that holds the descriptive data, plus a verifier name and a list
 * of PublicBeacon entries. Instances come from PublicVenue.from for server JSON, from the Builder
 * directly, or from CREATOR when unparcelled, and all three end in Builder.build. That call first
 * builds the inner Venue and then hands it to the constructor. Name, description, image, cover
 * type, manager and beacon count are read from that Venue, while equals and hashCode rest only on
 * the public id and the source id.
 */
package com.kontakt.sdk.android.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.kontakt.sdk.core.http.FileData;
import com.kontakt.sdk.core.interfaces.model.IPublicProperty;
import com.kontakt.sdk.core.interfaces.model.IPublicVenue;
import com.kontakt.sdk.core.util.HashCodeBuilder;
import com.kontakt.sdk.core.util.JSONUtils;
import com.kontakt.sdk.core.util.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicVenue extends AbstractPublicProperty implements IPublicVenue<PublicBeacon> {
    /**
     * Holds the descriptive data; its id is what the constructor passes on as sourceId.
     */
    private final Venue source;
    private final String verifierName;

    private final List<PublicBeacon> beacons;
    private final int hashCode;

    /**
     * The source id given to the superclass is read back from source, so it is whatever
     * setSourceId put on the inner Venue builder; building without setSourceId leaves it null.
     */
    private PublicVenue(Builder builder, Venue source) {
        super(builder.databaseId, builder.id, source.getId(), builder.status);
        this.verifierName = builder.verifierName;
        this.source = source;
        // Copies the builder's list, so beacons added to the builder after build do not reach this
        // instance.
        this.beacons = Collections.unmodifiableList(new ArrayList<>(builder.publicBeaconsList));
        // Computed once from the fields equals compares, which are final.
        this.hashCode =
                HashCodeBuilder
                        .init()
                        .append(id)
                        .append(sourceId)
                        .build();
    }

    public boolean isPriv() {
        return source.isPriv();
    }

    /**
     * Returns the count stored on the source venue (from the JSON beaconsCount field), which is
     * set independently and need not equal getBeacons().size().
     */
    public int getBeaconsCount() {
        return source.getBeaconsCount();
    }

    public String getCoverType() {
        return source.getCoverType();
    }

    public List<PublicBeacon> getBeacons() {
        return Collections.unmodifiableList(beacons);
    }

    public UUID getManagerId() {
        return source.getManagerId();
    }

    public FileData getImageData() {
        return source.getImageData();
    }

    public String getImageUrl() {
        return source.getImageUrl();
    }

    public String getName() {
        return source.getName();
    }

    public String getDescription() {
        return source.getDescription();
    }

    public String getVerifierName() {
        return verifierName;
    }

    @Override
    public int hashCode() {
        return hashCode;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        // The instanceof test lets a subclass instance compare equal to a PublicVenue with the
        // same id and source id.
        if (o == null || !(o instanceof PublicVenue)) {
            return false;
        }

        final PublicVenue venue = (PublicVenue) o;

        // Status, verifier name, beacons and the source's descriptive fields are ignored, so two
        // records with the same id and source id are equal even when their contents differ.
        return venue.id.equals(id) && venue.sourceId.equals(sourceId);
    }

    /**
     * id, status and sourceId are required and each is checked non-empty first; id and sourceId
     * then go through UUID.fromString and status through Status.valueOf, which throw
     * IllegalArgumentException on a value they cannot parse.
     */
    public static PublicVenue from(JSONObject json) {
        final String id = JSONUtils.getStringOrEmpty(json, "id");
        Preconditions.checkState(!id.isEmpty(), "Error while parsing Public Venue Id");

        final String status = JSONUtils.getStringOrEmpty(json, "status");
        Preconditions.checkState(!status.isEmpty(), "Error while parsing Public Venue Status.");

        final String venueId = JSONUtils.getStringOrEmpty(json, "sourceId");
        Preconditions.checkState(!venueId.isEmpty(), "Error while parsing Public Venue Source Id");
        // A HashSet merges beacons that PublicBeacon.equals treats as the same and drops the JSON
        // order; for example, an array listing one beacon twice yields a single entry.
        final Set<PublicBeacon> beacons = new HashSet<>();
        try {
            // A missing beacons key gives an empty array, so the venue ends up with no beacons
            // instead of failing.
            final JSONArray beaconsJSON = JSONUtils.hasJSONKey(json, "beacons") ? json.getJSONArray("beacons") : new JSONArray();
            final int size = beaconsJSON.length();
            for (int i = 0; i < size; i++) {
                beacons.add(PublicBeacon.from(beaconsJSON.getJSONObject(i)));
            }
        } catch (JSONException jsonException) {
            // beacons parsed before a malformed entry are kept
        }

        // Optional fields fall back to defaults; coverType defaults to null, unlike the other
        // optional strings, which default to an empty string.
        return new PublicVenue.Builder()
                .setId(UUID.fromString(id))
                .setStatus(IPublicProperty.Status.valueOf(status))
                .setSourceId(UUID.fromString(venueId))
                .setVerifierName(JSONUtils.getString(json, "verifierName", ""))
                .setDescription(JSONUtils.getString(json, "description", ""))
                .setBeaconsCount(JSONUtils.getInt(json, "beaconsCount", 0))
                .addPublicBeacons(beacons)
                .setName(JSONUtils.getString(json, "name", ""))
                .setImageUrl(JSONUtils.getString(json, "image", ""))
                .setCoverType(JSONUtils.getString(json, "coverType", null))
                .build();
    }

    /**
     * Keeps the public-property fields itself and forwards each descriptive field to an inner
     * Venue.Builder, which build turns into the source Venue.
     */
    public static class Builder {
        private UUID id;
        private IPublicProperty.Status status;
        private String verifierName;
        private List<PublicBeacon> publicBeaconsList = new ArrayList<>();

        /**
         * -1 is the default when no database id is set; the inner Venue keeps its own builder
         * default of 0, since nothing here sets it.
         */
        private int databaseId = -1;

        private final Venue.Builder venueBuilder = new Venue.Builder();

        public Builder setId(UUID id) {
            this.id = id;
            return this;
        }

        public Builder setDatabaseId(int databaseId) {
            this.databaseId = databaseId;
            return this;
        }

        public Builder setVerifierName(String verifierName) {
            this.verifierName = verifierName;
            return this;
        }

        /**
         * The source id is stored as the inner Venue's id, which the constructor reads back as
         * sourceId.
         */
        public Builder setSourceId(UUID sourceId) {
            this.venueBuilder.setId(sourceId);
            return this;
        }

        public Builder setStatus(IPublicProperty.Status status) {
            this.status = status;
            return this;
        }

        public Builder setName(String name) {
            this.venueBuilder.setName(name);
            return this;
        }

        public Builder setDescription(String description) {
            this.venueBuilder.setDescription(description);
            return this;
        }

        public Builder setPriv(boolean priv) {
            this.venueBuilder.setPriv(priv);
            return this;
        }

        public Builder setCoverType(String coverType) {
            this.venueBuilder.setCoverType(coverType);
            return this;
        }

        public Builder setBeaconsCount(int beaconsCount) {
            this.venueBuilder.setBeaconsCount(beaconsCount);
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.venueBuilder.setImageUrl(imageUrl);
            return this;
        }

        public Builder setImageData(FileData imageData) {
            this.venueBuilder.setImageData(imageData);
            return this;
        }

        public Builder setManagerId(UUID managerId) {
            this.venueBuilder.setManagerId(managerId);
            return this;
        }

        /**
         * Appends to the list, so repeated calls accumulate and duplicates are kept here.
         */
        public Builder addPublicBeacons(Collection<PublicBeacon> publicBeaconCollection) {
            this.publicBeaconsList.addAll(publicBeaconCollection);
            return this;
        }

        public Builder addPublicBeacon(PublicBeacon publicBeacon) {
            this.publicBeaconsList.add(publicBeacon);
            return this;
        }

        /**
         * Each call builds a fresh Venue from the current builder state. The inner Venue is never
         * marked public, so source.isPublic() is false even though isPublic() here returns true.
         */
        public PublicVenue build() {
            return new PublicVenue(this, venueBuilder.build());
        }
    }

    /**
     * Fixed at true for this type, regardless of the source Venue's own flag.
     */
    public boolean isPublic() {
        return true;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Every field goes into one Bundle whose keys must match those read in CREATOR.
        final Bundle bundle = new Bundle(this.getClass().getClassLoader());
        bundle.putInt("databaseId", databaseId);
        bundle.putSerializable("id", id);
        bundle.putSerializable("status", status);
        bundle.putSerializable("sourceId", sourceId);
        // putParcelableArrayList needs an ArrayList, hence the copy of the unmodifiable list.
        bundle.putParcelableArrayList("beacons", new ArrayList<>(beacons));
        bundle.putString("verifier", verifierName);
        // The whole source Venue is nested, including its own beacon list, but CREATOR copies out
        // only some of its fields and does not pass that beacon list on.
        bundle.putParcelable("venue", source);
        dest.writeBundle(bundle);
    }

    public static final Parcelable.Creator<PublicVenue> CREATOR = new Parcelable.Creator<PublicVenue>() {
        @Override
        public PublicVenue createFromParcel(final Parcel in) {
            // The class loader lets the nested Venue, PublicBeacon, UUID and Status values be
            // resolved when the bundle is read.
            final Bundle bundle = in.readBundle(this.getClass().getClassLoader());
            final Venue source = bundle.getParcelable("venue");

            // The source Venue is rebuilt from the fields copied below. Its image data, public flag
            // and database id are not passed on, so they take the builder defaults.
            return new Builder()
                    .setDatabaseId(bundle.getInt("databaseId"))
                    .setId((UUID) bundle.getSerializable("id"))
                    .setStatus((IPublicProperty.Status) bundle.getSerializable("status"))
                    .setSourceId((UUID) bundle.getSerializable("sourceId"))
                    .addPublicBeacons(bundle.<PublicBeacon>getParcelableArrayList("beacons"))
                    .setVerifierName(bundle.getString("verifier"))
                    .setBeaconsCount(source.getBeaconsCount())
                    .setName(source.getName())
                    .setDescription(source.getDescription())
                    .setImageUrl(source.getImageUrl())
                    .setCoverType(source.getCoverType())
                    .setPriv(source.isPriv())
                    .setManagerId(source.getManagerId())
                    .build();
        }

        @Override
        public PublicVenue[] newArray(final int size) {
            return new PublicVenue[size];
        }
    };
}
