package com.vellatia.apphoarder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Manages in-memory AppInfo list, Google Play scraping, sorting, and wishlist price checks
public class AppHoarder {
    // Main app list
    List<AppInfo> apps = new ArrayList<>();

    Boolean dirtyLinks;
    Preferences prefs;
    Context context;
    int columnCount;
    public static Boolean enabledFlag = true;
    ApiService adapter;
    public RecyclerView recyclerView;
    public TextView emptyView;
    String hostLabel;
    String hostTitle;
    String hostKey;
    String hostNote;

    public SwipeRefreshLayout refreshLayout;
    public AppListAdapter adapter2;
    String lastError;
    private Boolean hideFree;
    private Boolean loggedInCache;
    private int cutoff;
    boolean isUpdating;
    private List<String> deletedApps = new ArrayList<>();
    String appKey;
    String[] hostKeys;
    String[] hostValues;
    public boolean loading;
    public boolean active;
    private List<String> installedIds = new ArrayList<>();
    private List<String> pendingPackages = new ArrayList<>();

    private List<String> checkedApps = new ArrayList<>();

    Boolean paidCache;
    private int cachedIndex;
    // Cached purchased package list
    String currency;
    String cookieHost;
    String buffer = "";
    int backoffCount;
    Handler mainHandler;
    public IntentListener intentListener;
    private int iconHeight;
    private Boolean canAddFromDatabase;
    String[][] iconCodes;
    String[][] countryReplacements;
    private int iconWidth;
    private String iconPrefix;

    // Adds a package to the pending list, retrying after a short pause if that fails
    private void queuePackage(String packageName) {
        try {
            // On failure the method waits 100 ms and calls itself again, repeating until the add
            // succeeds. An interrupt during the wait ends the retries.
            deletedApps.add(packageName);
        } catch (Exception e) {
            // Retry after a short pause
            try {
                Thread.sleep(100);
                queuePackage(packageName);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }

    // Fetches a page sending the WebView cookies
    public static String getHtml(String url) {
        return fetchPageWithCookies(url, true, "");
    }

    // True unless the page uses the old "Android Apps on Google Play" title
    private Boolean isListingPage(String html) {
        // Pages with the old title use different markers, so setName and setDeveloper choose their
        // patterns by this result.
        if (html.contains("- Android Apps on Google Play")) {
            return false;
        }
        return true;
    }

    // True when the package is in the stored purchased list
    private Boolean isPurchasedPackage(String packageName) {
        // The stored list holds comma-prefixed package names with the com prefix stripped.
        if (getCategoryList().contains("," + AppFormatter.stripComPrefix(packageName)))
            return true;
        return false;
    }

    // Compares the version code stored in Firebase with this build's; answers from the cached result once known
    private Boolean checkVersion() {
        // hideFree is set once the Firebase callback has run. The first call only starts the read
        // and returns false, and later calls return the cached result.
        if (hideFree) {
            return loggedInCache;
        } else {
            FirebaseDatabase.getInstance().a("AppInfo").a(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Integer version = 0;
                    if (dataSnapshot.child("ver").d() != null) {
                        version = Integer.valueOf(dataSnapshot.child("ver").d().toString());
                    } else {
                        // A missing "ver" node is written as 81, so later reads find a value.
                        FirebaseDatabase.getInstance().a("AppInfo").a("ver").a(81);
                    }

                    // The stored code is compared with this build's code, 81. With 82 the result
                    // is only marked false. With 83 or more, database additions are also disabled
                    // and every non-advertised app is dropped from the list.
                    if (version > 81) {
                        loggedInCache = false;
                        int diff = version - 81;
                        if (diff >= 2) {
                            logDebug("version code diff: " + diff);
                            canAddFromDatabase = false;
                            removeNonAdvertised();
                        }
                    } else {
                        loggedInCache = true;
                        logDebug("version code diff: no");
                        if (version < 81 && loading != true) {
                            // store this build's version code while no load is running
                            FirebaseDatabase.getInstance().a("AppInfo").a("ver").a(81);
                        }
                    }
                    hideFree = true;

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
            return false;
        }
    }

    static void logDebug(String message) {
        // All debug logging is silenced while enabledFlag is false.
        if (!enabledFlag)
            return;
        Log.e("Hoarder", TextUtils2.formatLog(message));
    }

    // True if the package is already in the list
    private Boolean packageInList(String packageName) {
        int count = apps.size();
        for (int i = 0; i < count; i++) {
            try {
                // Null entries are skipped, and an exception on one entry is logged without
                // stopping the scan.
                if (apps.get(i) != null && apps.get(i).getAppPackageName().equals(packageName))
                    return true;
            } catch (Exception e) {
                e.printStackTrace();
                logDebug("error packageNameExistOnMainList " + e.getMessage());
            }
        }
        return false;
    }

    // Pulls the Reddit deal feed
    private void fetchDeals() {
        RedditApiClient client = new RedditApiClient();
        Call<RedditApiClient.ListingResponse> searchCall = client.redditAPIService.getGooglePlayDeals("");
        searchCall.enqueue(new Callback<RedditApiClient.ListingResponse>() {
            @Override
            public void onResponse(Call<RedditApiClient.ListingResponse> call, Response<RedditApiClient.ListingResponse> response) {
                showToast("googleplaydeals downloaded");
                // Retrofit calls onResponse for HTTP error codes as well, so the handler also
                // receives unsuccessful responses.
                handleSubredditResponse(response);
            }

            @Override
            public void onFailure(Call<RedditApiClient.ListingResponse> call, Throwable t) {
                logDebug("searchCall onFailure" + call.toString());
                showToast("Error Network Connection");
                // Stops the refresh spinner on network failure. A response leaves the spinner to
                // the response handler.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    // Closes the first gap in the subreddit positions and stores the fix
    private void fixSubredditPositions() {
        int i = 0, prevpos = 0, minpos = 0, index = 0;
        while (i < apps.size()) {
            for (int j = 0; j < apps.size(); j++) {
                if (minpos == 0) {
                    minpos = apps.get(j).getSubredditPosition();
                    index = j;
                } else if (apps.get(j).getSubredditPosition() < minpos && apps.get(j).getSubredditPosition() > prevpos) {
                    minpos = apps.get(j).getSubredditPosition();
                    index = j;
                }
            }
            i++;
            prevpos = i;
            if (i != minpos) {
                apps.get(index).setSubredditPosition(i);
                // update db to match
                FirebaseDatabase.getInstance().a("free").a(AppFormatter.stripComPrefix(apps.get(index).getAppPackageName()).replace(".", "+") + "/p").a(apps.get(index).getSubredditPosition());
                // Returns after the first renumbered entry, so each call writes at most one
                // position.
                return;
            }
            minpos = 0;
        }
    }

    // Returns the cached purchased package list, reloading it when marked stale
    private String getCategoryList() {
        // The list is re-read from preference "a" only when paidCache says it is stale. Otherwise
        // the value already held in currency is returned.
        if (paidCache) {
            String stored = prefs.getString("a", "");
            currency = stored;
            paidCache = false;
        }
        return currency;
    }

    // Removes items that are not advertised
    private void removeNonAdvertised() {
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i) == null) {
            } else {
                if (!apps.get(i).isAdvertised()) {
                    apps.remove(i);
                    // Steps back after a removal so the element that shifted into this slot is not
                    // skipped. Null entries are kept.
                    i--;
                }
            }
        }
    }

    // Fills the given app from a ":;"-separated line; null if the line is too short
    private AppInfo parseAppLine(String input, AppInfo a) {
        String[] parts = input.split(Pattern.quote(":;"));
        if (parts.length <= 7)
            return null;
        a.setAppName(parts[0]);
        a.setAppDeveloperName(parts[1]);
        a.setRating(parts[2]);
        a.setNumberOfRatings(parts[3]);
        a.setDownloads(AppFormatter.formatDownloads(parts[4]));
        // An empty price defaults to "0.99". A dollar sign is added where missing: "2.49" becomes
        // "$2.49" and "~1.99" becomes "~$1.99".
        String priceOriginalUS = parts[5].isEmpty() ? "0.99" : parts[5];
        if (!priceOriginalUS.contains("$")) {
            if (priceOriginalUS.contains("~"))
                priceOriginalUS = priceOriginalUS.replace("~", "~$");
            else
                priceOriginalUS = "$" + priceOriginalUS;
        }
        a.setPriceOriginalUS(priceOriginalUS);
        // The stored local price wins. Only when it is empty is the US price formatted as the
        // local price.
        a.setPriceOriginalLocal(getLocalPrice(a.getAppPackageName()));
        if (a.getPriceOriginalLocal().isEmpty())
            a.setPriceOriginalLocal(formatPrice2(a.getPriceOriginalUS()));
        a.setLastUpdate(AppFormatter.formatDate(parts[6]));
        a.setCategory(parts[7]);
        // Requests the 150-pixel icon size instead of 360.
        a.setIconUrl(AppFormatter.fixIconUrl(parts[8]).replace("=s360", "=s150"));
        a.setPurchased(isPurchasedPackage(a.getAppPackageName()));
        // The ads and in-app-purchase flags are set only when a tenth field is present, and both
        // are read from that same field.
        if (parts.length - 1 >= 9) {

            a.setAds(hasAds(parts[9]));
            a.setIaps(hasIaps(parts[9]));
        }
        return a;
    }

    public static String fetchPageWithCookies(String url, Boolean shouldSetCookie, String ua) {
        logWithLevel("getHtml2: Cookies:" + shouldSetCookie + ":" + ua + " " + url, 4);

        // An empty user agent is replaced with a fixed desktop browser string.
        if (ua.isEmpty()) {
            ua = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/44.0.2403.157 Safari/537.36";
        }
        try {
            BufferedReader reader;
            // The caught Error branch also calls gc, so a low-memory failure on one page does not
            // stop later fetches.
            System.gc();
            URL site = new URL(url);
            HttpURLConnection con = (HttpURLConnection) site.openConnection();
            // Cookies are copied from the WebView CookieManager for this URL, so the request
            // shares the WebView's session.
            if (shouldSetCookie == true) {
                String cookieString = CookieManager.getInstance().getCookie(url);
                con.setRequestProperty("Cookie", cookieString);
            }

            con.setRequestProperty("User-Agent", ua);
            // Connect and read each time out after 10 seconds. Any exception or Error makes the
            // method return "timeout" instead of throwing.
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            con.connect();

            int responseCode = con.getResponseCode();

            StringBuffer sb = new StringBuffer();

            /* 200番台であれば正常、それ以外であればErrorStreamにする */
            if (HttpURLConnection.HTTP_OK <= con.getResponseCode() && con.getResponseCode() <= 299) {
                reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            } else {
                reader = new BufferedReader(new InputStreamReader(con.getErrorStream()));
            }

            String html = "";
            while ((html = reader.readLine()) != null) {
                sb.append(html);
                sb.append("\n");
            }
            reader.close();
            con.disconnect();
            return sb.toString();
        } catch (Exception e) {
            logDebug("Exception get html url: " + url + " " + e.getMessage());
            e.printStackTrace();
        } catch (Error eerror) {
            System.gc();
            logDebug("Error get html url: " + url);

        }
        return "timeout";
    }

    // Removes the package and refreshes the list
    private void applyUpdate(String packageName, String origin, List<AppInfo> entry) {
        removeAppByPackage(packageName);
        updateListAdapter(origin);
    }

    // Fills the given app from a ";"-separated line with coded fields, logging replacement suggestions
    private AppInfo parseAppLineVerbose(String input, AppInfo a) {
        String[] parts = input.split(Pattern.quote(";"));
        if (parts.length <= 7)
            return null;
        logDebug("getting: " + a.getAppPackageName());
        a.setAppName(expandNameDev(parts[0]).trim());
        a.setAppDeveloperName(expandNameDev(parts[1]).trim());
        a.setRating(parts[2]);
        a.setNumberOfRatings(parts[3]);
        a.setDownloads(AppFormatter.formatDownloads(parts[4]));
        String priceOriginalUS = parts[5].isEmpty() ? "0.99" : parts[5];
        if (!priceOriginalUS.contains("$")) {
            if (priceOriginalUS.contains("~"))
                priceOriginalUS = priceOriginalUS.replace("~", "~$");
            else
                priceOriginalUS = "$" + priceOriginalUS;
        }
        a.setPriceOriginalUS(priceOriginalUS);
        a.setPriceOriginalLocal(getLocalPrice(a.getAppPackageName()));
        if (a.getPriceOriginalLocal().isEmpty())
            a.setPriceOriginalLocal(formatPrice2(a.getPriceOriginalUS()));
        a.setLastUpdate(AppFormatter.formatDate(parts[6]));
        a.setCategory(expandCategory(parts[7]));
        a.setIconUrl(AppFormatter.fixIconUrl(expandIconUrl(parts[8])).replace("=s360", "=s150"));
        a.setPurchased(isPurchasedPackage(a.getAppPackageName()));
        for (int i = 0; i <= 1; i++) {
            if (parts[0].trim() == expandNameDev(parts[i]).trim()) {
                if (parts[i].length() > 10) {
                    // Name and developer suggestion codes are numbered by iconHeight, which is
                    // incremented before use. Icon suggestion codes use iconWidth before it is
                    // incremented, so they start at "i000".
                    iconHeight = iconHeight + 1;
                    logDebug("suggest replace namedev: {\"" + parts[i] + "\",\"" + iconPrefix + ":" + String.format("%03d", iconHeight) + "\"},");
                }
            }
        }

        if (parts[8].length() > 10) {
            logDebug("suggest replace icon url: " + "{\"" + parts[8] + "\",\"i" + String.format("%03d", iconWidth) + "\"},");
            iconWidth = iconWidth + 1;
        }
        if (parts.length - 1 >= 9) {
            a.setAds(hasAds(parts[9]));
            a.setIaps(hasIaps(parts[9]));
        }
        return a;
    }

    static void logWithLevel(String message, int level) {
        Log.e("Hoarder", TextUtils2.formatLogLevel(message, level));
    }

    // Adds only if we do not already show the app
    private void addIfNew(AppInfo a) {
        // Duplicates are detected by package name. The purchased flag is refreshed just before the
        // app is added.
        if (packageInList(a.getAppPackageName())) {
            logDebug(a.getAppPackageName() + " - already in list, not adding 2 ");
        } else {
            a.setPurchased(isPurchasedPackage(a.getAppPackageName()));

            apps.add(a);
        }
    }

    // Fills developer display name from html
    private void setDeveloper(String packageName, String html) {
        String d = "";
        if (isListingPage(html).booleanValue()) {
            d = AppFormatter.textBetween(html, ">Offered By<", "span>");
            d = AppFormatter.textBetween(d, "\">", "</");
        } else {
            d = AppFormatter.textBetween(html, "<span itemprop=\"name\">", "<");
        }
        // When the offered-by text is the Google Commerce label, the developer name is taken from
        // the "more content from" link instead.
        if (d.contains("Google Commerce")) {
            // Removes the "Similar" phrase first so that the lookup below picks the real developer
            // name after "Check out more content from".
            String d0 = html.replace("more content from Similar", "");
            d = AppFormatter.textBetween(d0, "Check out more content from ", "\"");
        }
        d = d.replace("+", " ");
        d = d.replace("<div class=\"IQ1z0d\"><span class=\"htlgb\">", "");
        d = d.replace("<div class=\"IQ1z0d\">", "");
        d = d.replace("<span class=\"htlgb\">", "");
        d = AppFormatter.decodeHtml(d);
        if (findApp(packageName) != null && d.isEmpty() == false) {
            findApp(packageName).setAppDeveloperName(d);
            logDebug(packageName + " dev: " + d);
        } else {
            logDebug(packageName + " error no dev: " + d);
        }
    }

    // Flags apps that show advertisement text
    private void setAds(String packageName, String html) {
        if (findApp(packageName) != null) {
            // Both capitalizations of the ads label are accepted.
            findApp(packageName).setAds(html.contains("Contains ads") || html.contains("Contains Ads"));
        }
    }

    // Moves the first advertised app to the given position
    private void moveAdvertisedTo(int index) {
        // An index past the end is clamped to the last slot. Only the first advertised app is
        // moved, and any exception leaves the loop silently.
        if (apps.size() < index) {
            index = apps.size() - 1;
        }
        try {
            int count = apps.size();
            for (int i = 0; i < count; i++) {
                if (apps.get(i).isAdvertised()) {
                    apps.add(index, apps.remove(i));
                    return;
                }
            }
        } catch (Exception e) {

        }
    }

    // Sets in-app-purchase flag from the page html
    private void setIaps(String packageName, String html) {
        if (findApp(packageName) != null) {
            findApp(packageName).setIaps(html.contains("Offers in-app purchases"));
        }
    }

    // Parse title, return true on success
    private Boolean setName(String packageName, String html) {
        String name = "";

        if (isListingPage(html).booleanValue()) {
            name = AppFormatter.textBetween(html, "<title id=\"main-title\">", " - Apps on Google Play");
        } else {
            name = AppFormatter.textBetween(html, "<title id=\"main-title\">", " - Android Apps on Google Play<");
        }
        name = AppFormatter.decodeHtml(name.replace("&amp;", "&").trim());

        // This package always gets a fixed display name, regardless of the page title.
        if (packageName.equals("com.example.apphoarder")) {
            name = "App Hoarder (Please update, and leave a rating :) )";
        }
        if (findApp(packageName) != null && name.isEmpty() == false) {
            findApp(packageName).setAppName(name);
            return true;
        } else {
            logDebug("Error: no name found: " + packageName);
            return false;
        }
    }

    // Sets normalized rating value or clears rating if invalid
    private void setRating(String packageName, String html) {
        String rating = AppFormatter.textBetween(html, "ratingValue\":\"", "\",\"ratingCount").trim().replace("=", "").replace("\"", "").replace(" ", "");
        rating = rating.replace("itemprop", "").replace("metacontent", "");
        rating = rating.replace(">", "").replace("<", "");
        rating = rating.replace(",", ".");
        logDebug("rating: " + rating);
        try {
            if (rating.trim().isEmpty() == false)
                rating = String.format("%.2f", Double.valueOf(rating.trim()));
        } catch (Exception e) {
        }
        ;
        // String.format uses the default locale, which may write the decimal as a comma again, so
        // the comma is turned back into a dot after formatting. Example: "4,5" becomes "4.5", then
        // "4.50".
        rating = rating.replace(",", ".");
        // Anything longer than five characters is taken as leftover markup rather than a rating
        // and cleared. A value that failed to parse keeps its cleaned text and is caught here only
        // if it is too long.
        if (rating.length() > 5) {
            rating = "";
        }

        if (findApp(packageName) != null) {
            findApp(packageName).setRating(rating);
        }
    }

    // Sorts apps by the stored sort preference, then places the advertised app
    void sortApps() {
        int sort;
        String sortPref = prefs.read("sort");
        logWithLevel("sort pref: " + sortPref, Log.DEBUG);
        // A missing or non-numeric preference falls back to 1, which sorts by downloads.
        if (AppFormatter.numericPart(sortPref).isEmpty())
            sortPref = "1";
        sort = Integer.valueOf(sortPref);

        if (sort == 0) {
            sortBySubredditPosition(1);
        }
        if (sort == 1) {
            sortByDownloads(1);
        }
        if (sort == 2) {
            sortBySubredditPosition(1);
            // Collections.sort is stable, so sorting by purchased state afterwards keeps the
            // earlier order inside the unpurchased and purchased groups.
            sortByPurchased();
        }
        if (sort == 3) {
            sortByName(1);
            sortByPurchased();
        }
        if (sort == 4) {
            sortByDownloads(1);
            sortByPurchased();
        }
        if (sort == 5) {
            sortByDownloads(1);
            sortByPurchased();
        }
        if (sort == 6) {
            sortByInstalled();
        }
        if (sort == 7) {
            sortByName(1);
        }
        if (sort == 8) {
            sortByName(-1);
        }
        if (sort == 9) {
            sortByDeveloper(1);
        }
        if (sort == 10) {
            sortByDeveloper(-1);
        }
        if (sort == 11) {
            sortByDownloads(1);
        }
        if (sort == 12) {
            sortByDownloads(-1);
        }
        if (sort == 13) {
            sortByPrice(1);
        }
        if (sort == 14) {
            sortByPrice(-1);
        }
        if (sort == 15) {
            sortByRating(1);
        }
        if (sort == 16) {
            sortByRating(-1);
        }
        if (sort == 17) {
            sortByRatingCount(1);
        }
        if (sort == 18) {
            sortByRatingCount(-1);
        }
        if (sort == 19) {
            sortByLastUpdate(1);
        }
        if (sort == 20) {
            sortByLastUpdate(-1);
        }
        if (sort == 21) {
            sortByPromoExpiration(1);
        }
        if (sort == 22) {
            sortByPromoExpiration(-1);
        }
        // Sorting would move the advertised app, so it is placed back at the visible cutoff only
        // after the sort, and then the adapter is refreshed.
        int num = getVisibleCutoff();
        moveAdvertisedTo(num);
        updateListAdapter("sort");
    }

    // Adds the package to the stored purchased list
    public void markPurchased(String packageName) {
        if (isPurchasedPackage(packageName)) {
            // already in the purchased list
            return;
        }
        // Every entry is written with a leading comma, so "" becomes ",x.y" and then ",x.y,z.w".
        // isPurchasedPackage relies on that comma.
        prefs.putString("a", getCategoryList() + "," + AppFormatter.stripComPrefix(packageName));
        // Marks the cached string stale so the next getCategoryList re-reads preference "a".
        paidCache = true;
    }

    // Applies the first matching icon code replacement
    public String replaceIconCodes(String test) {
        String[][] arrayOfString;
        int j = (arrayOfString = iconCodes).length;
        for (int i = 0; i < j; i++) {
            String[] categoryId = arrayOfString[i];
            // Only the first matching code is applied, but every occurrence of that code is
            // replaced.
            if (test.contains(categoryId[0])) {
                test = test.replace(categoryId[0], categoryId[1]);
                break;
            }
        }
        return test;
    }

    // Sorts installed last, alphabetical
    public void sortByInstalled() {
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                // Installed apps go last, and names are compared ignoring case inside each group.
                if (a.isInstalled != b.isInstalled) {
                    return a.isInstalled ? 1 : -1;
                } else {
                    return a.getAppName().compareToIgnoreCase(b.getAppName());
                }
            }
        });
    }

    // Applies all name/developer replacements; logs a suggestion when none matched
    public String applyNameReplacements(String test) {
        isUpdating = false;
        // All pairs are applied in order, so a later pair can match text produced by an earlier
        // one. isUpdating records whether any pair matched.
        for (String[] replacement : countryReplacements) {
            if (test.contains(replacement[0])) {
                test = test.replace(replacement[0], replacement[1]);
                isUpdating = true;
            }
        }
        // Only unmatched text longer than 10 characters logs a suggestion, and each one gets the
        // next number.
        if (test.length() > 10 && isUpdating == false) {
            iconHeight = iconHeight + 1;
            logDebug("suggest replace namedev: {\"" + test + "\",\"" + iconPrefix + ":" + String.format("%03d", iconHeight) + "\"},");
        }
        return test;
    }

    // Moves purchased items after unpurchased ones
    public void sortByPurchased() {
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                if (a.isPurchased != b.isPurchased) {
                    return a.isPurchased ? 1 : -1;
                } else {
                    return 0;
                }
            }
        });
    }

    // Maps category phrases to a category index id
    public String categoryIndex(String test) {
        int numAppCat = AppFilterSettings.appCategories.size();
        int numGameCat = AppFilterSettings.gameCategories.size();
        // Game categories take indices 0 to numGameCat-1, and app categories follow. With 3 game
        // categories, the first app category maps to "3".
        int total = numGameCat + numAppCat;

        for (int i = 0; i < total; i++) {
            String categoryStr;
            if (i < numGameCat) {
                categoryStr = AppFilterSettings.gameCategories.get(i);
            } else {
                categoryStr = AppFilterSettings.appCategories.get(i - numGameCat);
            }
            // Underscores count as spaces and case is ignored. The first category found inside the
            // text wins, so list order matters.
            if (test.replace('_', ' ').toLowerCase().contains(categoryStr.toLowerCase())) {
                return String.valueOf(i);
            } else if (categoryStr.contains("&") && test.replace('_', ' ').toLowerCase().contains(categoryStr.replace("&", "and").toLowerCase())) {
                return String.valueOf(i);
            }
        }
        // Text that matches no category comes back unchanged.
        return test;
    }

    // Reads the Play wishlist, adds apps that became free and reports price changes
    public void checkWishlist() {
        showToast("getting wishlist");
        // The page is fetched synchronously on the calling thread, and the request carries the
        // WebView cookies.
        String wishlist = getHtml("https://play.google.com/wishlist");
        showToast("getting wishlist success");
        String[] wishlistCards = wishlist.split(Pattern.quote("<div class=\"card no-rationale "));
        prefs.getBoolean("wishlist-randomize", false);
        // Index 0 holds the page text before the first card, so the loop starts at 1. A failed
        // fetch returns "timeout", which yields no cards.
        for (int i = 1; i < wishlistCards.length; i++) {
            logDebug("wishlist " + i);
            String carddata = wishlistCards[i];
            String packageId = AppFormatter.findBetween(carddata, "data-docid=\"", "\"");
            String price = AppFormatter.findBetween(carddata, "<span class=\"display-price\">", "</span>");
            String appname = AppFormatter.findBetween(carddata, "title=\"", "\"").replace(" &amp;", "&");
            String appIcon = AppFormatter.findBetween(carddata, "data-cover-large=\"", "\" data-cover-small").replace(" &amp;", "&");
            String base = "";
            Boolean reduced = carddata.contains("now reduced to");
            String logTag = " -> ";
            String suffix = "";

            // Scheme-relative icon URLs ("//...") get "https:" so they can be loaded directly.
            if (!appIcon.contains("https:"))
                appIcon = "https:" + appIcon;

            base = getOriginalPrice(packageId);

            // An empty base means the package has no saved price yet. In that case nothing is
            // notified, and the app is only added when the card is free and shows "now reduced
            // to".
            if (base.isEmpty()) {
                //not already saved
                if (price.toLowerCase().contains("free")) {
                    if (reduced || (base.equals("") == false && base.toLowerCase().equals("Free") == false)) {
                        logDebug("adding from wishlist " + packageId);
                        addAppId(packageId);
                    }
                }
            } else {
                if (base.equals(price) == false) {
                    //price changed
                    try {
                        if (intentListener != null) {
                            Context ctx = context;
                            Intent intent = new Intent(ctx, ActivityStopOpeningApps.class);
                            intent.putExtra("packageName", packageId);
                            boolean notify;
                            // A card that turned free is added to the list whether or not the free
                            // notification is enabled.
                            if (price.toLowerCase().contains("free")) {
                                addAppId(packageId);
                                if (prefs.notifyFree) {
                                    suffix = reduced ? " FREE today!" : " now FREE!";
                                    notify = true;
                                } else {
                                    notify = false;
                                }
                            } else {
                                suffix = " (price change)";
                                // Only the numeric parts are compared, and an empty base counts as
                                // 0. Example: base "$2.99" and price "$0.99" give 2.99 > 0.99,
                                // which is a drop.
                                if (Double.valueOf(AppFormatter.numericPart(base).isEmpty() ? "0" : AppFormatter.numericPart(base)) > Double.valueOf(AppFormatter.numericPart(price))) {
                                    //Price Drop
                                    if (prefs.notifyPriceDrop) {
                                        if (reduced)
                                            suffix = " (Sale)";
                                        notify = true;
                                    } else {
                                        notify = false;
                                    }
                                    logTag = " \u2198 ";
                                } else {
                                    notify = prefs.notifyPriceIncrease;
                                    logTag = " \u2197 ";
                                }
                            }

                            if (notify) {
                                intentListener.onIntent(appname + suffix, base + logTag + price + " - wishlist ", intent, appIcon);
                            }
                        }
                    } catch (Exception e) {
                    }
                }

            }
            // Every card's current price is recorded, changed or not, and the whole list is saved
            // once after the loop.
            updateWishlistEntry(packageId, price);
        }
        savePriceList();
        showToast("getting wishlist success finished");
        prefs.putBoolean("wishlist-randomize", false);
    }
}
