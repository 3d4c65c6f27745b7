package com.vellatia.apphoarder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.firebase.database.DataSnapshot;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import retrofit2.Response;

public class AppHoarder {

    private static AppFilterSettings appFilter;
    String[] entryNames;
    String infoText;
    String[] entryValues;
    String headerText;
    String subText;
    AppPreferences prefs;
    AppInfo currentApp;
    AppBackend backend;
    Context appContext;
    Context context;
    List<AppInfo> apps = new ArrayList<>();
    public SwipeRefreshLayout refreshLayout;
    public AppListAdapter adapter;
    private List<String> deletedApps = new ArrayList<>();
    private List<String> installedIds = new ArrayList<>();
    private List<String> pendingPackages = new ArrayList<>();
    private List<String> checkedApps = new ArrayList<>();
    public String footer = "";
    String buffer = "";
    private int cursor;
    public boolean loading = false;
    Handler backgroundHandler;
    Handler mainHandler;
    private boolean refreshing;
    private Boolean canAddFromDatabase;
    private int cachedIndex;
    public List<String> excludedApps;
    String cookieHost;
    int backoffCount;
    String currency;
    String country;
    int columnCount;
    DecimalFormat priceFormat;
    String localPricePre;
    String downloadText;
    public interface IntentListener {
        void onIntent(String str1, String str2, Intent intent, String str3);
    }
    public interface StatusListener {
        void onStart();
        void onFailure2();
        void onFinish();
    }

    public void applyFilter() {
        appFilter.reloadSettings();
        int l = apps.size();
        for (int i = 0; i < l; i++) {
            try {
                apps.get(i).passedFilter =
                        appFilter.passesFilter(apps.get(i));
            } catch (Exception e) {
                // Re-reading the size after a failure keeps the loop bound in step with a list
                // that changed during the loop.
                l = apps.size();
            }
        }
        try {
            refreshVisibleList();
        }catch (Exception e){}
    }
    Runnable pendingRunnable;

    public void showToast(final String text){
        logWithLevel("Toast: " + text, 3);
        // While busy, the message is only logged, and no toast is queued for later.
        if(isBusy()){return;}
        pendingRunnable = new Runnable() {
            public void run() {
                try {
                    if (toast != null) {
                        toast.cancel();
                        toast = null;
                    }
                    if (toast == null) {
                        toast = Toast.makeText(context.getApplicationContext(), text, toast.LENGTH_LONG);
                    }
                    toast.setText(text);
                    toast.show();
                }catch (Exception e){
                    log("Toast Error: " + e.toString());
                }
            }
        };
        backgroundHandler.post(pendingRunnable);
    }

    /**
     * Every flag is cleared first, so apps that are no longer installed lose it. Then only the
     * loaded package ids are marked.
     */
    public void markInstalled(){
        try {
            loadInstalledPackages();
            for (AppInfo app : apps) {
                app.isInstalled = false;
            }
            for (String pkg : installedIds) {
                if (findApp(pkg) != null) {
                    findApp(pkg).isInstalled = true;
                }
            }
        }catch (Exception e){}
    }

    public void updateListAdapter(final String reason) {
        if(adapter == null){
            return;
        }
        if(isBusy()){ return;};
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    recyclerView.getRecycledViewPool().b();
                    adapter.notifyDataChanged();
                    log("updateListAdapterOnMainThread " + reason);
                } catch (Exception e) {
                    log("Error updateListAdapterOnMainThread " + e);
                }
            }
        };
        mainHandler.post(runnable);
    }

    public void refreshLocalPrices(){
        int l = apps.size();
        for (int i = 0; i < l; i++) {
            try {
                apps.get(i).setPriceOriginalLocal(
                        formatPrice2(apps.get(i).getPriceOriginalUS()));
            }catch (Exception e){}
        }
    }

    public void updateTotals(){
        double total = 0.00;
        int l = apps.size();

        for (int i = 0; i < l; i++) {
            try {
                // Advertised apps count toward neither the total nor the saving.
                if (apps.get(i).isAdvertised) {
                    continue;
                }
                String price = AppFormatter.removeNonNumeric(apps.get(i).getPriceOriginalLocal());
                if(!price.isEmpty()) {
                    total += Double.parseDouble(price);
                }else {
                    log("error no price: " + apps.get(i).getAppPackageName());
                }
            }catch (Exception e){
                l = apps.size();
                e.printStackTrace();
            }
        }
        // With this pattern, 1234.5 gives "1,234.50" and 0.5 gives ".50".
        DecimalFormat formatter = new DecimalFormat("#,###.00");
        String save = localPricePre + formatter.format(total) + downloadText;
        String saveUs = formatPrice(save);
        // Kept in a field so the posted runnable shows the most recent text.
        pendingSearch = "Total: " + countNonAdvertised() +"\nFiltered: " + countVisibleApps() +
                "\nNot purchased: " + countNotPurchased() + "\nSave " + save + " today\nUSD: " + saveUs +
                "\n" + footer;
        if(emptyView != null) {
            Runnable runnable = new Runnable() {
                public void run() {
                    emptyView.setText(pendingSearch);
                }};
            mainHandler.post(runnable);
        }
    }
    Toast toast;
    String pendingSearch;

    Boolean cancelled;
    /**
     * Runs until no app is left to verify, until 500 verifications have started, or until
     * refreshLayout.b() is true. The cancelled flag is true while the loop runs and is cleared on
     * every exit, so a second call returns at once instead of starting a parallel loop.
     */
    public void verifyLoop() {
        if(cancelled){
            log("verify loop already running");
            return;
        }
        log("verify loop started");
        int attemps = 0;
        while (true) {
            cancelled = true;
            if(refreshLayout != null && refreshLayout.b()){
                cancelled = false;
                return;
            }
            if (canStartVerify()) {
                AppInfo runNow = getNextAppToVerify();
                if(runNow == null) {
                    log("verify loop finished      ********************************|||||||||||||||");
                    updateListAdapter("8 verify loop finish error?");
                    cancelled = false;
                    return;
                }
                final String packageName = runNow.getAppPackageName();
                final AppInfo app = runNow;
                log("verify loop " + packageName);
                // addRunningApp checks canStartVerify again, so checkedApps never grows past
                // columnCount. Each verification thread releases its slot only after
                // verifyPurchase returns.
                addRunningApp(packageName);
                if(findApp(packageName) != null) {
                    findApp(packageName).setVerifying(true);
                    log(packageName + " set as verifying");
                }else{
                    log(packageName + " null");
                }
                Runnable task = new Runnable() {
                    public void run() {
                        if(app.getAppName().isEmpty()) {
                            log("verifying.. " + app.getAppPackageName());
                        }else {
                            log("verifying.. " + app.getAppName());
                        }
                        verifyPurchase(app);
                        removeRunningApp(packageName);
                    }
                };
                new Thread(task).start();
            }else {
                // a skipped round does not count as an attempt
                attemps--;
            }
            attemps++;
            if(attemps > 500){
                log("verify loop limit reached");
                cancelled = false;
                return;
            }
            // The 300 ms pause applies only while fewer than columnCount verifications have
            // started. After that the loop is paced by canStartVerify, which sleeps 100 ms once it
            // has refused five times in a row.
            if(attemps < columnCount) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    log("error cascade");
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Polls every 500 ms with no time limit until checkedApps is empty. An interrupt ends the wait
     * through the catch.
     */
    void waitForVerifyToFinish(){
        try {
            while(!checkedApps.isEmpty()) {
                try {
                    log("waiting for verify threads to finish " + checkedApps.get(0));
                }catch (Exception e){
                    log("waiting for verify threads error");
                }
                Thread.sleep(500);
            }
        } catch (Exception e) {
            log("error waitForVerifyToFinish 2");
            e.printStackTrace();
        }
    }

    /**
     * position counts only apps whose passedFilter is true. With flags [true, false, true],
     * position 1 returns apps[2]. Returns null when position is at or past the number of visible
     * apps.
     */
    public AppInfo getAppAt(int position) {
        int j = -1;
        int l = apps.size();
        for (int i = 0; i < l; i++) {
            if(apps.get(i).passedFilter) {
                j++;
            }
            if(j == position){
                return apps.get(i);
            }
        }
        return null;
    }

    /**
     * WebView cookies are read for the URL. When the failure message mentions a WebView, the
     * request goes on with no cookies. Any other failure retries once after creating the
     * CookieSyncManager, and that retry can throw to the caller.
     */
    public cz.msebera.android.httpclient.client.e_2 getCookies (Uri startUrl) {
        String cookieString = "";
        try {
            cookieString = CookieManager.getInstance().getCookie(startUrl.toString());
        }catch (Exception e){
            // no WebView available: continue without cookies
            if(e.getMessage() != null && e.getMessage().toLowerCase().contains("webview")) {
                cookieString = "";
            }else {
                CookieSyncManager.createInstance(context);
                cookieString = CookieManager.getInstance().getCookie(startUrl.toString());
            }
        }

        cz.msebera.android.httpclient.client.e_2 store = new cz.msebera.android.httpclient.impl.client.d_2();
        if(cookieString != null && !cookieString.isEmpty()) {
            String[] t2 = cookieString.split(";");
            for (String t : t2) {
                // Only the text before the second '=' is kept, so "a=b=c" yields value "b". Pieces
                // without '=' are skipped.
                String[] parts = t.split("=");
                if (parts.length >= 2) {
                    cz.msebera.android.httpclient.impl.cookie.d_2 c = new cz.msebera.android.httpclient.impl.cookie.d_2(parts[0].trim(), parts[1].trim());
                    c.b(startUrl.getHost());
                    store.a(c);
                }
            }
        }
        return store;
    }

    /**
     * Returns false while columnCount verifications are running. The first five refusals in a row
     * return at once and later ones sleep 100 ms each. A success resets the count, and
     * addRunningApp's own call counts toward this too.
     */
    public Boolean canStartVerify(){
        if(checkedApps.size() >= columnCount){
            if(backoffCount >= 5){
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }else{
                backoffCount++;
            }

            return false;
        }
        backoffCount = 0;
        return true;
    }

    // checks the bit at the given position of a binary string, counted from the right
    public Boolean isFlagSet(String c, int pos){

        // For "10", pos 1 gives p = 0, which is '1', so the result is true. pos 2 gives p = -1 and
        // returns false without indexing.
        int p = ((c.length())- (pos+1));
        if(p >-1 && c.charAt((p)) == '1' ){
            return true;
        }
        return false;
    }

    /**
     * Fields are joined by ":;" in a fixed order: name, developer, rating, rating count, download
     * code, price, update date, category, icon URL, flags. Outside the US the US price is used,
     * or, when that is empty, "~" followed by the price converted from the local one. '$' is
     * removed from the price.
     */
    public String formatAppLine(AppInfo app){
        if(app == null){
            return "";
        }
        StringBuilder buff = new StringBuilder(150);
        buff.append(app.getAppName()).append(":;")
                .append(app.getAppDeveloperName()).append(":;")
                .append(app.getRating()).append(":;")
                .append(app.getNumberOfRatings()).append(":;")
                .append(AppFormatter.toRangeCode(app.getDownloads())).append(":;");
        StringBuilder priceBuff = new StringBuilder(10);
        if(isUsCountry()){
            priceBuff.append(app.getPriceOriginalLocal());
        }else if(app.getPriceOriginalUS().isEmpty()){
            priceBuff.append('~');
            priceBuff.append(formatPrice(app.getPriceOriginalLocal()));
        }else{
            priceBuff.append(app.getPriceOriginalUS());
        }
        String priceFinal = priceBuff.toString().replace('$', ' ').trim();
        buff.append(priceFinal).append(":;")
                .append(AppFormatter.toShortDate(app.getLastUpdate())).append(":;")
                .append(app.getCategory()).append(":;")
                .append(AppFormatter.toCanonicalImageUrl(app.getIconUrl())).append(":;")
                .append(encodeFlags(app.getAds(),app.getIaps()));
        return buff.toString();
    }

    // bit 0: ads, bit 1: in-app purchases
    public String encodeFlags(Boolean ads, Boolean iaps){
        // Bits are prepended, so iaps ends up as the high bit. Ads only gives "01", which becomes
        // "1". Both give "3", and neither gives "0".
        String c = "";
        if(ads){
            c = "1" + c;
        }else{
            c = "0" + c;
        }
        if(iaps){
            c = "1" + c;
        }else{
            c = "0" + c;
        }
        c = String.valueOf(Integer.parseInt(c,2));
        return c;
    }

    /**
     * Returns an empty string on an IOException or on any status other than 200. The body is read
     * only for a 200.
     */
    public String fetchHtml(String url, cz.msebera.android.httpclient.client.e_2 cookies) {
        cz.msebera.android.httpclient.impl.client.l clientB = cz.msebera.android.httpclient.impl.client.l.b();
        if(cookies != null) {
            clientB.a(cookies);
        }
        cz.msebera.android.httpclient.client.g_2 getClient = clientB.a();
        String html = "";
        logWithLevel("getHtmlOfUrlWithCookies: " + url, 3);
        try {
            cz.msebera.android.httpclient.client.o.g_2 getRequest = new cz.msebera.android.httpclient.client.o.g_2(url);
            // set timeout parameters

            cz.msebera.android.httpclient.i0.b_2 params = new cz.msebera.android.httpclient.i0.b_2();
            cz.msebera.android.httpclient.i0.e_2.a(params, 5000);
            cz.msebera.android.httpclient.i0.e_2.b(params, 10000);
            getRequest.a(params);

            cz.msebera.android.httpclient.r getResponse = getClient.a(getRequest);
            cz.msebera.android.httpclient.z statusLine = getResponse.i();
            log("finished getting url: " + url);

            if(statusLine.b() == 200){
                html = new cz.msebera.android.httpclient.impl.client.f_2().a_5(getResponse);
            }
        } catch (IOException e) {
            log("error getHtmlOfUrlWithCookies");
            e.printStackTrace();
        }
        return html;
    }

    public void setContext(Context c){
        this.appContext = c;
    }

    /**
     * Stops the whole pass as soon as canAddFromDatabase is false. The child key has '+' turned
     * into '.' before decoding. A child without "c" is still added, with only its package name.
     */
    public void addAppsFromDatabase(DataSnapshot snapshot){
        for (DataSnapshot child : snapshot.getChildren()) {
            if(!canAddFromDatabase){
                return;
            }
            String packageName = AppFormatter.decodeKey(child.getKey().replace("+", "."));
            String data = child.child("c").getValue(String.class);
            AppInfo app = new AppInfo(packageName);
            try {
                // expirations may be stored without their leading "15"
                if(child.child("e").getValue(Integer.class).toString().startsWith("15")) {
                    app.setPromoExpiration(child.child("e").getValue(Integer.class).toString());
                }else{
                    app.setPromoExpiration("15" + child.child("e").getValue(Integer.class).toString());
                }
            }catch (Exception e){
                // Reached when "e" is not stored as an Integer or is missing. A string value is
                // then taken as it stands, without the prefix check.
                if(child.child("e").getValue(String.class) != null) {
                    app.setPromoExpiration(child.child("e").getValue(String.class));
                }
            }
            if(child.child("p").getValue(Integer.class) != null) {
                app.setSubredditPosition(child.child("p").getValue(Integer.class).intValue());
            }
            // Expired entries are never added. They are deleted from the database only when
            // canDeleteExpired allows it.
            if(AppFormatter.formatTimeLeft(app.getPromoExpiration()).equals("0 seconds left")) {
                if(canDeleteExpired()) {
                    log("removing: " + child.getKey());
                    child.getRef().removeValue();
                }
                continue;
            }
            if(data != null) {
                try {
                    // Data containing ":;" is parsed as a line and anything else as a record. A
                    // line that fails to parse is retried as a record, and a null result skips the
                    // entry.
                    app = data.contains(":;") ? parseAppLine(data, app) : parseAppRecord(data, app);
                }catch (Exception e){
                    app = parseAppRecord(data, app);
                }
                if(app == null){
                    continue;
                }
            }
            log("add from database: " + app.getAppPackageName());
            addApp(app);
        }
    }

    public void setRefreshing(final Boolean isRefreshing){
        if(refreshLayout == null){return;}
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    if(refreshLayout != null) {
                        refreshLayout.setRefreshing(isRefreshing);
                    }
                } catch (Exception e) {
                    log("Error swipeRefreshLayoutSetRefreshing " + e + " " + String.valueOf(isRefreshing));
                }
            }
        };
        mainHandler.post(runnable);
    }

    /**
     * Ids without a '.' are rejected, and "\_" is unescaped before the ignore and duplicate
     * checks.
     */
    public void addAppId(String id){
        if(!id.contains(".")) {
            log(id + " - not an app, not adding ");
            return;
        }
        id = id.replace("\\_","_");
        if(isIgnored(id)){
            log(id + " - previously recorded as a free app, not adding ");
            return;
        }
        if(!isInList(id)){
            apps.add(new AppInfo(id));
        }else{
            log(id + " - already in list, not adding ");
        }
    }

    public void setCategory2(String packageName, String html){
        String cat = "";
        if(isNewPageFormat(html)) {
            cat = AppFormatter.extractBetween(html, "itemprop=\"genre\" href=\"/store/apps/category/", "\"");
        }else{
            cat = AppFormatter.extractBetween(html, "<a class=\"document-subtitle cat\" href=\"/store/apps/category/", "\"> <span");
        }
        if(findApp(packageName) != null && !cat.isEmpty()) {
            findApp(packageName).setCategory(cat);
        }else{
            log("error no category " + packageName);
        }
    }

    public void handleSubredditResponse(Response<RedditApiClient.ListingResponse> v){
        if (v.body() != null) {
            int res = v.body().data.children.size();

            for(int k = 0; k < res; k++){
                RedditApiClient.Child child =v.body().data.children.get(k);
                String subreddit = child.data.title;
                // Only posts whose title contains "free", in any case, are used. A link post
                // contributes its own URL, and a text post contributes every Play Store URL in its
                // body.
                if(subreddit.toLowerCase().contains("free")){
                    if(child.data.url.contains("play.google.com")){
                        String id = AppFormatter.extractAppId(child.data.url);
                        if(!id.trim().isEmpty()) {
                            addAppId(id);
                        }
                    }else if(child.data.selftext != null){
                        for(String urlValue : AppFormatter.extractUrls(child.data.selftext)){
                            if(urlValue.contains("play.google.com")){
                                addAppId(AppFormatter.extractAppId(urlValue));
                            }
                        }
                    }
                }
            }
            log("end of handleSubredditResponse");
        } else {
            showToast("Error subreddit response is null");
        }
    }

    public void setCacheEnabled(boolean b) {
        refreshing = b;
    }

    public int countNotPurchasedFrom(int start){
        int count = 0;
        int len = apps.size();
        // A start at or past the list size returns 0.
        for(int i = start; i < len; i++){
            if(apps.get(i).isNotPurchased()){
                count++;
            }
        }
        return count;
    }

    /**
     * Same field order as formatAppLine but separated by ";". A 0.99 price leaves its field empty.
     * The flags field and its separator are dropped when the flags are "0", so an ad-only app ends
     * in ";1" and an app without ads or in-app purchases ends at the icon.
     */
    public String formatAppRecord(AppInfo app){
        if(app == null){
            return "";
        }
        StringBuilder buff = new StringBuilder(150);
        buff.append(escapeField(app.getAppName())).append(";")
                .append(escapeField(app.getAppDeveloperName())).append(";")
                .append(app.getRating()).append(";")
                .append(app.getNumberOfRatings()).append(";")
                .append(AppFormatter.toRangeCode(app.getDownloads())).append(";");
        StringBuilder priceBuff = new StringBuilder(10);
        if(isUsCountry()){
            priceBuff.append(app.getPriceOriginalLocal());
        }else if(app.getPriceOriginalUS().isEmpty()){
            priceBuff.append('~');
            priceBuff.append(formatPrice(app.getPriceOriginalLocal()).trim());
        }else{
            priceBuff.append(app.getPriceOriginalUS().trim());
        }
        String priceFinal = priceBuff.toString().replace('$', ' ').trim();
        // 0.99 is the default price and is left out
        if(!priceFinal.equals("0.99")) {
            buff.append(priceFinal);
        }
        buff.append(";")
                .append(AppFormatter.toShortDate(app.getLastUpdate())).append(";")
                .append(compactCategory(app.getCategory())).append(";")
                .append(compactIconUrl(AppFormatter.toCanonicalImageUrl(app.getIconUrl())));
        if(!encodeFlags(app.getAds(),app.getIaps()).trim().equals("0")) {
            buff.append(";");
            buff.append(encodeFlags(app.getAds(), app.getIaps()));
        }
        return buff.toString();
    }

    /**
     * A new-format page overrides the legacy extraction. A result longer than 100 characters is
     * taken as a failed extraction and replaced with "ERROR 1.0".
     */
    public String parsePrice(String packageName, String html){
        String price = AppFormatter.extractBetween(html, "full-price\">", "</span>");
        if(isNewPageFormat(html)) {
            price = AppFormatter.extractBetween(html, "Install\",\"", "\"]");
        }
        if(price.length() > 100){
            log("error size of data getAppCurrentFullPrice " + packageName);
            log("error size of data getAppCurrentFullPrice contains? 1 " + html.contains("full-price"));
            log("error size of data getAppCurrentFullPrice contains? 2 " + html.contains("full-price\">"));
            log("error size of data getAppCurrentFullPrice " + html);
            price = "ERROR 1.0";
        }
        if(price.isEmpty()) {
            log("error no price value found " + packageName);
        }else{
            log("price value found " + packageName + " " + price);
        }
        if(!price.isEmpty() && findApp(packageName) != null)  {
            findApp(packageName).setPriceOriginalLocal(price);
        }
        // learn the local currency prefix or suffix from the first price seen
        if(downloadText.isEmpty() && localPricePre.isEmpty() && !price.isEmpty()){
            String priceRaw = price;
            log("priceRaw data: " + priceRaw);
            priceRaw = priceFormat.format(Double.valueOf(AppFormatter.removeNonNumeric(price)));
            log("priceRaw: " + priceRaw);
            log("localPricePost " + downloadText);
            log("localPricePre " + localPricePre);
            // If the price text starts with the reformatted number, the rest is a suffix stored in
            // downloadText. Otherwise the rest is a prefix. Both are saved under "cre"/"cro" and
            // all local prices are recomputed. This runs only while both are still empty.
            if(price.startsWith(priceRaw)){
                downloadText = price.replace(priceRaw,"");
            }else {
                localPricePre = price.replace(priceRaw,"");
            }
            prefs.putString("cre", localPricePre);
            prefs.putString("cro", downloadText);
            refreshLocalPrices();
        }
        price = price.trim();
        if(!price.isEmpty()) {
            updateListEntry(packageName, price);
            saveEntries();
        }
        return price;
    }

    public void connectAdapter() {
        if(adapter == null){
            return;
        }
        if(recyclerView == null){
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    // An adapter that is already attached is never replaced.
                    if(recyclerView.getAdapter() == null) {
                        recyclerView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    log("Error connectRecycleViewAdapter " + e);
                }
            }
        };
        mainHandler.post(r);
    }

    public TextView emptyView;
    public RecyclerView recyclerView;

    public void addRunningApp(String packageName){
        if(canStartVerify()){
            checkedApps.add(packageName);
            log("running apps adding " + packageName);
        }
    }

    public String formatPrice(String price){
        return toDollarPrice(price);
    }

    /**
     * The size is captured once, but the bound is checked again on each pass, and a null entry
     * ends the reset. Advertised apps keep their flags. applyFilter runs when verifyLoop returns,
     * even if verification threads are still running.
     */
    public void startVerifying(){
        int size = apps.size();
        for (int i = 0; i < size; i++) {
            if(i >= apps.size()){break;}
            currentApp = apps.get(i);
            if(currentApp == null){break;}
            if(!currentApp.isAdvertised()) {
                currentApp.setVerifying(false);
                currentApp.setVerified(false);
            }
        }
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                verifyLoop();
                applyFilter();
            }
        });
    }

    /**
     * direction 1 sorts ascending and -1 descending, ignoring case. The list is sorted in place
     * and the adapter is not notified.
     */
    public void sortByDeveloper(final int direction){
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a1, AppInfo a2) {
                return a1.getAppDeveloperName().compareToIgnoreCase(a2.getAppDeveloperName()) * direction;
            }
        });
    }
}
