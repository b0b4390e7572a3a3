/*
 * Base for JSON-backed models: subclasses read fields through the typed helpers, which turn a
 * missing key, a JSON null or a value that fails to convert into null, or false for booleans,
 * instead of throwing. It also holds optional coordinates, null defaults for url, email and phone
 * that subclasses override, and a static formatter joining street, zip and town into at most two
 * lines.
 */
package com.selrezo.rmclub.model;

import android.content.Context;

import com.selrezo.rmclub.support.Util;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public abstract class AbstractModel implements Serializable {
	protected static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd");
	protected static final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("dd.MM.yyyy HH:mm");

	/**
	 * Transient, so a model restored by Java serialization, or built with the no-argument
	 * constructor, returns null from toJSONObject.
	 */
	private transient JSONObject jsonObject;
	
	private Double latitude;
	
	private Double longitude;
	
	public String getUrl() {
		return null;
	}
	
	public String getBundeslandUrl(String bundesland) {
		return getUrl();
	}
	
	public String getEmail() {
		return null;
	}
	
	public String getPhone() {
		return null;
	}
	
	public AbstractModel() {
		
	}
	
	public AbstractModel(JSONObject json) {
		this.jsonObject = json;
	}
	
	public JSONObject toJSONObject() {
		return jsonObject;
	}

    public Long getLong(JSONObject json, String fieldname) {
        // isNull is true for an absent key and for JSON null alike.
        if (json.isNull(fieldname)) {
            return null;
        }
        else {
            try {
                return json.getLong(fieldname);
            } catch (Exception e) {
                return null;
            }
        }
    }

	public Integer getInteger(JSONObject json, String fieldname) {
		if (json.isNull(fieldname)) {
			return null;
		}
		else {
			try {
				return json.getInt(fieldname);
			} catch (Exception e) {
				return null;
			}
		}
	}

	public Double getDouble(JSONObject json, String fieldname) {
		if (json.isNull(fieldname)) {
			return null;
		}
		else {
			try {
				return json.getDouble(fieldname);
			} catch (Exception e) {
				return null;
			}
		}
	}

	public boolean getBoolean(JSONObject json, String fieldname) {
		// Without an isNull check, a missing key, a null or a non-boolean value all end in the
		// catch and read as false.
		try {
			return json.getBoolean(fieldname);
		} catch (Exception e) {
			return false;
		}
	}

	public String getString(JSONObject json, String fieldname) {
		if (json.isNull(fieldname)) {
			return null;
		}
		else {
			try {
				return json.getString(fieldname);
			} catch (Exception e) {
				return null;
			}
		}
	}

	public Date getDate(JSONObject json, String fieldname) {
		if (json.isNull(fieldname)) {
			return null;
		}
		else {
			try {
				// Expects year-month-day text; other layouts make parse throw and yield null.
				return DATE_FORMATTER.parse(json.getString(fieldname));
			} catch (Exception e) {
				return null;
			}
		}
	}
	
	public Date getDateTime(JSONObject json, String fieldname) {
		if (json.isNull(fieldname)) {
			return null;
		}
		else {
			try {
				// Day-first pattern with hours and minutes; a date-only value fails here and
				// yields null.
				return DATETIME_FORMATTER.parse(json.getString(fieldname));
			} catch (Exception e) {
				return null;
			}
		}
	}
	
	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	
	public abstract boolean hasAddress(Context context);
	public String buildAddress(Context context) {
		return null;
	}

	/**
	 * Street on the first line, zip and town on the second; empty parts are skipped.
	 */
	protected static String buildAddress(String street, String zip, String town) {
		StringBuilder sb = new StringBuilder();
		if (!Util.isEmpty(street)) {
			sb.append(street);
		}
		// An absent zip or town becomes empty, so trim drops the separating space; street S, no
		// zip and town T give S, newline, T, and all parts empty give the empty string.
		String zipTown = ((zip == null ? "" : zip) + " " + (town == null ? "" : town)).trim();
		if (!zipTown.isEmpty()) {
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(zipTown);
		}
		return sb.toString();
	}
}
