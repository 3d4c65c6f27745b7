package com.vellatia.apphoarder;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class AppListHolder {
    String[] localPriceEntries;
    String localPriceId;
    String[] localPriceParts;
    String appKey;
    String hostTitle;
    String hostNote;
    String localPriceList;
    String[] promoEntries;
    String[] promoParts;
    String promoId;
    Preferences prefs;
    ProManager proManager;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public AppListAdapter adapter2;
    public TextView emptyView;
    List<AppInfo> apps = new ArrayList<>();
    private List<String> deletedApps = new ArrayList<>();
    private List<String> installedIds = new ArrayList<>();
    private List<String> saleNotFreeApps = new ArrayList<>();
    private List<String> pendingPackages = new ArrayList<>();
    String buffer = "";
    private int counter;
    private boolean refreshing;
    private boolean databaseLoaded;
    public boolean skipCacheOnce;
    private Boolean useAltPromoList;
    private Boolean loggedInCache;
    public List<String> excludedApps;
    String title;
    Boolean cancelled;
    int columnCount;
    private Boolean canAddFromDatabase;
    private int cachedIndex;
    String iconMarker;
    String iconMarkerNew;
    Handler mainHandler;
    Boolean localPricesDirty;
    String promoKey;
    Boolean dirtyWishlist;
    String separator;
    String cacheSeparator;
    Context context;

    public interface StatusListener {
        void onStart();

        void onFinish();

        void onFailure2();
    }

    /**
     * Downloads the store page for one app, classifies it by marker text, and then removes the
     * app, ignores it, or marks it purchased. It then fills in details from the page and, when
     * allowed, writes price, expiration and position under "free". Any step may remove the app, so
     * every later step looks it up again through findApp and checks for null.
     */
    public void verifyApp(AppInfo app) {
        if (app == null) {
            return;
        }
        // Nothing is verified while the refresh layout shows refreshing.
        SwipeRefreshLayout layout = refreshLayout;
        if (layout != null && layout.isRefreshing()) {
            return;
        }
        String appPackageName = app.getAppPackageName();
        if (appPackageName == null) {
            return;
        }
        if (findApp(appPackageName) != null) {
            log(appPackageName + " setverifying true");
            findApp(appPackageName).setVerifying(true);
        }
        log("checking / verifying if already purchased: " + appPackageName);
        String url = "https://play.google.com/store/apps/details?id=" + appPackageName + "&hl=en";
        String html = downloadPage(url);
        parseSaleEnd(appPackageName, html);
        log("finished");
        // retry until the page no longer times out
        for (; html.equals("timeout"); html = downloadPage(url)) {}
        if (isNewFormat(html)) {
            log(appPackageName + " html is new format");
            // An empty page is treated like a not-found page, so the next branch removes the app
            // with code "3.1" and adds it to the ignored apps.
            if (html.isEmpty()) {
                log("Error empty response " + appPackageName);
                html = "requested URL was not found on this server";
            }
            // The first matching branch wins, so the order of these marker checks decides how a
            // page is classified.
            if (html.contains("not available in your country yet")) {
                log(appPackageName + " app not available in country, removing.....");
                removeByCode(appPackageName, "3", apps);
            } else if (html.contains("requested URL was not found on this server")) {
                log(appPackageName + " requested URL was not found on this server, removing...");
                removeByCode(appPackageName, "3.1", apps);
                addIgnoredApp(appPackageName);
            } else if (html.contains(">Install<") && !html.contains(" Buy\"]")) {
                log(appPackageName + " not a paid app removing.....");
                if (findApp(appPackageName) != null && findApp(appPackageName).isAdvertised()) {
                    log(appPackageName + " promoted, not removing");
                } else {
                    removeApp(appPackageName);
                    log(appPackageName + " not a paid app, removing ");
                    removeFromDatabase(appPackageName);
                }
            } else if (html.contains(" Buy\"]") && !html.contains(", now reduced to Install")) {
                log(appPackageName + " deal expired removing.....");
                removeApp(appPackageName);
                addIgnoredApp(appPackageName);
            } else if (html.contains(" Buy\",\"")) {
                log(appPackageName + " on sale but not for free removing.....");
                if (!saleNotFreeApps.contains(appPackageName)) {
                    saleNotFreeApps.add(appPackageName);
                }
                removeApp(appPackageName);
            } else if (html.contains("not available in your country yet")) {
                log(appPackageName + " app does not available in country yet, removing.....");
                removeApp(appPackageName);
            } else {
                log(appPackageName + " not purchased");
            }
            // This check sits outside the chain above, so it runs even after a branch has removed
            // the app. setPurchased is then applied only if findApp still finds it.
            if (html.contains(">Installed<")) {
                log(appPackageName + " already purchased changing infoCustom.....");
                if (findApp(appPackageName) != null && !findApp(appPackageName).isAdvertised()) {
                    markInfoCustom(appPackageName);
                } else {
                    markInfoCustom(appPackageName);
                }
                if (findApp(appPackageName) != null) {
                    findApp(appPackageName).setPurchased(true);
                    updateListAdapter("setPurchased");
                }
            }
        } else {
            if (html.isEmpty()) {
                log("Error empty response " + appPackageName);
                html = "requested URL was not found on this server";
            }
            if (html.contains("not available in your country yet")) {
                log(appPackageName + " app not available in country, removing.....");
                removeByCode(appPackageName, "3", apps);
            } else if (html.contains("requested URL was not found on this server")) {
                log(appPackageName + " requested URL was not found on this server, removing...");
                removeByCode(appPackageName, "3.1", apps);
                addIgnoredApp(appPackageName);
            } else if (!html.contains("> Installed <") && !html.contains(">Installed<")) {
                if (html.contains(">install<") && !html.contains("\"full-price\"")) {
                    log(appPackageName + " not a paid app removing.....");
                    removeApp(appPackageName);
                    log(appPackageName + " not a paid app, removing ");
                    removeFromDatabase(appPackageName);
                } else if (html.contains("Buy</span>")) {
                    log(appPackageName + " deal expired removing.....");
                    removeApp(appPackageName);
                    if (html.contains("Buy</span>    </button>")) {
                        log(appPackageName + " deal expired 2 removing.....");
                        removeApp(appPackageName);
                        addIgnoredApp(appPackageName);
                    }
                } else if (html.contains("not available in your country yet")) {
                    log(appPackageName + " app does not available in country yet, removing.....");
                    removeApp(appPackageName);
                } else if (html.contains("now reduced to \"") && !html.contains(">Install<")) {
                    log(appPackageName + " app is on sale but not for free, removing.....");
                    if (!saleNotFreeApps.contains(appPackageName)) {
                        saleNotFreeApps.add(appPackageName);
                    }
                } else {
                    log(appPackageName + " not purchased");
                }
            } else {
                log(appPackageName + " already purchased changing infoCustom.....");
                markInfoCustom(appPackageName);
                if (findApp(appPackageName) != null) {
                    findApp(appPackageName).setPurchased(true);
                    updateListAdapter("setPurchased");
                }
            }
        }
        // Enrichment runs only while isListed holds. It is re-checked below because the price
        // checks can remove the app.
        if (isListed(appPackageName)) {
            log(appPackageName + " check 2");
            parsePrice(appPackageName, html);
            updateListAdapter("x");
            if (parsePrice(appPackageName, html).trim().isEmpty()) {
                log(appPackageName + " price missing");
                parsePrice(appPackageName, html);
            }
            if (parsePrice(appPackageName, html).trim().isEmpty()) {
                log(appPackageName + " still missing price");
                if (!app.isAdvertised) {
                    log(appPackageName + " no record of full price");
                    // For pages in the old format, a missing price ends verification here. The app
                    // is then neither marked verified nor written to the database.
                    if (!isNewFormat(html)) {
                        log("no record of price 5");
                        if (hadPromotion(appPackageName)) {
                            log(appPackageName + " promo ended, removing ");
                            removeApp(appPackageName);
                            addIgnoredApp(appPackageName);
                        } else {
                            log(appPackageName + " not a paid app, removing ");
                            log("removing. package name exists on subreddit " + appPackageName);
                            removeFromDatabase(appPackageName);
                            removeApp(appPackageName);
                        }
                        return;
                    }
                    if (isListed(appPackageName)) {
                        log(appPackageName + " html new still no price, don't know what to check ");
                        removeApp(appPackageName);
                    }
                }
            }
            if (isListed(appPackageName)) {
                parseIconUrl(appPackageName, html);
                parseRating(appPackageName, html);
                parseAppName(appPackageName, html);
                parseRatingCount(appPackageName, html);
                parseDeveloper(appPackageName, html);
                parseCategory(appPackageName, html);
                parseContentRating(appPackageName, html);
                parseFeatures(appPackageName, html);
                parseDownloads(appPackageName, html);
                parseLastUpdate(appPackageName, html);
            }
        }
        if (findApp(appPackageName) != null) {
            findApp(appPackageName).setVerified(true);
            findApp(appPackageName).setVerifying(true);
        } else {
            log("error, not verified, doesn't exist on main list (removed): " + appPackageName);
        }
        log("finished verifying: " + appPackageName);
        if (canWriteDatabase() && isSignedIn()) {
            if (findApp(appPackageName) != null && !findApp(appPackageName).isAdvertised) {
                // Firebase keys cannot contain '.', so the dots are replaced with '+'. For
                // example, if stripComPrefix yields "foo.bar", the key is "foo+bar" and its fields
                // are "c", "e" and "p".
                String key = AppFormatter.stripComPrefix(appPackageName).replace(".", "+");
                DatabaseReference ref = FirebaseDatabase.getInstance().getReference("free");
                ref.child(key + "/c").setValue(getOriginalPriceUS(appPackageName));
                // Integer.valueOf throws NumberFormatException if the trimmed promo expiration is
                // not a whole number.
                ref.child(key + "/e").setValue(Integer.valueOf(findApp(appPackageName).getPromoExpiration().trim()));
                log("updated in database: " + appPackageName);
                log("latestAdded " + findApp(appPackageName).getSubredditPosition());
                // A subreddit position of 0 means the app has not been placed yet. It gets the
                // highest position plus 3, e.g. highest 40 gives 43, which sorts it first in
                // sortBySubredditPosition with sortDir 1. Apps that are already placed trigger
                // shuffleOrder only when randomInt(1, 100) returns 10 or less.
                if (findApp(appPackageName).getSubredditPosition() == 0) {
                    int position = findHighestPosition() + 3;
                    findApp(appPackageName).setSubredditPosition(position);
                    ref.child(key + "/p").setValue(Integer.valueOf(position));
                    log("latestAdded " + position);
                } else if (AppFormatter.randomInt(1, 100) <= 10) {
                    shuffleOrder();
                }
            }
        } else {
            log("cant update " + canWriteDatabase() + " " + isSignedIn());
        }
        System.gc();
        updateListAdapter("after verifying");
    }

    /**
     * On new-format pages, "><" is removed from the Installs block so that the value sits between
     * "\">" and "<". An empty result leaves the stored downloads unchanged.
     */
    public void parseDownloads(String appPackageName, String html) {
        String downloads;
        if (isNewFormat(html)) {
            downloads = AppFormatter.extractBetween(AppFormatter.extractBetween(html, ">Installs<", "span></div>").replace("><", ""), "\">", "<");
        } else {
            downloads = AppFormatter.extractBetween(html, "<div class=\"content\" itemprop=\"numDownloads\">  ", "  </div>");
        }
        if (findApp(appPackageName) != null && !downloads.isEmpty()) {
            findApp(appPackageName).setDownloads(downloads);
        } else {
            log("error no DownloadsRange " + appPackageName);
        }
    }

    /**
     * Adds one random entry of the fetched list as a promoted app. randomInt(0, size - 1) picks
     * the index. Nothing is added when the list is empty.
     */
    public void addPromotedApp() {
        List<String> list = new ArrayList<>();
        if (isSignedIn()) {
            ProManager manager = proManager;
            if (1 == 0) {
                list = AppFormatter.splitLines(fetchUrl("https://paste.example/raw/promo-main"));
            }
        } else if (useAltPromoList) {
            list = AppFormatter.splitLines(fetchUrl("https://paste.example/raw/promo-alt"));
        } else {
            ProManager manager = proManager;
            if (1 == 0) {
                list = AppFormatter.splitLines(fetchUrl("https://paste.example/raw/promo-main"));
            }
        }
        if (list.size() >= 1) {
            AppInfo app = new AppInfo(AppFormatter.extractPackageName(list.get(AppFormatter.randomInt(0, list.size() - 1))));
            app.setPromoted(true);
            apps.add(app);
            updateListAdapter("1.11.5");
        }
    }

    /**
     * Download ranges are compared by their lower bound. sortDir 1 puts the most downloaded apps
     * first, and -1 reverses the order.
     */
    public void sortByDownloads(int sortDir) {
        Collections.sort(apps, new Comparator<AppInfo>() {
            int downloadsLhs = 0;
            int downloadsRhs = 0;

            @Override
            public int compare(AppInfo lhs, AppInfo rhs) {
                downloadsLhs = AppFormatter.parseLowerBoundCount(AppFormatter.toRangeLabel(lhs.getDownloads()));
                downloadsRhs = AppFormatter.parseLowerBoundCount(AppFormatter.toRangeLabel(rhs.getDownloads()));
                int result;
                int factor;
                if (!lhs.equals(rhs)) {
                    result = downloadsRhs - downloadsLhs;
                    factor = sortDir;
                } else {
                    result = lhs.getAppName().compareToIgnoreCase(rhs.getAppName());
                    factor = sortDir;
                }
                return result * factor;
            }
        });
    }

    /**
     * Applies the base filter first, then narrows only the apps that passed it. An app is kept if
     * its name or developer contains the query, ignoring case. An empty query keeps every app that
     * passed.
     */
    public void applyFilter(String query) {
        applyFilter();
        int size = apps.size();
        for (int i = 0; i < size; i++) {
            if (apps.get(i).passedFilter) {
                apps.get(i).passedFilter = false;
                if (apps.get(i).getAppName().toLowerCase().contains(query.toLowerCase())) {
                    apps.get(i).passedFilter = true;
                }
                if (apps.get(i).getAppDeveloperName().toLowerCase().contains(query.toLowerCase())) {
                    apps.get(i).passedFilter = true;
                }
            }
        }
        updateListAdapter("filter");
    }

    /**
     * Takes the text before the first icon marker, then the last segment after the first image
     * host that occurs in it, to build the icon URL. New-format URLs end with the marker itself,
     * and old-format ones with "=w300-rw". A candidate longer than 1000 characters makes the loop
     * try the next host. "=s360" is swapped for "=s150" to request the smaller size.
     */
    public void parseIconUrl(String appPackageName, String html) {
        boolean newFormat = isNewFormat(html);
        String iconUrl = "";
        if (newFormat) {
            if (html.contains(iconMarkerNew)) {
                String[] parts = html.split(Pattern.quote(iconMarkerNew));
                if (parts.length > 1) {
                    for (String host : imageHosts) {
                        String[] hostParts = parts[0].split(Pattern.quote(host));
                        if (hostParts.length > 1) {
                            iconUrl = "https://" + host + hostParts[hostParts.length - 1] + iconMarkerNew;
                            if (iconUrl.length() > 1000) {
                                continue;
                            }
                            break;
                        }
                    }
                }
            }
        } else if (html.contains(iconMarker)) {
            String[] parts = html.split(Pattern.quote(iconMarker));
            if (parts.length > 1) {
                for (String host : imageHosts) {
                    String[] hostParts = parts[0].split(Pattern.quote(host));
                    if (hostParts.length > 1) {
                        iconUrl = "https://" + host + hostParts[hostParts.length - 1] + "=w300-rw";
                        if (iconUrl.length() > 1000) {
                            continue;
                        }
                        break;
                    }
                }
            }
        }
        String icon = iconUrl.replace("=s360", "=s150").replace("\\_", "_");
        if (findApp(appPackageName) != null && !icon.isEmpty()) {
            findApp(appPackageName).setIconUrl(icon);
            log(appPackageName + " icon: " + icon);
            updateListAdapter("12");
        } else {
            log(appPackageName + " icon not found ");
        }
    }

    /**
     * Rebuilds apps from the "cacheApps" preference. Records are split on "|A|", which is quoted.
     * Fields are split on cacheSeparator, which is used as a regular expression. Field order: 0
     * name, 1 developer, 2 rating, 3 rating count, 4 downloads, 5 US price, 6 last update, 7
     * category, 8 icon, 9 flags, 10 expiration, 11 position, 12 package. Records with fewer than
     * 13 fields are skipped. Loading stops as soon as canAddFromDatabase is false.
     */
    public void loadCachedApps() {
        // cached apps are joined by "|A|", their fields by cacheSeparator
        String[] entries = prefs.getString("cacheApps", "").split(Pattern.quote("|A|"));
        for (int i = 0; i < entries.length; i++) {
            if (!canAddFromDatabase) {
                return;
            }
            String entry = entries[i];
            if (!entry.trim().isEmpty()) {
                String[] parts = entry.split(cacheSeparator);
                if (parts.length - 1 >= 12) {
                    AppInfo app = new AppInfo(parts[12]);
                    if (parts.length - 1 >= 10) {
                        app.setPromoExpiration(parts[10]);
                    }
                    if (parts.length - 1 >= 11) {
                        // Integer.valueOf throws if the position field is not numeric.
                        app.setSubredditPosition(Integer.valueOf(parts[11]));
                    }
                    // Records whose promotion reports "0 seconds left" are dropped.
                    if (!AppFormatter.describeTimeLeft(app.getPromoExpiration()).equals("0 seconds left")) {
                        if (entry != null) {
                            if (parts.length <= 7) {
                                continue;
                            }
                            app.setAppName(parts[0]);
                            app.setAppDeveloperName(parts[1]);
                            app.setRating(parts[2]);
                            app.setNumberOfRatings(parts[3]);
                            app.setDownloads(AppFormatter.toFullCount(parts[4]));
                            String price = parts[5];
                            // Normalises the price to carry a dollar sign. "1.99" becomes "$1.99",
                            // and "1.99~2.99" becomes "1.99~$2.99". A value that already contains
                            // "$" is left unchanged.
                            if (!price.contains("$")) {
                                if (price.contains("~")) {
                                    price = price.replace("~", "~$");
                                } else {
                                    price = "$" + price;
                                }
                            }
                            app.setPriceOriginalUS(price);
                            // Uses the stored local price if there is one, and otherwise the
                            // formatted US price.
                            app.setPriceOriginalLocal(getLocalPrice(app.getAppPackageName()));
                            if (app.getPriceOriginalLocal().isEmpty()) {
                                app.setPriceOriginalLocal(formatPrice2(app.getPriceOriginalUS()));
                            }
                            app.setLastUpdate(AppFormatter.toLongDate(parts[6]));
                            app.setCategory(parts[7]);
                            app.setIconUrl(AppFormatter.toSizedImageUrl(parts[8]).replace("=s360", "=s150"));
                            app.setPurchased(isPurchased(app.getAppPackageName()));
                            if (parts.length - 1 >= 9) {
                                app.setAds(isPurchaseFlagSet(parts[9]));
                                app.setIaps(isVerifiedFlagSet(parts[9]));
                            }
                        }
                        addLoadedApp(app);
                    }
                }
            }
        }
    }

    /**
     * Compares expirations as integers, so a non-numeric expiration makes the sort throw
     * NumberFormatException.
     */
    public void sortByPromoExpiration(int sortDir) {
        Collections.sort(this.apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo lhs, AppInfo rhs) {
                return (Integer.valueOf(lhs.getPromoExpiration()).intValue()
                        - Integer.valueOf(rhs.getPromoExpiration()).intValue()) * sortDir;
            }
        });
    }

    /**
     * Each piece of the page after "/store/apps/details?id=" is read up to the next double quote
     * and treated as a package name. Matching apps in the list are marked purchased.
     */
    public void markPurchasedFromHtml(String html) {
        log("getting apps from html");
        String[] parts = html.split(Pattern.quote("/store/apps/details?id="));
        for (String part : parts) {
            String appPackageName = part.split(Pattern.quote("\""))[0];
            markInfoCustom(appPackageName);
            int size = apps.size();
            for (int i = 0; i < size; i++) {
                if (apps.get(i).getAppPackageName().equals(appPackageName)) {
                    apps.get(i).setPurchased(true);
                    break;
                }
            }
        }
        updateListAdapter("14");
    }

    /**
     * An empty result leaves the stored last update unchanged, without logging.
     */
    public void parseLastUpdate(String appPackageName, String html) {
        String lastUpdate;
        if (isNewFormat(html)) {
            lastUpdate = AppFormatter.extractBetween(AppFormatter.extractBetween(html, ">Updated<", "span></div>").replace("><", ""), "\">", "<");
        } else {
            lastUpdate = AppFormatter.extractBetween(html, "div class=\"content\" itemprop=\"datePublished\">", "</div>");
        }
        if (findApp(appPackageName) != null && !lastUpdate.trim().isEmpty()) {
            findApp(appPackageName).setLastUpdate(lastUpdate);
        }
    }

    /**
     * Remembers the index of the last hit, so repeated lookups of the same package, as in
     * verifyApp, skip the scan. Any exception during the lookup yields null, the same result as
     * not found.
     */
    AppInfo findApp(String appPackageName) {
        try {
            // check the last found index first
            if (apps.size() > cachedIndex && apps.get(cachedIndex).getAppPackageName().equals(appPackageName)) {
                return apps.get(cachedIndex);
            }
            int size = apps.size();
            for (int i = 0; i < size; i++) {
                if (apps.get(i).getAppPackageName().equals(appPackageName)) {
                    cachedIndex = i;
                    return apps.get(i);
                }
            }
        } catch (Exception e) {}
        return null;
    }

    /**
     * Starts background preparation and then picks a source. skipCacheOnce forces one database
     * fetch and is cleared. Otherwise the cache is used when this is not the first run,
     * shouldRefresh is false, and the digits of the last-run text are below 30.
     */
    public void getAppLinks() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                AppListHolder.this.prepareInBackground();
            }
        });
        isSignedIn();
        boolean firstRun = !prefs.contains("lastRun");
        String lastRun = AppFormatter.describeTimeAgoFromTimestamp(prefs.getString("lastRun", "0"));
        log("last run: " + lastRun);
        if (skipCacheOnce) {
            skipCacheOnce = false;
        } else if (!firstRun && !shouldRefresh() && Integer.valueOf(AppFormatter.digitsOrDefault(lastRun, "0")).intValue() < 30) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    AppListHolder.this.loadCachedApps();
                    AppListHolder.this.onAppsLoaded();
                }
            });
            return;
        }
        FirebaseDatabase.getInstance().getReference("free").a(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                AppListHolder.log("firebase got data, version code diff canAddFromDatabase:" + String.valueOf(AppListHolder.this.canAddFromDatabase));
                if (AppListHolder.this.canAddFromDatabase) {
                    AppListHolder.this.loadFromDatabase(snapshot);
                }
                // databaseLoaded is set even when canAddFromDatabase prevented loading.
                AppListHolder.this.databaseLoaded = true;
                AppListHolder.this.onAppsLoaded();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                AppListHolder.log("searchCall onCancelled" + error.toString());
                AppListHolder.this.showToast("Error no connection");
                SwipeRefreshLayout layout = AppListHolder.this.refreshLayout;
                if (layout != null) {
                    layout.setRefreshing(false);
                }
                AppListHolder.this.onLoadFailed();
            }
        });
        // If the database has not filled the list within 2000 ms, the cache is loaded as a
        // fallback. new Handler() binds to the calling thread's Looper, so this method must run on
        // a thread that has one.
        if (!shouldRefresh() && !firstRun) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AppListHolder.this.apps.size() <= 0) {
                        AppListHolder.this.loadCachedApps();
                        AppListHolder.this.onAppsLoaded();
                    }
                }
            }, 2000L);
        }
        log("finished getapplinks");
    }

    public void sortByName(int sortDir) {
        Collections.sort(this.apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo lhs, AppInfo rhs) {
                return lhs.getAppName().compareToIgnoreCase(rhs.getAppName()) * sortDir;
            }
        });
    }

    /**
     * On new-format pages there are two start markers. A result longer than 20 characters means
     * the end marker was missed, so extraction is retried with "\"/>" as the end marker.
     */
    public void parseRatingCount(String appPackageName, String html) {
        String ratingCount;
        if (isNewFormat(html)) {
            ratingCount = AppFormatter.extractBetween(html, "ount\" content=\"", "\">").trim();
            if (ratingCount.isEmpty()) {
                ratingCount = AppFormatter.extractBetween(html, " ratings\">", "</span>").trim();
            }
            if (ratingCount.length() > 20) {
                ratingCount = AppFormatter.extractBetween(html, "ount\" content=\"", "\"/>").trim();
            }
        } else {
            ratingCount = AppFormatter.extractBetween(html, "rating-count\" aria-label=\"", "ratings \">").trim();
        }
        if (findApp(appPackageName) != null && !ratingCount.isEmpty()) {
            findApp(appPackageName).setNumberOfRatings(ratingCount);
        } else {
            log("error no number of ratings " + appPackageName);
        }
    }

    /**
     * Returns true whenever the page contains "Sale ends in", even when the app is not in the list
     * or is advertised and nothing is stored. The leading "15" is added back because the start
     * marker passed to extractBetween ends with it. Brackets, quotes and commas are then stripped
     * from the result.
     */
    public Boolean parseSaleEnd(String appPackageName, String html) {
        if (html.contains("Sale ends in")) {
            log(appPackageName + " contains: Sale ends in, different html?");
            String expiration = ("15" + AppFormatter.extractBetween(html, "\\[\\[15", "99\\]").trim()).replace("]", "").trim().replace("\"", "").trim()
                    .replace(",", "").trim();
            if (findApp(appPackageName) != null && !findApp(appPackageName).isAdvertised()) {
                findApp(appPackageName).setPromoExpiration(expiration);
            }
            return true;
        }
        return false;
    }

    public String getStoredString() {
        return prefs.getString("e", "");
    }

    /**
     * Entries come from the "l" preference, reloaded when localPricesDirty is set or nothing has
     * been loaded yet. "*" is turned into ".|." before splitting on separator. Each entry is
     * "id:price", and the part after the first ':' is returned with trailing zeros added. Returns
     * "" when no entry matches.
     */
    public String getLocalPrice(String appPackageName) {
        boolean dirty = localPricesDirty;
        int index = 0;
        if (dirty || localPriceEntries == null) {
            localPriceList = prefs.getString("l", "").replace("*", ".|.");
            localPricesDirty = false;
            localPriceEntries = localPriceList.split(separator);
        }
        localPriceId = AppFormatter.stripComPrefix(appPackageName);
        int length = localPriceEntries.length;
        for (; index < length; index++) {
            if (localPriceEntries[index].contains(localPriceId + ":")) {
                localPriceParts = localPriceEntries[index].split(Pattern.quote(":"));
                return AppFormatter.addTrailingZeros(localPriceParts[1]);
            }
        }
        return "";
    }

    /**
     * Higher positions come first when sortDir is 1. A null entry compares as equal.
     */
    public void sortBySubredditPosition(int sortDir) {
        Collections.sort(this.apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo lhs, AppInfo rhs) {
                if (rhs != null && lhs != null) {
                    return (rhs.getSubredditPosition() - lhs.getSubredditPosition()) * sortDir;
                }
                return 0;
            }
        });
    }

    /**
     * The result is never below 1, so an empty list gives 1 and the first new position is 4.
     */
    int findHighestPosition() {
        try {
            int size = apps.size();
            int highest = 1;
            for (int i = 0; i < size; i++) {
                if (apps.get(i).getSubredditPosition() > highest) {
                    highest = apps.get(i).getSubredditPosition();
                    log("highest: " + apps.get(i).getSubredditPosition() + apps.get(i).getAppPackageName());
                }
            }
            return highest;
        } catch (IndexOutOfBoundsException e) {
            // the list changed while iterating, try again
            return findHighestPosition();
        }
    }

    /**
     * Same "id:price" format as getLocalPrice, read from the "p" preference, but reloaded only
     * when dirtyWishlist is set. Any exception while scanning yields "".
     */
    public String priceOf(String appPackageName) {
        boolean dirty = dirtyWishlist;
        int index = 0;
        if (dirty) {
            promoKey = prefs.getString("p", "").replace("*", ".|.");
            dirtyWishlist = false;
            promoEntries = promoKey.split(separator);
        }
        promoId = AppFormatter.stripComPrefix(appPackageName);
        try {
            int length = promoEntries.length;
            for (; index < length; index++) {
                if (promoEntries[index].contains(promoId + ":")) {
                    promoParts = promoEntries[index].split(Pattern.quote(":"));
                    return AppFormatter.addTrailingZeros(promoParts[1]);
                }
            }
        } catch (Exception e) {
            log("");
        }
        return "";
    }
}
