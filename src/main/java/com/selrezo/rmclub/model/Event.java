/*
 * Holds one event performance parsed from a JSON object and turns its venue, date and ticket link
 * into display and share text. The JSON constructor fills every field through the base class's
 * null-tolerant readers, so absent keys leave objects null and flags false. buildShareText chains
 * the event name, buildAddress, the readable performance date and getBundeslandUrl, which rewrites
 * oeticket links for the region passed in. It needs a Context that is an Activity whose
 * application is App, because it reads the selected region from there.
 */
package com.selrezo.rmclub.model;

import android.app.Activity;
import android.content.Context;

import com.selrezo.rmclub.App;
import com.selrezo.rmclub.support.Util;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class Event extends AbstractModel implements Serializable {
	private Long eventId;
	private String eventName;
	private Date dateFrom;
	private Date dateTo;
	private Date dateSalesFrom;
	private Date dateSalesTo;
	private String descLocal;
	private String descEn;
	private String venueName;
	private String venueStreet;
	private String venueTown;
	private String venueZip;
	private String venueCountryCode;
	/**
	 * Filled from the JSON key discounted, not from a key of its own name.
	 */
	private boolean raiffeisenDiscount;
	private boolean highlight;
	private boolean top;
	
	private Integer mainCategoryId;
	private String mainCategoryName;
	
	private Integer categoryId;
	private String categoryName;
	
	private String organiserName;
	private String seriesName;
	private String performanceUrl;
	private String url;
	private String imageBig;
	private String imageMed;
	private String imageSmall;
	
	private Long performanceId;
	/**
	 * Performance time from the date key, parsed with the day-first datetime pattern, while
	 * dateFrom, dateTo and the sales dates use the date-only one.
	 */
	private Date date;

    /**
     * The trailing slash matters: getBundeslandUrl starts its search for the next slash right
     * after this prefix.
     */
    private static final String OETICKET_PREFIX = "https://raiffeisen.oeticket.com/";
    private static final String VORARLBERG = "vorarlberg";
    private static final String LAENDLE_TICKET = "https://www.laendleticket.com";
	
	/**
	 * Leaves every field null or false and keeps no source JSON, so toJSONObject returns null.
	 */
	public Event() {
		
	}
	
	public Event(JSONObject json) {
		// Runs first so the raw JSON is kept; each key below is read independently, so one
		// malformed value nulls only its own field.
		super(json);
		setEventId(getLong(json, "eventId"));
		setEventName(getString(json, "eventName"));
		setDateFrom(getDate(json, "dateFrom"));
		setDateTo(getDate(json, "dateTo"));
		setDateSalesFrom(getDate(json, "dateSalesFrom"));
		setDateSalesTo(getDate(json, "dateSalesTo"));
		setDescLocal(getString(json, "descLocal"));
		setDescEn(getString(json, "descEn"));
		setVenueName(getString(json, "venueName"));
		setVenueStreet(getString(json, "venueStreet"));
		setVenueTown(getString(json, "venueTown"));
		setVenueCountryCode(getString(json, "venueCountryCode"));
		setVenueZip(getString(json, "venueZip"));
		// Coordinates go to the fields in AbstractModel, not to fields of this class.
		setLatitude(getDouble(json, "latitude"));
		setLongitude(getDouble(json, "longitude"));
		setRaiffeisenDiscount(getBoolean(json, "discounted"));
		setHighlight(getBoolean(json, "highlight"));
		setTop(getBoolean(json, "top"));
		setMainCategoryId(getInteger(json, "mainCategoryId"));
		setMainCategoryName(getString(json, "mainCategoryName"));
		setCategoryId(getInteger(json, "categoryId"));
		setCategoryName(getString(json, "categoryName"));
		setOrganiserName(getString(json, "organiserName"));
		setSeriesName(getString(json, "seriesName"));
		setPerformanceUrl(getString(json, "performanceUrl"));
		setUrl(getString(json, "url"));
		setImageBig(getString(json, "imageBig"));
		setImageMed(getString(json, "imageMed"));
		setImageSmall(getString(json, "imageSmall"));
		setPerformanceId(getLong(json, "performanceId"));
		setDate(getDateTime(json, "date"));
	}

    /**
     * Each present part goes on its own line: venue name, then street, then zip and town together.
     * The country code is only checked when a zip exists; with code ch, zip Z and town T the last
     * line reads CH-Z T. A name alone leaves a trailing newline, and a zip without a town leaves a
     * trailing space.
     */
    public String buildAddress(Context c) {
        StringBuilder sb = new StringBuilder();
        if (!Util.isEmpty(getVenueName())) {
            sb.append(getVenueName());
            sb.append("\n");
        }
        if (!Util.isEmpty(getVenueStreet())) {
            sb.append(getVenueStreet());
            sb.append("\n");
        }
        if (!Util.isEmpty(getVenueZip())) {
            // Upper-casing makes at and AT both leave the zip unprefixed; a null code also adds no
            // prefix.
            if (getVenueCountryCode() != null && !"AT".equals(getVenueCountryCode().toUpperCase())) {
                sb.append(getVenueCountryCode().toUpperCase());
                sb.append("-");
            }
            sb.append(getVenueZip());
            sb.append(" ");
        }
        if (!Util.isEmpty(getVenueTown())) {
            sb.append(getVenueTown());
        }
        return sb.toString();
    }

    /**
     * Same zip-and-town line as the end of buildAddress, without venue name or street; the Context
     * is not used.
     */
    public CharSequence buildZipCity(Context c) {
        StringBuilder sb = new StringBuilder();
        if (!Util.isEmpty(getVenueZip())) {
            if (getVenueCountryCode() != null && !"AT".equals(getVenueCountryCode().toUpperCase())) {
                sb.append(getVenueCountryCode().toUpperCase());
                sb.append("-");
            }
            sb.append(getVenueZip());
            sb.append(" ");
        }
        if (!Util.isEmpty(getVenueTown())) {
            sb.append(getVenueTown());
        }
        return sb.toString();
    }

    public String buildShareText(Context context) {
        StringBuilder sb = new StringBuilder();
        // Name, address, date and link are separated by blank lines; the link block is dropped
        // when getBundeslandUrl gives an empty value.
        sb.append(getEventName());
        sb.append("\n\n");
        sb.append(buildAddress(context));
        sb.append("\n\n");
        sb.append(Util.getReadableDateTime(context, getDate()));
        // Casts the Context to Activity and its application to App to read the selected region, so
        // any other Context throws ClassCastException.
        String url = getBundeslandUrl(((App)((Activity)context).getApplication()).bundesland);
        if (!Util.isEmpty(url)) {
            sb.append("\n\n");
            sb.append(url);
        }
        return sb.toString();
    }

    @Override
    public String getBundeslandUrl(String bundesland) {
        String url = getUrl();

        // Only links under the oeticket prefix are rewritten; a null region or url returns getUrl
        // unchanged. For the prefix plus a/e/1, the suffix is /e/1, so region b gives the prefix
        // plus b/e/1.
        if (bundesland != null && url != null && url.startsWith(OETICKET_PREFIX)) {
            // skip the first path segment after the prefix; a url with only that segment keeps no
            // suffix
            int suffixStart = url.indexOf("/", OETICKET_PREFIX.length() + 1);
            String suffix = suffixStart < 0 ? "" : url.substring(suffixStart);
            // The vorarlberg region swaps the whole base for LAENDLE_TICKET, so the same example
            // becomes LAENDLE_TICKET plus /e/1.
            if (VORARLBERG.equals(bundesland)) {
                url = LAENDLE_TICKET + suffix;
            }
            else {
                url = OETICKET_PREFIX + bundesland + suffix;
            }
        }
        return url;
    }

    @Override
    public boolean hasAddress(Context context) {
        // True when any of venue name, street, zip or town is non-empty; country code and
        // coordinates do not count.
        return !Util.isEmpty(venueName) || !Util.isEmpty(venueStreet) || !Util.isEmpty(venueZip) || !Util.isEmpty(venueTown);
    }

    public Long getEventId() {
		return eventId;
	}

	public void setEventId(Long eventId) {
		this.eventId = eventId;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public Date getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	public Date getDateTo() {
		return dateTo;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}

	public Date getDateSalesFrom() {
		return dateSalesFrom;
	}

	public void setDateSalesFrom(Date dateSalesFrom) {
		this.dateSalesFrom = dateSalesFrom;
	}

	public Date getDateSalesTo() {
		return dateSalesTo;
	}

	public void setDateSalesTo(Date dateSalesTo) {
		this.dateSalesTo = dateSalesTo;
	}

	public String getDescLocal() {
		return descLocal;
	}

	public void setDescLocal(String descLocal) {
		this.descLocal = descLocal;
	}

	public String getDescEn() {
		return descEn;
	}

	public void setDescEn(String descEn) {
		this.descEn = descEn;
	}

	public String getVenueName() {
		return venueName;
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}

	public String getVenueTown() {
		return venueTown;
	}

	public void setVenueTown(String venueTown) {
		this.venueTown = venueTown;
	}

	public String getVenueZip() {
		return venueZip;
	}

	public void setVenueZip(String venueZip) {
		this.venueZip = venueZip;
	}

	public String getVenueStreet() {
		return venueStreet;
	}

	public void setVenueStreet(String venueStreet) {
		this.venueStreet = venueStreet;
	}

	public String getVenueCountryCode() {
		return venueCountryCode;
	}

	public void setVenueCountryCode(String venueCountryCode) {
		this.venueCountryCode = venueCountryCode;
	}

	public Integer getMainCategoryId() {
		return mainCategoryId;
	}

	public void setMainCategoryId(Integer mainCategoryId) {
		this.mainCategoryId = mainCategoryId;
	}

	public String getMainCategoryName() {
		return mainCategoryName;
	}

	public void setMainCategoryName(String mainCategoryName) {
		this.mainCategoryName = mainCategoryName;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getOrganiserName() {
		return organiserName;
	}

	public void setOrganiserName(String organiserName) {
		this.organiserName = organiserName;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public String getPerformanceUrl() {
		return performanceUrl;
	}

	public void setPerformanceUrl(String performanceUrl) {
		this.performanceUrl = performanceUrl;
	}
	
	/**
	 * The raw ticket url; getBundeslandUrl gives the region-adjusted form.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageBig() {
		return imageBig;
	}

	public void setImageBig(String imageBig) {
		this.imageBig = imageBig;
	}

	public String getImageMed() {
		return imageMed;
	}

	public void setImageMed(String imageMed) {
		this.imageMed = imageMed;
	}

	public String getImageSmall() {
		return imageSmall;
	}

	public void setImageSmall(String imageSmall) {
		this.imageSmall = imageSmall;
	}

	public boolean isRaiffeisenDiscount() {
		return raiffeisenDiscount;
	}

	public void setRaiffeisenDiscount(boolean raiffeisenDiscount) {
		this.raiffeisenDiscount = raiffeisenDiscount;
	}

	public boolean isHighlight() {
		return highlight;
	}

	public void setHighlight(boolean highlight) {
		this.highlight = highlight;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public Long getPerformanceId() {
		return performanceId;
	}

	public void setPerformanceId(Long performanceId) {
		this.performanceId = performanceId;
	}

	/**
	 * The performance date shown by buildShareText, distinct from the dateFrom to dateTo range.
	 */
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
