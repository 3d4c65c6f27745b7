package com.vellatia.apphoarder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.util.EntityUtils;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.List;

/**
 * Holds the app list along with its sorting, counting, price conversion and verification, and the
 * link, wishlist and exclusion strings kept in prefs.
 */
public class AppListHolder {

    String[] linkEntries;
    String linkText;
    String[] wishlistEntries;
    String linkKey;
    String linkValue;
    String linkEntry;
    String hostNote;
    String wishKey;
    String wishValue;
    String wishEntry;
    Prefs prefs;
    AppInfo currentApp;
    Worker worker;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public AppListAdapter adapter;
    public TextView emptyView;
    public StatusListener listener;
    Context appContext;
    List<AppInfo> apps = new ArrayList<>();
    private List<String> deletedApps = new ArrayList<>();
    private List<String> installedIds = new ArrayList<>();
    private List<String> pendingPackages = new ArrayList<>();
    private List<String> checkedApps = new ArrayList<>();
    public String footer = "";
    String message = "";
    private int cursor;
    public boolean loading;
    private boolean busy;
    private boolean dirty;
    public boolean ready;
    private Boolean loggedInCache;
    public List<String> idList;
    String pendingText;
    Boolean paidCache;
    Boolean isLocalList;
    private int cachedIndex;
    String lastError;
    String scanloginStatus;
    Boolean dirtyLinks;
    String lastQuery;
    Boolean dirtyWishlist;
    String entrySeparator;
    String countryCode;
    String developerName;
    String currencyCode;
    DecimalFormat priceFormat;
    String localPricePre;
    String downloadText;
    String[][] iconCodes;
    String[][] countryReplacements;
    Context context;

    public void loadSettings() {
        countryCode = prefs.getString("c", "");
        developerName = prefs.getString("r", "");
        currencyCode = prefs.getString("o", "");
        localPricePre = prefs.getString("cre", "");
        downloadText = prefs.getString("cro", "");
        // Prefixes and suffixes longer than two characters are discarded.
        if (localPricePre.length()>2 ){
            localPricePre = "";
        }
        if (downloadText.length()>2 ){
            downloadText = "";
        }
        // The geo lookup runs only when the country or the rate is missing. The results are saved
        // below, so later calls skip it.
        if (countryCode.isEmpty() || developerName.isEmpty() ){
            String countryInfo = fetchHtml("http://www.geoplugin.net/json.gp", (CookieStore) null);
            countryCode = AppFormatter.extractBetween(countryInfo, "\"geoplugin_countryCode\":\"", "\",");
            // The value read into developerName is the currency converter figure, which the price
            // methods use as a multiplier or divisor.
            developerName = AppFormatter.extractBetween(countryInfo, "\"geoplugin_currencyConverter\":", "(\\r\\n|\\r|\\n)");
            currencyCode = AppFormatter.extractBetween(countryInfo, "\"geoplugin_currencyCode\":\"", "\",");
        }
        isUsCountry();

        prefs.putString("c", countryCode);
        prefs.putString("r", developerName);
        prefs.putString("o", currencyCode);
    }

    public void downloadAndAddApps(String playPage) {

        log("downloading " + playPage);
        String url = fetchPageSource(playPage);

        List<String> ids = AppFormatter.extractUrls(url);

        log("getting size: " + ids.size());

        for( String id: ids){

            // Only links that point at play.google.com are added.
            if (id.contains("play.google.com")){

                addAppId(AppFormatter.extractAppId(id));
                log("getting size added : " + id);
            }
        }
        log("now finished downloading " + cursor);
    }

    public String fetchPageSource(String url) {

        return fetchPage(url, false,"");
    }

    public String formatPrice2(String dollarPrice) {
        if (dollarPrice.isEmpty()) {
            return "";
        }

        if (isUsCountry()) {
            return dollarPrice;
        }

        try {
            // A rate with no digits falls back to 1.0, so the amount is unchanged apart from
            // formatting.
            if (AppFormatter.removeNonNumeric(this.developerName).trim().isEmpty()) {
                this.developerName = "1.0";
            }

            if (!localPricePre.isEmpty() || !downloadText.isEmpty()){
                log("usPrice: " + dollarPrice);

                // Either form multiplies the price by the rate. For example, 2.00 at a rate of 0.9
                // gives 1.8 before priceFormat. A prefix or suffix from settings replaces the
                // currency code.
                dollarPrice = "~" + localPricePre + priceFormat.format(Double.valueOf(AppFormatter.digitsOrDefault(dollarPrice, "0")) * Double.valueOf(this.developerName)) + downloadText;
            }
            else {
                dollarPrice = this.currencyCode + " " + priceFormat.format(Double.valueOf(AppFormatter.digitsOrDefault(dollarPrice, "0")) * Double.valueOf(this.developerName));
            }


        } catch (NumberFormatException nfe) {

        }
        // On NumberFormatException the reassignment never happens, so the input comes back
        // unchanged.
        return dollarPrice;

    }

    public int countNotPurchased() {

        // When signed out, purchase state is not used, and every non-advertised app is counted.
        if (!isSignedIn()) {
            return countNonAdvertised();
        }
        int notPurchasedCount = 0;
        for (AppInfo info : apps) {

            if (info.isNotPurchased() && !info.isAdvertised) {
                notPurchasedCount++;
            }

        }
        return notPurchasedCount;

    }

    public int countNonAdvertised() {
        int total = apps.size();
        int count = 0;
        for (int i = 0; i < total; i++) {

            if (!apps.get(i).isAdvertised) {
                count++;
            }
        }
        return count;
    }

    public interface StatusListener {
        public void onStart();
        public void onFinish();
        void onFailure2();
    }

    public Boolean isUserLoggedIn() {

        Boolean loggedIn = prefs.getBoolean("isLoggedIn", false);

        return loggedIn;
    }

    public boolean isBusy() {

        return busy;
    }

    public void removeRunningApp(String appId){
       for (int i=0; i<checkedApps.size() ; i++ ){
           try {
               if (checkedApps.get(i).equals(appId)) {
                   // After a removal the method calls itself, so every copy of appId is removed.
                   checkedApps.remove(i);
                   log("running apps remove: " + appId + " : " + i);
                   removeRunningApp(appId);
               }
           }catch(Exception ex){
               log("running remove error " +  appId);
           }
        }
    }

    // sort by Rating
    public void sortByRating(int order) {
        Collections.sort(this.apps,new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo o1, AppInfo o2) {
                // Ratings are compared as text. With order 1 the higher rating comes first.
                return  -o1.getRating().compareToIgnoreCase(o2.getRating())*order;
            }
        });
    }

    // sort by number of ratings
    public void sortByRatingCount(int order) {
        Collections.sort(this.apps,new Comparator<AppInfo>() {
            int ratingCount1  = 0;
            int ratingCount2  = 0;

            @Override
            public int compare(AppInfo o1, AppInfo o2) {
                ratingCount1  = 0;
                ratingCount2  = 0;

                if (!o1.getNumberOfRatings().isEmpty()){
                    ratingCount1 = Integer.valueOf(AppFormatter.removeNonNumeric(o1.getNumberOfRatings()));
                }

                if (!o2.getNumberOfRatings().isEmpty()){
                    ratingCount2 = Integer.valueOf(AppFormatter.removeNonNumeric(o2.getNumberOfRatings()));
                }

                // Counts are compared by their digits only, and an empty count is 0. With order 1
                // the larger count comes first.
                return  -(ratingCount1- ratingCount2)*order;
            }
        });
    }

    // sort by last update
    public void sortByLastUpdate(int order) {
        Collections.sort(this.apps,new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo o1, AppInfo o2) {
                // Dates are compared as text after toCompareDate. With order 1 the newest comes
                // first.
                return AppFormatter.toCompareDate(o2.getLastUpdate()).compareToIgnoreCase(AppFormatter.toCompareDate(o1.getLastUpdate()))*order;
            }
        });
    }

    public void sortByPrice(final int order) {
        try {
            // Price comparisons can fall back to name comparisons for some pairs, so the order may
            // not be consistent; Collections.sort can then throw IllegalArgumentException, which
            // is caught below. With order 1 the higher price sorts first.
            Collections.sort(this.apps, new Comparator<AppInfo>() {
                String data ="";
                String data2 = "";

                @Override
                public int compare(AppInfo o1, AppInfo o2) {

                    try {
                        data = AppFormatter .removeNonNumeric(o1.getPriceOriginalLocal());
                        data2 =  AppFormatter.removeNonNumeric(o2.getPriceOriginalLocal());

                        if (!data.isEmpty() && !data2.isEmpty() ){
                            return java.lang.Double.compare(Double.valueOf(data2) ,Double.valueOf(data))* order;
                        }
                    }
                    catch(Exception ex){
                    }

                    // fall back to the app name when a price is missing or unreadable
                    return o1.getAppName().compareToIgnoreCase(o2.getAppName()) *order;

                }
            });
        } catch (IllegalArgumentException ex) {

            try {
                AppInfo app  = apps.get(0);
                String priceInfo = "price = " + app.getPriceOriginalUS() + " - " + app.getPriceCurrentUS() + " - " + app.getPriceOriginalLocal();

            } catch (Exception exe) {

            }
        }

    }

    public void savePriceList() {
        prefs.putString("p", lastQuery.replace(".|.", "*"));
        // Marking the data dirty makes the next updateWishlistEntry reload from prefs.
        dirtyWishlist = true;
    }

    public void saveEntries() {
        prefs.putString("l", hostNote.replace("." + entrySeparator + ".", "*"));
        // Marking the data dirty makes the next updateEntry reload from prefs.
        dirtyLinks = true;
    }

    public Boolean isPurchaseFlagSet(String flag) {
        // The flag is read as an integer and turned into binary text; for example, "5" becomes
        // "101". Non-numeric input throws NumberFormatException.
        return isFlagSet(Integer.toBinaryString(Integer.valueOf(flag)), 0);
    }

    public Boolean isVerifiedFlagSet(String flag) {
        return isFlagSet(Integer.toBinaryString(Integer.valueOf(flag)), 1);
    }

    public String toDollarPrice(String priceUs) {
        if (isUsCountry()) {
            return priceUs;
        } else if (developerName.isEmpty()) {
            developerName = "1";
            return "$" + 1;
        }
        try {
            // This divides the local price by the stored rate. For example, 9.00 with a rate of
            // 0.9 gives 10 before priceFormat.
            return "$" + priceFormat.format(Double.valueOf(normalizePrice(AppFormatter.removeNonNumeric(priceUs))) / Double.valueOf(developerName));
        }

        catch (Exception ex) {
            return "$1";
        }
    }

    public void handleInitialData() {
        // All of this runs off the UI thread. The listener gets onStart, then onFailure2 on every
        // run, then onFinish only when the run reaches the end.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                log("handleInitialData");
                applyFilter();

                if (!isBusy()) {
                    connectAdapter();
                    setRefreshing(false);
                }

                loadSettings();

                listener.onStart();
                if (isBusy() && isSignedIn() ) {
                    if(prefs.trackWishlist) checkWishlist();
                }
                if (isBusy() && isSignedIn() ) {
                    loadPlayOrderApps();

                    // About one run in five also scrapes the four free-app pages.
                    if (AppFormatter.randomInt(1, 100) <= 20) {
                        downloadAndAddApps("https://www.app-sales.net/nowfree/#!");
                        downloadAndAddApps("https://www.app-sales.net/nowfree/?page=2");
                        downloadAndAddApps("https://www.app-sales.net/nowfree/?page=3");
                        downloadAndAddApps("https://www.app-sales.net/nowfree/?page=4");
                    }

                }

                updateTitle();

                if (!isBusy())  {
                    addPromoEntry();
                    applyCutoff(getVisibleCutoff());
                }
                listener.onFailure2();

                log("start verifyAlreadyPurchasedFreeApps");
                // The size is read once and checked again on every step, so the loop stops early
                // if the list shrinks.
                if (!isBusy()) {
                    int total = apps.size();
                    for (int i = 0; i < total; i++) {
                        if (i < apps.size()) {
                            currentApp = apps.get(i);
                        } else {
                            break;
                        }
                        if (currentApp ==  null) break;

                        if (!currentApp.isAdvertised()) {
                            currentApp.setVerifying(true); // assume in list are purchased
                            currentApp.setVerified(true);
                        }
                    }

                    verifyLoop();
                } else if (isSignedIn()) {
                    verifyLoop();
                }

                // While a refresh is showing, the run stops here: installed marks, status, cache
                // save, the final refresh and onFinish are all skipped.
                if (refreshLayout!=null && refreshLayout.isRefreshing() ) return;

                markInstalled();

                updateStatus();

                // The cache and the lastRun stamp are written only when the list changed during
                // this run.
                if (dirty) {
                    saveAppCache();
                    context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                            .edit()
                            .putString("lastRun", AppFormatter.timestampFormat.format(new Date()))
                            .commit();
                }

                if (isBusy()) {
                    applyFilter();
                }

                refreshList("end");
                listener.onFinish();
            }
        });

    }

    public void updateGmailUser(String header) {

        footer = prefs.getString("user", "");

        if (isSignedIn()) {

            if (!footer.contains("@")) {
                log("gmail: " + footer + "gmail.com");

                if (!footer.isEmpty() && footer.contains("@") && footer.length() < 100) {
                    prefs.putString("user", footer + "gmail.com");
                } else {
                    prefs.remove("user");
                    footer = "";
                }


            }
        }
    }

    public void removeAppByPackage(String packageName){
        int total = apps.size();

        for (int i = 0; i < total; i++) {
            try {
                if (apps.get(i).getAppPackageName().equals(packageName)) {
                    apps.remove(i);
                    logWithLevel("removed from main list: " + packageName,3);

                    // Only the first app with this package is removed.
                    break;
                }
            }
            catch (Exception ex) {
                // If the list shrank, the bound is reread so the loop can go on.
                total = apps.size();
            }
        }
    }

    public String priceOf(final String packageName) {
        AppInfo tempApp = findApp(packageName);
        return formatAppRecord(tempApp);
    }

    // index of the row after which 9 apps that passed the filter are shown
    public int getVisibleCutoff() {
        try {
            int firstVisibleRow = 0, visiblelist = 0;

            for (AppInfo app : apps) {

                if (app.passedFilter) {
                    visiblelist++;
                }
                if (visiblelist >= 9) {

                    return firstVisibleRow;
                }
                firstVisibleRow++;
            }
        }catch (ConcurrentModificationException ex){
            return 0;
        }

        return apps.size() >= 9 ? apps.size() - 1 : 9;
    }

    public interface IntentListener {
        void onIntent(String id, String tempId, Intent intent, String currentId);
    }

    public String fetchUrl(String url) {
        return fetchHtml(url, getCookies(Uri.parse(url)));
    }

    public AppInfo getNextAppToVerify() {
        try {
            for (int i = 0, totalSize = apps.size(); i < totalSize; i++) {
                if (i < apps.size() && apps.get(i) != null) {
                    if (!apps.get(i).isVerifying()) {
                        log("getNextAppToVerify " + apps.get(i).getAppPackageName() );
                        // The app is marked as verifying before it is returned, so the next call
                        // moves on to another app.
                        apps.get(i).setVerifying(true);

                        return apps.get(i);
                    }
                } else {
                    break;
                }

            }
            for (int i = 0, totalSize = apps.size(); i < totalSize; i++) {
                if (i < apps.size() && apps.get(i) != null) {
                    if (apps.get(i).getAppName().isEmpty() && !apps.get(i).isPurchased &&!apps.get(i).isVerifying()){
                        log("getNextAppToVerify " + apps.get(i).getAppPackageName() );

                        return apps.get(i);
                    }
                } else {
                    break;
                }

            }
            if ( apps ==  null) return  null;
            for (int i = 0; i < apps.size(); i++) {
                if (apps.get(i) != null && !apps.get(i).isVerified() && !apps.get(i).isVerifying()) {
                    log("getNextAppToVerify " + apps.get(i).getAppPackageName());
                    return apps.get(i);
                }
            }
        } catch (IndexOutOfBoundsException ex) {
            // The list can shrink while it is scanned; on IndexOutOfBoundsException the whole
            // search starts again from the first pass.
            return getNextAppToVerify();
        }


        return null;
    }

    // links are kept as "key:value|key:value", with "*" standing for ".|." when saved
    public void updateEntry(String appId, String value) {
        // When the saved copy changed, it is reloaded and every "*" turns back into ".|.".
        if (dirtyLinks) {
            hostNote = prefs.getString("l", "").replace("*", ".|.");
            dirtyLinks = false;
        }
        linkKey = AppFormatter.encodeKey(appId);
        if (hostNote.contains(linkKey)) {
            linkValue = getStoredLink(appId);
            linkEntry = linkKey + ":" + AppFormatter.encodeValue(linkValue);
            // An existing entry is rewritten only when its encoded value differs.
            if (!AppFormatter.encodeValue(linkValue).equals(AppFormatter.encodeValue(value))) {
                hostNote = hostNote.replace(linkEntry, linkKey + ":" + AppFormatter.encodeValue(value));
            }
        } else if (hostNote.isEmpty()) {
            hostNote = linkKey + ":" + AppFormatter.encodeValue(value);
            linkEntries = hostNote.split(entrySeparator);
        } else {
            hostNote = hostNote + "|" + linkKey + ":" + AppFormatter.encodeValue(value);
            linkEntries = hostNote.split(entrySeparator);
        }
    }

    public String fetchPurchasedAppsPage() throws IOException {
        HttpGet request = new HttpGet("https://play.google.com/store/account?purchaseFilter=apps");
        HttpClientBuilder builder = HttpClientBuilder.create();
        builder.setDefaultCookieStore(getCookies(Uri.parse("https://play.google.com/store/account?purchaseFilter=apps")));
        HttpResponse response = builder.build().execute(request);
        // Any status other than 200 yields an empty page.
        if (response.getStatusLine().getStatusCode() != 200) {
            return "";
        }
        return EntityUtils.toString(response.getEntity(), Charset.forName("UTF-8"));
    }

    // wishlist entries are kept as "key:value|key:value", with "*" standing for ".|." when saved
    public void updateWishlistEntry(String appId, String value) {
        // When the saved copy changed, it is reloaded and every "*" turns back into ".|.".
        if (dirtyWishlist) {
            lastQuery = prefs.getString("p", "").replace("*", ".|.");
            dirtyWishlist = false;
        }
        wishKey = AppFormatter.encodeKey(appId);
        if (lastQuery.contains(wishKey)) {
            wishValue = getStoredWish(appId);
            wishEntry = wishKey + ":" + AppFormatter.encodeValue(wishValue);
            if (!AppFormatter.encodeValue(wishValue).equals(AppFormatter.encodeValue(value))) {
                lastQuery = lastQuery.replace(wishEntry, wishKey + ":" + AppFormatter.encodeValue(value));
                log("wishlist replace: " + wishEntry + " -> " + wishKey + ":" + AppFormatter.encodeValue(value));
            }
        } else if (lastQuery.isEmpty()) {
            lastQuery = wishKey + ":" + AppFormatter.encodeValue(value);
        } else {
            lastQuery = lastQuery + "|" + wishKey + ":" + AppFormatter.encodeValue(value);
        }
    }

    public void loadInstalledApps() {
        try {
            List<ApplicationInfo> installedApplications = context.getPackageManager().getInstalledApplications(128);
            // The old ids are cleared only after the package query succeeds, so a failure leaves
            // the previous list in place.
            installedIds.clear();
            for (ApplicationInfo info : installedApplications) {
                installedIds.add(info.packageName);
            }
            installedApplications.clear();
        } catch (Exception ex) {
            log("error getting getInstalledApps");
        }
    }

    public int countVisibleNonAdvertised() {
        int total = apps.size();
        int count = 0;
        for (int i = 0; i < total; i++) {
            if (!apps.get(i).isAdvertised && apps.get(i).passedFilter) {
                count++;
            }
        }
        return count;
    }

    public int countListedApps() {
        int count = 0;
        for (AppInfo info : apps) {
            if (!info.isAdvertised) {
                count++;
            }
        }
        return count;
    }

    public Boolean isExcluded(String appId) {
        // Excluded ids are stored as a run of comma-prefixed keys.
        if (getExcludedApps().contains("," + AppFormatter.encodeKey(appId))) {
            return true;
        }
        return false;
    }

    public Boolean isPaidApp(String appId) {
        log("Checking if paid app: " + appId);
        String html = fetchHtml("https://play.google.com/store/apps/details?id=" + appId + "&hl=en",
                (CookieStore) null);
        if (html.contains("Sale ends in")) {
            log(appId + " html structure is different");
        }
        // A promo price means the app is paid. Otherwise only a listed price of exactly "0" means
        // free, so an empty or failed page also counts as paid.
        String promoPrice = getPromoPrice(appId, html).trim();
        if (promoPrice.isEmpty()) {
            String price = AppFormatter.extractBetween(html, "itemprop=\"url\"> <meta content=\"", "\" itemprop=\"price").trim();
            if ("0".equals(price)) {
                log("ispaidApp: false " + price + " " + appId);
                return false;
            }
            log("ispaidApp: true " + price + " " + appId);
            return true;
        }
        log("ispaidApp: true/promo " + promoPrice + " " + appId);
        return true;
    }

    // replaces only the first matching code
    public String replaceIconCodes(String text) {
        // Only the first code found is replaced, but every occurrence of that code is.
        for (String[] pair : iconCodes) {
            if (text.contains(pair[1])) {
                return text.replace(pair[1], pair[0]);
            }
        }
        return text;
    }

    public void resetAdapter() {
        RecyclerView view = recyclerView;
        if (view != null) {
            view.setAdapter(null);
            MainActivity.LinearLayoutManagerWrapper wrapper = new MainActivity.LinearLayoutManagerWrapper(context, 1, false);
            recyclerView.setLayoutManager(wrapper);
        }
        apps.clear();
        // The adapter is built only once; later calls reuse it and clear the app list in place.
        if (adapter == null) {
            adapter = new AppListAdapter(apps);
        }
        adapter.setContext(context);
        adapter.attachContext(appContext);
        dirty = false;
    }

    public Boolean isUsCountry() {
        if (countryCode.equals("US")) {
            return true;
        }
        return false;
    }

    // applies every matching replacement
    public String applyCountryReplacements(String text) {
        String[][] replacements = this.countryReplacements;
        int length = replacements.length;
        String result = text;
        // Replacements are applied in array order, so a later pair can act on the output of an
        // earlier one.
        for (int i = 0; i < length; i++) {
            String[] pair = replacements[i];
            if (result.contains(pair[1])) {
                result = result.replace(pair[1], pair[0]);
            }
        }
        return result;
    }

    public Boolean isSignedIn() {
        return isUserLoggedIn();
    }

    // indexes below the number of game categories are games, the rest are app categories
    public String toCategoryKey(String category) {
        try {
            int index = Integer.valueOf(category);
            return (index < CategoryLists.gameCategories.size() ? "GAME_" + (String) CategoryLists.gameCategories.get(index)
                    : (String) CategoryLists.appCategories.get(index - CategoryLists.gameCategories.size())).replace(' ', '_').toUpperCase();
        } catch (Exception ex) {
            return category;
        }
    }

    // drops thousands separators and keeps only the last dot as decimal point
    public String normalizePrice(String price) {
        String decimals = "";
        String digits = price.replaceAll(",", "");
        int lastDot = digits.lastIndexOf('.');
        if (lastDot >= 0) {
            decimals = digits.substring(lastDot);
            digits = digits.substring(0, lastDot).replaceAll("\\.", "");
        }
        return digits + decimals;
    }

    public void saveAppCache() {
        // Each record is the serialized app, the promo expiry, the subreddit position and the
        // package, joined by ":;" and ended by "|A|". Null entries are skipped. commit writes
        // synchronously.
        StringBuilder builder = new StringBuilder(5000);
        for (int i = 0; i < apps.size(); i++) {
            AppInfo app = apps.get(i);
            if (app != null) {
                builder.append(serializeApp(app));
                builder.append(":;");
                builder.append(app.getPromoExpiration());
                builder.append(":;");
                builder.append(String.valueOf(app.getSubredditPosition()));
                builder.append(":;");
                builder.append(app.getAppPackageName());
                builder.append("|A|");
            }
        }
        context.getSharedPreferences(context.getPackageName() + "_preferences", 0).edit().putString("cacheApps", builder.toString())
                .commit();
    }

    public void excludeApp(String appId) {
        // An id is never added twice.
        if (isExcluded(appId)) {
            return;
        }
        prefs.putString("e", getExcludedApps() + "," + AppFormatter.encodeKey(appId));
    }

}
