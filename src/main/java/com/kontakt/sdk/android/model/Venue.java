/*
 * Holds an immutable venue: id, descriptive text, flags, image data, a manager id and a list of
 * Beacon objects, all fixed by Venue.Builder at build time. Venue.from parses server JSON into a
 * builder. CREATOR rebuilds a Venue from a Parcel written by writeToParcel, which lays out a
 * Bundle followed by a beacon count and the beacons themselves, so reading and writing must keep
 * the same order. Equality and the precomputed hash use only id, name and description.
 */
package com.kontakt.sdk.android.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.kontakt.sdk.core.http.FileData;
import com.kontakt.sdk.core.interfaces.model.IVenue;
import com.kontakt.sdk.core.util.HashCodeBuilder;
import com.kontakt.sdk.core.util.JSONUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Venue extends AbstractModel implements IVenue<Beacon> {
    private final UUID id;
    private final String name;
    private final String description;
    private final boolean priv;
    private final String coverType;
    private final int beaconsCount;
    private final String imageUrl;
    /**
     * Not written to the Parcel, so it is null after a parcel round trip.
     */
    private final FileData imageData;
    /**
     * Unmodifiable copy taken at construction, which getBeacons returns directly.
     */
    private final List<Beacon> beacons;
    private final UUID managerId;
    /**
     * Set from the isPublic argument of from, or by setPublic; the builder default is false.
     */
    private final boolean isPublic;
    private final int hashCode;

    private Venue(Builder builder) {
        super(builder.databaseId);
        this.id = builder.id;
        this.name = builder.name;
        this.description = builder.description;
        this.priv = builder.priv;
        this.coverType = builder.coverType;
        this.beaconsCount = builder.beaconsCount;
        this.imageUrl = builder.imageUrl;
        this.imageData = builder.imageData;
        this.beacons = Collections.unmodifiableList(new ArrayList<>(builder.beacons));
        this.managerId = builder.managerId;
        this.isPublic = builder.isPublic;

        // Computed once from the fields equals compares, which are final.
        this.hashCode =
                HashCodeBuilder
                        .init()
                        .append(id)
                        .append(name)
                        .append(description)
                        .build();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o == null || !(o instanceof Venue)) {
            return false;
        }

        final Venue venue = (Venue) o;

        // id may be null and is compared null-safely. Fields such as priv, beacons, image or
        // manager id take no part, so venues that differ only there are equal.
        return (venue.id == null ? id == null : venue.id.equals(id)) && venue.name.equals(name) && venue.description.equals(description);
    }

    @Override
    public int hashCode() {
        return hashCode;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isPriv() {
        return priv;
    }

    public String getCoverType() {
        return coverType;
    }

    public List<Beacon> getBeacons() {
        return beacons;
    }

    public UUID getManagerId() {
        return managerId;
    }

    /**
     * A stored value from JSON or the builder, independent of getBeacons().size().
     */
    public int getBeaconsCount() {
        return beaconsCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public FileData getImageData() {
        return imageData;
    }

    public boolean isPublic() {
        return isPublic;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Scalar fields go into the Bundle under keys that CREATOR reads back; imageData is left
        // out.
        final Bundle bundle = new Bundle(this.getClass().getClassLoader());
        bundle.putSerializable("id", id);
        bundle.putSerializable("managerId", managerId);
        bundle.putString("name", name);
        bundle.putString("description", description);
        bundle.putBoolean("priv", priv);
        bundle.putString("coverType", coverType);
        bundle.putInt("beaconsCount", beaconsCount);
        bundle.putString("image", imageUrl);
        bundle.putInt("databaseId", databaseId);
        bundle.putBoolean("is_public", isPublic);

        // The beacons follow the Bundle directly in the parcel, count first, because
        // createFromParcel reads them in exactly this order; writing them elsewhere would shift
        // every later read.
        dest.writeBundle(bundle);
        dest.writeInt(beacons.size());
        for (final Beacon beacon : beacons) {
            // Each beacon writes itself straight into the parcel, and Beacon.CREATOR reads one
            // back for each counted entry.
            beacon.writeToParcel(dest, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }
    }

    public static final Parcelable.Creator<Venue> CREATOR = new Parcelable.Creator<Venue>() {
        @Override
        public Venue createFromParcel(final Parcel in) {
            final Builder builder = new Builder();

            final Bundle bundle = in.readBundle(this.getClass().getClassLoader());
            // The count and the beacons must be read right after the bundle, matching the write
            // order; the builder setters below can then run in any order.
            final int beaconCount = in.readInt();
            for (int i = 0; i < beaconCount; i++) {
                builder.addBeacon(Beacon.CREATOR.createFromParcel(in));
            }

            // Image data is set to null because it never travels through the parcel.
            return builder
                    .setId((UUID) bundle.getSerializable("id"))
                    .setName(bundle.getString("name"))
                    .setDescription(bundle.getString("description"))
                    .setPriv(bundle.getBoolean("priv"))
                    .setCoverType(bundle.getString("coverType"))
                    .setBeaconsCount(bundle.getInt("beaconsCount"))
                    .setImageUrl(bundle.getString("image"))
                    .setManagerId((UUID) bundle.getSerializable("managerId"))
                    .setImageData(null)
                    .setPublic(bundle.getBoolean("is_public"))
                    .setDatabaseId(bundle.getInt("databaseId"))
                    .build();
        }

        @Override
        public Venue[] newArray(final int size) {
            return new Venue[size];
        }
    };

    /**
     * Overload with no image data, passing null for it.
     */
    public static Venue from(final JSONObject json, final boolean isPublic) {
        return from(json, isPublic, (FileData) null);
    }

    /**
     * Missing keys fall back to defaults: the id is read through getUUIDOrNull, managerId defaults
     * to null, priv to false and beaconsCount to 0, and the strings are read through
     * getStringOrEmpty. A beacons value that is not an array, or that holds a non-object entry,
     * raises JSONException. It is rethrown as IllegalArgumentException, so unlike PublicVenue.from
     * no partial beacon list is kept.
     */
    public static Venue from(final JSONObject json, final boolean isPublic, final FileData imageData) {
        try {
            final List<Beacon> beacons = new ArrayList<>();
            if (json.has("beacons")) {

                final JSONArray beaconsJson = json.getJSONArray("beacons");
                final int count = beaconsJson.length();
                for (int i = 0; i < count; ++i) {
                    // Every beacon is parsed with the same isPublic flag as the venue.
                    beacons.add(Beacon.from(beaconsJson.getJSONObject(i), isPublic));
                }
            }

            return new Venue.Builder()
                    .setId(JSONUtils.getUUIDOrNull(json, "id"))
                    .setManagerId(JSONUtils.getUUID(json, "managerId", null))
                    .setName(JSONUtils.getStringOrEmpty(json, "name"))
                    .setDescription(JSONUtils.getStringOrEmpty(json, "description"))
                    .setPriv(JSONUtils.getBoolean(json, "priv", false))
                    .setCoverType(JSONUtils.getStringOrEmpty(json, "coverType"))
                    .setBeaconsCount(JSONUtils.getInt(json, "beaconsCount", 0))
                    .setImageUrl(JSONUtils.getStringOrEmpty(json, "image"))
                    .addBeacons(beacons)
                    .setPublic(isPublic)
                    .setImageData(imageData)
                    .build();

        } catch (JSONException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    /**
     * Fields start at Java defaults: null references, false flags, zero counts and databaseId 0.
     */
    public static final class Builder {
        private UUID id;
        private String name;
        private String description;
        private boolean priv;
        private String coverType;
        private UUID managerId;
        private int beaconsCount;
        private String imageUrl;
        private FileData imageData;
        /**
         * Accumulates across addBeacon and addBeacons calls; the Venue constructor copies it, so
         * later additions do not change a Venue that is already built.
         */
        private List<Beacon> beacons = new ArrayList<>();
        private boolean isPublic;
        private int databaseId;

        public Builder setDatabaseId(int databaseId) {
            this.databaseId = databaseId;
            return this;
        }

        public Builder setId(UUID id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setPriv(boolean priv) {
            this.priv = priv;
            return this;
        }

        public Builder setCoverType(String coverType) {
            this.coverType = coverType;
            return this;
        }

        public Builder setBeaconsCount(int beaconsCount) {
            this.beaconsCount = beaconsCount;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setImageData(FileData imageData) {
            this.imageData = imageData;
            return this;
        }

        public Builder addBeacons(Collection<Beacon> beaconCollection) {
            this.beacons.addAll(beaconCollection);
            return this;
        }

        public Builder addBeacon(Beacon beacon) {
            this.beacons.add(beacon);
            return this;
        }

        public Builder setManagerId(UUID managerId) {
            this.managerId = managerId;
            return this;
        }

        public Builder setPublic(boolean isPublic) {
            this.isPublic = isPublic;
            return this;
        }

        /**
         * Performs no validation, so any field left unset reaches the Venue as its default.
         */
        public Venue build() {
            return new Venue(this);
        }
    }
}
