/*
 * Holds one app's listing details as strings plus status flags. Firebase reads and writes only the
 * public fields not marked @Exclude, such as name, rating, dev, icon, cat and the US prices; every
 * getter and setter is excluded, so the other values stay local to the object. Both constructors
 * give each field a non-null default, so a getter returns null only after a setter was passed
 * null.
 */
package com.vellatia.apphoarder;

import com.google.firebase.database.Exclude;

public class AppInfo {

	/**
	 * isNotPurchased negates this Boolean, so setPurchased(null) makes that call throw
	 * NullPointerException.
	 */
	@Exclude
	Boolean isPurchased;
	Boolean isAdvertised;
	@Exclude
	Boolean isInstalled;
	@Exclude
	Boolean passedFilter;
	public Boolean iaps;
	public Boolean ads;
	@Exclude public Boolean isVerified;
	@Exclude public Boolean isVerifying;
	@Exclude public String appPackageName;
	public String name;
	public String rating;
	public String dev;
	public String icon;
	public String cat;
	public String lastUpdate;
	public String ratings;
	@Exclude public String downloads;
	public String priceCurrentUS;
	public String priceOriginalUS;
	@Exclude public String priceOriginalLocal;
	@Exclude public String priceCurrentLocal;
	@Exclude public int subredditPosition;
	@Exclude public String shortDescription;
	String promoExpiration;


	/**
	 * Firebase builds instances through a public no-argument constructor when it reads records,
	 * then fills the mapped public fields.
	 */
	public AppInfo() {
		appPackageName = "";
		name = "";
		rating = "";
		dev = "";
		icon = "";
		cat = "";
		lastUpdate = "";
		ratings = "";
		downloads = "";
		priceOriginalUS = "";
		priceCurrentUS = "";
		subredditPosition = 0;
		priceOriginalLocal = "";
		priceCurrentLocal = "";
		this.shortDescription = "";
		this.isPurchased = false;
		this.isAdvertised = false;
		this.isInstalled = false;
		this.passedFilter = true;
		this.iaps = false;
		this.ads = false;
		this.isVerified = false;
		this.isVerifying = false;
		// The promotion expiry starts as the string "0", not as an empty string like the other
		// text fields.
		this.promoExpiration = "0";
	}

	/**
	 * Same defaults as the no-argument constructor; only the package name is then replaced, and a
	 * null pkgName is stored as given.
	 */
	public AppInfo(String pkgName) {
		appPackageName = "";
		name = "";
		rating = "";
		dev = "";
		icon = "";
		cat = "";
		lastUpdate = "";
		ratings = "";
		downloads = "";
		priceOriginalUS = "";
		priceCurrentUS = "";
		subredditPosition = 0;
		priceOriginalLocal = "";
		priceCurrentLocal = "";
		this.shortDescription = "";
		this.isPurchased = false;
		this.isAdvertised = false;
		this.isInstalled = false;
		this.passedFilter = true;
		this.iaps = false;
		this.ads = false;
		this.isVerified = false;
		this.isVerifying = false;
		this.promoExpiration = "0";
		setAppPackageName(pkgName);
	}

	@Exclude
	public String getAppDeveloperName() {
		return dev;
	}

	@Exclude
	public String getAppName() {
		return name;
	}

	@Exclude
	public String getAppPackageName() {
		return appPackageName;
	}

	@Exclude
	public String getCategory() {
		return cat;
	}

	@Exclude
	public String getDownloads() {
		return downloads;
	}

	@Exclude
	public String getIconUrl() {
		return icon;
	}

	@Exclude
	public String getLastUpdate() {
		return lastUpdate;
	}

	@Exclude
	public String getNumberOfRatings() {
		return ratings;
	}

	@Exclude
	public String getPriceCurrentUS() {
		return priceCurrentUS;
	}

	@Exclude
	public String getPriceOriginalLocal() {
		return priceOriginalLocal;
	}

	@Exclude
	public String getPriceOriginalUS() {
		return priceOriginalUS;
	}

	@Exclude
	public String getPromoExpiration() {
		return promoExpiration;
	}


	@Exclude
	public Boolean getPurchased() {
		return isPurchased;
	}

	@Exclude
	public Boolean isNotPurchased() {
		return !isPurchased;
	}

	@Exclude
	public String getRating() {
		return rating;
	}

	@Exclude
	public String getShortDescription() {
		return shortDescription;
	}

	@Exclude
	public int getSubredditPosition() {
		return subredditPosition;
	}

	@Exclude
	public Boolean isAdvertised() {
		return this.isAdvertised;
	}

	@Exclude
	public Boolean getIaps() {
		return this.iaps;
	}
	@Exclude
	public void setIaps(Boolean iaps) {
		this.iaps = iaps;
	}
	
	@Exclude
	public Boolean getAds() {
		return this.ads;
	}
	@Exclude
	public void setAds(Boolean ads) {
		this.ads = ads;
	}
	
	/**
	 * Unboxes isVerified into a primitive. setVerified takes a primitive, so this field cannot be
	 * made null through it.
	 */
	@Exclude
	public boolean isVerified() {
		boolean b =  this.isVerified;
		return b;
	}
	
	@Exclude
	public Boolean isVerifying() {
		return this.isVerifying;
	}

	@Exclude
	public void setAppDeveloperName(String developerName) {
		this.dev = developerName;
	}

	@Exclude
	public void setAppName(String appName) {
		this.name = appName;
	}

	@Exclude
	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	/**
	 * Each backslash followed by an underscore becomes a plain underscore, e.g. "GAME\_PUZZLE" is
	 * stored as "GAME_PUZZLE". A null category throws NullPointerException.
	 */
	@Exclude
	public void setCategory(String category) {
		this.cat = category.replace("\\_", "_");
	}

	@Exclude
	public void setDownloads(String downloads) {
		// Leading and trailing whitespace is removed, so " 1,000+ " is stored as "1,000+". A null
		// argument throws NullPointerException, as it does in setNumberOfRatings.
		this.downloads = downloads.trim();
	}

	@Exclude
	public void setIconUrl(String iconUrl) {
		this.icon = iconUrl;
	}

	@Exclude
	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	@Exclude
	public void setNumberOfRatings(String number) {
		this.ratings = number.trim();
	}

	@Exclude
	public void setPriceCurrentUS(String priceCurrentUS) {
		this.priceCurrentUS = priceCurrentUS;
	}

	@Exclude
	public void setPriceOriginalLocal(String priceOriginalLocal) {
		this.priceOriginalLocal = priceOriginalLocal;
	}

	@Exclude
	public void setPriceOriginalUS(String priceOriginalUS) {
		this.priceOriginalUS = priceOriginalUS;
	}

	@Exclude
	public void setPromoExpiration(String promoExpiration) {
		this.promoExpiration = promoExpiration;
	}

	@Exclude
	public void setPurchased(Boolean isPurchased) {
		this.isPurchased = isPurchased;
	}

	/**
	 * Writes the field that isAdvertised() returns; no setter named after that field exists.
	 */
	@Exclude
	public void setPromoted(Boolean promotion) {
		this.isAdvertised = promotion;
	}
	
	@Exclude
	public void setRating(String rating) {
		this.rating = rating;
	}

	@Exclude
	public void setShortDescription(String description) {
		this.shortDescription = description;
	}

	@Exclude
	public void setSubredditPosition(int position) {
		this.subredditPosition = position;
	}

	@Exclude
	public void setVerified(boolean verified) {
		this.isVerified = verified;
	}

	@Exclude
	public void setVerifying(Boolean isVerifying) {
		this.isVerifying = isVerifying;
	}
}
