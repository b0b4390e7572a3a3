/*
 * Reads one benefit or voucher from the services' JSON in its constructor. The snake_case keys are
 * mapped onto fields, and coordinates go to the base model. The contact getters override the base
 * model's accessors, so code that holds an AbstractModel reads these values. The origin field
 * decides whether a fixed drawable replaces the benefit's own picture. The three flags select how
 * the details screen treats the benefit: as an online benefit, a multi-redeem code or a multi
 * voucher.
 */
package com.selrezo.rmclub.model;

import android.content.Context;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.support.Util;

import org.json.JSONObject;

/**
 * A benefit or voucher of the club, read from the services' JSON. Any key that is absent ends up
 * null (false for the flags); origin defaults to "" so that callers may compare it directly.
 */
public class Benefit extends AbstractModel {
	/**
	 * Compared case-sensitively with the origin; any other value, including "", means the benefit
	 * has no fixed image.
	 */
	private static final String ORIGIN_EYCA = "eyca";

	/**
	 * Kept as a string as it comes from the JSON.
	 */
	private String id;
	private String name;
	private String description;
	private String street;
	private String zip;
	private String town;
	private String phone;
	private String email;
	private String url;
	private String redemptionUrl;
	private String voucherImageUrl;
	private String imageBig;
	private String origin;
	/**
	 * Online benefits give a promo code instead of contact rows, as the details tests show.
	 */
	private boolean onlineBenefit;
	private boolean multiRedeem;
	private boolean multiVoucher;

	/**
	 * Reads every key at once. The JSON names differ from the field names, for example
	 * redemption_url for redemptionUrl and image_big for imageBig.
	 */
	public Benefit(JSONObject json) {
		super(json);
		setId(getString(json, "id"));
		setName(getString(json, "name"));
		setDescription(getString(json, "description"));
		setStreet(getString(json, "street"));
		setZip(getString(json, "zip"));
		setTown(getString(json, "town"));
		setPhone(getString(json, "phone"));
		setEmail(getString(json, "email"));
		setUrl(getString(json, "url"));
		setRedemptionUrl(getString(json, "redemption_url"));
		setVoucherImageUrl(getString(json, "voucher_image_url"));
		setImageBig(getString(json, "image_big"));
		String origin = getString(json, "origin");
		setOrigin(origin == null ? "" : origin);
		setOnlineBenefit(getBoolean(json, "is_online_benefit"));
		setMultiRedeem(getBoolean(json, "multi_redeem"));
		// A multi voucher shows no countdown and no use button on the details screen, as the
		// details tests check.
		setMultiVoucher(getBoolean(json, "multi_voucher"));
		setLatitude(getDouble(json, "latitude"));
		setLongitude(getDouble(json, "longitude"));
	}

	@Override
	public String buildAddress(Context context) {
		return buildAddress(street, zip, town);
	}

	@Override
	public boolean hasAddress(Context context) {
		// True as soon as any one of street, zip or town is non-empty.
		return !Util.isEmpty(street) || !Util.isEmpty(zip) || !Util.isEmpty(town);
	}

	/**
	 * EYCA benefits come without pictures of their own and show the EYCA image instead.
	 */
	public boolean isBenefitWithHardcodedImage() {
		// The constant is placed first, so an origin later set to null through setOrigin returns
		// false instead of throwing.
		return ORIGIN_EYCA.equals(origin);
	}

	/**
	 * Returns the same drawable for every benefit; checking the origin is left to
	 * isBenefitWithHardcodedImage.
	 */
	public int getHardcodedImage() {
		return R.drawable.ic_benefit_eyc;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public void setTown(String town) {
		this.town = town;
	}

	/**
	 * Overrides the base model's accessor, so generic contact code reads the phone from the JSON.
	 */
	@Override
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Overrides the base accessor in the same way as getPhone.
	 */
	@Override
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * The web link. The redemption link is kept separately in redemptionUrl.
	 */
	@Override
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRedemptionUrl() {
		return redemptionUrl;
	}

	public void setRedemptionUrl(String redemptionUrl) {
		this.redemptionUrl = redemptionUrl;
	}

	public String getVoucherImageUrl() {
		return voucherImageUrl;
	}

	public void setVoucherImageUrl(String voucherImageUrl) {
		this.voucherImageUrl = voucherImageUrl;
	}

	public String getImageBig() {
		return imageBig;
	}

	public void setImageBig(String imageBig) {
		this.imageBig = imageBig;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public boolean isOnlineBenefit() {
		return onlineBenefit;
	}

	public void setOnlineBenefit(boolean onlineBenefit) {
		this.onlineBenefit = onlineBenefit;
	}

	public boolean isMultiRedeem() {
		return multiRedeem;
	}

	public void setMultiRedeem(boolean multiRedeem) {
		this.multiRedeem = multiRedeem;
	}

	public boolean isMultiVoucher() {
		return multiVoucher;
	}

	public void setMultiVoucher(boolean multiVoucher) {
		this.multiVoucher = multiVoucher;
	}
}
