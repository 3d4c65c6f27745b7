package com.vellatia.apphoarder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.BasicCookieStore;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.util.EntityUtils;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppHoarder {

    /**
     * One filter settings object shared by every instance. The constructor replaces it, and
     * applyFilter reloads it before each pass so passesFilter sees the latest choices.
     */
    private static AppFilterSettings sharedFilterSettings;
    /**
     * Host prefixes that parseIconUrl looks for in the page text before the size marker. They are
     * tried in list order, and the first host whose split yields a URL of at most 1000 characters
     * wins.
     */
    public static final ArrayList<String> imageHosts = new ArrayList<>(Arrays.asList(new String[]{"lh3.googleusercontent.com/",
            "lh6.ggpht.com/", "lh1.ggpht.com/", "lh2.ggpht.com/", "lh3.ggpht.com/", "lh4.ggpht.com/", "lh6.ggpht.com/",
            "lh7.ggpht.com/", "lh8.ggpht.com/", "lh5.ggpht.com/"}));
    public static Boolean randomLoaded = true;
    String[] hostKeys;
    String hostKey;
    String[] hostValues;
    String appKey;
    String appLabel;
    String hostTitle;
    String linkList;
    String[] recentParts;
    String[] promoParts;
    String promoKey;
    String viewTitle;
    String viewSubtitle;
    String viewNote;
    /**
     * Injected settings store, read and written under short keys: "a" purchased ids, "e" excluded
     * ids, "l" local prices, "p" wishlist prices, "c", "r" and "o" for country, rate and currency
     * code, "cre" and "cro" for the currency prefix and suffix, plus "sort", "cacheApps",
     * "lastRun", "user" and "isLoggedIn".
     */
    AppSettings prefs;
    /**
     * Scratch reference reused by the flag-resetting loops in startVerifying and
     * handleInitialData. It holds the last app those loops touched.
     */
    AppInfo currentApp;
    DonationHelper apiService;
    /**
     * Set by the screen that owns the list. While its spinner shows, verifyLoop and verifyApp stop
     * early, shouldRefresh makes getAppLinks skip the cache, and handleInitialData returns before
     * saving.
     */
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Last toast shown. showToast cancels it before creating the next one, so a new message
     * replaces the old one on screen.
     */
    Toast toast;
    /**
     * Built once by resetAdapter from apps and attached to recyclerView by connectAdapter.
     * updateListAdapter and connectAdapter do nothing while it is null.
     */
    public AppListAdapter adapter;
    /**
     * Receives totalsText from updateTotals on the main thread. When it is null, no totals are
     * shown.
     */
    public TextView emptyView;
    Runnable pendingRunnable;
    /**
     * Run progress callback. handleInitialData and onLoadFailed call it without a null check, so
     * it has to be set before getAppLinks starts a run.
     */
    public StatusListener listener;
    /**
     * Optional receiver for wishlist price notifications. checkWishlist skips its whole
     * notification block while this is null.
     */
    public IntentListener intentListener;

    /**
     * Context given through setContext. resetAdapter prefers it over context when attaching the
     * adapter.
     */
    Context appContext;
    /**
     * Master list in display order. A hidden app stays in the list and only has its passedFilter
     * flag cleared, so a position among filtered apps maps to an index through getAppAt.
     */
    List<AppInfo> apps = new ArrayList<>();
    private List<String> deletedApps = new ArrayList<>();
    /**
     * Package names installed on the device. loadInstalledApps refills it and markInstalled reads
     * it.
     */
    private List<String> installedIds = new ArrayList<>();
    private List<String> pendingPackages = new ArrayList<>();
    /**
     * Package names whose verification thread is running. addRunningApp adds one only when
     * canStartVerify agrees, and removeRunningApp clears it when the thread ends, which keeps the
     * list at or below maxRunningChecks.
     */
    private List<String> checkedApps = new ArrayList<>();
    /**
     * Account text appended as the last line of totalsText. updateGmailUser sets it from the
     * "user" preference.
     */
    public String footer = "";
    String ver = "";
    private int cursor = 0;
    /**
     * Read by checkVersion, which writes this build's version code to Firebase only while it is
     * false.
     */
    public boolean loading = false;
    /**
     * Value returned by isBusy and set through setCacheEnabled. While it is true, toasts and
     * adapter redraws are skipped, and handleInitialData runs its signed-in wishlist and purchase
     * checks.
     */
    private boolean refreshing = false;
    /**
     * Set when addAppsFromDatabase adds entries, which makes handleInitialData save the app cache
     * and the "lastRun" time. resetAdapter clears it.
     */
    private boolean dirty = false;
    public boolean ready = false;
    /**
     * Becomes true when the first Firebase version answer arrives. From then on checkVersion
     * answers from loggedInCache without another request.
     */
    private Boolean hideFree = false;
    /**
     * Result of the version check: true when the stored version is 81 or lower, false when a
     * higher code is stored.
     */
    private Boolean loggedInCache = false;
    /**
     * Labels whose list index is the number stored under the "sort" preference and read by
     * sortApps. For example, index 7, "Name (a-z)", runs sortByName(1), and index 0, "New", orders
     * by subreddit position.
     */
    public List<String> sortOptions = Arrays.asList(new String[]{"New", "Popular", "Not purchased first, New",
            "Not purchased first, A-Z", "Not purchased first, Downloads (desc)", "Not purchased first, Popular",
            "Not installed first", "Name (a-z)", "Name (z-a)", "Developer (a-z)", "Developer (z-a)",
            "Downloads (desc)", "Downloads (asc)", "Price (desc)", "Price (asc)", "Rating (desc)", "Rating (asc)",
            "Number of Ratings (desc)", "Number of Ratings (asc)", "Last Update (newest)", "Last Update (oldest)",
            "Expiration (earliest)", "Expiration (oldest)"});
    String searchText = "";
    /**
     * True when getCategoryList must reread preference "a". markPurchased sets it after each
     * write.
     */
    Boolean paidCache = true;
    /**
     * Guard that keeps verifyLoop from running twice at once.
     */
    Boolean verifyLoopRunning = false;
    /**
     * Largest number of verification threads allowed at the same time. canStartVerify refuses once
     * checkedApps reaches it.
     */
    int maxRunningChecks = 4;
    /**
     * Count of consecutive refusals in canStartVerify. From five on, each further refusal sleeps
     * 100 ms, and any success resets the count.
     */
    int backoffCount = 0;
    /**
     * Cleared by checkVersion when the stored version is two or more above 81. After that,
     * addAppsFromDatabase, loadCachedApps and the getAppLinks database callback add nothing more.
     */
    private Boolean canAddFromDatabase = true;
    /**
     * Index of the last hit in findApp. It is checked first because runs of lookups for the same
     * package follow each other in the parsers.
     */
    private int cachedIndex = 0;
    /**
     * Size marker that parseIconUrl splits old-format pages on. An icon found this way gets
     * "=w300-rw" appended.
     */
    String widthSuffix = "=w300";
    /**
     * Size marker for new-format pages. parseIconUrl keeps it on the found URL, and the stored
     * icon then has "=s360" turned into "=s150".
     */
    String sizeSuffix = "=s360";
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True when updateEntry must reload linkList from preference "l" before changing it.
     */
    Boolean dirtyLinks = true;
    /**
     * Wishlist prices as "id:price|id:price". updateWishlistEntry loads it from preference "p" and
     * savePriceList writes it back.
     */
    String wishList = "";
    /**
     * True when priceOf and updateWishlistEntry must reload their copies of preference "p". It
     * starts true, so the first read always loads.
     */
    Boolean dirtyWishlist = true;
    /**
     * Regex-quoted "|" for String.split. A bare "|" is an empty regex alternation, which would
     * split between every character.
     */
    String separator = Pattern.quote("|");
    String totalsText = "";
    boolean replacementMatched = false;
    /**
     * Regex-quoted ":;" used to split cached app entries into fields.
     */
    String cacheSeparator = Pattern.quote(":;");
    /**
     * Two-letter country code from preference "c" or the geolocation lookup. isUsCountry compares
     * it with "US".
     */
    String countryCode = "";
    String currencyRate = "";
    /**
     * Currency code that formatPrice2 puts in front of a converted price when no local prefix or
     * suffix is known, so with "EUR" a converted price reads like "EUR 1.80".
     */
    String currencyCode = "";
    /**
     * Two-decimal number format with grouping; for example, 1234.5 becomes "1,234.50". The
     * separator characters follow the default locale.
     */
    DecimalFormat priceFormat = new DecimalFormat("#,##0.00");
    /**
     * Currency text seen before the number in the first local price parsePrice handled, such as a
     * "£" sign. localPricePost holds text seen after the number instead. Both are saved as "cre"
     * and "cro".
     */
    String localPricePre = "";
    String localPricePost = "";
    /**
     * Main-thread handler used only for toasts. Other UI work goes through mainHandler.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Pairs of a long icon path fragment and a short code. replaceIconCodes swaps the first for
     * the second when a record is written, and expandIconUrl swaps back when one is read. Each
     * applies only the first matching pair.
     */
    String[][] idCodes = {{"3GUCi3lBkjJ7_9aPOjS3ZQyVecW1Mq7uMU0OgQCRoD6dJ3KsIlqlAs3uTvEAs3MH0lOKdM0", "i500"},
            {"3GUCLaVDwQwR5ESLI1i8LB0j4uiuIiPCIcOuvf_BvJgD9lQDEVDC5HVu_MpKKtB8h4aTPA", "i501"},
            {"3GUCoBfdrbo4R0qEnOhvce5HYquiNTE7DhyHoCepTa0HgquhM5SahLUuDbM1e6D0BTc2oiw", "i502"},
            {"3GUC2m_diJkk4c1i0JozBtBwecQ4ntOSpA43J1F1HoGnRCghMJO79QnDNgAyTGWq0k2Ht-o", "i503"},
            {"3GUCvvjwl-sQCxMGmrGq6cXVfuaj-YfEMTUwLzZQVMRSiSjDzCNHRQ1-mVU39xW8bylgYlg", "i504"},
            {"3GUCgwyyYgmPGHyMe6jDttwqMkE08lW5WPWUBfCGrn0d2xNn9x9SQHxMf2hLYyUtv6aHKg", "i505"},
            {"3GUCNw9mCdvTk5Nin10fuCW5_Tqcdj1rY2EoDTBdVt7KGDhrTQ3gErpsmNJtJf2AuoUQOA0", "i506"},
            {"3GUCld-mQ22u7J-dwQlbxyJgLXXq_7lwQwZlQLUdybBxtMeyQrhWyY5ikYyJOO3ysoUjBFg", "i507"},
            {"3GUC1zwqgWz8OWFYMFt6zu8rD2LIOxwYs4qklnf2tXXNXlaEYBOCx11UBWAN2SEjrxeisQ", "i508"},
            {"3GUCnoBrRp5Oj4xds4ohlVk0k49ja0rc0vC1QDNAPttvmjx7FK6saS-zWnwov4lgdvXLQ1Y", "i509"},
            {"3GUCEc0KZZD9mdYlCJSk0eOxPkioTKt3hEB6aYGVkVin10pRl1QzPkd08TypRX8hS1aXOA", "i510"},
            {"3GUCiW-emV7YVX9bXH7TgZHrTQ42U0nRMhxYm0bCx2e41hyZ4Ahh0jf-45YtlhYwcRVWfjw", "i511"},
            {"3GGPKPnD7JSbjU494WKM08esh3QYtLavQW8C7ZlqzJPoP7Zpxtu6jpXKTeNe4W8JsfD9Iw", "i512"},
            {"3GGPBbMKjj_8Lumd9Oai_B9fWkXd1xG5AmkrCf53EojxnQYnBtGH-f0nqlmWf9xU04pJrg", "i513"},
            {"3GUCAH-Od6l5lw8Dj_Tpkd6p1yMX9niYTx9bJ8rJ_GllWYDnZNYk85gQJokZtEqYMY_izk8", "i514"},
            {"3GUCbsoZTKfqbcztITUwmmure6ce39-9cXai0GMtqOSFSCjXhQYTrij1WVQRWjrZWB5X", "i515"},
            {"3GUCMI3SLvHQ8NxmjBuOFREcP0D-gLQYCSnz6f45wNsYbTT2NUZQ8S-C8HB88h5a_DwNxlc", "i516"},
            {"3GUCWPgxv_BAfg9WoZrH3ZJ7dkwkBph7sTZXNo14twWfHdA_I0Oj_ZzS0g-GGG2Mba1Rc6c", "i517"},
            {"3GUCZAHP5inETMni4mNqWS5nbXdzVQJKaEklvSd0dUvROTP_0rgMy7PbfVi00khwSd5vVQ", "i518"},
            {"3GUCf112Y-ipAmrBVI6KzPv1zedfKZR4GbeKvdLNbxX4O6wuXASphOpVxxq7b5CyRBtR2wI", "i519"},
            {"3GUCPl8W8-icfdU8ONH3Ns3scRPp0twzvoBfn-bDowj0Yjbnu1nl3zAfMMX3koJYwo-_zIM", "i520"},
            {"3GUCMcITLZ68EepHJ8kpYqVyQ3oDeaj7_tCl_2l185gWYQftuDC86xWMo5_haVMq6J7QWw", "i521"},
            {"3GUCS1eq-ZuofiPUGSXj8ilZBAquM8vkmnsEuw_dIrXRrgk2n5gkJL8K4RLsnkES1VRy3D8", "i522"},
            {"3GUCzMJUONweyRNH7EkNNYC7Jhdfcy8u2Rh92gbeTHw1vwgyCRmvqEd9-C1U51I5Do9F-V4", "i523"},
            {"3GUCnXg96Wyl0ZMlQUAL3ayOz3mYb5sPXgeC1V7GvZzmSPYIsspTKzBvPjZTIdQDASWOZtE", "i524"},
            {"3GUCAc0x1FFhfvtOjFEkPDQAPqiRuxBeJD2sRKwBsssToWOlJD43bWlF_kqs1Ou8OCcG2hc", "i525"},
            {"3GGPfTkcUyTUO-HZcMLCK7j0QamsqNJTlHzf21JawkZSfm3WRxBiGNi1I7JPol0uwGp3BA", "i526"},
            {"3GUCNVh-90GM7eKBy-xGeCnNISDHeoWLyi8ESni3z93ZA2vFH6Fdx5mB7MNSipajTGgKlAg", "i527"},
            {"3GUCZu-KKrTPKrrto5Qx555YrYbVv-sjgQkUOcd0uwcmbrlNTG5sCRnOdrNg04lEFYnd0nuA", "i528"},
            {"3GUC79HIPZDSIakKlOv9dTI874ZZUPcvQUIFQnXU_-YyOjG7jaK1SbO-HYllrwfv3xTK3Z0", "i529"},
            {"3GUCKn3wYdJrorE34wLWEliaP1owlr56QgD_-baNU4kx-tm_Ry53KOHP6gVgkykOOcpHlDnV", "i530"},
            {"3GUC2M_isNKR3LqQOkEc0v8p3MJ6s3lhXHz-0WwLsAIbstFpQw_KYwNauZk3liPZVTAOPg", "i531"},
            {"3GGPakZP0ZiNX7GvXoK_boTdHpdTQq7YpBLwE3FnJ2OLNoxO-agnGEfT21e7lp5YmDNci-g", "i532"},
            {"3GGPO6_AAzrw7ouTKhg1b5P8QtJZ3XhMI2NQdo1XJGQClzlrkqpzDkVs72E4TvCmmE5kPJTj", "i533"},
            {"3GUCXM0yG5rTMoYJPahv3BeHPRMZGD2MaHn9IgRXwWIB0gVcebwM4xy_nMmO2_X9Y2Tv2w", "i534"},
            {"3GUC3ycwkTSylwabc9HkDG2S1Af8cu1SyeFlsHml7ZKamz1j6BQHmgGtt-3FE2TjRXzscPk", "i535"},
            {"3GUCE4TVPbeSREVM_1mWkr2bPhw5a5AW8raWNygTJWfhVxjE3iIy1_Iwazi3k01j6BPnHQY", "i536"},
            {"3GUCKbR3htDH_1nV49F07RCWE9CmkIUKlAB3sJjUOgzwxKRhNytiWv6tkG4RghcnzslzSA", "i537"},
            {"3GUCNjOA-G5hVkBImdzCcBohQgTMQAiumx03jGDoke4f5qWtmbCd521nhRB-tlMHyd52cQ", "i538"},
            {"3GUClWu_07ETw2r_uBt8syMKRL3sm6EGF35vaiJ_ZAAcAgXwEpQvZrEM11gvvAtMbPvtSEI", "i539"},
            {"3GUCxFRdGI7mpfs_uf3o06ghIIC1QWYeMasfEUR3BjJhcGgRDicGYcNoFmqZbs4dAVTkYqk", "i540"},
            {"3GUCRkWqRUzQqt0GZ2aHXF_5ry_xLAzkYhWQQdidlCMJHlrWBtQFdMu6GA78aq3hQBkTKZIq", "i541"},
            {"3GUCHXRlKtfMBns2sn6f6zX-PureoWFL_K5n3_8guZc2fN9Bj1BNLIsTuYMWorsBS43Lk0E", "i542"},
            {"3GUCOY8VOxyRdlGELSVLs9IvXrjvyJglI63DiChc7oFZ1EYwmtAal3dmoX6ZFCsq_aN0ebBq", "i543"},
            {"3GUCjuJKRzlbW2z-S1ES0EMKBbjVTQNcEAFHaMaRqbWQamnp82lnwmOvd6DE60TvqZDPVKk", "i544"},
            {"3GUCzqE_7ENn_L300sxYNpNcn848Bzf3hkCPBnIwCGCst2XOTGRcEY2UfLBcyRlDDsbfEhaX", "i545"},
            {"3GUCoQUi1hgZIE-_mOh0C7J7MqeYZBJ4DFG_-7ZITTO4H0bfH7NFaBp5yq-XS1MeLIoemCg", "i546"},
            {"3GUCNPLnBYusf_G3Sz55okVIZriOuXheKZXdMI5oR80fo4Vjeo23keAOf3rVFJmwvvDqLtBH", "i547"},
            {"3GUCKldmiPL5XRrYv23EjWCc51lA7hi2LdEsIu2Ls8pf6_LdxQUk_5ptPMY1di0xIDYc2w", "i548"},
            {"3GUC8hNV4-tMJ8Mpfv25Uj5ylPQTyV8ST2e_3FVgmks7pKoHVnc-K0745rHvLKxT21R9c1c", "i549"},
            {"3GUCcjt3wTM6x94u02F4G5OoPLOMZfZuo21MS0v4w7Nnc5Et0dZY8mI0qT-1dBV_igJDiw", "i550"},
            {"3GUCMB1yTSTZGszuZc6LtjHKcOcIdWq6q6rYWH9eewWSPQzNsuDeATLLaSI1RtCdjEZPtus", "i551"},
            {"3GUCS0MyJCLdIcdpv13zGUHYa6kPQgPXBkwhf0CtGmbWEDD4FsHPR8l7V_1XY5b8HbCBtvg", "i552"},
            {"3GUC_xSjRCHoC2n9piw-77puMkNrhskYuGMjam62Y3khp_oncz8cOTP4DtXPzWihcjUwaX1f", "i553"},
            {"3GGP8Tgg3VttF7GhRF05jkQuLpMdf2XffCJt6SVx8yvpeQpPzrITP8osRwXmRgr5h450ws2n", "i554"},
            {"3GUCbJN5YtCuaAtUbcs5rjTNQ7zlmLbc-1Llkm_X-UorMjCTL1xeFA_lr5R6eHUtVHCgwho", "i555"},
            {"3GUCIl1XMaO5oqv_CAZdabDh2PAtKUIKTowAqzeoqyiTpTmk7UkneLjHNHkMEDn0rtH4neSE", "i556"},
            {"3GGPraqLqCovGBn4d-_8UmTbwsH4WFgHYloCfzhwonfob20CYlW4RnwK2uICg0vWb4y0tOw", "i557"},
            {"3GUCHiDpNROtQQAC9tkpRiR1X_aUXm0DkD1uIxk2rza1RnqaEg-O6QXgSivm32AnlidWG05x", "i558"},
            {"3GUCTQQajhXXjpkIWLFfgQxYUNfaMr0mhy8oTVP9XWLIafKjlAt2pEQ04djYahp7I64kFoCN", "i559"},
            {"3GUCE5z2cTkAkKfLPZR4ZTPVuU43ljOznwtPctVZ_WClo631WmIgTiad90o7qk1lJZ5CTDQ", "i560"},
            {"3GUCpdvUryJAY5yML6qYLjrhtYgAa8g_DFHCDRxDHffZASw0D-Fd9AvSKiC1Bx2AoU6TPVk", "i561"},
            {"3GUCHh8l_AA6n1Ks2b90YdUqUghi32s3Zq2dmlQ3NxwfwCM-u7CLtbOX0EPpVamJ0C8CLA", "i562"},
            {"3GUCyRiBBBlsV91B9_VCJXpDG9gsJtG2eM49Fa3UnC5pD8oxAzzQoXltdppz9kckxu0tPg", "i563"},
            {"3GUCr4cnE1IhFY3OGUIup6q3CzeWClxSlZleU2JJsHdyWUl4BM-bpyyuG3V8puHTSVI_-0gf", "i564"},
            {"3GUCpl0OM-oeGK-UAUubtw7yXe4warngG5pS3efjVF9kj83JvFXq3mcqkTMwLs8Oyg9Ki7s", "i565"},
            {"3GUCd96Ia7pO1PRSSf1_JwuBBB-35xA_tI94Sa-psUQ74S7WjYR40KdgxikQjfmwMGFFDQ", "i566"},
            {"3GUCMkl44-EmlBxUUAujnNFWak_Ibbb6o4mvOUrPuVAI6S-B-VIGMFF2Uj31b3ofpUYMJoE", "i567"},
            {"3GUCmoDDJlQS-mKD8MfkdtELtuD5Nu2PsbUZXF3pB1ytnEBOyHV06GH8heUG_rVzFY9LyWw", "i568"},
            {"3GUC_7N99zUQaQACd4IcBGw3amDbcAg52co3Q6qqRd3R8W7J6xP_nCeazytaWRnKvP4IBQ", "i569"},
            {"3GUCZBbYzkr9SlefunuWaPGfTF3gQt8U_kGoZxOF84JGeBID8qyNuraSJ2UDK95zt6ko2j4", "i570"},
            {"3GUCTtogfPrVxTb4gagButKVBx_fpe9ICGLvXyawTVR1qVicPJebIEiJsD7EA7kEliaP90A", "i571"},
            {"3GUCEzJ4lKxUKVkCUrayYwxw4is0Cqp30W43UNmvpEBy8SRyhVWKaASr0DF_QRBmll6_dQk", "i572"},
            {"3GUCnsxQBe4ZMnffsE3yJ9Q0dgstFFj9HH-JfES4nrffxe3FACCEH6_6mQT8lDLo-i9TaXNd", "i573"},
            {"3GUC_g6XjJvj4NqkpD9-cpuMmvjXEluQDHX7Zevbpvr2_am-nM1YRtBPWpi7B-5s6EYS4Rs", "i574"},
            {"3GUCN1Bj-z8EQDNfVU3WBenQrptSt2Fs6_zBpV6S0lls95iuidG-GyOq7KyMkqwU5JfjwSCA", "i575"},
            {"3GUCLeNPmEB09_Wp4KyRkkTWQgp-3n_YZ3jZpU1sWp_wXRYbCsYBGvwr7VwXVoq5DIdj_A", "i576"},
            {"3GUCWXv_F294cjF7KAjXCiX7jSt-lAdUczoZVdNifgCjNwam-GmnXsHiejvFaZCaZXSCSS4", "i577"},
            {"3GUCs9LRf32ObmESR1Ishh5xw1ck8d4KToioGmxaTwy3lHhaV4M1oVUn0H7QTf1YTeAHNQ", "i578"},
            {"3GUCRVNLOcIg-pzZj8bRj5BTqca5GB2b3wvh8C-8T3zn1Z6EZzBenn4FNQwEWDPh-XbTzmU", "i579"},
            {"3GUCQqf-_TliOTRTj6ZkCtayqJ3Yq6UtS4ouVO-Ov-vizTKCW2xE53d-zP0E-cMgYLZzIPg", "i580"},
            {"3GUCY6NrcQK_I6o6Q-oPknK2boHJ_ixYkDw4Svk6nK7dICs9SDgi5YvHtV-3ZtP7GlnmjeE", "i581"},
            {"3GUCqq4VWL5Oof2jZv6NQtLRoIWPlalzm-FuyUMhOJa6i7HfRBnoUT8hlHMQXHK8OCWmuKg", "i582"},
            {"3GUCmJdhHV771_pdoxIOAKnn4AWH-zvt13rLXcRGrMJSoQtprAP7n1Rdn2X0V7qG0n7ivgc", "i583"},
            {"3GUCtk2UIdpnaENL0KTpcNtRoUKxrdYsXCEFcaMOsUDih68Z6nXu1aP7K3kSrqBYFGfn1Wuf", "i584"},
            {"3GUCk7YWJQ1SQ7--Kft41IR8lTs68EU8MqhNb6XR1jmC66WKlAttT40sgju48ZjR8cUPXQ", "i585"},
            {"3GUCYxckEtIHFo6snBowyA_NPBJ_I29B1l_QVve8f1kKAp4gf3qVfCJoXMFw0qNTiCQR16Y", "i586"},
            {"3GUCsm2EpPJT-wy8jdrthd1jXqnxeJy3XN58iJZ233qsaeto-kFLCKQqshKO-6AfFCQ3kuk", "i587"},
            {"3GUCwUAr940oGXsUK_-fDFh-HuHfrYQJO17L47qiXvJy0fWvdKLG0erWJwwFYTchsnRDPNSG", "i588"},
            {"3GUCngZ42DEVI4bQTyMx451IqmzFenI6Bn_-hJp-jzQ6GBhdMXdn35eaZ1_lKOWNMA3vDFc", "i589"},
            {"3GUCyGRcb7SHG8hSgGAaLchh36X9AXOSfnWN_2oBBlTAwZHj15E9ys7nnGHHHV6B1qxD4eeK", "i590"},
            {"3GUCcwovCsBAAyFsP6gOjqrjUmhQkB8gQpFRF5hZEboy_iNWrmbZNh4-dKGCcNgzhXkcYg", "i591"},
            {"3GUCfAGT5S52Fx20fwr8EWt6Aiaj2iEIZ0fXP652y7QQ_YerZ2rdb4H2o6h3rQ25ZC1wn-A", "i592"},
            {"3GGPTYjijEQrUfPlDGeWw155K2OmDHZ3Zkc7gE6aLJ4vxHzNswuEdvPUZQfP8dr0qEhFOfdX", "i593"},
            {"3GUCaNSoxw4gixpV8NOz7rDInPh68XNkD5c3GelUxSOPoOQmn7ONv5zf7oXpMh8s33W_7Q", "i594"},
            {"3GUCCFjvPsj0Ev4bUBAp9yHbMpyPxcevnADJPaCEceNdnFa1qr1IY7SGCMIjSddQCuqZuurQ", "i595"},
            {"3GUCNBUGM1e4A6Yjz5Ku5dBbeKs2-pmOu9WrvpWjCGpB42-SU0i8_9K3LY_v1w8v0q3gPSg", "i596"},
            {"3GUCHcdRaeOVGd1glhVkOpIWl2bb9GyTvW2hX9fr0FYbofGQKBb0jOdHwhh7aegymBzRrg", "i597"},
            {"3GUCgPiGgk4-7qGENURqs1U4SAaxwUq0eEjDGUz2s1aK_ACNRKYX1cazrI3hkASPccCDHwg", "i598"},
            {"3GUCK9DUWwMffQL95cpPA7PV6YEncNKTLkwQ2s2ruEjVspxc_atoktrdJ9VMnfxw2DTCwA", "i599"},
            {"3GUCZkd73lgZM-M1TQ6OT-FZtuYYuj-86VafBQO-OlcvQA8_V89LYHb34jqHM1FuxG2L0w", "i600"},
            {"3GUCJi5X2l2HdlpkQru8dI38RTyQ1cE5CWBkk9_j4QcERd2kJC8c969Aohhemw9swBlr-A", "i601"},
            {"3GUCIOkJfwp8Zlyv9vaR4ZNYn6sb1nqbNDvXY2HLpV614Tjnf7oYBawFCAoWbS3YMvQWRuo", "i602"},
            {"3GUC_4UT4Zan_I3Y2M59o_ymP4uzM19Y0wskoF5lc3T1FgZtAFN1C5UsUvRKa-SveZ8EZxU", "i603"},
            {"3GUCBtFueGY7ErOkPJZhK-5V8C3TAtNKJF43S81GL6vgQQqmgBO20nv1ldUNZk6hNqiMBNk", "i604"},
            {"3GUC4u7vEiCqW1NIy1seTdvl0IYF4VMzT3_skHe8r4B_XLKdWFszwOG6FGEgrYXTnXkH-Lk", "i605"},
            {"3GUCfn9DTR79pP0KZ4XFU8LfLZs5m6mwgVgj90fDrECrHxCUzVKfzBfQCnBqM8fA_q17jFk", "i606"},
            {"3GUC9JglE7lpp8fFdzeovWhbrktaco8D1xmoIgE5Ze18QBM8KF5Jx3l6RUIPV-qaUvjPrjAw", "i607"},
            {"3GUCSi347UR-TNMQhVG3l-Inor4_OEeTR7mOp8X5E3_lcwj1R5gr1DDILNtBy6lbvluf7gM", "i608"},
            {"3GUCeqr6BFLIFKEmwU02j0in4i6Pyd-12tFUXJroJMG8evOpSj-qym8M05h_gkwnEfT0sd4", "i609"},
            {"3GUCxvnKgW64hwMd34rbFoIBX44HFRHAN_mrzWv1YV-EoV9gzzy5MxSQwmLGb2BkJ2YhO4w", "i610"},
            {"3GUCZBhjJNMH3ursuFO4njHDUw-WGPcrkoI6cGXZUCuEet7fB5t9a2eM_hNxJS4kFC09zj8", "i611"},
            {"3GUCyeXwtVzOSDmmc4hCjAaK_kaeO36UX7BpRbg_NdiSiIAx0ixQWQTPFAFB4TM23PeZOq4", "i612"},
            {"3GUCb7sUUKOWAn0rDHyVVLgYg4ywylLSye0OTtG7zp6pF886XWQCaTgTwlq5P7cr1pgTOqZL", "i613"},
            {"3GUCwWbzcrVPMQOgJNCai8Aqp3XR73SmPWszrQCxLp4WomV18SkcnlvtWHV2ewugQ4DVgxM", "i614"},
            {"3GUCTX1lNDVSBLc7XNhTce_KWPTggtOLkjHNOvx4O2jeBlQ0FUo6ie9X4WpI1xGiTlMR2Eo", "i615"},
            {"3GUC43eWFNQgSRDb6-oO2I3DYN2Vcxa2tZnHLqtf7J_pXhbqi9ZCUYZiz9hl7cz0GECEdg", "i616"},
            {"3GUClaQp7fZ-qjT9hH8E3IxumeewqM0cD9BYzug1nDD9qZzxu0vtA0THDxm74op93H1rtQ", "i617"},
            {"3GUC9NZqKxDlxJnDqlv1spHviTQV6OzZ3DY-ZVTMjY4R639wPEXkbbfmWu-6iKxD5OZsm64", "i618"},
            {"3GUCSBmFg2zRv-U1r_HAs0VJ30u4MxCg7tdci81_vF6KKBeB_DljQUsB5vnggWnuTXts6Q", "i619"},
            {"3GUCRuFdveRWbwnfwRbpN_mR3bKN9-ETgKE6dYu7eR84Rt3pOiUc6U297LXabZNthmFzKj8", "i620"},
            {"3GUCkALeNoXMohXPLx2hUWlTNswMxNFst180Pr6o8v7IH4DCRVFIgA8U_lbxmdITfO2GU6g", "i621"},
            {"3GUC08aGGUTvEjAlB5_IlW0a_ka3dfczjK6lo13cm1rrG1pSUPK2aNwR_PR-vZoKvQrF6t4", "i622"},
            {"3GUCwUYkf19PltZ6nShx_cuwa4TKNnseEpDNG_hsh1tvsHm4eDXq4qRUSqu6ey-xx5m3JA", "i623"},
            {"3GUCzLEU8q-dhY2p1rpHk_h99ISXvYKDOu_clt4as1uzxz10nVMNFYptfPL81KKZcZp7bw", "i624"},
            {"3GUCYQpCX3myemeOde8OtnocMC159v39AkKmxXO5fqF1uLPd0T0ZlZn_al_xhJYoc-SycA", "i625"},
            {"3GUCDy1q6ZyCeHIFIvPoAbXou8tpzNO2DlI4xG6pOwGhtv3jZwMTc6_ChNYJlxosy-_SMA", "i626"},
            {"3GUC_zACJhPb91fCDI5okrjWfd8KDhytpeeUEKJyxeU_psjoBLt6BfSeLhdjubRpfEbECtWe", "i627"},
            {"3GUCzCjeCDnI-T_fn7tMHqru4aocDF2CLlokcvgCniXSOZUOKshUXnWvlekhaAR3JUFJCy4", "i628"},
            {"3GUC0AHJIbskO0MylNxnVwXcHGQ31ZRmzWbNP0MIMDMcaipzHIz8KMdx5ruRibi8nytkEfc", "i629"},
            {"3GUCloRCf7bGxANC54-Q_2yKCoYtx1DLV9vW6a3ics2jSZiOL59xQd25PyAbqRJH5NWhXXc", "i630"},
            {"3GUCZBtZdPEx1FClQyvksSMlTgHu3inHz9DKdFLy4Hb-1FHzAkocPQycxSHbGsXVT9PmbgU", "i631"},
            {"3GUCgEmB5Zt8FR9U6SwOaLVQofnuZ9B10IhHJ2_tGmxeGrdSM1-F7trA5tvbmrtFUvqizA", "i632"},
            {"3GUC6Qs3adoc0WQYtSLGd51T6eQLN4i9wVG373Kr0Mb6In-_vnIEnYD6MwIhgJwYlDxEqarQ", "i633"},
            {"3GUCXGkLS_qWO3P7wPrE-SQ0tvVw91PLA4e8EwYwLiBlUCPdhPYuPfVUAQ2btHuccovY59Y", "i634"},
            {"3GUCvo3-ksZJ5F1MdUyhyYvdP2y7B3NCtrjJT1FkBXxB64OSxgzb_45n4Pb581aBQtWElSzb", "i635"},
            {"3GUC5ZII4KLz0JHFXn06PSKWPTToKJrl602o1Zcg8jpx9cX1gLpVl24X9U5aZ-yU2Aoi21Y", "i636"},
            {"3GUCgHQYWncDvy8CM7XVn6tJXweBr7Z3ndsD4Fx4cL7EKMtPxtGhWKMGx9YRAz9Th3sft18", "i637"},
            {"3GUCorbGyOFn0asL_FkmUj4hMstMb2YtUjrmPr1LKbOju-Z62PefrmzQ5VXTca4D_wX_ZCo", "i638"},
            {"3GUC3godtWvZ8Xgk8I1iuFU5eso71WcDSofjheBxxfWpvNEAwz0Ho0_KbZxMcal7phwfj5I", "i639"},
            {"3GUCod0-qH88iabsbBtuLpBCMDYV3aDJAXp42WV9_A5XGIlqyuM93C4sa6BBbkj4f57ZNCQ", "i640"},
            {"3GGPDPyVYIx4Zyt4Pfu1skw-LdNm1X3Ve8PHW7Wt2Lzd4dsQoYrxQlc_AiYwBZ58BcKvsBU", "i641"},
            {"3GUCtOwx5_vDSb1C85z7zbuqeY897Fe88zNgBvCspTzL7N0-hWiBaKT7SugCeZhbVpvyum0", "i642"},
            {"3GUCGFxG1u8QdEXvotJirSdtrUKELPyQkFJlhRT_d3ektQG-ZiumlbHozSz05yGCFHItHt4", "i643"},
            {"3GUC3G1VbgKnISHbCy0lxl_lkhPq8Gkt5f0-0E0NJ79QXuMtKbiz0ST0tyboNKIxDshDSuk", "i651"},
            {"3GUCo6P5-EpgQuFgBOSGlH_3crpMa6IxofkTYHygZQnv-eSqJRiaPZsZAqtqiaPepDh23g", "i652"},
            {"3GGPZilZ0cypkkMhDL6KPtCZiTVOwCbVRsGh2jHYkKz8f6iNV_RgnnZAy42vgbrPCelO5g", "i653"},
            {"3GUCP3RVD9aRcJy3SKN77GmbqYerqgRt_aNmK-cpW9rxVxcoFKKh81yq5xJZ3iTjnI-6fkw", "i654"},
            {"3GUCwCfv8nBhzq2Bz_fyv84Oqint4fJ5TBia3yalgIb73p2LZV_CwD2kjoQgDgnE9mz6UXFy", "i655"},
            {"3GUCAWAzhQq36ro_iu5BDyvUZum_3cKgYV9CnIXBtbLRQ3nVVt-DR338jrCjhwd5GyrNjQ", "i656"},
            {"3GUCPTgTpdnPWMjL_ec0V7feQFsKC30pi7RSOWHubgO7PAi3BoLZMQuXvbp3NfqxJd6Z1jjl", "i657"},
            {"3GUCHDuaBkV4KlA0iEcdiSv5gAAe-5mH3PJ_p1DUSNC1OUH7H7BA2MQqpktrjH9AnkscxO9Y", "i658"},
            {"3GUCkgKYndwENnes4sIpzUFZiXbyF4hQZmRR3GNBT6rcJmHsuWjgurBQJ0S_41VjSX3Balc", "i659"},
            {"3GUCOT0_SoQNVrk5A-Wcv4u2q5Oq_DZ5j8NuxxnyuhtkjIEpaSgsZH02Zc1sNdbxEVKwuXIZ", "i673"},
            {"3GUCbHJwp5iocWW3ElV6JvTFzL0Rq2MQGvkxdsk7NvuAGE14VDecqVFWByndatFH7btjwnI", "i674"},
            {"3GUCTHGNPZOGjFJcxDwshmDiiCIANVc2mo19UBrElQ2tj50m38-R1n1jOOfe3nESDRdd1pA", "i675"},
            {"3GUCjP5nCiS_tB1m9cb4w9FkCFKZDwdIbv58FAiUWIF6Evc9I--Z-SnKJbWl3G9MzjUA9a3p", "i678"},
            {"3GUCsOt1uWuTYm0HL6bn8xEBJUPI5NCq2FB_bcKOe12zFYMQsOVIvd1yRK906XbTzdYrn4II", "i679"},
            {"3GUC4MMeoaUBxaWkNVcJSsxbh5mFRBl3JUmIqxRnFzci_JpqYi6JVBIyL9DEUz895MqKcAw", "i680"},
            {"3GUC38bVdixIl2dOnD_yXDdBA6rhfE4_yf3v_XSGxKOUN-4G-M8SucPr4cYhpTmqgfYxr7I", "i681"},
            {"3GUCDLrodx908Qz5DLJ9SInSCqBl8BLM4-XtluJ4lHBdt5yGg9jLWxD8tmVFUnS0Gn83szc", "i682"},
            {"3GUCfYR0597Xsq2YWpCMZv-UCevsMpJsJ0i2AAlAL8WEHx42AGls7AP77GEotx4HyyNaqA", "i683"},
            {"3GUCg5IQJMGfseq5KBqHLz0Awx5NwhUGIPtuiy2labx-EbmyQtoXgKlFPJ0C1229HAWJu6Q", "i684"},
            {"3GUCRQrTenorWFXvwINYDHH1OEv2Mdi47vZGQFvGh-7FB6AZXPB9M6KwwKXZh3wzN307cWQ", "i685"},
            {"3GUCqVPnLt6IVKgkv7wuX2BE6rsXZLjoIO7PtlU9PlFqr5XKsxk3lXCIDVG0hrFCpCAdWyI", "i686"},
            {"3GUCfVZe-zUhQyjHARdGBtKXb3I5Yolg2k29CAf-kuhIgnnqEh6hbMTc_NwElX4pd_NG4hkJ", "i687"},
            {"3GUC4x5jzVT6OXYyIIoG5DR5PZaGXCsuPdTs5-SLUiAtdYiArd-bguwU7TbLprGVLrCCTw", "i688"},
            {"3GUCv4HlSIoYMC0E27aeRU1honvAgF2C4qV1TJLCeXdO5Gt7L2vnMGK_w3LzaoInmVdZUAI", "i689"},
            {"3GUCls2mpQIPF6Z-TjfOmFGiza_hiiHgprZUtTc1y5ConWe5mBQQRf_SwgGjd0GFTeurg_o", "i690"},
            {"3GUCbX4EfvN9Pwwd5FDZ6WXPl4f6bq3f-2ACdiPTDjdK9_L1jLgLSjklrByhd7aCJh18gw", "i691"},
            {"3GUCkDhWYbiSyK8P9TMf_BnbUOdn8oW3jAK5a_SdEy-OccICC7cpkOsROJ6j_IyzVai22lRG", "i692"},
            {"3GGPe1MQYAx_CczPC7NsDLGq-DJ5ff_VFlvhQsY5iwMzdIr3wvEwdyGIuBeeCic84MKd3nA", "i693"},
            {"3GUCdBO_Ze6FZqfcSQYJkkftI31_r2PRC44sIpeOGt9dcJEUb3VEgOXaFBbFVLYmqs89xQ", "i694"},
            {"3GUCUKkxQa0_jByzIsVUk0pF-rXUCKundkE-a_TMG8Pp9n3SfkKKELLnqkUsUkXRBEWyfCw", "i695"},
            {"3GUC2DVB1tqWVFyp9d8PZ4qO3QvpLx0TrNOrVUczQqhajmhVB1dmHxi7SCybJJsD9dhacMw", "i696"},
            {"3GUC2-d3OpDv21vi_OjbM7Tn5wsCutUPcpsa4ZRNmXIdkpaBjadXk-fdQ_PeG6wwcPTjexg", "i697"},
            {"3GUC7wfuz6-erjXwkPeqRd_sl8_qZf116zWtDxjmX8v-Q3usLK0wpG3MP13TdIUXM2xJ-Q", "i698"},
            {"3GUCo7JQyQd_Q3APCEX4caBGYzzn1uoO_LdBw_7F9IvB43dIVpg1UTNneAtS9wtJbrVyalY", "i699"},
            {"3GUC8bKIKAbUZVjpC_Yo5QDj0UshTpOzKEwxz_eBTwZx1qlwS29lQSIv_KCg4pjmDzrTGA", "i700"},
            {"3GUCwEBbm_mRQCwbgz_OeWhn8MORFU_ndTeJEARBDxV0xWVofF7HMM1AD0YuDvqmGE1eKw", "i701"},
            {"3GGPZmOg4DrlZrbcLjc97mAdAncYvvtWuSNUspi-R_rWf8N7aYSeaoNIWhvXWzxoTYsjA5JA", "i702"},
            {"3GUC_ZYOnchvjbhE6Jx3MWQOzAf422dqF3SqLaOp1hIEX7Epg3D3_AwQ4SH4gLUOoLG6SA", "i703"},
            {"3GUC-tMwd0d2XcpeGVGFQiOFEXrDVu0Ycya28aM7KugS7Kcaa-ftXCI9a-woZz601wu_XhmW", "i704"},
            {"3GUCKBJuxVFFoP7HQvn1dIJjprJhEEqPo5gCJoBaCXZ2C57ng73jA8McSU63GHq8_zkzSrA", "i705"},
            {"3GUCt9Uf52ahM6CcG62yzRxRtdsLw5-9RD0-K04EMJp95ZOg2EQI3jMSXwf9un6z-ObtjEE", "i706"},
            {"3GUCjWhy4w1ENAD3Ujp_mj7WHLYyvZhBVqEH3T1LKJi9rAzp_zq44pa4xWCN8kmhS_MQQK2N", "i707"},
            {"3GUCMO8n_DLMsoTpgdNXBasAFLYEewnlq8UGGHHo_eXOBPDsdoeV4OA0uU5QaSouBLAVuG8", "i708"},
            {"3GUCc64U67NU2z3_cNmGVOhn90DH8hIqNMgnHl2MlFBScuknUEj6tIsokJb2oobJ5m-_gCNF", "i709"},
            {"3GUCV2xxWoHlFVhVFjGqZsqj1uBKk4KSlWo1TCR9bgP6Rm45Sq7uuLPAfRlvzrnb-VBs39Di", "i710"},
            {"3GUC6wY10bNwXq3YR0_3bDXrVHvC-fptW-bM-BCQ2wmN9Ka7cDdQe_6xCfhyU62nUfiRwDGI", "i711"},
            {"3GUC5u3U2Rf5VnPVMG0wLK2xFqu-wawQFmnyA6Da3hhTY6wK4BslwqcQOwUj8RUVf-BX7Brq", "i712"},
            {"3GUC9inIHQl3dxlNXW6pyr9ly9MyosAoJnbNlmpC-h017sshF212mS-qKVmo1lArzrB6Tg", "i713"},
            {"3GUCjabylCkz5FC-AGI9U1UByKJiQ3KK-6s-czqldaJDfiw6fYBDJRdeVKkmsC8DpwsUHQ", "i714"},
            {"3GUC_BrssaoEmUrbIZU9o0NvewHAXfUN3XTBYyovz0Hdfob9dz1wHs0VtZfn7lhYh11Xjoz3", "i715"},
            {"3GUCpXNN9Ju2lthBp6tBRuw6iN4PLKOaOjOhtCSc74RyFVU8OkQwzOHjmIw0kTJvYAQe34w", "i716"},
            {"3GGPPZXCvv0doehZrNnUUP_LpdVbaewh_T33f8QploG4JRJPEh9SgBtujIqI6aZdQf_O", "i717"},
            {"3GGPw2RvsJFECgh9r6Kx5Qym0H-Mz0jUNfR7lBGbNBAXu3cbDuv23y2zFuSp4b_hKd8TCw", "i718"},
            {"3GUCLtdYGQhHFHKQdwqjffxjpiJUVAZQpKBaDxJXTttYWR-S-CUnwrbT52J-0E2BQooGwkE", "i719"},
            {"3GUC8qFdviMSsROOOHNb2rK6MtzNkRy3_APee6Dll03LvyqTEJek9qfN2qR7yb105LcPVPXl", "i720"},
            {"3GUCngCrzOhU1q4FcNCdWnDY2L5D5Fzy6O3Rj2l-XqJGP1jGDCTI75fSTYJ12zoQHdyQbbY", "i721"},
            {"3GUCqAbaFix6w8ULFhs4pwQ74TdWcCfTnm48cWXwMcF10OvXgq9QEYJuCdX27fBcTOr8EOg", "i722"},
            {"3GUC9TWKE_Nil2EB-Wjg4kAE0PSfm7kWnOdEVySE8d2mB6iqL8pC5bfthtFbLOswYuMLC7gr", "i723"},
            {"3GUCWgqIG0oX0Mf7nTyGA-D3SKjbE3XeZNLU-tdiOQP5eQ9SKMKaZeb4axig_4RV01CP4g", "i724"},
            {"3GUCFZKhhbHJ2-jBtJ9xZTFLiIpEA0KVNyv4CVqlteVslMT2wUTPF0Nf5JyDTsrNBqI9eQ", "i725"},
            {"3GUCR-B659tmTzhTX-6VGvyLeK1r9PVoQYgGESvAsDqaHivsmfJJeYfR2K82YrLh-s9Otw", "i726"},
            {"3GUC_gmS5xNTC2K8slMlTeQXCjlKLeNt-I4LqNau2Ah_XPS3SF7EQLohIQXLSC4Y-vP6xN8", "i727"},
            {"3GUCKgBa05O0bjzglWBcNrhrz2ObdWT9ayhVrex_QnkdcYjSnsQUuP1SF2UYepqkcDtNHURp", "i728"},
            {"3GUCgEPbUOh1QjSB81hX2Y137RbDjUg4cEPNMBynMkcFKxzUZM1i23S2fEI_v5sVJ5n14g", "i729"},
            {"3GGPKW5CE_TjWSgrEyuPmjtGqHL6it7WJwiOwf-uNR8EBU4_FlQDjvc2n0UpuG-DSWv2Amw", "i730"},
            {"3GUCrDJACjyUZStwYDZIv0-h7B3Tap4xvriFwLmTxvJet-7jgF9V-VS2A4GIvn0rctVEufY7", "i731"},
            {"3GUCstQDCsYXfK24bU9LlAwSWZ4DBl7kyiM_sIoo8j2XMhpTEngwoeFC7Wn8lMWUnoonmA", "i732"},
            {"3GUCeKxAhCaoCMGfZIzakPtSzyoie0jEQUxEgsFt-rZaqVJIPSq3EyCxqNxyGykXT5YqRD8", "i733"},
            {"3GUCnQKw0NdqlZ47kUzXpXkUyys_QxcwiEl9ffBWXFtXo4Qf_fhRcXriRuVCfClbvetD2Q", "i734"},
            {"3GUCY-XkykWPOEmnPleKM-swUvOOsd7oqKM-aMTxsIM_FawWADIOWxzQu2u7Cl0rRqFl3g", "i735"},
            {"3GUC8MV8KrZzrC8XXrJDH1tujGsz_mfm_u0io1lqM2SZC8Rb6Pp9REz45W_2CC9D1g9zXTY", "i736"},
            {"3GUCB8tpEf44lUW4_c4GA4JAWhvBr33fh93pY9c_6XBf_5TK9pk7f95FcBWQolrnSJDWcW5B", "i737"},
            {"3GUCfzrVZDpJETmpdps-IVb4iwWgv4l_SfMtMpDdx2M4__T5C9_0WUUjc8Y5HEanKsfsRw", "i738"},
            {"3GUCz_FtQmweqv9Gz8tdsb9cg29TBGSMMcBvPuku3_Q4dt2jDxjxu85w8E4cRGfXDs2ZHa0X", "i739"},
            {"3GUCOZEfz5K92mG1_52hnvsEXfpG3LTM8PL-nIC3Gjhh9bMjs9jvVsVlw8kaqN6XVE10jQ", "i740"},
            {"3GUCTEh-f8DLIQMp3rts0S0NQp1QBlRmBfUt_LSWQzXx3A0gfmKpeJBVC1kj4hnV3KTWDA", "i741"},
            {"3GUCW7ZS8hohQLlRrBZ9XjhbfTqzoGGLK4LtzuTO1W7ZYiuogPRBP6loaXXQPGGTUpzzYuM", "i742"},
            {"3GUCB0PS792wbwUw16aYAkdCN4AX58vqguoXRlDwycUczFVio_-Vf0fg1Ah6LYB585EyoM_y", "i743"},
            {"3GUCX2Crvf8LQAv6x1ZKezlBefATHlHzdyzLL7WPmtyDXqYuar51KzjfHqA9PUQ0Lcv_wtI", "i744"},
            {"3GUCPtXLIm386MuM-EAb2CWRWKbgpbHkezJmT08vkLjZIQFF4N8hDcs2XtBhycKQzHrEEr12", "i745"},
            {"3GUCKnI0jqF6d_wBajxVoR--PNRszCrVC_8rcHJFhPJANR58AAWCdV8vjPVQHcZSavJdjlA", "i746"},
            {"3GUCkYizb-D-GfpoU4sJTU-52Sivs5WuJhBACf-d0hPCf-GFCYSlStpXwrm144GKi2duYCg", "i747"},
            {"3GUCJg43Emac_OjgTY21kVKYkR5g3xLfDx29mIoZSPMbStBsN1rrn4lMkwtwSvlJ_2Z-Qkre", "i748"},
            {"3GUCYAoE7Zi5fETiNJqx4XFusp-cL9gLsdIbHivny2iJZgMLvudMm616RldAfBTSDub_tQ", "i749"},
            {"3GUC1DjpgGyq_mD9ZgifTzKEqMboBVgR3dQgaGLQ5D3rzGEcYHnl3EhAOjgXI1unz_B3mfk", "i750"},
            {"3GUChZ91kRkoAz36avWqByqTupnQ8ABcomo-TOrk-9Uxtpyoaihbu6J47PR95mFXEUYTUIET", "i751"},
            {"3GUC5Qs_OrQDzFWIBdLSw_N4udGPTRDHZGGoRtVIvrQbhINwdNAShcxMhtAPL7gSMBJdiXA", "i752"},
            {"3GUCodVlJV65kUZDxNMRmbR_yqHxbPKX5KA0TuvWuvoTBH6rmT2TVTktY_VSc-k977DyzQ", "i753"},
            {"3GGPPxZuAPQiT6eLtPll8Uvg0UbJSfqDHe_DljzyHjJqRQmD6LL5mSh7vp9_xLi8nFYqfzI", "i754"},
            {"3GGPfF6aI0xW_gQiK__tygt_T2Ppd-e0uDLB78NCLknh7dTw7vCSYyiqa3Xyjp9XjbfZgG8", "i755"},
            {"3GGPVnqFgv54hvHa1FdBfktQ_DWGeZhGvVkDP5AQj-VdGYA79F6pKIk7u4kMhuVWjEtNLxg", "i756"},
            {"3GUC8BrRyfQOyL7WqyyymwLVZqnck8KFOiIt_BE7LwvlkPMQKIjcJyCTGrqdy0LxnmGuOg", "i757"},
            {"3GGP-0zTkjSr9axXOYv70dnr0ws7aq64S7gjYkwArP_KgJDxlpgK_nZJaM97yQRWkXPl3DA", "i758"},
            {"3GUCo7x5ggYu7WzuFWZQlrZ2PhRFgGewo8x39Sjr0dRRVAyuIZVHKreDh1MWlGJdEth9mRQ", "i759"},
            {"3GUCv5G4_l32HIK-LArEn6UiXlaU1GXrh8blS1Q2McAGpJn3Ai4Xo2WRWu7-uTqzoJSeRQ", "i760"},
            {"3GUCb2avqOy9hfz0SVNIPu48bH54I4BVhWhGegkmBxnuNYZIREI4mLBnasYy7DWhwmJ93kg", "i761"},
            {"3GUCV22Ad2CofhFqc1URsgcLU60zly2rkoHkh3n-9N8ENP8UtjmJdWkvuwGCzViSEnRqRsM", "i762"},
            {"3GUCSDJmbSshANsMLsuocfaAz55kC1kx7rznEdpjSwtsUdbFJ5S7Q1ZoIhBnmVWJRl781PQ", "i763"},
            {"3GUCX47oOMxaDEwizWeo2qO6vJ45iHaT3Zz44as1fXC81Bk71OvCJztoKbsXm-fQWgGgMR0", "i764"},
            {"3GUCUwPWcDKLbHb90hlbClXkGOF8_s2Q3sYou-e22YmTqOgkPDmHu6greKZWZR8jLD9wd6M", "i765"},
            {"3GUCR9bzlzL0REOAEDCFy8IF5sG3pebgUuTxiKSnbswQYAi8bret5gyW72p3RyQtkRow-H8", "i766"},
            {"3GUCEZkCkBFt4D09dzloiUISnwszxAADdWpT7egMkQ4GN0XgVuExPt5oLZTq_W_ycO9Ml2w", "i767"},
            {"3GGPCqM6vDagmLXXqcRWQATZKSC3FiAJ-6Zw6fRo0hEowSDanT0-d1MBqldT1Wg7YjS2Sxw", "i768"},
            {"3GUCaLs2YiM8ReSmhzKVLQpIuQCeHR9dgJjoABkTXRRv1j7lpLubke1LatzhcEsTEJLziGw", "i769"},
            {"3GUC7Adz4wdYPqXP4LS5ChCqnH_wCe1PxUESDf6sXNZ00mhpl43iVS8FsdTMHaee6cbBBAE", "i770"},
            {"3GUCE8JFMybpXFw3sDCENU1M2915G-t7Jc8e-4PyoGtwqXAVKF1r9ovFTs7iGxbs7YP4MzY", "i771"},
            {"3GUC0-hLL-VZDRcg9KEQSeqDNMLcJrECoVEqUDOXroVh553eTmaqRSLRT0ojvbKQ4TIF4N0", "i772"},
            {"3GUCgytMK95paqcKe3EUX6kUkTAAUpIJQ10x4Fu1FjqI_6uDtk_f3eEuyyXKUE9esotOdL0", "i773"},
            {"3GUC9tL3T4w402SpEK__VSkssw25SZXyJUDSUC8gVys3RDRAbsd8zDJQrLWrXB1Vs7dn_dE", "i774"},
            {"3GUC4Y4PqCPij6d9GlBMjv-mDeTsjwqquQfDzqOKPOoNKwtz26zaUzEpLNt8f7DzFFe6mrI", "i775"},
            {"3GUCTEX9lQSynpSyye6kbiu9dm7PRA75u3B_6FMglBGC3uJNr_7eNo2QdCuR-tYrO-uAcQ", "i776"},
            {"3GGP6tGX2LeWEb-4-wa_sI50oxsTv_n0m33pEAChe-UHEGZXwtRteI6VH_I93TZvsbMJZQ", "i777"},
            {"3GUCYnWxUKDWNDky8JQdLdJMy1Og7x1RfUycunJoCqJ4lciZzYIj2Nojd0lB7aC9d_ZPIA", "i778"},
            {"3GUCZzyqZ2xPwhxLbM3RQUsO8HxkPkHhjb_deLQ-r55nGVMGNB6YIC2aIlwi08pRIl-eOJdD", "i779"},
            {"3GUC8jhjie6dACKsXERN8yQAxDOxN5b5Hos5KRa9gurot3iKhrbwcHFaX0UjN4f5XAoeHcjC", "i780"},
            {"3GUCk3UfQt9FwiQVYNK3MIljYp2iY68P1iu2blWbWWjRE4XkbyVd_WBwi7X3XLS4Q6ME4CU", "i781"},
            {"3GUCnJBExDecwvoXx-ka8V21v4RqlqIK9K4vNBsEPmilZJaSy2LMM-Je3TZsRPSKdA8JUVM", "i782"},
            {"3GUCHN3f7ibVnAGwK3W2Wi-J2JDGW93wpAeA9D4FQNdWApOpPGMVqRWyfd8P4UzLs94T2zY", "i783"},
            {"3GUCUICnNcsm1bx0C7VsU4VeXrARXuFImRueSfoEpM9OqD-lKAfHb-993JXkbhvH3JKJBo4", "i784"},
            {"3GUCxB_AXt1fCz-zDibG7KmVHvJgJM3xp7VGKACtldrCHsv3taq8RDVIbs_8HB0fXhpO56I", "i785"},
            {"3GUCq9hrnbS7JzCBUzMdOsUR31TAzDKR2JGH0sUdHSA6TBlkzSHnSzRA3ZITRiCvUd_LB28", "i786"},
            {"3GUCHY_xejU_fH62JZBUznResWSnpUF9_hInnwvKqP_TrEsYalqJrgo0-5Y8rtvz81Lh7aY", "i787"},
            {"3GUCgx0uqpnWX6EbBsd6Rd0HCrJ3yVrYzpFzNaWik_bdng3BkABlYRIaLcmKY40Q0Y0Hqtlp", "i788"},
            {"3GUCkODuDaNU-RTBJC6gaPhIVyfcDZjsfjn3cxldxmSuFCwShrMTkC7pi3RnBv9VYKaK3MI", "i789"},
            {"3GUCR9DoxOQh9tCe6sm-9s7lYFHNGe24qyvpZs1UaPnQ3-YEuMyXxLvdLICBWK1TOtPPhpU", "i790"},
            {"3GUC-KZvXH3HgaBaK38fgG0NLibKyFIPUVp7bn1VmTwpJ2NXTu8zjb00U8KiGN7Wcx5YA-rC", "i791"},
            {"3GUCp1SpafAi-5GmQRSU6coQ6t1LPQaYOuN2efgVfpo-AxLi0eH_6W7G44__wdVKPIRfVp0", "i792"},
            {"3GUCmF6Ygmmm5sDOhnUypCw0kUVakl3J0X8B0pXv6OwpitFj10jUten2GHnakgC4n0CncuNo", "i793"},
            {"3GUCYniwEC4gKX8qc1Lc9qoiBkr65ofwWpGUP2HP6LaJMR0q0AxaFeY3TpWSmqncRHApbwc", "i794"},
            {"3GUCgxpKTTjvJRA7p2oYJeUlHJX5V4g5bC5LHZG_X_4QoMde46fJ6klzzkIX0X2ISmJp1w", "i795"},
            {"3GUC0qgWx6i_amSMZaeydeWo3s3fZX5vLEP4Zi0PsvhsT2sUIEcoWk_Zf5ERfQnguReQ5ugA", "i796"},
            {"3GUCoT0K0r3DdRSrQzHX6l9yoC6d11OI5s7IQ-VWzR_IwYx4ATlM8KKpBcnzkPVxgfQwvqA", "i797"},
            {"3GUCnuz16cBr_9lMiBXQiurTmFVv3bENhFGVY97jTRmTiVDn0je94SQc91f_WxHIRx1h5g", "i798"},
            {"3GUC4vwsBVTA8rvcJwdN1OIMUxloBbcPicgxRSFGt3D4Th0Pj4p3Bsk9TiFe_wrjPJtZHIs", "i799"},
            {"3GUCffQ5SJxnVs_hS-vIiM8P6MjKbzLcWunbXHYTuJ_Ep8wwvrCeAnzvCOquTvMXbB9vW1dZ", "i800"},
            {"3GGPFmEzWughMbZMePwRighOSJN_K2ZIVkYWwsxuRnFx1R5e4Egk7Dto3GmLaxDU22iCFB8", "i801"},
            {"3GUCs-A2gFV9NmpEESWrehPvB8aPoQFEME20cPE4MW5TcLW-1DSCdgwR9CnMCCF1gyWwnUA", "i802"},
            {"3GUClpvwfQKUQY3MYjQoxYw_vlnZacOGsI7WU2muZTNEqXgRWfsEqb4z5GM2GvPrphtKyMU", "i803"},
            {"3GUCqXHif5_COqgoglEXmFUnpt7cJUfeffCUlDcZSzaq0RiPSRYHsDl-Pm7i7Kxa7wPwjQ", "i804"},
            {"3GUCIHgw_e81SJwqVxK5krvfgUsQ8oRr_4g2iXcX-Q2yQteE5Ejqs0Y57MpurA1EhxgAVz4", "i805"},
            {"3GUCjBOvZKi1F-jG5YOYObQpkOWMtOnni4PWTVBLnKfvXxY6bjckR5Wx4_LpiO2Lbt27JA", "i806"},
            {"3GUCbSzg8osvBAQt051u2bxWFMmC7FeCo_WB_1uY1EufLzVIVkzGolP450GkbfhRQEEse99s", "i807"},
            {"3GUCklfqDIOvIa_UVLOgMj4ttD6rAU9bbI8_uibI66m-_yYNbJRXvTSKCK2K7rQKjRzZ3hA", "i808"},
            {"3GUCF8eP5ctHRMcf-HX4HzN7E7yTtwFT7dc_qU8IRMozMY-2m2k7WvuME7GVIUh0_A2wsmIQ", "i809"},
            {"3GUConttygb5XRZFVr-eXY3P8pqh8ArAmHKcFyBIyktAWCOzIYl76h1XS-s8c6gssTmSZA", "i810"},
            {"3GUC9iaenkL4ZLFcp_vSMgapXHL8Z_5XdbGktuCFRmHVJRby7m7kUI6x8KejN2jNFVTQ5A", "i811"},
            {"3GUCYCnijtIOZlbFqIOwCfbDm8qH6q3lXwL7UX_3ZMukj4wwoxFURbpO2UlOrktfihWiY3A", "i812"},
            {"3GUC9F_9Ny2Q5LAnGHyJGpP4YaEAitB0zuuQo8BtOppcbmusD6OjLn_X495g_KhFPttQ6Q4", "i813"},
            {"3GUCerU8HA0r0uAj-iDgPdWXdYP4qNt9esYTZQJC9QIfdDE82fh69kk9mK0ADyP_QZsWLUE", "i814"},
            {"3GUCv_B-R2i76KR5AHcvWJKWDFKIWTlruyYPaxE39NWmBhjFEZbw3JLyY0QZ89cE5RaomA", "i815"},
            {"3GUCgkmFZiFLnB7FBLQmMATVeECb526yNOmWWt-7y9NINwgIGFxwrvAUajnCCP7stfkuSsQ", "i816"},
            {"3GUCryBS_UawmmJY5CaDJ9DtBQosZCMiTzHynHn9IASUMsxiB51CUQSIlVppLoloIn8IbAs", "i817"},
            {"3GUCrcRwZhY_1g_mL-ZoXrGQGBCn02XLSxoeWDk3UhmyJYVnAMCqTJyDN73IJyk05a9KBL4y", "i818"},
            {"3GUCIa_VpcLIKzl-8XZf1NHC7ux6m0waoCCkF-8VDMj4HLsQ5DzR8ULIQJkEpk6XKEqm9d33", "i819"},
            {"3GUCYHocq7hcXno7Gkkd8bIpWYgxAtaoOjAnJZIJF9kHpPKPyB9qEi263JkX_PxsBrotfKI", "i820"},
            {"3GUCseJ8NcPcX-gacXebLWP1SB0Nvr1Jidb5lUm_NTpZ5LkJER5uzhJ0R1ZPZ-g6Hfkl8g", "i821"},
            {"3GUCit81vHOE4afPhpcuIdgU1478miuKjEAC3BYxg7wEz71bD83o9MMZhOhjrvKVa8UUyfY", "i822"},
            {"3GUCcLP_FjNbt79pT8OAGQdLXdi1Xs536Ng6OFINYg0_xmsPWHjAgR4I0-_LkKHjqmx1huQ", "i823"},
            {"3GUCI2ppK0ebCk2zEMR10U5Npm1i633Em_KjADSKkg8xjbjjoGSgUu5kn2Ct-sNg__vnSjM", "i824"},
            {"3GUCx5nY-tMsfXzoRNFwd82I6vtzWW87frcj4hM2UdmTTJJeKgbHPxEBpRj4lFRnUd6RkP4", "i825"},
            {"3GUCDUNVjoX3NMG85Dw2adjNigKoG5_oRg_9s_a0uS8nk1oHp3TTFsb9TJB4dI7x5yKn9w", "i826"},
            {"3GUC3jkAN95ZQpj5bJPEzGGliqh3JrI5HuFk-HIpkSnHYM3LVZLxwV3UEGwxPxyXJx5P6w", "i827"},
            {"3GGPj8NOpdDNp3gsShfP2IrXcRHJoQV2Ojj1kkZv_d0R0tU82EpfKZqS0wve2ubnNlfHmGtx", "i828"},
            {"3GUCZvHLHQKFyKl32DcPhxILT6ne_Qj_LnPkbdsNhIUG2As3_PixmnBte7bdnkLuivdgeFI", "i829"},
            {"3GUCJ2WvKx7r5jEI_Xafw_qdNnadgQtRzAKclz1jhQwHJWA1tDhDflesQQb7EhdQfjv9aTU", "i830"},
            {"3GUCMzFeCiw1HvyNChET8pckXibgbZS0MY2HNDgXs_9I5664KS-I0xvoU0KUNLE3a3ZIEGA", "i831"},
            {"3GUC049ABLCk9Nc4NXJfhZ2uXkMbk9-sZ_XpHn1y84cszo2-_EuAwjZHX2Vz0mcVQFhyzSk", "i832"},
            {"3GGPKE3BDF7gPIt9HcYsbO4CtkIZ7-1_YhVpBW_KSDWfp3IEIOP9N9RcrOGKGWib-5hTLg", "i833"},
            {"3GUCZoU7S5ABUpQ2u-fMcjv0cHTZRYSOvX5br-1dCDXSTk8Imds-vvoEnfkH0ttk6dV3MAiT", "i834"},
            {"3GUC-2ovx3AmDmXcn5LCbQi4INKX8d62USna_ycrg8siF4O0BTMsMz1Ce1Yw4kDCsBVHTQ", "i835"},
            {"3GUCd687Nak_JbeJ_HkHVithkVHZ8wHkAmYiFjSmzpts77VUVcf9whaCtpQ9ts_U-IVrXWo", "i836"},
            {"3GUCJDFhdkaCohgEh8VhzAsHhFeikR_wMaTXcJ8l2SDN0L8dDAeAhdcsH3nqmxJ6BZqxdQ", "i837"},
            {"3GUCySenZhcyeZxIQGPKU1zz3ZGLxwtUDVg1c10hFb5U8g3uxhuCiztwKGzUvPMRzQoSni_m", "i838"},
            {"3GUCbay625GiJz4S9ZrxgSMoi4n4rcj1NspSMroT3RRH21E0XTRU1_T4r7VSljcMsIUtfSw", "i839"},
            {"3GUCbxNsaXxj-58_O-wFmgZiTSxhVzURKtSELYDIJH7AZgorD6VNSPdHVJMUj76-F4_ihA", "i840"},
            {"3GUCUFqzI-QoC1EfNJ0sS1hf1vgeZLNn1HPe6wBHdm5aPwIz2znGKQCF8D6nPEpYL1j97Hc", "i841"},
            {"3GUCnxdQQLupXneFMJDYGn7dKIfj9tj561H6Dp3vQOpMUuuifIE-EoF0RfLND6f60ru6Eg", "i842"},
            {"3GUCON2f0mWvu_Nmic_hUFNS7y4_q9LBz3uXyn51rMiirKPUxF_RE4EHdlxU4439uEsisjU", "i843"},
            {"3GUCWCJTzfblyIlQMxgPCthIwswm_cJ0YSlJO04_FX-YAOrecn-FhhH9NsLqYijwbVjdTGs", "i844"},
            {"3GUCTfo-wDiV-Bep2E1ypdV6vOxwF3gaMSjy-5ea0jprqpjeoSJJESaPFS6IFbulMdzhEnY", "i845"},
            {"3GUCTKWRHxtgtdMGsVe_yUQ7VZMj0IyMSfxChFYw4YTmzIZUrCYx63h4kE5cBTOeq_xOvd0", "i846"},
            {"3GUCYbjNOx8o_R7Lkv_lCBEapHjLn9uZfvoEFfE9-DJ6zSZuEqiW-YWe853g7nXdESg00cA", "i847"},
            {"3GUCYKzMyT4kGM2L294-oE3VTV9DTiu-h-oQhYyBa0w5FUnwiP26QpQfGbvXUDADDuiFRZs", "i848"},
            {"3GUCrLRS6A0asO5Z1zH49mC2ftz3LVaKayqe_ujzp-xh_mWs7948M7BvdhWAVm0PqH9JMAyv", "i849"},
            {"3GUCpyGSOGx2_MKtw9LQUgEBalMcw7zGW79P9KQpM3JPxnwn-K2GtP0hgn4Nqnnx9XQXG9o", "i850"},
            {"3GUCHPPyVgZpeY2T92rJ2wDwvt9LnRlwOtacvz-ptXJ9aQOrQ53rXbWO-GmlR4tnGnRxYcad", "i851"},
            {"3GUCS7-xSWaHrY7opagmnY3AY_lqi8eqTKxHhEJOxAClX7DSe6Q5_O5rHFXbTuqy-pq4rl8", "i852"},
            {"3GUC_uvwkKrq7H3KNosw7YEHQ-VLtagCGU92qgKf_q53jlxmF_smmDcm4z2TGRzBSf1iWg", "i853"},
            {"3GUCirRFMav4I5yQ7gP7JQWpmh8DlvSSQzx0kxsHd9Bulk7StaQhUdMveyAWIklXaPXLb4U", "i854"},
            {"3GUC2DBmxPL__PQTCpRZt8P6X82gMYG6N1qLV0Z1dVggGLEvqhbXN9j7tii_C-FgNCqZKBw", "i855"},
            {"3GUC7PDTB-S-qdmdgZ5M-B2PYYnVI3A5j3Owhxe7Im0tcZRxGPjVhfKCw7UB4piiu24qwA", "i856"},
            {"3GGPXZHCtfFssmrxQ3K-3oBLw6trYIGnrtCLtc6LtBXykU6XnIt0k0p2bJgKuM85Jnt2w1Xb", "i857"},
            {"3GUCpkkXb67lPU3T4X975KgOBB1LMAQspsbvyUmu_5MyOBJ-P1NaieGSghceeDKyJYImZsA", "i858"},
            {"3GUC695iXtQ4lWJVzhibFBMSbj-EgH5A1Q5HoWD4-WjYtgQyyNVAOktMeu36wfZHg7ICZAU", "i859"},
            {"3GUCfJqWs7L5wrnn8OgBU1DZ0J7MXRB8eidjbPlImLHTQWV_IagIo_Y3c1O6A6_L-PBZmFg", "i860"},
            {"3GUCzvyiP2Yi3aUnHyruiYlGilfdhky5aRI57KDa_KIYy3pUgYpZnKwUVcTlSbKy8MCTnkWe", "i861"},
            {"3GUCsn1MP3XVFf2n8tcF_Fh3Bxxm_cvUtzt5XAbtXKiZzCi42ZTwUui4TgDLRXBpbye0YXo", "i862"},
            {"3GUCplj_VbaTUYVfSspkznsBLCpc5ZQtlEzsXyrE2dg2qc_Sd0iVBKdpKIL1XLgWZHhNUo0", "i863"},
            {"3GUCrrT4rnoQOoId2owG9t_rPL8hGlhOsLvtFfGrg8oP1ZSjLNDBnNTnVhIGtN8I-P_iMms", "i864"},
            {"3GUChGbOzZEcd-QFW5_r7hl9PcVKm8oFrgn68RLX3QWLAD_rPvhT589S-NtlsogYe25XotE", "i865"},
            {"3GUC1alfb-Vd9RYVHznD50ZLA0vfVcivV_B-uqXImOvK6-1XzE7K57zbcgUKitUX2Pjrqg", "i866"},
            {"3GUCSz28qfe8Mq3OTZbTiHyLuQ9lwSlYztaNJmro_BTa0SF23y1bl9WhvYG3oUskdvNJh9s", "i867"},
            {"3GUCX5VD9brW4KSQBKFXkFQOHSjCVrX94dfw1-RJtKZgycQXGTDPITThxEu2MtNhLwS1XV0", "i868"},
            {"3GUCuMVHfxZrXoGAQynYGOH1Q3r6c7bhbeR4MUoZLaI8v1NoUqbWH0k3MWtimWhUh4dB76Y", "i869"},
            {"3GUCEU9yzPDTYNiDXDd4haD_gZeDLN4ZRP3icajoXbwWFfIHPqApIsQvJGC5W5sBKj1h7Q", "i870"},
            {"3GUCA2JqbO_jWRs_deu9k1BJgqXAT4tW45AHXSTZTd0-7dSOscCe7TLHbahxv4ABx9uBTMU", "i871"},
            {"3GUCSJwH6v8QHLIuHVcy-s5_l1QiBC2PSLTPvUfXboaJdzxjWkOaXypDifa0ySdLmMv0KA", "i872"},
            {"3GUCzodvHTFk-VAhCIMwGckf4qJowepEhwtKwL3Qxg8tx-MGJSTZ3suzmCP8sZKdG_fw4jFZ", "i873"},
            {"3GUCxej17FbicPrh2WDy8E4ZuC7DeL4Nu8F7GUMPIX-x-WHMVQ4bGxr-wLMmF1DAKv2IE4Q", "i874"},
            {"3GUCxR1BxnyNRipdjNYmiMQXnoKmlBhd2oBy9pmyAytawxwZu_iYeELYKv4gXRpgtkB1hQ", "i875"},
            {"3GUCP29uMarZTwqsIIzghzmbjPHl2wch_heGITN4Y2zsV72511BujqyUIiKlYMzZWfKmKA", "i876"},
            {"3GUCWTsT-r9M63Cuqa7L6BlRNZFjvUyCKbvXGUrGWLvVHoc2hwyF1sTkGkvpW-z2SAOmCw", "i877"},
            {"3GUC3MtZ5BzKL5KQzgoypUw-Qj-ZG83V0SS533jnoggFeNvtwpB0umSo39QJwykrDZRb0w", "i878"},
            {"3GUCbhDASZybT1WO46Kue7M2NiLav4WMbeq3xQWz1woaWLXQT-6ugooEA_1g97ZnvHzNJ3Y", "i879"},
            {"3GUCwK1eHjQvhDzrua5wtkFeoHXKscZd2GNYHLlUiu62HLz0coQ87xWfQC708VQrceRhNWY", "i880"},
            {"3GUC8r3eGSepzK8Cp5vji00Z3ipOMMsLNPUWedkoCaip9ml9IlUbUnzzM6rSFZHbkWUkFEzV", "i881"},
            {"3GUCIZInhDnusbFQ0XCkkOLPOsTSQyNVjSHj2LoOgvP-m68jPPRFjD3SIb62Pv8CDQKOFyMp", "i882"},
            {"3GUCPLtDvM6gphLF01nf8tYgglGuf5OjG3zBZ-NRBuadYt1g2tACGEcLpg8E4_Jq1YX3vs4", "i883"},
            {"3GUCsU1QOrrCXlxU9kdwRWcfwc7bCX_h4hum43tNNn0gO5lOegLchSO08HeVjHPH2o3q-mlw", "i884"},
            {"3GUCchVB2e1NlWcujYx5QJ2lIYZ0PeYZU-BeRoZ6eSbc44-EDcgYbdRIf2LT97_0NXisAA", "i885"},
            {"3GUCgzzrjep6guz60AniMR1tX-SXwCWxdOzMZlRh5MjYCIernBrAcElpQ1tGAoKSJlIsRoZ2", "i886"},
            {"3GUCOE9cnuRyxpstVHezlrya5aiuUd_7wiFXbPKogSUFsrM-fmvfE_wHE2Q0Lh0yC1lbYQ", "i887"},
            {"3GUCz3HMvMfifpUNQows5oOFcmGOLyAv2fP4UWvvNspliPFRkjWwKfhp29_OHOzrhCIYb6A", "i888"},
            {"3GUCFGAHETM8xcQgLpsqrXEAiltofHcBs5vRvJEVFTGEJg5Wa2j8XswDoQjj3aFdD8TEZg8m", "i889"},
            {"3GUCiG-14ht1VNPgFgb01kCavZ7H6eJDaArcQns4FcLznVZ7HKOJXRF3AiqYScViyKv_l-Hq", "i890"},
            {"3GUCyQxiypQUZ6_X_RNCH6azHQJO4cWJYZjAhvkrgUmVce8mLks7KkfP6A7wO5SikrsNug", "i891"},
            {"3GUCjfdzZdPp2wBK0EGn1-JVF7g6YfNbk89y4xtIBEPqbY7oeLfpmnnS3vlf76NkWIhY8co", "i892"},
            {"3GUC4KL4hdSx7d1HeKc_uMSWwAspYvXsweKswoWVW7S_nQpHRPDm-U0tAL_AaSYBO1sbqgI1", "i893"},
            {"3GUCR1gYt-I0i6OSW16YbbL6HTh3dnrk_Zi4yIuVqtxNsQrV3j85qaBDvYV7-Mi_DLofLE0", "i894"},
            {"3GUCcjy_fWEvJ_dzpy_65Fjhbii_V0OSxc0iR8bGABicaP1QfSzJ7LgUaGrE6pcTO2dlog", "i895"},
            {"3GUCcyzW-4rzpx7x3gL2cCVh9lbzxBcke9dY5VfpTLISLKPoqvzfpZeu9Z7Unjn0lu14Vw4", "i896"},
            {"3GUCPA2Gc4cbpzxqDEVSgnRg8Gp17dAKI8YVIh4f6xppXdjU0-NGxB6RCkyzn3_WZxMsrE8", "i897"},
            {"3GUCpVqVsR94tn6yxT1hEGRs57p3NLWHQ4H8iwix85_1cno7eX9R2160NkNqSYUNbdSOXQ", "i898"},
            {"3GUCc517h6gkXe4IgR3NpxOyrhLT7oA09PZoPqb5a3AlwkwSe2gHXflrQoE696j_g-2RcsOh", "i899"},
            {"3GUC-7W5f4TobCrri0ZNr2Z-p3l4xtmAsy76bhRQirDiH1ihsc-isbMiQ80UGL8AksgVKH7n", "i900"},
            {"3GUCYlkoP88vnTBHgqybISP8Lxk9eUHjOWokougmOnLSBk11Mb1_cEG5mel_bs17t47K930", "i901"},
            {"3GUCOo7i8wlTkfrpBZniyA-SQYPInk5IS1t_b4HC_u5Jot7ITiTqXPoAc8Ga61Na9ag0VgrX", "i902"},
            {"3GUCdpM-Xfx5cLq0CXeuyEgpt9vYu1UzL554SXN6fw0ZxmaJmIsdSw9ur6f3PbQcHKm0ZZyh", "i903"},
            {"3GUCkBIU6m37mTidIfX5ghZc1OCV-JhgwqSrSXYQS0raML54_pWcnlI2onRUB1ToWEHg42Q", "i904"},
            {"3GUCm6YpuzLAgeejPov7x8gMTQHIGQGsfQrZwGjpxoy2vpQ99b2UmnRPJOZ3yrH2DiTc9xQh", "i905"},
            {"3GUCzZf0z9UfJd1qT1lO_rcNEjNzkcco-1ujuLLFD81SRzw87NM9HDOT0DMUg0F8pAf_sw", "i906"},
            {"3GUC8NbnscM1cs3IfvgqLKqPJ1k9NmxfZEFbRuwFeNhgWxwKakxhPNQrIoRuJqyYWjQoFbA", "i907"},
            {"3GUC2YgqMs4m7mnJFcvEwwBkeSLo2rIXeW2YLJXKwlZzOtqDZ7F7ZekynYlTFPEmsGg9QQ", "i908"},
            {"3GUCry6mqzhxRFMlQQeMHZn21awwxz5k0mCjdG0FPkM4apDVeWQBaceCACOooqng2IKjlTw", "i909"},
            {"3GUCCGBxVvWGiTVxxssQgE7z1kqVl-bJFk7yzraEcDhdC92NeQCR8CN19CUZ1oLYZrkF4Q", "i910"},
            {"3GUCBmC67Dnpr6rCIvTEyrT6OYGnbC35O-r-XCZh3Vp6W-jbTjPxJKKMqQhkMgztqQ25sthT", "i911"},
            {"3GUCoVcvxV5iCN90mvCkXr3bpesNd7xSlmabNclrMisLCI4zSc8txuURFkRPhLAtfsrAmnE", "i912"},
            {"3GUCf5a5xxT_FB3vSTuvS5xY_xiqDpefoi-0uJgSVYGb-YLX0JlXNY-SZL-DLrUBDXOcaY0i", "i913"},
            {"3GUC9vM8K2mAQ23k2vABx8FnmzBLksbgxHTalewPV_kbq1wjcjxZYoAesgwnWl8hk62gDog", "i914"},
            {"3GUCP-guXFED3axd80psCJj9VKgyHGXh8xKUGESJu2w1lWnNPHqhw64hNFA7m5fyVOcISto", "i915"},
            {"3GUCY7pjRZbx-HrgCoU__IMn2yhd9DCzL4Jhx9H2t_aF0cU6D9iBDzNJ3RzXGAnbM-2dbvU", "i916"},
            {"3GUCLSTZa16XMmulG4aNzrFyUQvnvuqnkAZbEJu8UzUMFy2QPCNeht2oLtBNb8cfjGLVN-c", "i917"},
            {"3GUCJN68le-jcfjbBYS6JDtuOdiVPrzg9XQmO2fSkepW1v9wxYVxlrxz2UmAuDyKCe6Zonuv", "i918"},
            {"3GUChSkxehsHnyG3Qf72V9s6L9QIZ3GeO4X0qDkwAZRPEeD2o_KPIHBHFBjBVekEMNBWllQ", "i919"},
            {"3GUCIIFfBxfJhY_3GMlcLJLeUvVFTWJJpIdyg73XcjvftIca877zAjjHpre0mDmhpKZ5Mc0", "i920"},
            {"3GUCPGvbW8JmAFhlbDes1_dJAoNT8lIjveU4LgtN8CZ33_YV0czg5XVpLmjvFmmNNS-8OGUa", "i921"},
            {"3GUCSdD3Swppzn2i_dC2MNGrCeYG5PjPcqy1VjkXIZQhprAlIp7LqwYxYUA15gqaK07RRAY", "i922"},
            {"3GUCCGk4G5vw1tfVfRC0KEMCi2lytH1Q7Pl356gX0jw2xgjp20NvP42SJXjFCbuYx-xdtDnM", "i923"},
            {"3GUCi_CcBBVsp3jJlFl7XzgYdMZv_F1krzJSgppSCHC46o8YppdhmJHcN5KgxEMsqgnUTzrk", "i924"},
            {"3GUCtkQZ51El02YnAOI-D691VOw--JT5Knv5sDHPVHiDgmcQHsggjKv0I6L_BiHD3k4GMxc", "i925"},
            {"3GUC0eEpzz8Wq6CVMTmnli0eds_CX1bijCPL9h7cRs0VBUGnYBVvnpMoSYb07sV4bD1RsntJ", "i926"},
            {"3GUCoRDAyppndCLMx5_Jf3ygi6rNpgGQFo-rziib6DO7bkjc9AGc4jcfOUBEhDoRz-epokyn", "i927"},
            {"3GUCvvKe91cr8oyGnnK9tnBr6WRHpGnLnrj4SNXj3yvNWrPL_6ooCP9OUid1qWzDfrfSG5sz", "i928"},
            {"3GUCE90hPvd8HviSP4__v4sCbMLASoD4Dd0uAoy3n7LPz5TRtAuupPhZGRFa61FevtPOaGI", "i929"},
            {"3GUCRLG7kgQj2uXlN_nI3ahrXEkwaIQ3FmZy_6XPbMI8kMkUENYvspmEB93_hxxl6gnLkUbw", "i930"},
            {"3GUCx_CeOlAQOG2Z4b1fP58LvfxTSTBU0ArNT2HDk2A_e57QkJGMqhHQt0U9OgB-pJAI0g", "i931"},
            {"3GUCoVe-Hjj10vo5CA75gOGKTzZvxsBHAgMENMyo0c_I-ibFXp0REWLm1A2Hzao660zk", "i932"},
            {"3GUC9yJUnhIDIRw1WaS8smDDCVVxq_v0O8_zjgG-XMkw9QJP7P4QaSIfgp_vL2ZpARqFawE", "i933"},
            {"3GUCbFbhZEDZ2gYplaA6pv5_NhwGqNx0cZxZFIlm8f2Qvnn6mEuXJjHZnMgIxVDrmetCt-E", "i934"},
            {"3GUCK97WL8D63BxfXDs_Gc2Esq2daMlRAu_2tkW4fffO9o1eSZpZpYhLILahASB1Gfqpyms3", "i935"},
            {"3GUCIOpOSb9sdZdiG9YZ_n6-HD_PED_LahP-V37rBBBgSepMpgtiGJs6-ZyU5eQUyUlxAwA", "i936"},
            {"3GUCqm2bxAM57MmUycnK7R0UF-Jv2fkVx5XAnobDYnFRhy1xEsnnGfKEGQC43ihbT_lYHsU", "i937"},
            {"3GUCdiRuKK02hXm7HHgbhstfxslJj5bxX-L5b0emm_Sj7ak3xnK9lWnzpi-LCu50LQwpfi4", "i938"},
            {"3GUCT6Q4yqdPokO_-Vu1oGxYaSXtXg9O8QEcQBV--820UdvdEJTI2mXsSrh2A_Lu1PPY2D4", "i939"},
            {"3GUCYg217qPgr2b6xGmIW3x3UySEBMT6N1rdKoSZQQyrzDrHikU8Jfzo5KyO7nsi-jM2DiE", "i940"},
            {"3GUCe_7nCJ-uhwLNGkg6NXFO7ZgqfhPvTxDvJtiy_HhP4NOi2v__mE8hePC6iQVMH8o4mQ", "i941"},
            {"3GGPeBNCkeN6L9OCIvFMXDbbyEYfLjjIcKnjkKuszIKZaOUZCNkHcrGyclZLyNCCKaQ6OTs", "i942"},
            {"3GUCXB-I6BJi1eoymDBDzBzxhyu6P18OvOIeUECqo6aYL_R7LhxvO6CEzRGuT3q-iLYLVvs", "i943"},
            {"3GUCFRxGyM3hHBEOF2unkB3oGXrMSCQzxf3_Yfxu4Lk7aVuxOwP-RRTRHpa5cd1QYwONWRLs", "i944"},
            {"3GUC3fSDakxpkcRdmS9Tck18EJz75zJdDypyWpMJ4fXLKtTjVg3lgNbYsk1Yt5D_seIH1Gk", "i945"},
            {"3GUC0eUQIYKvEpoTJuA5Nl-9v0okyON_8wRXgjhu8oxjxDkZvR4zt1TT0SzhcSsbw-TBTHU", "i946"},
            {"3GUCLtlgew3ncuRzmUtjt84WG31f-U0U043RbRSbwTT3d_KlANbjzIXshCTl9Jy4KM8y28M", "i947"},
            {"3GUCHjmxD9LZWdAC314Jt1Jk2Txktf6UGSdhVB74XltZZagoNrYejNw8s11xnEjYZge28BY", "i948"},
            {"3GUCz9f7s6_DTNQnCeNHHmfj-I4ldr4MlD5vHmSkGDUrLBSfWBybgloDsPAd8BbDa1meLHE", "i949"},
            {"3GUCNMgsjUnqSimjzl_BSOqk9xIerd2iZEs6sz1SfJX1vkWhSq-AolovyqVByeGEhSEyw78", "i950"},
            {"3GUC8GxtjdNUOyJdYw3xFDw68CB-HZmTEX08fE8aIQ-K9MciJgEBwYYR7IKHOusMaJyZkbw", "i951"},
            {"3GUCS2KmttgTsUiiBQ63Ck6c8MkAJX8ZZLi6GMDZ_dsZPVJACoweQSvTMMyaiEtMUbHutW4", "i952"},
            {"3GUCBMCIBkXqrjvMb6qBgxiODEJincBWEyxmUgzdf6Mdtey8Uoq7M_Y2HXtM5C4hqU02afI", "i953"},
            {"3GUCq1RVkLujHh-lCWLa7io7UEoDaYXMD2MHTtH447_FD_xr6HD2eRcqueJ8Yqzz5wQ5Q00", "i954"},
            {"3GUC8-JJEDlPc1Vaxt-YMyQXfQmKL4jk-yNPj_WMdbpGGkDbMDpy34om1ldNzHGb46Hidq4", "i955"},
            {"3GUCt8VJAWO7ioG9uGhkPOs7q7ZfKjigeMGFBq134VJKLVU_jKDn9VEz9Oqg1iXQ9axI7aE", "i956"},
            {"3GUCUCwxfgFOkwR2MKlq9gX60UtA7-rtULi22kKWsFvZVxb3Irf_8nSOVESxELPo6BF4Qg", "i957"},
            {"3GUCMyla6uU1WPezUpe2J3QVeRtfRZ8VM4zx9MgRRoKoX-o8oZHAXayqDkiozvuuUwhXxBE", "i958"},
            {"3GUCgp69xUFdX4-Xb2coIetnOISBxFKhI5Zo9tJh17wGHg7qi88VWhRkPV0nnEoA4wXyX1o", "i959"},
            {"3GUCBO47fNfadZK8-ZSow_eLxI8OuAa1A7QcqqtBHvfomgriV0e0W8fSKgVMsP-pe0Nx8w", "i960"},
            {"3GUCjZmmpGlOXtD20AS-HtXewBIIeT0FnsRdfEedApJev3pKLZ5HijHBMDNJkcDRWdWAct4Z", "i961"},
            {"3GUC8OyDjlHZr3Yt84_EO44morrXEmZoHlGj2IjyIXW46aMDsCLV5AlzDR3B3tU40q3ItPg", "i962"},
            {"3GUCUrs34G3c_588VtkCvY1r8ofc-HnY9_zQyZfXnc1PPomeSotiBxX1iXH9yDBz6xwthQc", "i963"},
            {"3GUC_mRG24okalXMYr-rsaHQqJ10ldKEZ7woHgu0y4RY6mWX9r7eKtSWVRQeAKTCZsoBtKzt", "i964"},
            {"3GGPaDwk3hVl9o6DSUzw1fnu_kaVmd5X6GqLeQFv-OG5N2P864NCQPmj-UjG7_IValKshg", "i965"},
            {"3GUCqVZaR35wiCqsN2aGj1egeRMEk8O0NTMdw6TfDGxzY4MYFbjV9C0p_ktr_eYgFHxi-Vo", "i966"},
            {"3GUCLqz9QMY8hCzu6htMO1HoCGx5tUCFHWhbZI9nA89t_FX3fD7SBC_r1uyBZCNGJypCzEPL", "i967"},
            {"3GUChgEGMCgf_LR6TKe-v_fF5XHnE55K2At45bT7FAk4W53-DBXPKb-SoFKoKR9bWEY869Ok", "i968"},
            {"3GUCful17lZ6z0q7I1GS9wGVViUlHsE3wDmPo1KyBrLs00Y402uVexmvmAAfyhZ56SXcJzU", "i969"},
            {"3GUCu0wUMcr-qoipILU51epYaM-E0tIOgQPmvohFGUlqw0So0dn0dr-uCTaDjv04ZxoGwAs", "i970"},
            {"3GUC4WuXFml1lZ9s1c6Oyputrxtm0pvFMuEl2CiuSRb2YfqMI_rH8ThhShnRvdcSYgVh6CTK", "i971"},
            {"3GUCMQnHVitFdS4us4mA30A2-kE0XMOVzXPCNhlK4PgmMUuYAI_NB2BYml-15CUiHM4Q5V6b", "i972"},
            {"3GUCGRIzjTxdCNPP9an2DGaVg5lGPLs4MAK9yLQR4NDA3cc7WOg1CAAE7yy6POBOPWSI7Q", "i973"},
            {"3GUCbJwIhjVYMp2Uh02HqzklGMJVlMjbhNygx2JOLju7Fyiv9_SIPyWoN_gJpoz1ePAF6_WY", "i974"},
            {"3GUC2Dlv4rTAhL1cf8h-_WAPQpItaxU7YRMcsdH8KJgPWUvaP9OVNrEoio60rWqr4ermsw", "i975"},
            {"3GUCpAnzNMB1JmJKZTcq4t5CRdH_58orqX7Ec7AkjSCLrrZGaDYw3kjj10qEyNS8kTSyeNRk", "i976"},
            {"3GUCz-IuoTQneIhuqpwEhIW709_CNNIOUOxRus1wbPhih_n41-IkijM6ioIcAae1ESGSpJOG", "i977"},
            {"3GUCmIJJsxxOr0QcSlW7iBoNVxyDOy5KRIobRW6ycJxiu7_9zGF6XmVtxBba4TSm03bekQ", "i978"},
            {"3GUC-9zJ6ol-1hCIo21akqJ-dkXrm00z9ulzlbDlGHAKrloyC6LsWPV4d6kerR8IKiFGcFop", "i979"},
            {"3GUCI_ELxZnmEFWxaH-lpMDbt-JvmTGwP_ChysMTB9hKf70RNsXQH14jrsmIt0f6tZbARyE", "i980"},
            {"3GUC4GhApwzwUQC-m21gyDCwhXYAKKXnWRjU1pA2TVc790S0Vx_vVSGail55KeoWVV7MDw", "i981"},
            {"3GUC-skGW4oJjvDJqCi2tPy1sjGtthlF65CjCtn8QZ--9-SlVaONe69f6696HT-MOWV1J6IX", "i982"},
            {"3GUC6iaYWxY_DOlkRG0uCj0gSQpquAq05a8zVFVcsiePADBgLdTLaVbbiy7qS_8zDtd9Pjw", "i983"},
            {"3GUCzVBYBvE-Oq-uAw-xJWH2tAKLzt6DexTc7Ml7KR5XOYMo50sFHPMHTo4SbncmkMq5Kg", "i984"},
            {"3GUCHAnuKQgJJ1nOpSRD7cc3tcQ6z9y8mIdyDq0WAro5WcM6I4CCoBNNi0xs58UOpm4RIGA", "i985"},
            {"3GUCrTSTbDErboSRu5_G8NQ0yNojUxwgzloTiR_FLp46SRaza5VqsJAvT_xtbFZrKTOP6Yw", "i986"},
            {"3GUCHANIAcHUxfE4OaGqKAEJ4z2SJQ9NvsB9lMkq90NscdTkAUfCCjp06bQzKPsTIu81XRwQ", "i987"},
            {"3GUCdte8OZrRsfszWSyh1b6F0aNgksPngTpFFSjvXeAsFVc4SLB2w-PuODsl4O9zpy7ysik", "i988"},
            {"3GUCU_dqLa2upWYzKzJB6RSrQI-dVIrgv_2OEHLotScs-yKVEHXUvT9g1qhK54n--K1n7Vv5", "i989"},
            {"3GUCo3F2hdChGvRx2afDW8JYiXC8AK4DXIVTMKkcGfIp21SpSuCSRJgTsbCDR6QmxfSg6G4", "i990"},
            {"3GUCbeeOVckmy_IBpbVZA-HzvE-kGXKg4SzDPaguFC5oIWnc3U-BJ_1mlsO2n3Py-hrjRdA", "i991"},
            {"3GUC-4PPB-tFRn6WZesITzkg5BPcwSdmxWh9r0c_JzKrT0F5cGR4zR7qcXWo-BHOIfu2Z6Q", "i992"},
            {"3GUC53BUPlVrAF4ZcgyFORikWjui5BrA8tkXkOdyjzElGW11O_8I3leCzN3HyJ83SKjDIPtT", "i993"},
            {"3GGPqI2Zel4aEkk-QoTgJdT4tmWtR-ooOwsZcRr900EFj3S3u9mWXnyECnhoicrqzd4Uq38", "i994"},
            {"3GUCufBbnVJ9SIFdUdrnH848348n6hSRy1MnXVUfV5VrEXDslu__iX-GtBowEJW8vhJbEjiI", "i995"}};
    /**
     * Next number for icon code suggestions logged by parseAppLineVerbose. It is advanced after
     * each suggestion.
     */
    private int nextIconCode = 840;
    /**
     * Last number used in name and developer code suggestions. parseAppLineVerbose and
     * applyNameReplacements both increment it before use, so the two draw from one sequence.
     */
    private int lastNameCode = 272;
    private String nameCodePrefix = "x";
    // Frequent texts paired with the short codes that stand for them
    String[][] textAbbreviations = {{";", ":;"}, {" - Icon Pack", "-I:P"}, {"Icon Pack", "I:P"}, {"Icon pack", "I:p"},
            {"icon Pack", "i:P"}, {"icon pack", "i:p"}, {"icon pack", "i:p"}, {"Hitman Sniper", "x:001"},
            {"Coin Princess VIP", "x:002"}, {"Stickman Legends: Shadow of War", "x:003"},
            {"ZITGA PTE. LTD.", "x:004"}, {"Darong Studio", "x:005"}, {"Chrooma Live Wallpaper", "x:006"},
            {"GameLounge - Keyboard and Loopsie app for Android", "x:007"}, {"Applock - Fingerprint Pro", "x:008"},
            {"Quaddro 2 - Intelligent Puzzle", "x:009"}, {"File Manager Pro", "x:010"}, {"QR Code Pro", "x:011"},
            {"Marta Linwood", "x:012"}, {"Ekstar Chess", "x:013"}, {"The Ball Reach", "x:014"},
            {"Chrooma Float Live Wallpaper", "x:015"},
            {"GameLounge - Keyboard and Loopsie app for Android", "x:016"},
            {"Super AMOLED Quad HD+ Wallpapers (2960x1440)", "x:017"}, {"Dinoboom Puzzles", "x:018"},
            {"Whaleby Games", "x:019"}, {"BlackO PRO Dark Wallpapers", "x:020"},
            {"nBubble Pro - Notifications in bubble", "x:021"}, {"Stone Of Souls 2: Stone Parts", "x:022"},
            {"Aliensome: 1 2 3 Find It!", "x:023"}, {"Mental Hospital:Eastern Bloc 2", "x:024"},
            {"Survive: The Lost Lands", "x:025"}, {"4K Wallpapers: Pro Wallz 4K Ultra HD Wallpapers", "x:026"},
            {"Unit Converter Pro", "x:027"}, {"Apoch Studios", "x:028"}, {"VFR GPS Airplane Navigation", "x:029"},
            {"GiPSi Navigation", "x:030"}, {"Private Browser Pro incognito anonymous browsing", "x:031"},
            {"Math Challenges PRO 2018 - Puzzles for Geniuses", "x:032"},
            {"Chicago 3D Pro live wallpaper", "x:033"}, {"ExtremeJobs Knight\u2019s Assistant VIP", "x:034"},
            {"Bigshot Games", "x:035"}, {"Almightree: The Last Dreamer", "x:036"}, {"Crescent Moon Games", "x:037"},
            {"Hills Legend", "x:038"}, {"Stone Of Souls HD", "x:039"}, {"Your Ram Booster Lite", "x:040"},
            {"SKVVCHAT LLC", "x:041"}, {"Timestamp - GPS Camera PRO", "x:042"},
            {"Magic Greenhouse 3D Pro lwp", "x:043"}, {"Cartoon Craft", "x:044"}, {"Kelly Productions", "x:045"},
            {"\u2b50 Art Wallpapers 4K PRO - Art HD Backgrounds", "x:046"},
            {"Sparkles Wallpapers 4K PRO - Sparkles Backgrounds", "x:047"}, {"Oriental Garden 3D Pro", "x:048"},
            {"Smart Wi-Fi Hotspot PRO", "x:049"}, {"MyLog - Diary + Notes + Pocket", "x:050"},
            {"Stay Alive VIP", "x:051"}, {"Sponge Mobile", "x:052"}, {"Sago Mini Road Trip", "x:053"},
            {"Terra Fighter Pro", "x:054"}, {"ElectroCalc PRO", "x:055"}, {"Tiba Studio", "x:056"},
            {"CashKnight ( Combo Event Version )", "x:057"}, {"Tree Village 3D Pro lwp", "x:058"},
            {"Zombie Infinity War VIP", "x:059"}, {"Guess what it is", "x:060"}, {"Pavel Droste", "x:061"},
            {"After Days EP1:Shindhupalcholk", "x:062"}, {"GamBridzy Inc.", "x:063"},
            {"Mystery Tiles - Guess The Hidden Picture \ud83c\udf20", "x:064"},
            {"Mental Hospital: Eastern Bloc", "x:065"},
            {"The Artificial Intelligence Project (A.I. Chat)", "x:066"}, {"QR/Barcode Scanner Pro", "x:067"},
            {"Hexagon Puzzle", "x:068"}, {"God of Battle VIP", "x:069"},
            {"\ud83c\udf41 \ud83c\udf42\ud83c\udf43 Autumn Maple Leaves 3D", "x:070"},
            {"California Wallpapers 4K Pro ( HD Backgrounds )", "x:071"}, {"Your Ram Booster (Premium)", "x:072"},
            {"MOM Player Pro", "x:073"}, {"Panographic Photo", "x:074"}, {"JixiPix Software", "x:075"},
            {"Best 4K Wallpapers for Android PRO", "x:076"},
            {"Cloud Wallpapers 4K PRO \u2601\ufe0f HD Backgrounds", "x:077"},
            {"Rain Wallpapers 4K PRO \u2614 Rain Backgrounds", "x:078"}, {"Gyro Star VIP", "x:079"},
            {"El Bot\u00f3n Verde: Y pasa esto!", "x:080"}, {"AudioBrain Business", "x:081"},
            {"Mobile Development A&A", "x:082"}, {"WW2 Aircraft Strike", "x:083"}, {"WW2 Aircraft Strike", "x:084"},
            {"Advanced Root Checker Pro", "x:085"}, {"3k Developers", "x:086"},
            {"Fingerprint ScreenLock Pro", "x:087"}, {"Jewels Classic pro 2018", "x:088"},
            {"shadow falls studio", "x:089"}, {"Concrete Defense 1940: WWII Tower Siege", "x:090"},
            {"Game Objects", "x:091"}, {"Fall of Reich - WW2 Allied Siege", "x:092"}, {"Game Objects", "x:093"},
            {"Maystarwerk Clocks & Themes Vol.1", "x:094"},
            {"London Wallpapers PRO 4K England Background", "x:095"},
            {"Future Wallpapers 4K PRO Future Backgrounds", "x:096"},
            {"Happy Wallpapers 4K PRO Happy Background", "x:097"},
            {"Pixel 3 Wallpapers 4K Pro Backgrounds", "x:098"},
            {"Puppy Wallpapers 4K PRO Puppy Backgrounds", "x:099"},
            {"Science Wallpapers 4K PRO Science Backgrounds", "x:100"},
            {"4K Wallpapers - Full 4K + HD (Pro)", "x:101"},
            {"Cup Mugs Wallpapers \ud83c\udf75 4K PRO( HD Backgrounds )", "x:102"},
            {"Leaf Wallpapers 4K Pro \ud83c\udf31 HD Backgrounds", "x:103"},
            {"NATURE Wallpapers 4K PRO \ud83c\udf34 NATURE Backgrounds", "x:104"},
            {"SUMMER Wallpapers 4K Pro ( HD Backgrounds )", "x:105"}, {"Rapid Tap Pro", "x:106"},
            {"Yoga Wallpapers 4K PRO - Yoga Backgrounds HD", "x:107"}, {"Protect Note Pro", "x:108"},
            {"Cute Rabbit Adventures 2", "x:109"}, {"Mathematiqa", "x:110"}, {"Quark Brain Lab", "x:111"},
            {"Black Xz Theme For Xperia", "x:112"}, {"Autoharp for the Blind Pro", "x:113"},
            {"Quick SMS - Predefined SMS", "x:114"}, {"Black Denim Theme for Xperia", "x:115"},
            {"NotSoBright", "x:116"}, {"Super Bass Booster Pro", "x:117"}, {"Upside Down Text Keyboard", "x:118"},
            {"XTK:SPN Rooftop Studio", "x:119"}, {"Math Games for Kids Pro", "x:120"},
            {"Amsterdam Wallpapers PRO 4K Netherlands Background", "x:122"},
            {"Hollywood Wallpapers 4K PRO Hollywood Backgrounds", "x:123"},
            {"Code Wallpapers 4K PRO Coding Backgrounds", "x:124"},
            {"Milkyway Wallpapers 4K PRO Milkyway Backgrounds", "x:125"}, {"Theme Xperien Console", "x:126"},
            {"Theme Xperien Halla Black", "x:127"}, {"Theme Xperien Lavina", "x:128"},
            {"White Galaxy Theme For Xperia", "x:129"}, {"Theme Xperien Galaxy Pro", "x:130"},
            {"Xperien Anime Theme", "x:131"}, {"Stop Backup Screenshots - PinSync", "x:132"},
            {"KIDSCRAPE PTE. LTD.", "x:133"}, {"India Wallpapers 4K PRO Indian Backgrounds", "x:134"},
            {"Show My Goal Pro", "x:135"}, {"Anyway Profit", "x:136"},
            {"Very Bad Neighbour: Soundboard for neighbors", "x:137"},
            {"PoD - Prescription of death (Time since death)", "x:138"},
            {"Oleg Vetrov", "x:139"}, {"SmartPref, inc", "x:140"},
            {"Xperien Theme Black M Edition", "x:141"}, {"Earth Blue Theme For Xperia", "x:142"},
            {"Theme Xperien Gri Pro", "x:143"}, {"Plur Theme For Xperia", "x:144"},
            {"Lime Cyan Theme For Xperia", "x:145"}, {"White Pop Theme For Xperia", "x:146"},
            {"Theme Xperien Siyah Pro LL+", "x:147"}, {"Theme Xa Series Xperien", "x:148"},
            {"Theme Xperien Vira LL+", "x:149"}, {"Ribbons Theme For Xperia", "x:150"},
            {"FlightBalance - Weight and Balance", "x:151"}, {"Henrik Alvarsson", "x:152"},
            {"Aliensome: Outta Space Race", "x:155"}, {"Artists Kids Coloring Book", "x:156"},
            {"Flip & Slide", "x:157"}, {"Wild Tank | Pro Edition", "x:158"}, {"Phone Calendar (Paid)", "x:159"},
            {"SliderMania Wonders Pro (Puzzles)", "x:160"}, {"TouchBlocks PRO", "x:161"},
            {"13 DAYS OF LIFE", "x:162"}, {"Sonny The Mad Man", "x:163"}, {"The Lonely Hacker", "x:164"},
            {"Shadow of Death: Stickman Fighting - Dark Knight", "x:165"}, {"ai.type OS 11 Dark Keyboard", "x:166"},
            {"\ud83c\udf99\ufe0f Sound Recorder", "x:167"}, {"BLOCK 1010 - COLORFUL", "x:168"},
            {"QR Reader PRO", "x:169"}, {"HD Camera Pro : Professional 4K camera", "x:170"},
            {"Incognito Browser pro adblock anonymous & private", "x:171"},
            {"Art Alive: Night 3D Pro lwp", "x:172"}, {"New Math Puzzles for Geniuses 2018", "x:173"},
            {"Math Puzzles PRO 2018", "x:174"}, {"BetControl Tennis", "x:175"}, {"Betting Tips Tennis", "x:176"},
            {"Betting tips football", "x:177"}, {"Browse Simply Gold - Fast Incognito Web Browser", "x:178"},
            {"Buff Knight Advanced - Retro RPG Runner", "x:179"},
            {"Mystic Guardian VIP : Old School Action RPG", "x:180"}, {"The Deer God", "x:181"},
            {"RAIN RADAR PRO - Animated Weather Forecasts & Maps", "x:182"},
            {"Space-X Watch Face Interactive", "x:183"}, {"192.168.0.1 Router Setting Premium", "x:184"},
            {"Dead Bunker II HD", "x:185"}, {"Dead Bunker 3: On a Surface", "x:186"}, {"Stone Of Souls", "x:187"},
            {"XPERIA - Light Tiger Theme | Polygon | ART | OREO", "x:188"},
            {"Fuzzy Seasons: Animal Forest (Start Pack Edition)", "x:189"}, {"Clean My Phone Pro", "x:190"},
            {"Your CPU Cooler Pro", "x:191"}, {"Fractions Math Pro", "x:192"},
            {"Temperature Converter Pro", "x:193"}, {"80s Music Radio Pro", "x:194"},
            {"Mexican Radio Online Pro", "x:195"}, {"90s Music Radio Pro", "x:196"}, {"V for Vampire", "x:197"},
            {"News android - news for android - news on android", "x:198"}, {"Stay Zen (Ad Free)", "x:199"},
            {"3D/4D HyperCube Color Style", "x:200"}, {"I'm Rich (most expensive app)", "x:201"},
            {"Ancient Genocide", "x:202"}, {"2 Player Quiz Pro", "x:203"},
            {"Freelancer Simulator: Game Developer Edition", "x:204"}, {"Maze Games - Teeter", "x:205"},
            {"Smart Swipe (Sub) Launcher - Quick Arc Launcher", "x:206"}, {"QR Barcode Scanner Pro", "x:207"},
            {"Falco HD Wallpapers", "x:208"}, {"i Live - Gold Edition", "x:209"},
            {"Premium Scanner: PDF Doc Scan", "x:210"}, {"Root Checker Pro", "x:211"},
            {"Lose Weight in 20 Days PRO", "x:212"}, {"Ghost Camera Radar Pro", "x:213"},
            {"Think Tap Turn - Brain Game", "x:214"}, {"Poweramp Widget Lightblue Droi", "x:215"},
            {"Poweramp Widget Green Frog", "x:216"}, {"Dragon Clock Widget royal", "x:217"},
            {"Little Stars for Little Wars 2.0", "x:218"},
            {"Christmas Wallpapers 4K Pro \ud83c\udf85 HD Backgrounds", "x:219"},
            {"Gym \ud83e\udd47 Fitness Wallpapers 4K Pro ( HD Backgrounds)", "x:220"},
            {"PARIS Wallpapers 4K Pro ( PARIS Backgrounds )", "x:221"},
            {"AMOLED 4K PRO Wallpapers (2960x1440)\ud83d\udcf1\ud83d\udc4c", "x:222"},
            {"AMOLED PLUS Wallpapers PRO (2960x1440)\ud83d\udcf1\ud83d\udc4c\ud83d\udc4c", "x:223"},
            {"OLED 4K PRO Wallpapers (2960x1440)\ud83d\udcf1\ud83d\udc4c", "x:224"},
            {"Pixel 3 Super AMOLED Wallpapers PRO (2960x1440)", "x:225"},
            {"S10 AMOLED Wallpapers 4K , AMOLED HD Wallpapers", "x:226"},
            {"Save Battery Wallpapers Energy Efficient Walls", "x:227"}, {"Native American 3D Pro", "x:228"},
            {"Wallzy Pro - Personal UHD Wallpapers", "x:229"}, {"Piranha Aquarium 3D lwp", "x:230"},
            {"Game School", "x:231"}, {"Ray Watermark - Watermark Photos with QR,Logo,Text", "x:232"},
            {"Nudge - Block Distracting Apps", "x:233"}, {"Cannon Master VIP", "x:234"},
            {"Whatever... Voice To Do List", "x:235"}, {"Infinity Dungeon VIP", "x:236"},
            {"A Dark Dragon", "x:237"}, {"3D Steampunk Travel Pro lwp", "x:238"},
            {"CashKnight ( Soul Event Version )", "x:239"}, {"Endless Gummy Bear", "x:240"},
            {"Organic Compound Identifier Pro", "x:241"}, {"Newtification News", "x:242"},
            {"HD Camera Pro", "x:243"}, {"App lock & gallery vault", "x:244"}, {"Applock Pro", "x:245"},
            {"Lock screen pro", "x:246"}, {"Weather - unlimited & realtime weather forecast", "x:247"},
            {"Interwebz Browser", "x:248"}, {"Wallpaper for Huawei P10 Pro", "x:249"},
            {"HD Screen Recorder - No Root Pro", "x:250"}, {"Fluffy Alien", "x:251"},
            {"VOKO Web Browser PRO - Discover the Web", "x:252"}, {"VOKO Radio PRO - Global Streams", "x:253"},
            {"pureSynth Pro [music synthesizer]", "x:254"}, {"Adventure of Priestess", "x:255"},
            {"\ud83d\udd25Wallpaper Club\ud83d\ude0dAuto Wallpaper Changer[NO ADS]\ud83d\udd25", "x:256"},
            {"Age of Civilizations Africa", "x:257"}, {"Can you escape prison - Portal PRO", "x:258"},
            {"Escape Games: Fear House 2 PRO", "x:259"}, {"Decimal to Fraction Pro", "x:260"},
            {"Matrix Determinant Pro", "x:261"}, {"Logarithm Calculator Pro", "x:262"}, {"Dots puzzle", "x:263"},
            {"MonoChrome Pro for Xperia", "x:264"}, {"Note Recognition - Convert Music into Sheet Music", "x:265"},
            {"Signal Care", "x:266"}, {"I&Phone Locker, Anti-theft & Loss, Safe Smartphone", "x:267"},
            {"League of Stickman 2018- Ninja Arena PVP(Dreamsky)", "x:268"}, {"Ray Mortgage Calculator", "x:269"},
            {"Laser Labyrinth", "x:270"}, {"Ray Financial Calculator Pro", "x:271"}, {"Filter Caller", "x:272"},
            {"Deadly Traps Premium - Adventure of Hell", "x:273"}, {"Mystery Tiles", "x:274"},
            {"Memory Game - Official", "x:275"}, {"Taxi Driver 2019", "x:276"}, {"Unbending Land - RPG", "x:277"},
            {"Mall Tycoon - Billionaires Club Game", "x:278"}, {"Visit Mars in 360\u00ba Panoramic VR", "x:279"},
            {"VR Sport Tuning Cars Show", "x:280"}, {"VR Army Museum (CardBoard)", "x:281"},
            {"360\u00ba Wonders Of Nature VR Pics", "x:282"}, {"360\u00ba Traveling Photo Panoramic Pics", "x:283"},
            {"360\u00ba VR Photo Pics Beautiful Sites", "x:284"},
            {"Visit The Dinosaurs VR Museum (CardBoard)", "x:285"},
            {"Shadow of Death: All of Heroes Are Unlocked", "x:286"}, {"Death Clock Pro", "x:287"},
            {"MyCal Pro - Percentage & General Calculator", "x:288"}, {"Mental Hospital III", "x:289"},
            {"Waifu Simulator", "x:290"}, {"Ruby Square: logical puzzle game (700 levels)", "x:291"},
            {"Math Challenges PRO 2019 - Puzzles for Geniuses", "x:292"},
            {"New Math Puzzles for Geniuses 2019", "x:293"},
            {"Clean Equalizer & Bass Booster Pro For headphones", "x:294"},
            {"Bouncy balls VS insects: The world's hardest game!", "x:295"}, {"Angel Fish: VIP", "x:296"},
            {"Devil Twins: VIP", "x:297"}, {"Fantasy Tales VIP - Idle RPG", "x:298"},
            {"Field Defense VIP", "x:299"}, {"Noble VIP: Mage's Adventure", "x:300"},
            {"Quotes and Sayings Pro", "x:301"}, {"Ekstar Brick Game", "x:302"}, {"Ekstar Calculator", "x:303"},
            {"Hell Clicker PRO", "x:304"}, {"Animal Forest : Fuzzy Seasons (Start Pack Edition)", "x:305"},
            {"Your Smart Cleaner Pro", "x:306"}, {"Demon Warrior Premium - Stickman Shadow Action RPG", "x:307"},
            {"Super Mushroom VS Bacteria", "x:308"}, {"HQ Oscilloscope & Spectrum", "x:309"},
            {"Super Dangerous Trap", "x:310"}, {"Klaxon Alarm & Siren ( Panic Alarm)", "x:311"},
            {"Elegant File Manager - Simple File Manager", "x:312"},
            {"Sticker maker - personal sticker maker", "x:313"}, {"Overdrive Premium", "x:314"},
            {"Learn Mandarin - HSK 2 Hero", "x:315"}, {"Arrow Shooting Game", "x:316"},
            {"Survival & Escape: Island", "x:317"}, {"Battle Royale: Surviours", "x:318"},
            {"Abandoned Wallpapers 4K PRO Abandoned Backgrounds", "x:319"},
            {"Asian Wallpapers 4K PRO Asian Backgrounds", "x:320"},
            {"Barcelona Wallpapers PRO 4K Spain Backgrounds", "x:321"},
            {"Flatlay Wallpapers 4K PRO Flatlay HD Backgrounds", "x:322"},
            {"Flower Wallpapers 4K Backgrounds Flora", "x:323"},
            {"Football Wallpapers 4K PRO Football HD Backgrounds", "x:324"},
            {"Hype Wallpapers 4K PRO Hype Backgrounds", "x:325"},
            {"Los Angeles Wallpapers 4K PRO Background", "x:326"},
            {"Luxury Wallpapers 4K PRO Luxury Backgrounds", "x:327"},
            {"Minimalism\u2122\ufe0f Wallpapers 4K Pro HD Backgrounds", "x:328"},
            {"Munich Wallpapers PRO 4K Germany Backgrounds", "x:329"},
            {"Music Wallpapers 4K PRO Music Backgrounds", "x:330"},
            {"Ocean Wallpapers 4K Pro HD Backgrounds", "x:331"},
            {"Pink Wallpapers 4K PRO Pink Backgrounds", "x:332"},
            {"Pug Wallpapers 4K Pro Pug Backgrounds", "x:333"},
            {"Purple Wallpapers 4K PRO Purple Backgrounds", "x:334"},
            {"Red Wallpapers 4K Red Backgrounds", "x:335"}, {"Rose Wallpapers 4K Rose Backgrounds", "x:336"},
            {"Sad Wallpapers 4K PRO Sad Backgrounds", "x:337"},
            {"San Francisco Wallpapers 4K PRO USA Backgrounds", "x:338"},
            {"Switzerland Wallpapers PRO 4K Background", "x:339"},
            {"Tattoo Wallpapers 4K PRO Tattoo Backgrounds", "x:340"},
            {"Tech Wallpapers 4K PRO Tech Backgrounds", "x:341"},
            {"Technology Wallpapers 4K Technology Backgrounds", "x:342"},
            {"Tokyo Wallpapers 4K PRO Japan Backgrounds", "x:343"},
            {"Vienna Wallpapers PRO 4K Austria Backgrounds", "x:344"},
            {"Volcano Wallpapers 4K PRO Lava Backgrounds", "x:345"}, {"Wallpapers for Boys 4K PRO", "x:346"},
            {"Wallpapers for Girls 4K PRO", "x:347"}, {"White Wallpapers 4K PRO White Backgrounds", "x:348"},
            {"Beach Wallpapers 4K PRO \ud83c\udf0a HD Backgrounds", "x:349"},
            {"Minimal\u2122\ufe0f Wallpapers 4K Pro HD Backgrounds", "x:350"},
            {"Monochrome Wallpapers 4K Pro ( HD Backgrounds )", "x:351"},
            {"Mosque Wallpapers 4K PRO \ud83d\udd4c HD Backgrounds", "x:352"},
            {"Spring Wallpapers 4K PRO \ud83c\udf39 HD Backgrounds", "x:353"},
            {"WATER Wallpapers 4K Pro ( WATER Backgrounds )", "x:354"},
            {"Wine Wallpapers 4K PRO \ud83c\udf77 Wine Backgrounds", "x:355"},
            {"WINTER Wallpapers 4K PRO ( HD Backgrounds )", "x:356"},
            {"Yellow Wallpapers 4K PRO Yellow Backgrounds", "x:357"},
            {"\ud83d\udd1d AMOLED 4K Black Wallpapers , Dark Backgrounds", "x:358"},
            {"\ud83c\udf1fAMOLED 4K PRO Wallpapers AMOLED DARK Backgrounds", "x:359"},
            {"Mystery of Fortune 2", "x:360"}, {"Tank Raid Online Premium - 3v3 Battles", "x:361"},
            {"Photo video maker Pro", "x:362"}, {"Grow Zombie VIP - Merge Zombies", "x:363"},
            {"PIXEL BLADE Vip - Action rpg", "x:364"}, {"Music player - pro version", "x:365"},
            {"TD: Goblin Defenders - Towers Rush PRO", "x:366"},
            {"My Sheet Music - Sheet music viewer, music scanner", "x:367"}, {"Robo Two VIP", "x:368"},
            {"Weather Radar Pro", "x:369"}, {"Terra Fighter 2 Pro", "x:370"}, {"APN Notificator", "x:371"},
            {"Legend Guardians: Epic Heroes Fighting Action RPG", "x:372"},
            {"Stickman Shost: Ninja Warrior Action Offline Game", "x:373"},
            {"Universal List Pro - Ideas list.", "x:374"}, {"Treasure Miner - a mining game", "x:375"},
            {"Xperia\u2122American Football Theme", "x:376"},
            {"Kingdom Defense 2: Empire Warriors - Tower defense", "x:377"}, {"Jungle Collapse 2 PRO", "x:378"},
            {"Spelling Test & Practice PRO", "x:379"}, {"Word Flood PRO", "x:380"}, {"Word Quest PRO", "x:381"},
            {"First grade Math - Subtraction", "x:382"}, {"POW \ud83d\udca5 Cartoon Sounds", "x:383"},
            {"Mouse Repeller \ud83d\udc2d PRO", "x:384"}, {"Spirit Box Communicator V1", "x:385"},
            {"PDF Scanner Pro", "x:386"}, {"Scanner Pro", "x:387"},
            {"Math Plus Ultra (Programmable Graphing Calculator)", "x:388"}, {"Ice Hockey Pro", "x:389"},
            {"Quest of Vidhuraa", "x:390"}, {"UnFollowers for Instagram - Non Followers Checker", "x:391"},
            {"Ekstar Calendar", "x:392"}, {"Lone Hero RPG | VIP", "x:393"}, {"Speed View GPS Pro", "x:394"},
            {"Lost Journey (Dreamsky)", "x:395"}, {"The Rich King VIP - Amazing Clicker", "x:396"},
            {"Minesweeper Pro - Mine Games", "x:397"}, {"Easy Accounting", "x:398"},
            {"PREMIUM AMOLED 4K & HD Wallpapers Collection", "x:399"}, {"Solar System HD Deluxe Edition", "x:400"},
            {"Willy Inc", "z:83"}, {"S&A Metrics", "z:82"}, {"ifyousleep", "z:81"}, {"Ellie's Games, LLC", "z:80"},
            {"Wonder Knights VIP : Retro Shooter RPG", "z:79"},
            {"Timing Hero VIP : Retro Fighting Action RPG", "z:78"},
            {"Zombie Avengers:(Dreamsky)Stickman War Z", "z:77"}, {"PixelStar Games", "z:76"},
            {"RedMint Games", "z:75"}, {"KM Technology", "z:74"}, {"DAJA Soft", "z:73"}, {"ValdezProjects", "z:72"},
            {"I am rich I am rich I am rich I am rich I am rich", "z:71"}, {"Zabob Studio", "z:70"},
            {"Tobias Wendt", "z:69"}, {"INNOVADOR.CO", "z:68"}, {"Libella Drafting", "z:67"},
            {"Lars Eide Holm", "z:66"}, {"MadMax Inc.", "z:65"}, {"Mikkel Fjordby", "z:64"},
            {"Developers King", "z:63"}, {"Bluecover Technologies", "z:62"}, {"Guide2Sarajevo.com", "z:61"},
            {"PowerAudio Team", "z:60"}, {"Corenow UST Mobile", "z:59"}, {"Alsatian Studio", "z:58"},
            {"Alien IOVA", "z:57"}, {"Alice Project", "z:56"}, {"Dean Harlow", "z:55"},
            {"The Lonely Developer", "z:54"}, {"The Silicon Valley One Man Army", "z:53"}, {"GameTales", "z:52"},
            {"24Hours", "z:51"}, {"Medical Group Soft", "z:50"}, {"LineApps", "z:49"}, {"SKVFCHAT LLC", "z:48"},
            {"errorsevendev", "z:47"}, {"Emre KAYA", "z:46"}, {"Wesley Caldwell", "z:45"},
            {"SKVCHAT LLC", "z:44"}, {"CANDY SOFT, INC", "z:43"}, {"Connor Brady", "z:42"},
            {"AndroMedia Dev", "z:41"}, {"AppSoGreat", "z:40"}, {"CodeKonditor", "z:39"}, {"One Man Clan", "z:38"},
            {"ARTISTS MOBILE", "z:37"}, {"THIRTEENDAYS", "z:36"}, {"Vavilya Corporation", "z:35"},
            {"Paddle Nose Studios", "z:34"}, {"Arjun_Mehta", "z:33"}, {"ng-labs", "z:32"}, {"Devel-X", "z:31"},
            {"AppQuiz", "z:30"}, {"Andro-Mobi", "z:29"}, {"ARTISTS KIDS", "z:28"}, {"Bugga Software Ltd.", "z:27"},
            {"BUG-Studio", "z:26"}, {"Virtual Personal Trainer", "z:25"},
            {"Recorder & Music (recorder, weather, forecast)", "z:24"}, {"Tool, utility & productivity", "z:23"},
            {"SUPERCLAY Inc", "z:22"}, {"SQUARE ENIX Ltd", "z:21"}, {"Neon Art", "z:20"}, {"Lucia Marenco", "z:19"},
            {"Motion Wallpapers", "z:18"}, {"Gorpaki Game Studio", "z:17"}, {"Red Machine", "z:16"},
            {"Wei Zhao Ming", "z:15"}, {"BT STUDIOS", "z:14"}, {"BL4CKL00P", "z:13"}, {"DreamSky", "z:12"},
            {"EASTMOON", "z:11"}, {"Rina Kovale", "z:10"}, {"Zonmob Game Studio", "z:09"},
            {"Professor Lidenbrock", "z:08"}, {"recorder & smart apps", "z:07"}, {"TECHMASTERPLUS", "z:06"},
            {"S\u00e9rie Manancial", "z:05"}, {"GK Apps", "z:04"}, {"Dmitri Volkov", "z:03"},
            {"MookieBearApps", "z:02"}, {"Anton Berezin", "z:01"}, {"QR Scanner & Barcode Reader", "c:9"},
            {"Best App - Top Droid Team", "c:8"}, {"Ekstar Company", "c:7"}, {"Buff Studio Co.,Ltd.", "c:6"},
            {"BIG BEARD Studios", "c:5"}, {"EGProject", "c:4"}, {"AGaming", "c:3"},
            {"EducaGames. The best educational apps for kids", "c:2"}, {"A1 Design", "c:1"}};

    /**
     * Context given to the constructor. It is cast to ApplicationGlobals for injection and also
     * serves toasts, package queries and the raw preferences file.
     */
    Context context;

    /**
     * Injects dependencies into this instance, builds the adapter over an emptied list and loads
     * the shared filter settings. The injection step casts context to ApplicationGlobals, so any
     * other context fails here.
     */
    public AppHoarder(Context context) {
        new ArrayList<>();

        this.context = context;
        ((ApplicationGlobals) context).getAppComponent().inject(this);
        // recyclerView is still null at this point, so only the list clearing and adapter setup
        // parts of resetAdapter take effect.
        resetAdapter();
        sharedFilterSettings = new AppFilterSettings(context);
        sharedFilterSettings.reloadSettings();
    }

    /**
     * Receives wishlist notifications. checkWishlist passes the title with a suffix such as " now
     * FREE!", the old and new price joined by an arrow, an intent for ActivityStopOpeningApps
     * carrying the package name, and the icon URL as the last argument.
     */
    public interface IntentListener {
        void onIntent(String flag, String key, Intent intent, String packageId);
    }

    /**
     * Callback for the start, the loaded list and the end of a run. The only reference held is the
     * public listener field, which starts as null.
     */
    public interface StatusListener {
        /**
         * Called by handleInitialData after the list is filtered and sorted and the settings are
         * loaded, before any wishlist or purchase checks.
         */
        void onStart();

        /**
         * Called at the end of a completed run, and by onLoadFailed when the database read is
         * cancelled. A run that stops because a refresh began does not call it.
         */
        void onFinish();

        /**
         * Called after the promoted app is placed and before verification starts.
         */
        void onListLoaded();
    }

    // Manages in-memory AppInfo list, Google Play scraping, sorting, and wishlist price checks
    public static Boolean enabledFlag = true;
    String hostLabel;

    public AppListAdapter adapter2;
    String lastError;
    private int cutoff;
    public boolean active;

    // Cached purchased package list
    String currency;
    String cookieHost;
    String buffer = "";

    // Adds a package to the pending list, retrying after a short pause if that fails
    private void queuePackage(String packageName) {
        // Any exception from the add leads to a 100 ms pause and a recursive retry, so the call
        // keeps trying until an add succeeds. An interrupted sleep ends the retries with only a
        // stack trace.
        try {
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
        // Sends the WebView cookies and the default desktop user agent. Like fetchPageWithCookies,
        // it returns the text "timeout" when the fetch fails.
        return fetchPageWithCookies(url, true, "");
    }

    // True unless the page uses the old "Android Apps on Google Play" title
    private Boolean isListingPage(String html) {
        // Any page without the old title counts as new format, including empty and error pages.
        // This is why verifyApp also checks for an empty response inside the new-format branch.
        if (html.contains("- Android Apps on Google Play")) {
            return false;
        }
        return true;
    }

    // True when the package is in the stored purchased list
    private Boolean isPurchasedPackage(String packageName) {
        // Preference "a" is a comma-led list such as ",a.b,c.d". The id passes through
        // stripComPrefix the same way markPurchased stored it, so the lookup is a substring test
        // for "," plus the id.
        if (getCategoryList().contains("," + AppFormatUtils.stripComPrefix(packageName)))
            return true;
        return false;
    }

    // Compares the version code stored in Firebase with this build's; answers from the cached result once known
    private Boolean checkVersion() {
        // Once the first answer has arrived, hideFree is true and every later call returns the
        // cached result at once.
        if (hideFree) {
            return loggedInCache;
        } else {
            // One-time read of AppInfo/ver. The callback runs later, after this method has already
            // returned false below, and each call made before the first answer registers another
            // such read.
            FirebaseDatabase.getInstance().getReference("AppInfo").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Integer version = 0;
                    if (dataSnapshot.child("ver").getValue() != null) {
                        // The stored value is parsed from its text form, so both numbers and
                        // numeric strings are accepted.
                        version = Integer.valueOf(dataSnapshot.child("ver").getValue().toString());
                    } else {
                        // With no stored version, 81 is written and version stays 0, so the else
                        // branch below runs as well.
                        FirebaseDatabase.getInstance().getReference("AppInfo").child("ver").setValue(81);
                    }

                    // A stored version above 81 means a newer build exists, and this build stops
                    // counting as current.
                    if (version > 81) {
                        loggedInCache = false;
                        // Example: a stored 82 gives diff 1, which only clears loggedInCache. A
                        // stored 83 gives diff 2, which also stops further database loads and
                        // removes every app that is not advertised.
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
                            FirebaseDatabase.getInstance().getReference("AppInfo").child("ver").setValue(81);
                        }
                    }
                    // Set last, so the result fields above are filled before checkVersion starts
                    // answering from them.
                    hideFree = true;

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
            return false;
        }
    }

    /**
     * Debug output gated by enabledFlag. Every message goes to the error log level under the tag
     * "Hoarder" after LogFormatter.format.
     */
    static void logDebug(String message) {
        if (!enabledFlag)
            return;
        Log.e("Hoarder", LogFormatter.format(message));
    }

    // True if the package is already in the list
    private Boolean packageInList(String packageName) {
        // The size is read once. If the list shrinks meanwhile, get throws, and the exception is
        // logged and the loop moves on instead of failing.
        int count = apps.size();
        for (int i = 0; i < count; i++) {
            try {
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
        // The request runs asynchronously through Retrofit, so the method returns before any
        // result.
        RedditApiClient client = new RedditApiClient();
        Call<RedditApiClient.ListingResponse> searchCall = client.redditAPIService.getGooglePlayDeals("");
        // onResponse also receives non-success HTTP replies, whose body is null.
        // handleSubredditResponse covers that case with its own toast.
        searchCall.enqueue(new Callback<RedditApiClient.ListingResponse>() {
            @Override
            public void onResponse(Call<RedditApiClient.ListingResponse> call, Response<RedditApiClient.ListingResponse> response) {
                showToast("googleplaydeals downloaded");
                handleSubredditResponse(response);
            }

            @Override
            public void onFailure(Call<RedditApiClient.ListingResponse> call, Throwable t) {
                logDebug("searchCall onFailure" + call.toString());
                showToast("Error Network Connection");
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    // Closes the first gap in the subreddit positions and stores the fix
    private void fixSubredditPositions() {
        // Each outer pass finds the smallest subreddit position above prevpos and expects it to
        // equal the next counter value. The first pass where they differ moves that app to the
        // counter value, writes it to Firebase and returns, so one call closes at most one gap.
        // Example: positions 1, 2 and 5 pass for 1 and 2, then the app at 5 becomes 3. Apps at
        // position 0 are never picked.
        int i = 0, prevpos = 0, minpos = 0, index = 0;
        while (i < apps.size()) {
            for (int j = 0; j < apps.size(); j++) {
                // The first branch seeds the candidate while none is chosen. The second keeps any
                // smaller position that is still above prevpos.
                if (minpos == 0 && apps.get(j).getSubredditPosition() > prevpos) {
                    minpos = apps.get(j).getSubredditPosition();
                    index = j;
                } else if (apps.get(j).getSubredditPosition() < minpos && apps.get(j).getSubredditPosition() > prevpos) {
                    minpos = apps.get(j).getSubredditPosition();
                    index = j;
                }
            }
            i++;
            prevpos = i;
            // A minpos of 0 means no position above prevpos remained, so nothing changes on this
            // pass.
            if (minpos != 0 && i != minpos) {
                apps.get(index).setSubredditPosition(i);
                // update db to match
                FirebaseDatabase.getInstance().getReference("free").child(AppFormatUtils.stripComPrefix(apps.get(index).getAppPackageName()).replace(".", "+") + "/p").setValue(apps.get(index).getSubredditPosition());
                return;
            }
            minpos = 0;
        }
    }

    // Returns the cached purchased package list, reloading it when marked stale
    private String getCategoryList() {
        // The list is cached in the field named currency. Preference "a" is read again only when
        // paidCache says the stored text changed.
        if (paidCache) {
            String stored = prefs.getString("a", "");
            currency = stored;
            paidCache = false;
        }
        return currency;
    }

    // Removes items that are not advertised
    private void removeNonAdvertised() {
        // Null entries are kept. After a removal, i steps back so the element that moved into slot
        // i is still checked.
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i) == null) {
            } else {
                if (!apps.get(i).isAdvertised()) {
                    apps.remove(i);
                    // Without this step back, the entry that shifted into the removed slot would
                    // be skipped by the i++ of the loop.
                    i--;
                }
            }
        }
    }

    // Fills the given app from a ":;"-separated line; null if the line is too short
    private AppInfo parseAppLine(String input, AppInfo a) {
        // Reads the ":;" layout that formatAppLine writes: name, developer, rating, rating count,
        // download code, price, short date, category, icon and optional flags. Nine fields are the
        // minimum, so eight or fewer return null and the caller skips the entry.
        String[] parts = input.split(Pattern.quote(":;"));
        if (parts.length <= 8)
            return null;
        a.setAppName(parts[0]);
        a.setAppDeveloperName(parts[1]);
        a.setRating(parts[2]);
        a.setNumberOfRatings(parts[3]);
        a.setDownloads(AppFormatUtils.toFullCount(parts[4]));
        // An empty price stands for 0.99, the value formatAppRecord leaves out.
        String priceOriginalUS = parts[5].isEmpty() ? "0.99" : parts[5];
        // Prices are given a dollar sign: "2.99" becomes "$2.99", and an approximate "~2.99"
        // becomes "~$2.99".
        if (!priceOriginalUS.contains("$")) {
            if (priceOriginalUS.contains("~"))
                priceOriginalUS = priceOriginalUS.replace("~", "~$");
            else
                priceOriginalUS = "$" + priceOriginalUS;
        }
        a.setPriceOriginalUS(priceOriginalUS);
        // A local price recorded under preference "l" wins. Only when none exists is the US price
        // converted with formatPrice2.
        a.setPriceOriginalLocal(getLocalPrice(a.getAppPackageName()));
        if (a.getPriceOriginalLocal().isEmpty())
            a.setPriceOriginalLocal(formatPrice2(a.getPriceOriginalUS()));
        a.setLastUpdate(AppFormatUtils.toLongDate(parts[6]));
        a.setCategory(parts[7]);
        // Any =s360 size in the rebuilt icon address is swapped for the smaller =s150.
        a.setIconUrl(AppFormatUtils.toSizedImageUrl(parts[8]).replace("=s360", "=s150"));
        a.setPurchased(isPurchasedPackage(a.getAppPackageName()));
        // Field 9 is the number from encodeFlags. Lines without it leave the app's ads and
        // purchase flags as they were.
        if (parts.length - 1 >= 9) {

            a.setAds(hasAdsFlag(parts[9]));
            a.setIaps(hasIapsFlag(parts[9]));
        }
        return a;
    }

    /**
     * Fetches a page with HttpURLConnection and returns its body, or the body of the error page
     * for non-2xx replies, with a newline after each line. Any exception, or an Error such as
     * running out of memory, makes it return the text "timeout", which verifyApp keeps retrying
     * on.
     */
    public static String fetchPageWithCookies(String url, Boolean shouldSetCookie, String ua) {
        logWithLevel("getHtml2: Cookies:" + shouldSetCookie + ":" + ua + " " + url, Log.INFO);

        // An empty user agent falls back to a fixed desktop browser string. getHtml and
        // fetchPageSource always pass the empty one.
        if (ua.isEmpty()) {
            ua = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/44.0.2403.157 Safari/537.36";
        }
        try {
            BufferedReader reader;
            System.gc();
            URL site = new URL(url);
            HttpURLConnection con = (HttpURLConnection) site.openConnection();
            // Cookies come from the WebView CookieManager for this URL only when asked, so pages
            // such as the wishlist are fetched with the session the WebView holds.
            if (shouldSetCookie == true) {
                String cookieString = CookieManager.getInstance().getCookie(url);
                con.setRequestProperty("Cookie", cookieString);
            }

            con.setRequestProperty("User-Agent", ua);
            // Ten-second connect and read limits. Hitting either one throws, and the method ends
            // in "timeout".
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
            // readLine drops line endings, so every line gets a newline back, including the last.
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
        // Both failure paths reach this return.
        return "timeout";
    }

    // Removes the package and refreshes the list
    private void applyUpdate(String packageName, String origin, List<AppInfo> entry) {
        // origin only labels the redraw in the log.
        removeAppByPackage(packageName);
        updateListAdapter(origin);
    }

    // Fills the given app from a ";"-separated line with coded fields, logging replacement suggestions
    private AppInfo parseAppLineVerbose(String input, AppInfo a) {
        // Reads the compact ";" record that formatAppRecord writes to Firebase and undoes that
        // method's shortening: names go through applyCountryReplacements, the category index
        // through toCategoryKey and the icon code through expandIconUrl. Fewer than nine fields
        // return null.
        String[] parts = input.split(Pattern.quote(";"));
        if (parts.length <= 8)
            return null;
        logDebug("getting: " + a.getAppPackageName());
        a.setAppName(applyCountryReplacements(parts[0]).trim());
        a.setAppDeveloperName(applyCountryReplacements(parts[1]).trim());
        a.setRating(parts[2]);
        a.setNumberOfRatings(parts[3]);
        a.setDownloads(AppFormatUtils.toFullCount(parts[4]));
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
        a.setLastUpdate(AppFormatUtils.toLongDate(parts[6]));
        a.setCategory(toCategoryKey(parts[7]));
        a.setIconUrl(AppFormatUtils.toSizedImageUrl(expandIconUrl(parts[8])).replace("=s360", "=s150"));
        a.setPurchased(isPurchasedPackage(a.getAppPackageName()));
        for (int i = 0; i <= 1; i++) {
            if (parts[i].trim().equals(applyCountryReplacements(parts[i]).trim())) {
                if (parts[i].length() > 10) {
                    // Name and developer suggestion codes are numbered by lastNameCode, which is
                    // incremented before use. Icon suggestion codes use nextIconCode before it is
                    // incremented, so the first is "i840".
                    lastNameCode = lastNameCode + 1;
                    logDebug("suggest replace namedev: {\"" + parts[i] + "\",\"" + nameCodePrefix + ":" + String.format("%03d", lastNameCode) + "\"},");
                }
            }
        }

        // parts[8] is the stored text before expansion, so an icon already shortened to a code of
        // ten characters or fewer logs no suggestion.
        if (parts[8].length() > 10) {
            logDebug("suggest replace icon url: " + "{\"" + parts[8] + "\",\"i" + String.format("%03d", nextIconCode) + "\"},");
            nextIconCode = nextIconCode + 1;
        }
        if (parts.length - 1 >= 9) {
            a.setAds(hasAdsFlag(parts[9]));
            a.setIaps(hasIapsFlag(parts[9]));
        }
        return a;
    }

    /**
     * The level argument is not read. The message always goes to the error level under "Hoarder",
     * and unlike logDebug it ignores enabledFlag.
     */
    static void logWithLevel(String message, int level) {
        Log.e("Hoarder", LogFormatter.format(message));
    }

    // Adds only if we do not already show the app
    void addIfNew(AppInfo a) {
        // Duplicates are decided by package name through packageInList. A new app gets its
        // purchased flag from preference "a" before it is added.
        if (packageInList(a.getAppPackageName())) {
            logDebug(a.getAppPackageName() + " - already in list, not adding 2 ");
        } else {
            a.setPurchased(isPurchasedPackage(a.getAppPackageName()));

            apps.add(a);
        }
    }

    // Fills developer display name from html
    private void setDeveloper(String packageName, String html) {
        // New pages hold the developer after ">Offered By<" inside a link, so two extractions are
        // chained. Old pages use the itemprop name span.
        String d = "";
        if (isListingPage(html).booleanValue()) {
            d = AppFormatUtils.extractBetweenCached(html, ">Offered By<", "span>");
            d = AppFormatUtils.extractBetweenCached(d, "\">", "</");
        } else {
            d = AppFormatUtils.extractBetweenCached(html, "<span itemprop=\"name\">", "<");
        }
        // When the match contains "Google Commerce", the name is taken from the "Check out more
        // content from" text instead. Removing the "more content from Similar" phrase first keeps
        // that search off a heading that starts with the same words.
        if (d.contains("Google Commerce")) {
            String d0 = html.replace("more content from Similar", "");
            d = AppFormatUtils.extractBetweenCached(d0, "Check out more content from ", "\"");
        }
        // Plus signs become spaces, and leftover markup from the chained extraction is stripped
        // before HTML entities are decoded.
        d = d.replace("+", " ");
        d = d.replace("<div class=\"IQ1z0d\"><span class=\"htlgb\">", "");
        d = d.replace("<div class=\"IQ1z0d\">", "");
        d = d.replace("<span class=\"htlgb\">", "");
        d = AppFormatUtils.unescapeHtml(d);
        // An empty result keeps the developer name the app already has.
        if (findApp(packageName) != null && d.isEmpty() == false) {
            findApp(packageName).setAppDeveloperName(d);
            logDebug(packageName + " dev: " + d);
        } else {
            logDebug(packageName + " error no dev: " + d);
        }
    }

    // Flags apps that show advertisement text
    private void setAds(String packageName, String html) {
        // Both capitalisations of the ads notice count.
        if (findApp(packageName) != null) {
            findApp(packageName).setAds(html.contains("Contains ads") || html.contains("Contains Ads"));
        }
    }

    // Moves the first advertised app to the given position
    private void moveAdvertisedTo(int index) {
        // An index at or past the end is clamped to the last slot. Only the first advertised app is
        // moved, and any exception leaves the loop silently.
        if (apps.size() <= index) {
            // Example: with 5 apps and index 9, the target becomes 4, the last slot.
            index = apps.size() - 1;
        }
        try {
            int count = apps.size();
            for (int i = 0; i < count; i++) {
                if (apps.get(i).isAdvertised()) {
                    // The app is removed before it is inserted, so the index counts in the
                    // shortened list. An app at 0 moved to 9 in a list of 12 ends at index 9 of
                    // the full list.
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
        // New pages end the title with " - Apps on Google Play", old ones with " - Android Apps on
        // Google Play<". The name is stored only when non-empty, and the returned value reports
        // whether it was.
        String name = "";

        if (isListingPage(html).booleanValue()) {
            name = AppFormatUtils.extractBetweenCached(html, "<title id=\"main-title\">", " - Apps on Google Play");
        } else {
            name = AppFormatUtils.extractBetweenCached(html, "<title id=\"main-title\">", " - Android Apps on Google Play<");
        }
        name = AppFormatUtils.unescapeHtml(name.replace("&amp;", "&").trim());

        // This app's own listing always gets a fixed name asking for an update and a rating.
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
        // The rating sits between ratingValue and ratingCount in the page data. Quotes, equals
        // signs, spaces and leftover attribute words are stripped from whatever text was caught.
        String rating = AppFormatUtils.extractBetweenCached(html, "ratingValue\":\"", "\",\"ratingCount").trim().replace("=", "").replace("\"", "").replace(" ", "");
        rating = rating.replace("itemprop", "").replace("metacontent", "");
        rating = rating.replace(">", "").replace("<", "");
        // Comma decimals are turned into dots first, so Double.valueOf can parse them.
        rating = rating.replace(",", ".");
        logDebug("rating: " + rating);
        try {
            // Formats to two decimals, so "4.3" becomes "4.30". Text that cannot be parsed is left
            // as it was.
            if (rating.trim().isEmpty() == false)
                rating = String.format("%.2f", Double.valueOf(rating.trim()));
        } catch (Exception e) {
        }
        ;
        // String.format follows the default locale and may write "4,30", so the dot is put back.
        rating = rating.replace(",", ".");
        // More than five characters means the extraction caught something other than a rating,
        // such as a word, so it is cleared. A valid "4.30" has four.
        if (rating.length() > 5) {
            rating = "";
        }

        if (findApp(packageName) != null) {
            findApp(packageName).setRating(rating);
        }
    }

    // Sorts apps by the stored sort preference, then places the advertised app
    void sortApps() {
        // Reads the stored sort number, treats one with no digits as 1, and runs the matching
        // comparators. Values outside 0 to 22 sort nothing but still place the advertised app and
        // redraw.
        int sort;
        String sortPref = prefs.getStringSafe("sort");
        logWithLevel("sort pref: " + sortPref, Log.DEBUG);
        if (AppFormatUtils.removeNonNumeric(sortPref).isEmpty())
            sortPref = "1";
        sort = Integer.valueOf(sortPref);

        if (sort == 0) {
            sortBySubredditPosition(1);
        }
        if (sort == 1) {
            sortByDownloads(1);
        }
        if (sort == 2) {
            // Combined orders sort by the secondary key first and call sortByPurchased last, which
            // only moves unpurchased apps ahead of purchased ones.
            sortBySubredditPosition(1);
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
        // The advertised app is placed at the index where nine filtered apps have been passed.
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
        // Appends "," plus the id to preference "a" and marks the cache stale, so the next
        // getCategoryList sees the new entry.
        prefs.putString2("a", getCategoryList() + "," + AppFormatUtils.stripComPrefix(packageName));
        paidCache = true;
    }

    // Applies the first matching icon code replacement
    public String replaceIconCodes(String test) {
        // At most one substitution is made: the loop breaks at the first fragment found.
        String[][] arrayOfString;
        int j = (arrayOfString = idCodes).length;
        for (int i = 0; i < j; i++) {
            String[] categoryId = arrayOfString[i];
            if (test.contains(categoryId[0])) {
                test = test.replace(categoryId[0], categoryId[1]);
                break;
            }
        }
        return test;
    }

    // Sorts installed last, alphabetical
    public void sortByInstalled() {
        // Installed apps go after the rest, and ties are ordered by name, ignoring case.
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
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
        replacementMatched = false;
        // All pairs are applied in order, so a later pair can match text produced by an earlier
        // one. replacementMatched records whether any pair matched.
        for (String[] replacement : textAbbreviations) {
            if (test.contains(replacement[0])) {
                test = test.replace(replacement[0], replacement[1]);
                replacementMatched = true;
            }
        }
        // A suggestion is logged only for text longer than ten characters with no match. With
        // lastNameCode starting at 272, the first suggestion reads "x:273".
        if (test.length() > 10 && replacementMatched == false) {
            lastNameCode = lastNameCode + 1;
            logDebug("suggest replace namedev: {\"" + test + "\",\"" + nameCodePrefix + ":" + String.format("%03d", lastNameCode) + "\"},");
        }
        return test;
    }

    // Moves purchased items after unpurchased ones
    public void sortByPurchased() {
        // Unpurchased apps come first.
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                if (a.isPurchased != b.isPurchased) {
                    return a.isPurchased ? 1 : -1;
                } else {
                    // Equal purchase states compare as 0, and Collections.sort is stable, so the
                    // order from the previous sort survives inside each group. sortApps relies on
                    // that for its combined orders.
                    return 0;
                }
            }
        });
    }

    // Maps category phrases to a category index id
    public String categoryIndex(String test) {
        // Game categories take indexes 0 to numGameCat minus 1, and app categories follow.
        // toCategoryKey reverses the same layout.
        int numAppCat = AppFilterSettings.appCategories.size();
        int numGameCat = AppFilterSettings.gameCategories.size();
        int total = numGameCat + numAppCat;

        for (int i = 0; i < total; i++) {
            String categoryStr;
            if (i < numGameCat) {
                categoryStr = AppFilterSettings.gameCategories.get(i);
            } else {
                categoryStr = AppFilterSettings.appCategories.get(i - numGameCat);
            }
            // Matching is a case-insensitive substring test after underscores become spaces, so
            // the first listed category contained in the text wins.
            if (test.replace('_', ' ').toLowerCase().contains(categoryStr.toLowerCase())) {
                return String.valueOf(i);
            } else if (categoryStr.contains("&") && test.replace('_', ' ').toLowerCase().contains(categoryStr.replace("&", "and").toLowerCase())) {
                return String.valueOf(i);
            }
        }
        // Unknown categories are written unchanged. toCategoryKey later returns such text as it
        // is, because it is not a number.
        return test;
    }

    // Reads the Play wishlist, adds apps that became free and reports price changes
    public void checkWishlist() {
        // Runs on the calling thread and makes blocking requests, so it has to be called off the
        // main thread, as handleInitialData does.
        showToast("getting wishlist");
        String wishlist = getHtml("https://play.google.com/wishlist");
        showToast("getting wishlist success");
        // The page is cut at each card's opening div, so piece 0 is the text before the first card
        // and the loop starts at 1.
        String[] wishlistCards = wishlist.split(Pattern.quote("<div class=\"card no-rationale "));
        prefs.getBoolean("wishlist-randomize", false);
        for (int i = 1; i < wishlistCards.length; i++) {
            logDebug("wishlist " + i);
            String carddata = wishlistCards[i];
            String packageId = AppFormatUtils.extractBetween(carddata, "data-docid=\"", "\"");
            String price = AppFormatUtils.extractBetween(carddata, "<span class=\"display-price\">", "</span>");
            String appname = AppFormatUtils.extractBetween(carddata, "title=\"", "\"").replace("&amp;", "&");
            String appIcon = AppFormatUtils.extractBetween(carddata, "data-cover-large=\"", "\" data-cover-small").replace(" &amp;", "&");
            String base = "";
            Boolean reduced = carddata.contains("now reduced to");
            String logTag = " -> ";
            String suffix = "";

            // Protocol-relative icon addresses get an https scheme.
            if (!appIcon.contains("https:"))
                appIcon = "https:" + appIcon;

            // Last price recorded for this app under preference "p". Empty means the app was not
            // seen on an earlier run.
            base = priceOf(packageId);

            if (base.isEmpty()) {
                //not already saved
                if (price.toLowerCase().contains("free")) {
                    // In this branch base is empty, so the test reduces to reduced: a new free
                    // card is added only when it says "now reduced to".
                    if (reduced || (base.equals("") == false && base.toLowerCase().equals("Free") == false)) {
                        logDebug("adding from wishlist " + packageId);
                        addAppId(packageId);
                    }
                }
            } else {
                // A known app whose price text changed. The notification chosen depends on whether
                // it became free, dropped or rose.
                if (base.equals(price) == false) {
                    //price changed
                    try {
                        if (intentListener != null) {
                            Context ctx = context;
                            // The intent opens ActivityStopOpeningApps with the package name. It
                            // is sent only when notify ends up true.
                            Intent intent = new Intent(ctx, ActivityStopOpeningApps.class);
                            intent.putExtra("packageName", packageId);
                            boolean notify;
                            if (price.toLowerCase().contains("free")) {
                                addAppId(packageId);
                                if (prefs.isNotifyWishListFree) {
                                    suffix = reduced ? " FREE today!" : " now FREE!";
                                    notify = true;
                                } else {
                                    notify = false;
                                }
                            } else {
                                suffix = " (price change)";
                                // Compares the numeric parts of both prices as doubles, with an
                                // empty base counted as 0. For example, 4.99 stored and 1.99 now
                                // counts as a drop and is shown with a down-right arrow.
                                if (Double.valueOf(AppFormatUtils.removeNonNumeric(base).isEmpty() ? "0" : AppFormatUtils.removeNonNumeric(base)) > Double.valueOf(AppFormatUtils.removeNonNumeric(price))) {
                                    //Price Drop
                                    if (prefs.isNotifyWishListPriceDown) {
                                        if (reduced)
                                            suffix = " (Sale)";
                                        notify = true;
                                    } else {
                                        notify = false;
                                    }
                                    logTag = " \u2198 ";
                                } else {
                                    // A rise notifies only when isNotifyWishListPriceUp is set.
                                    notify = prefs.isNotifyWishListPriceUp;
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
            // Every card's current price is recorded, so the next run compares against it.
            updateWishlistEntry(packageId, price);
        }
        // Writes the updated list to "p" once after all cards and marks it for reload.
        savePriceList();
        showToast("getting wishlist success finished");
        prefs.putBoolean2("wishlist-randomize", false);
    }

    String[] entryNames;
    String infoText;
    String[] entryValues;
    String headerText;
    String subText;
    public List<String> excludedApps;
    String country;

    /**
     * Recomputes passedFilter for every app from freshly reloaded settings, then rebuilds the
     * totals text.
     */
    public void applyFilter() {
        sharedFilterSettings.reloadSettings();
        int l = apps.size();
        for (int i = 0; i < l; i++) {
            try {
                apps.get(i).passedFilter =
                        sharedFilterSettings.passesFilter(apps.get(i));
            } catch (Exception e) {
                // If the list shrank during the loop, get throws and the bound is re-read, so the
                // loop ends at the new size.
                l = apps.size();
            }
        }
        try {
            updateTotals();
        }catch (Exception e){}
    }

    /**
     * Logs the text, then shows it as a long toast on the main thread. Nothing is shown while
     * isBusy is true.
     */
    public void showToast(final String text){
        logWithLevel("Toast: " + text, Log.DEBUG);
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
                    logDebug("Toast Error: " + e.toString());
                }
            }
        };
        uiHandler.post(pendingRunnable);
    }

    /**
     * Reloads the installed package list, clears every installed flag, and sets it again for each
     * installed package found in the list. An exception leaves the flags as far as they got.
     */
    public void markInstalled(){
        try {
            loadInstalledApps();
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

    /**
     * The reason is only logged. The redraw is posted to the main thread and is skipped while
     * there is no adapter or isBusy is true.
     */
    public void updateListAdapter(final String reason) {
        if(adapter == null){
            return;
        }
        if(isBusy()){ return;};
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    // Clearing the recycled view pool makes every row bind again instead of
                    // reusing a view from before the change.
                    recyclerView.getRecycledViewPool().clear();
                    adapter.notifyDataSetChanged();
                    logDebug("updateListAdapterOnMainThread " + reason);
                } catch (Exception e) {
                    logDebug("Error updateListAdapterOnMainThread " + e);
                }
            }
        };
        mainHandler.post(runnable);
    }

    /**
     * Recomputes each local price from its US price through formatPrice2. parsePrice calls this
     * once the currency prefix or suffix is first learnt, so all prices take the same form.
     */
    public void refreshLocalPrices(){
        int l = apps.size();
        for (int i = 0; i < l; i++) {
            try {
                apps.get(i).setPriceOriginalLocal(
                        formatPrice2(apps.get(i).getPriceOriginalUS()));
            }catch (Exception e){}
        }
    }

    /**
     * Adds up the local prices of every non-advertised app and builds the text shown in emptyView:
     * counts, the local saving, its dollar value from formatPrice, and the footer.
     */
    public void updateTotals(){
        double total = 0.00;
        int l = apps.size();

        for (int i = 0; i < l; i++) {
            try {
                if (apps.get(i).isAdvertised) {
                    continue;
                }
                // Only the numeric characters of the local price are parsed. An app whose price
                // has none is logged and left out of the sum.
                String price = AppFormatUtils.removeNonNumeric(apps.get(i).getPriceOriginalLocal());
                if(!price.isEmpty()) {
                    total += Double.parseDouble(price);
                }else {
                    logDebug("error no price: " + apps.get(i).getAppPackageName());
                }
            }catch (Exception e){
                l = apps.size();
                e.printStackTrace();
            }
        }
        // The pattern forces no integer digit, so a total of 0.5 formats as ".50" and 1234.5 as
        // "1,234.50".
        DecimalFormat formatter = new DecimalFormat("#,###.00");
        String save = localPricePre + formatter.format(total) + localPricePost;
        // The local total text is converted back to dollars with formatPrice, which divides by the
        // stored rate.
        String saveUs = formatPrice(save);
        totalsText = "Total: " + countNonAdvertised() +"\nFiltered: " + countVisibleNonAdvertised() +
                "\nNot purchased: " + countNotPurchased() + "\nSave " + save + " today\nUSD: " + saveUs +
                "\n" + footer;
        // The text is built even without a view. Only the write to emptyView needs one, and that
        // write runs on the main thread.
        if(emptyView != null) {
            Runnable runnable = new Runnable() {
                public void run() {
                    emptyView.setText(totalsText);
                }};
            mainHandler.post(runnable);
        }
    }

    /**
     * Runs until no app is left to verify, until 500 verifications have started, or until
     * refreshLayout.isRefreshing() is true. The verifyLoopRunning flag is true while the loop runs and is cleared on
     * every exit, so a second call returns at once instead of starting a parallel loop.
     */
    public void verifyLoop() {
        if(verifyLoopRunning){
            logDebug("verify loop already running");
            return;
        }
        logDebug("verify loop started");
        int attemps = 0;
        while (true) {
            verifyLoopRunning = true;
            // A refresh in progress ends the loop. Threads already started keep running.
            if(refreshLayout != null && refreshLayout.isRefreshing()){
                verifyLoopRunning = false;
                return;
            }
            if (canStartVerify()) {
                // The first pass of getNextAppToVerify marks the chosen app verifying before
                // returning it, so the next round of this loop does not hand it out again.
                AppInfo runNow = getNextAppToVerify();
                if(runNow == null) {
                    logDebug("verify loop finished      ********************************|||||||||||||||");
                    updateListAdapter("8 verify loop finish error?");
                    verifyLoopRunning = false;
                    return;
                }
                final String packageName = runNow.getAppPackageName();
                final AppInfo app = runNow;
                logDebug("verify loop " + packageName);
                // addRunningApp checks canStartVerify again, so checkedApps never grows past
                // maxRunningChecks. Each verification thread releases its slot only after
                // verifyApp returns.
                addRunningApp(packageName);
                if(findApp(packageName) != null) {
                    findApp(packageName).setVerifying(true);
                    logDebug(packageName + " set as verifying");
                }else{
                    logDebug(packageName + " null");
                }
                Runnable task = new Runnable() {
                    public void run() {
                        if(app.getAppName().isEmpty()) {
                            logDebug("verifying.. " + app.getAppPackageName());
                        }else {
                            logDebug("verifying.. " + app.getAppName());
                        }
                        verifyApp(app);
                        removeRunningApp(packageName);
                    }
                };
                // Nothing joins these threads. waitForVerifyToFinish polls checkedApps instead.
                new Thread(task).start();
            }else {
                // a skipped round does not count as an attempt
                attemps--;
            }
            attemps++;
            // The limit counts started verifications, not finished ones.
            if(attemps > 500){
                logDebug("verify loop limit reached");
                verifyLoopRunning = false;
                return;
            }
            // The 300 ms pause applies only while fewer than maxRunningChecks verifications have
            // started. After that the loop is paced by canStartVerify, which sleeps 100 ms once it
            // has refused five times in a row.
            if(attemps < maxRunningChecks) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    logDebug("error cascade");
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Blocks the calling thread, polling every 500 ms until checkedApps is empty. There is no time
     * limit.
     */
    void waitForVerifyToFinish(){
        try {
            while(!checkedApps.isEmpty()) {
                try {
                    logDebug("waiting for verify threads to finish " + checkedApps.get(0));
                }catch (Exception e){
                    logDebug("waiting for verify threads error");
                }
                Thread.sleep(500);
            }
        } catch (Exception e) {
            logDebug("error waitForVerifyToFinish 2");
            e.printStackTrace();
        }
    }

    /**
     * Maps a position among filtered apps to its list entry. Example: with passedFilter true,
     * false, true, position 1 returns the third app. Positions past the last filtered app return
     * null.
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
     * Copies the WebView cookies for startUrl into an Apache cookie store, each cookie scoped to
     * the URL's host.
     */
    public CookieStore getCookies (Uri startUrl) {
        String cookieString = "";
        try {
            cookieString = CookieManager.getInstance().getCookie(startUrl.toString());
        }catch (Exception e){
            // no WebView available: continue without cookies
            if(e.getMessage() != null && e.getMessage().toLowerCase().contains("webview")) {
                cookieString = "";
            }else {
                // Any other failure creates the CookieSyncManager and reads once more. An
                // exception from that second read is not caught here.
                CookieSyncManager.createInstance(context);
                cookieString = CookieManager.getInstance().getCookie(startUrl.toString());
            }
        }

        CookieStore store = new BasicCookieStore();
        if(cookieString != null && !cookieString.isEmpty()) {
            // Cookie text arrives as "name=value; name2=value2". Pieces without a value are
            // skipped, and names and values are trimmed.
            String[] t2 = cookieString.split(";");
            for (String t : t2) {
                String[] parts = t.split("=");
                if (parts.length >= 2) {
                    BasicClientCookie c = new BasicClientCookie(parts[0].trim(), parts[1].trim());
                    c.setDomain(startUrl.getHost());
                    store.addCookie(c);
                }
            }
        }
        return store;
    }

    /**
     * Returns false while maxRunningChecks verifications are running. The first five refusals in a row
     * return at once and later ones sleep 100 ms each. A success resets the count, and
     * addRunningApp's own call counts toward this too.
     */
    public Boolean canStartVerify(){
        if(checkedApps.size() >= maxRunningChecks){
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

        // The position counts from the right. Example: for "10", pos 0 reads index 1, a '0', so
        // the result is false, and pos 1 reads index 0, a '1', so it is true. A pos beyond the
        // string gives a negative index and false.
        int p = ((c.length())- (pos+1));
        if(p >-1 && c.charAt((p)) == '1' ){
            return true;
        }
        return false;
    }

    /**
     * Builds the ":;" line used in the local app cache and read back by parseAppLine and
     * loadCachedApps. A null app gives an empty string.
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
                .append(AppFormatUtils.toRangeCode(app.getDownloads())).append(":;");
        StringBuilder priceBuff = new StringBuilder(10);
        // US users store the local price. Elsewhere the US price is stored or, when it is missing,
        // the local price converted to dollars and marked approximate with "~".
        if(isUsCountry()){
            priceBuff.append(app.getPriceOriginalLocal());
        }else if(app.getPriceOriginalUS().isEmpty()){
            priceBuff.append('~');
            priceBuff.append(formatPrice(app.getPriceOriginalLocal()));
        }else{
            priceBuff.append(app.getPriceOriginalUS());
        }
        // Dollar signs are removed here, and the readers put "$" back.
        String priceFinal = priceBuff.toString().replace('$', ' ').trim();
        buff.append(priceFinal).append(":;")
                .append(AppFormatUtils.toShortDate(app.getLastUpdate())).append(":;")
                .append(app.getCategory()).append(":;")
                .append(AppFormatUtils.toCanonicalImageUrl(app.getIconUrl())).append(":;")
                .append(encodeFlags(app.getAds(),app.getIaps()));
        return buff.toString();
    }

    // bit 0: ads, bit 1: in-app purchases
    public String encodeFlags(Boolean ads, Boolean iaps){
        // Ads are bit 0 and in-app purchases bit 1, so ads only gives "01" = 1, purchases only
        // gives "10" = 2, and both give "11" = 3.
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
     * Sends a GET through the Apache HTTP client, optionally with a cookie store. Returns the body
     * only for status 200, and an empty string for any other status or an IOException; it never
     * returns "timeout".
     */
    public String fetchHtml(String url, CookieStore cookies) {
        HttpClientBuilder clientB = HttpClientBuilder.create();
        if(cookies != null) {
            clientB.setDefaultCookieStore(cookies);
        }
        HttpClient getClient = clientB.build();
        String html = "";
        logWithLevel("getHtmlOfUrlWithCookies: " + url, Log.DEBUG);
        try {
            HttpGet getRequest = new HttpGet(url);
            // set timeout parameters

            HttpParams params = new BasicHttpParams();
            // Five seconds to connect, and ten seconds of read inactivity before the socket gives
            // up.
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            getRequest.setParams(params);

            HttpResponse getResponse = getClient.execute(getRequest);
            StatusLine statusLine = getResponse.getStatusLine();
            logDebug("finished getting url: " + url);

            if(statusLine.getStatusCode() == HttpURLConnection.HTTP_OK){
                html = new BasicResponseHandler().handleResponse(getResponse);
            }
        } catch (IOException e) {
            logDebug("error getHtmlOfUrlWithCookies");
            e.printStackTrace();
        }
        return html;
    }

    public void setContext(Context c){
        this.appContext = c;
    }

    /**
     * Reads each child of the Firebase "free" node. The key is the package with "+" for ".", "c"
     * holds the compact record, "e" the promotion expiration and "p" the subreddit position.
     * canAddFromDatabase is checked for each child, so a version answer arriving mid-loop stops
     * the rest.
     */
    public void addAppsFromDatabase(DataSnapshot snapshot){
        for (DataSnapshot child : snapshot.getChildren()) {
            if(!canAddFromDatabase){
                return;
            }
            // Firebase keys cannot contain ".", which is why writers replace dots with "+"; this
            // line reverses that before addComPrefix.
            String packageName = AppFormatUtils.addComPrefix(child.getKey().replace("+", "."));
            String data = child.child("c").getValue(String.class);
            AppInfo app = new AppInfo(packageName);
            // A numeric expiration is prefixed as the inner comment says, so 1234567 becomes
            // "151234567". A value stored as text makes the Integer read throw and is then used as
            // it is. A missing value leaves the default.
            try {
                // expirations shorter than the 8 digits of a full one are stored without their leading "15"
                if(child.child("e").getValue(Integer.class).toString().length() >= 8) {
                    app.setPromoExpiration(child.child("e").getValue(Integer.class).toString());
                }else{
                    app.setPromoExpiration("15" + child.child("e").getValue(Integer.class).toString());
                }
            }catch (Exception e){
                if(child.child("e").getValue(String.class) != null) {
                    app.setPromoExpiration(child.child("e").getValue(String.class));
                }
            }
            if(child.child("p").getValue(Integer.class) != null) {
                app.setSubredditPosition(child.child("p").getValue(Integer.class).intValue());
            }
            // Expired entries are never added. They are deleted from the database only when
            // checkVersion allows it.
            if(AppFormatUtils.describeTimeLeft(app.getPromoExpiration()).equals("0 seconds left")) {
                if(checkVersion()) {
                    logDebug("removing: " + child.getKey());
                    child.getRef().removeValue();
                }
                continue;
            }
            if(data != null) {
                try {
                    // Records containing ":;" use the cache layout, and others the compact
                    // Firebase layout. If the first parse throws, the compact parser gets a second
                    // try.
                    app = data.contains(":;") ? parseAppLine(data, app) : parseAppLineVerbose(data, app);
                }catch (Exception e){
                    app = parseAppLineVerbose(data, app);
                }
                // null means the record was too short, so the app is skipped.
                if(app == null){
                    continue;
                }
            }
            logDebug("add from database: " + app.getAppPackageName());
            dirty = true;
            addIfNew(app);
        }
    }

    /**
     * Posts the spinner change to the main thread. With no layout, nothing is posted.
     */
    public void setRefreshing(final Boolean isRefreshing){
        if(refreshLayout == null){return;}
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    if(refreshLayout != null) {
                        refreshLayout.setRefreshing(isRefreshing);
                    }
                } catch (Exception e) {
                    logDebug("Error swipeRefreshLayoutSetRefreshing " + e + " " + String.valueOf(isRefreshing));
                }
            }
        };
        mainHandler.post(runnable);
    }

    /**
     * Adds a bare AppInfo holding only the package id; name, price and the rest come later from
     * verifyApp. Ids without a dot, excluded ids and ids already listed are skipped.
     */
    public void addAppId(String id){
        if(!id.contains(".")) {
            logDebug(id + " - not an app, not adding ");
            return;
        }
        // An escaped underscore "\_" becomes "_" before any lookup.
        id = id.replace("\\_","_");
        if(isExcluded(id)){
            logDebug(id + " - previously recorded as a free app, not adding ");
            return;
        }
        if(!packageInList(id)){
            apps.add(new AppInfo(id));
        }else{
            logDebug(id + " - already in list, not adding ");
        }
    }

    public void setCategory(String packageName, String html){
        String cat = "";
        if(isListingPage(html)) {
            cat = AppFormatUtils.extractBetween(html, "itemprop=\"genre\" href=\"/store/apps/category/", "\"");
        }else{
            cat = AppFormatUtils.extractBetween(html, "<a class=\"document-subtitle cat\" href=\"/store/apps/category/", "\"> <span");
        }
        if(findApp(packageName) != null && !cat.isEmpty()) {
            findApp(packageName).setCategory(cat);
        }else{
            logDebug("error no category " + packageName);
        }
    }

    /**
     * Only posts whose title contains "free" are used. Link posts give one id from their URL, and
     * text posts give every Play link found in their body.
     */
    public void handleSubredditResponse(Response<RedditApiClient.ListingResponse> v){
        if (v.body() != null) {
            int res = v.body().data.children.size();

            for(int k = 0; k < res; k++){
                RedditApiClient.Child child =v.body().data.children.get(k);
                String subreddit = child.data.title;
                if(subreddit.toLowerCase().contains("free")){
                    if(child.data.url.contains("play.google.com")){
                        String id = AppFormatUtils.extractAppId(child.data.url);
                        if(!id.trim().isEmpty()) {
                            addAppId(id);
                        }
                    }else if(child.data.selftext != null){
                        for(String urlValue : AppFormatUtils.extractUrls(child.data.selftext)){
                            if(urlValue.contains("play.google.com")){
                                addAppId(AppFormatUtils.extractAppId(urlValue));
                            }
                        }
                    }
                }
            }
            logDebug("end of handleSubredditResponse");
        } else {
            showToast("Error subreddit response is null");
        }
    }

    /**
     * Sets the flag that isBusy returns.
     */
    public void setCacheEnabled(boolean b) {
        refreshing = b;
    }

    /**
     * Counts unpurchased apps from start to the end of the list. A start past the end gives 0.
     */
    public int countNotPurchasedFrom(int start){
        int count = 0;
        int len = apps.size();
        for(int i = start; i < len; i++){
            if(apps.get(i).isNotPurchased()){
                count++;
            }
        }
        return count;
    }

    /**
     * Builds the compact ";" record that verifyApp stores under "c" in Firebase;
     * parseAppLineVerbose reads it back. Names and developers are shortened by
     * applyNameReplacements, so "Foo Icon Pack" becomes "Foo I:P"; the category becomes its index
     * and the icon path its code.
     */
    public String formatAppRecord(AppInfo app){
        if(app == null){
            return "";
        }
        StringBuilder buff = new StringBuilder(150);
        buff.append(applyNameReplacements(app.getAppName())).append(";")
                .append(applyNameReplacements(app.getAppDeveloperName())).append(";")
                .append(app.getRating()).append(";")
                .append(app.getNumberOfRatings()).append(";")
                .append(AppFormatUtils.toRangeCode(app.getDownloads())).append(";");
        StringBuilder priceBuff = new StringBuilder(10);
        if(isUsCountry()){
            priceBuff.append(app.getPriceOriginalLocal());
        }else if(app.getPriceOriginalUS().isEmpty()){
            priceBuff.append('~');
            priceBuff.append(formatPrice(app.getPriceOriginalLocal()).trim());
        }else{
            priceBuff.append(app.getPriceOriginalUS().trim());
        }
        // The reader restores an empty price field as 0.99.
        String priceFinal = priceBuff.toString().replace('$', ' ').trim();
        // 0.99 is the default price and is left out
        if(!priceFinal.equals("0.99")) {
            buff.append(priceFinal);
        }
        buff.append(";")
                .append(AppFormatUtils.toShortDate(app.getLastUpdate())).append(";")
                .append(categoryIndex(app.getCategory())).append(";")
                .append(replaceIconCodes(AppFormatUtils.toCanonicalImageUrl(app.getIconUrl())));
        // The flags field is written only when non-zero, so a record with neither ads nor in-app
        // purchases has nine fields.
        if(!encodeFlags(app.getAds(),app.getIaps()).trim().equals("0")) {
            buff.append(";");
            buff.append(encodeFlags(app.getAds(), app.getIaps()));
        }
        return buff.toString();
    }

    /**
     * Extracts the price text from a store page, stores it as the app's local price, learns the
     * currency form from the first price seen, and records the price in preference "l". Returns
     * the trimmed price, empty when none was found.
     */
    public String parsePrice(String packageName, String html){
        String price = AppFormatUtils.extractBetween(html, "full-price\">", "</span>");
        // New-format pages take the text after the Install label in the page data instead of the
        // full-price span used by old ones.
        if(isListingPage(html)) {
            price = AppFormatUtils.extractBetween(html, "Install\",\"", "\"]");
        }
        // More than 100 characters means the markers matched far apart, so the whole page is
        // logged and the price set to "ERROR 1.0".
        if(price.length() > 100){
            logDebug("error size of data getAppCurrentFullPrice " + packageName);
            logDebug("error size of data getAppCurrentFullPrice contains? 1 " + html.contains("full-price"));
            logDebug("error size of data getAppCurrentFullPrice contains? 2 " + html.contains("full-price\">"));
            logDebug("error size of data getAppCurrentFullPrice " + html);
            price = "ERROR 1.0";
        }
        if(price.isEmpty()) {
            logDebug("error no price value found " + packageName);
        }else{
            logDebug("price value found " + packageName + " " + price);
        }
        if(!price.isEmpty() && findApp(packageName) != null)  {
            findApp(packageName).setPriceOriginalLocal(price);
        }
        // learn the local currency prefix or suffix from the first price seen
        if(localPricePost.isEmpty() && localPricePre.isEmpty() && !price.isEmpty()){
            String priceRaw = price;
            logDebug("priceRaw data: " + priceRaw);
            // Example: for "£2.49", if the numeric part formats back to "2.49", the text does not
            // start with it, so "£" becomes the prefix; "2.49 €" would give the suffix " €".
            // loadSettings later drops any prefix or suffix longer than two characters.
            priceRaw = priceFormat.format(Double.valueOf(AppFormatUtils.removeNonNumeric(price)));
            logDebug("priceRaw: " + priceRaw);
            logDebug("localPricePost " + localPricePost);
            logDebug("localPricePre " + localPricePre);
            // If the price text starts with the reformatted number, the rest is a suffix stored in
            // localPricePost. Otherwise the rest is a prefix. Both are saved under "cre"/"cro" and
            // all local prices are recomputed. This runs only while both are still empty.
            if(price.startsWith(priceRaw)){
                localPricePost = price.replace(priceRaw,"");
            }else {
                localPricePre = price.replace(priceRaw,"");
            }
            prefs.putString2("cre", localPricePre);
            prefs.putString2("cro", localPricePost);
            refreshLocalPrices();
        }
        price = price.trim();
        if(!price.isEmpty()) {
            // Each price found is written to preference "l" at once, through updateEntry and
            // saveEntries.
            updateEntry(packageName, price);
            saveEntries();
        }
        return price;
    }

    /**
     * Attaches the adapter on the main thread unless the view already has one.
     */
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
                    if(recyclerView.getAdapter() == null) {
                        recyclerView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    logDebug("Error connectRecycleViewAdapter " + e);
                }
            }
        };
        mainHandler.post(r);
    }

    public void addRunningApp(String packageName){
        if(canStartVerify()){
            checkedApps.add(packageName);
            logDebug("running apps adding " + packageName);
        }
    }

    public String formatPrice(String price){
        return toDollarPrice(price);
    }

    /**
     * Clears the verifying and verified flags of every non-advertised app so that all of them are
     * checked again, then runs verifyLoop and applyFilter in the background. verifyLoop returns
     * once the last thread has started, so the filter can run before every check has finished.
     */
    public void startVerifying(){
        int size = apps.size();
        for (int i = 0; i < size; i++) {
            if(i >= apps.size()){break;}
            currentApp = apps.get(i);
            // A null entry ends the reset early.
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

    public void sortByDeveloper(final int direction){
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a1, AppInfo a2) {
                return a1.getAppDeveloperName().compareToIgnoreCase(a2.getAppDeveloperName()) * direction;
            }
        });
    }

    String[] localPriceEntries;
    String localPriceId;
    String[] localPriceParts;
    String localPriceList;
    String[] promoEntries;
    String promoId;
    /**
     * Packages seen on sale but not free. verifyApp adds each one once.
     */
    private List<String> saleNotFreeApps = new ArrayList<>();
    private int counter;
    /**
     * Set when the Firebase read delivers data.
     */
    private boolean databaseLoaded;
    /**
     * Set by the caller so that the next getAppLinks skips the cache check once; getAppLinks
     * clears it.
     */
    public boolean skipCacheOnce;
    /**
     * Chooses which promo list addPromotedApp fetches for users who are not signed in.
     */
    private Boolean useAltPromoList = true;
    String title;
    /**
     * True when getLocalPrice must reread preference "l". saveEntries sets it after writing.
     */
    Boolean localPricesDirty = true;

    /**
     * Run by the verification threads to check one app against its English store page. The page
     * decides whether the app stays (still a free deal, or advertised), is removed, is excluded
     * for good, or is marked purchased. A kept app then gets its price, icon, rating, name,
     * developer, category, flags, downloads and update date, and for signed-in users its record is
     * written back to Firebase.
     */
    public void verifyApp(AppInfo app) {
        if (app == null) {
            return;
        }
        // A refresh in progress ends the check before any request.
        SwipeRefreshLayout layout = refreshLayout;
        if (layout != null && layout.isRefreshing()) {
            return;
        }
        String appPackageName = app.getAppPackageName();
        if (appPackageName == null) {
            return;
        }
        if (findApp(appPackageName) != null) {
            logDebug(appPackageName + " setverifying true");
            findApp(appPackageName).setVerifying(true);
        }
        logDebug("checking / verifying if already purchased: " + appPackageName);
        // The hl=en parameter keeps the page in English, which the text markers below depend on.
        String url = "https://play.google.com/store/apps/details?id=" + appPackageName + "&hl=en";
        String html = getHtml(url);
        logDebug("finished");
        // retry until the page no longer times out
        for (; html.equals("timeout"); html = getHtml(url)) {}
        parseSaleEnd(appPackageName, html);
        // New-format pages are classified by the texts of the Install and Buy buttons. The order
        // of the tests matters because several markers can appear together.
        if (isListingPage(html)) {
            logDebug(appPackageName + " html is new format");
            // An empty reply is treated as a missing page, so it takes the removal and exclusion
            // path.
            if (html.isEmpty()) {
                logDebug("Error empty response " + appPackageName);
                html = "requested URL was not found on this server";
            }
            // Apps not offered in this country are removed but not excluded, so they can come back
            // later.
            if (html.contains("not available in your country yet")) {
                logDebug(appPackageName + " app not available in country, removing.....");
                applyUpdate(appPackageName, "3", apps);
            } else if (html.contains("requested URL was not found on this server")) {
                logDebug(appPackageName + " requested URL was not found on this server, removing...");
                applyUpdate(appPackageName, "3.1", apps);
                excludeApp(appPackageName);
            } else if (html.contains(">Install<") && !html.contains(" Buy\"]")) {
                logDebug(appPackageName + " not a paid app removing.....");
                if (findApp(appPackageName) != null && findApp(appPackageName).isAdvertised()) {
                    logDebug(appPackageName + " promoted, not removing");
                } else {
                    removeAppByPackage(appPackageName);
                    logDebug(appPackageName + " not a paid app, removing ");
                    removeFromDatabase(appPackageName);
                }
            } else if (html.contains(" Buy\"]") && !html.contains(", now reduced to Install")) {
                logDebug(appPackageName + " deal expired removing.....");
                removeAppByPackage(appPackageName);
                excludeApp(appPackageName);
            } else if (html.contains(" Buy\",\"")) {
                logDebug(appPackageName + " on sale but not for free removing.....");
                if (!saleNotFreeApps.contains(appPackageName)) {
                    saleNotFreeApps.add(appPackageName);
                }
                removeAppByPackage(appPackageName);
            } else if (html.contains("not available in your country yet")) {
                logDebug(appPackageName + " app does not available in country yet, removing.....");
                removeAppByPackage(appPackageName);
            } else {
                logDebug(appPackageName + " not purchased");
            }
            // An Installed label means the account already owns the app, so it is recorded as
            // purchased whichever branch ran above.
            if (html.contains(">Installed<")) {
                logDebug(appPackageName + " already purchased changing infoCustom.....");
                if (findApp(appPackageName) != null && !findApp(appPackageName).isAdvertised()) {
                    markPurchased(appPackageName);
                } else {
                    markPurchased(appPackageName);
                }
                if (findApp(appPackageName) != null) {
                    findApp(appPackageName).setPurchased(true);
                    updateListAdapter("setPurchased");
                }
            }
        } else {
            if (html.isEmpty()) {
                logDebug("Error empty response " + appPackageName);
                html = "requested URL was not found on this server";
            }
            if (html.contains("not available in your country yet")) {
                logDebug(appPackageName + " app not available in country, removing.....");
                applyUpdate(appPackageName, "3", apps);
            } else if (html.contains("requested URL was not found on this server")) {
                logDebug(appPackageName + " requested URL was not found on this server, removing...");
                applyUpdate(appPackageName, "3.1", apps);
                excludeApp(appPackageName);
            } else if (!html.contains("> Installed <") && !html.contains(">Installed<")) {
                // A lowercase install button with no full-price span means the app is free, so it
                // leaves the list and Firebase.
                if (html.contains(">install<") && !html.contains("\"full-price\"")) {
                    logDebug(appPackageName + " not a paid app removing.....");
                    removeAppByPackage(appPackageName);
                    logDebug(appPackageName + " not a paid app, removing ");
                    removeFromDatabase(appPackageName);
                } else if (html.contains("Buy</span>")) {
                    logDebug(appPackageName + " deal expired removing.....");
                    removeAppByPackage(appPackageName);
                    // A Buy label directly inside a closed button also excludes the app for good.
                    if (html.contains("Buy</span>    </button>")) {
                        logDebug(appPackageName + " deal expired 2 removing.....");
                        removeAppByPackage(appPackageName);
                        excludeApp(appPackageName);
                    }
                } else if (html.contains("not available in your country yet")) {
                    logDebug(appPackageName + " app does not available in country yet, removing.....");
                    removeAppByPackage(appPackageName);
                } else if (html.contains("now reduced to \"") && !html.contains(">Install<")) {
                    logDebug(appPackageName + " app is on sale but not for free, removing.....");
                    if (!saleNotFreeApps.contains(appPackageName)) {
                        saleNotFreeApps.add(appPackageName);
                    }
                    removeAppByPackage(appPackageName);
                } else {
                    logDebug(appPackageName + " not purchased");
                }
            } else {
                logDebug(appPackageName + " already purchased changing infoCustom.....");
                markPurchased(appPackageName);
                if (findApp(appPackageName) != null) {
                    findApp(appPackageName).setPurchased(true);
                    updateListAdapter("setPurchased");
                }
            }
        }
        // Enrichment runs only while packageInList holds. It is re-checked below because the price
        // checks can remove the app.
        if (packageInList(appPackageName)) {
            logDebug(appPackageName + " check 2");
            // parsePrice runs again before each check below. Every run re-reads the same html and,
            // when it finds a price, stores it again.
            parsePrice(appPackageName, html);
            updateListAdapter("x");
            if (parsePrice(appPackageName, html).trim().isEmpty()) {
                logDebug(appPackageName + " price missing");
                parsePrice(appPackageName, html);
            }
            if (parsePrice(appPackageName, html).trim().isEmpty()) {
                logDebug(appPackageName + " still missing price");
                // The advertised app is kept even without a price.
                if (!app.isAdvertised) {
                    logDebug(appPackageName + " no record of full price");
                    // Old pages without a price are settled by a fresh cookie-less fetch in
                    // isPaidApp. The method returns early in both outcomes, skipping the totals
                    // and the Firebase update.
                    if (!isListingPage(html)) {
                        logDebug("no record of price 5");
                        // Still paid means the free promotion is over, so the app is excluded.
                        // Otherwise it is free and is deleted from Firebase too.
                        if (isPaidApp(appPackageName)) {
                            logDebug(appPackageName + " promo ended, removing ");
                            removeAppByPackage(appPackageName);
                            excludeApp(appPackageName);
                        } else {
                            logDebug(appPackageName + " not a paid app, removing ");
                            logDebug("removing. package name exists on subreddit " + appPackageName);
                            removeFromDatabase(appPackageName);
                            removeAppByPackage(appPackageName);
                        }
                        return;
                    }
                    // New pages without a price are removed without being excluded.
                    if (packageInList(appPackageName)) {
                        logDebug(appPackageName + " html new still no price, don't know what to check ");
                        removeAppByPackage(appPackageName);
                    }
                }
            }
            // Each field parser looks the app up again by package and writes only non-empty
            // results.
            if (packageInList(appPackageName)) {
                parseIconUrl(appPackageName, html);
                setRating(appPackageName, html);
                setName(appPackageName, html);
                parseRatingCount(appPackageName, html);
                setDeveloper(appPackageName, html);
                setCategory(appPackageName, html);
                setAds(appPackageName, html);
                setIaps(appPackageName, html);
                parseDownloads(appPackageName, html);
                parseLastUpdate(appPackageName, html);
            }
        }
        // Both flags are set to true, which keeps getNextAppToVerify from handing the app out
        // again.
        if (findApp(appPackageName) != null) {
            findApp(appPackageName).setVerified(true);
            findApp(appPackageName).setVerifying(true);
        } else {
            logDebug("error, not verified, doesn't exist on main list (removed): " + appPackageName);
        }
        logDebug("finished verifying: " + appPackageName);
        // Writes back only when checkVersion has confirmed this build is current and the user is
        // signed in. Checks made before the first version answer return false.
        if (checkVersion() && isSignedIn()) {
            if (findApp(appPackageName) != null && !findApp(appPackageName).isAdvertised) {
                // The key uses the same prefix stripping and dot replacement that
                // addAppsFromDatabase reverses.
                String key = AppFormatUtils.stripComPrefix(appPackageName).replace(".", "+");
                DatabaseReference ref = FirebaseDatabase.getInstance().getReference("free");
                ref.child(key + "/c").setValue(getAppRecord(appPackageName));
                // The expiration is stored as an integer parsed from its text.
                ref.child(key + "/e").setValue(Integer.valueOf(findApp(appPackageName).getPromoExpiration().trim()));
                logDebug("updated in database: " + appPackageName);
                logDebug("latestAdded " + findApp(appPackageName).getSubredditPosition());
                // A subreddit position of 0 means the app has not been placed yet. It gets the
                // highest position plus 3, e.g. highest 40 gives 43, which sorts it first in
                // sortBySubredditPosition with sortDir 1. Apps that are already placed trigger
                // fixSubredditPositions only when randomInt(1, 100) returns 10 or less.
                if (findApp(appPackageName).getSubredditPosition() == 0) {
                    int position = findHighestPosition() + 3;
                    findApp(appPackageName).setSubredditPosition(position);
                    ref.child(key + "/p").setValue(Integer.valueOf(position));
                    logDebug("latestAdded " + position);
                } else if (AppFormatUtils.randomInt(1, 100) <= 10) {
                    fixSubredditPositions();
                }
            }
        } else {
            logDebug("cant update " + checkVersion() + " " + isSignedIn());
        }
        System.gc();
        // the totals follow the checked price and state
        updateTotals();
        updateListAdapter("after verifying");
    }

    /**
     * New pages have the install count after the ">Installs<" label, old ones in the numDownloads
     * div. An empty result keeps the old value.
     */
    public void parseDownloads(String appPackageName, String html) {
        String downloads;
        if (isListingPage(html)) {
            downloads = AppFormatUtils.extractBetween(AppFormatUtils.extractBetween(html, ">Installs<", "span></div>").replace("><", ""), "\">", "<");
        } else {
            downloads = AppFormatUtils.extractBetween(html, "<div class=\"content\" itemprop=\"numDownloads\">  ", "  </div>");
        }
        if (findApp(appPackageName) != null && !downloads.isEmpty()) {
            findApp(appPackageName).setDownloads(downloads);
        } else {
            logDebug("error no DownloadsRange " + appPackageName);
        }
    }

    /**
     * Which promo list is fetched depends on isSignedIn and useAltPromoList. When the fetched text
     * yields URLs, one is picked with randomInt(0, size - 1), and its id becomes a promoted
     * AppInfo at the end of the list.
     */
    public void addPromotedApp() {
        List<String> list = new ArrayList<>();
        if (isSignedIn()) {
            DonationHelper manager = apiService;
            if (1 == 0) {
                list = AppFormatUtils.extractUrls(fetchUrl("https://paste.example/raw/promo-main"));
            }
        } else if (useAltPromoList) {
            list = AppFormatUtils.extractUrls(fetchUrl("https://paste.example/raw/promo-alt"));
        } else {
            DonationHelper manager = apiService;
            if (1 == 0) {
                list = AppFormatUtils.extractUrls(fetchUrl("https://paste.example/raw/promo-main"));
            }
        }
        if (list.size() >= 1) {
            AppInfo app = new AppInfo(AppFormatUtils.extractAppId(list.get(AppFormatUtils.randomInt(0, list.size() - 1))));
            app.setPromoted(true);
            apps.add(app);
            updateListAdapter("1.11.5");
        }
    }

    /**
     * Compares the lower bound of each download range. With sortDir 1 the larger count comes
     * first: 50000 goes before 1000 because rhs minus lhs is positive. Equal counts fall back to
     * the name, which sortDir also reverses.
     */
    public void sortByDownloads(int sortDir) {
        Collections.sort(apps, new Comparator<AppInfo>() {
            int downloadsLhs = 0;
            int downloadsRhs = 0;

            @Override
            public int compare(AppInfo lhs, AppInfo rhs) {
                downloadsLhs = AppFormatUtils.parseLowerBoundCount(AppFormatUtils.toRangeLabel(lhs.getDownloads()));
                downloadsRhs = AppFormatUtils.parseLowerBoundCount(AppFormatUtils.toRangeLabel(rhs.getDownloads()));
                int result;
                int factor;
                if (downloadsLhs != downloadsRhs) {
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
     * Runs the settings filter first, then keeps only apps whose name or developer contains the
     * query, ignoring case. An empty query keeps all of them.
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

    public void parseIconUrl(String appPackageName, String html) {
        boolean newFormat = isListingPage(html);
        String iconUrl = "";
        if (newFormat) {
            if (html.contains(sizeSuffix)) {
                String[] parts = html.split(Pattern.quote(sizeSuffix));
                if (parts.length > 1) {
                    for (String host : imageHosts) {
                        String[] hostParts = parts[0].split(Pattern.quote(host));
                        if (hostParts.length > 1) {
                            iconUrl = "https://" + host + hostParts[hostParts.length - 1] + sizeSuffix;
                            // A result over 1000 characters is discarded, and the next host is
                            // tried instead.
                            if (iconUrl.length() > 1000) {
                                continue;
                            }
                            break;
                        }
                    }
                }
            }
        } else if (html.contains(widthSuffix)) {
            String[] parts = html.split(Pattern.quote(widthSuffix));
            if (parts.length > 1) {
                for (String host : imageHosts) {
                    String[] hostParts = parts[0].split(Pattern.quote(host));
                    if (hostParts.length > 1) {
                        // Old pages get the fixed width suffix "=w300-rw".
                        iconUrl = "https://" + host + hostParts[hostParts.length - 1] + "=w300-rw";
                        if (iconUrl.length() > 1000) {
                            continue;
                        }
                        break;
                    }
                }
            }
        }
        // The stored icon uses the smaller =s150 size, and escaped underscores are unescaped.
        String icon = iconUrl.replace("=s360", "=s150").replace("\\_", "_");
        if (findApp(appPackageName) != null && !icon.isEmpty()) {
            findApp(appPackageName).setIconUrl(icon);
            logDebug(appPackageName + " icon: " + icon);
            updateListAdapter("12");
        } else {
            logDebug(appPackageName + " icon not found ");
        }
    }

    /**
     * Rebuilds apps from the "cacheApps" preference written by saveAppCache. Each entry holds the
     * ten formatAppLine fields, then the expiration, subreddit position and package id, so an
     * entry with fewer than 13 fields is skipped. Expired entries are dropped, and addIfNew
     * ignores duplicates.
     */
    public void loadCachedApps() {
        // cached apps are joined by "|A|", their fields by cacheSeparator
        String[] entries = prefs.getString("cacheApps", "").split(Pattern.quote("|A|"));
        for (int i = 0; i < entries.length; i++) {
            // A version answer that disallows database loading also stops the cache load.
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
                        app.setSubredditPosition(Integer.valueOf(parts[11]));
                    }
                    if (!AppFormatUtils.describeTimeLeft(app.getPromoExpiration()).equals("0 seconds left")) {
                        if (entry != null) {
                            if (parts.length <= 7) {
                                continue;
                            }
                            app.setAppName(parts[0]);
                            app.setAppDeveloperName(parts[1]);
                            app.setRating(parts[2]);
                            app.setNumberOfRatings(parts[3]);
                            app.setDownloads(AppFormatUtils.toFullCount(parts[4]));
                            // Same price normalisation as parseAppLine: a bare number gets "$",
                            // and "~" is followed by "$".
                            String price = parts[5];
                            if (!price.contains("$")) {
                                if (price.contains("~")) {
                                    price = price.replace("~", "~$");
                                } else {
                                    price = "$" + price;
                                }
                            }
                            app.setPriceOriginalUS(price);
                            app.setPriceOriginalLocal(getLocalPrice(app.getAppPackageName()));
                            if (app.getPriceOriginalLocal().isEmpty()) {
                                app.setPriceOriginalLocal(formatPrice2(app.getPriceOriginalUS()));
                            }
                            app.setLastUpdate(AppFormatUtils.toLongDate(parts[6]));
                            app.setCategory(parts[7]);
                            app.setIconUrl(AppFormatUtils.toSizedImageUrl(parts[8]).replace("=s360", "=s150"));
                            app.setPurchased(isPurchasedPackage(app.getAppPackageName()));
                            if (parts.length - 1 >= 9) {
                                app.setAds(hasAdsFlag(parts[9]));
                                app.setIaps(hasIapsFlag(parts[9]));
                            }
                        }
                        addIfNew(app);
                    }
                }
            }
        }
    }

    /**
     * Compares expirations as integers, so with sortDir 1 the earliest comes first.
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
     * Each piece after a details link starts with a package id that runs to the next quote. Every
     * such id is stored as purchased and its list entry flagged.
     */
    public void markPurchasedFromHtml(String html) {
        logDebug("getting apps from html");
        String[] parts = html.split(Pattern.quote("/store/apps/details?id="));
        for (String part : parts) {
            String appPackageName = part.split(Pattern.quote("\""))[0];
            markPurchased(appPackageName);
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
     * New pages have the date after the ">Updated<" label, old ones in the datePublished div. A
     * blank result keeps the old value.
     */
    public void parseLastUpdate(String appPackageName, String html) {
        String lastUpdate;
        if (isListingPage(html)) {
            lastUpdate = AppFormatUtils.extractBetween(AppFormatUtils.extractBetween(html, ">Updated<", "span></div>").replace("><", ""), "\">", "<");
        } else {
            lastUpdate = AppFormatUtils.extractBetween(html, "div class=\"content\" itemprop=\"datePublished\">", "</div>");
        }
        if (findApp(appPackageName) != null && !lastUpdate.trim().isEmpty()) {
            findApp(appPackageName).setLastUpdate(lastUpdate);
        }
    }

    /**
     * Returns the entry with this package, or null. The last found index is tried first, and any
     * exception from the list changing underneath gives null.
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
     * Starts a load: prepareInBackground runs off the calling thread first. The list then comes
     * from the cache when this is not the first run, no refresh is showing and the last run was
     * recent. Otherwise the Firebase "free" node is read, and its answer calls handleInitialData.
     */
    public void getAppLinks() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                AppHoarder.this.prepareInBackground();
            }
        });
        isSignedIn();
        // No "lastRun" key means no run has yet finished with new data to save.
        boolean firstRun = !prefs.hasKey("lastRun");
        String lastRun = AppFormatUtils.describeTimeAgoFromTimestamp(prefs.getString("lastRun", "0"));
        logDebug("last run: " + lastRun);
        if (skipCacheOnce) {
            skipCacheOnce = false;
        } else if (!firstRun && !shouldRefresh() && Integer.valueOf(AppFormatUtils.digitsOrDefault(lastRun, "0")).intValue() < 30) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    AppHoarder.this.loadCachedApps();
                    AppHoarder.this.handleInitialData();
                }
            });
            return;
        }
        FirebaseDatabase.getInstance().getReference("free").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                logDebug("firebase got data, version code diff canAddFromDatabase:" + String.valueOf(AppHoarder.this.canAddFromDatabase));
                // canAddFromDatabase may already be false if a newer version was seen. The data is
                // then ignored, but the run still completes.
                if (AppHoarder.this.canAddFromDatabase) {
                    AppHoarder.this.addAppsFromDatabase(snapshot);
                }
                // Marks that the database answered, whether or not its entries were added.
                AppHoarder.this.databaseLoaded = true;
                AppHoarder.this.handleInitialData();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                logDebug("searchCall onCancelled" + error.toString());
                AppHoarder.this.showToast("Error no connection");
                SwipeRefreshLayout layout = AppHoarder.this.refreshLayout;
                if (layout != null) {
                    layout.setRefreshing(false);
                }
                AppHoarder.this.onLoadFailed();
            }
        });
        // If the list is still empty after two seconds, the cache is loaded and handleInitialData
        // runs from it. new Handler() binds to the calling thread's Looper, so getAppLinks has to
        // run on a thread that has one, such as the main thread.
        if (!shouldRefresh() && !firstRun) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AppHoarder.this.apps.size() <= 0) {
                        AppHoarder.this.loadCachedApps();
                        AppHoarder.this.handleInitialData();
                    }
                }
            }, 2000L);
        }
        logDebug("finished getapplinks");
    }

    // Runs at the start of every load: asks for the version code and pulls the Reddit deal feed
    void prepareInBackground() {
        checkVersion();
        fetchDeals();
    }

    // True while a pull to refresh shows, so the list comes from the database and not the cache
    boolean shouldRefresh() {
        return refreshLayout != null && refreshLayout.isRefreshing();
    }

    // Ends a run the database could not serve, so a caller waiting for onFinish is not left hanging
    void onLoadFailed() {
        listener.onFinish();
    }

    // Deletes the app's entry under "free", keyed as verifyApp writes it
    void removeFromDatabase(String appPackageName) {
        FirebaseDatabase.getInstance().getReference("free").child(AppFormatUtils.stripComPrefix(appPackageName).replace(".", "+")).removeValue();
    }

    /**
     * Case-insensitive name order, reversed when sortDir is -1.
     */
    public void sortByName(int sortDir) {
        Collections.sort(this.apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo lhs, AppInfo rhs) {
                return lhs.getAppName().compareToIgnoreCase(rhs.getAppName()) * sortDir;
            }
        });
    }

    /**
     * Tries the ratingCount meta tag, then the visible ratings text. A result longer than 20
     * characters means the first search ran past a tag ending in "/>", so it is redone with that
     * end marker.
     */
    public void parseRatingCount(String appPackageName, String html) {
        String ratingCount;
        if (isListingPage(html)) {
            ratingCount = AppFormatUtils.extractBetween(html, "ount\" content=\"", "\">").trim();
            if (ratingCount.isEmpty()) {
                ratingCount = AppFormatUtils.extractBetween(html, " ratings\">", "</span>").trim();
            }
            if (ratingCount.length() > 20) {
                ratingCount = AppFormatUtils.extractBetween(html, "ount\" content=\"", "\"/>").trim();
            }
        } else {
            ratingCount = AppFormatUtils.extractBetween(html, "rating-count\" aria-label=\"", "ratings \">").trim();
        }
        if (findApp(appPackageName) != null && !ratingCount.isEmpty()) {
            findApp(appPackageName).setNumberOfRatings(ratingCount);
        } else {
            logDebug("error no number of ratings " + appPackageName);
        }
    }

    /**
     * When the page mentions "Sale ends in", the value found between two bracket markers is
     * prefixed with "15", cleaned of brackets, quotes and commas, and stored as the promotion
     * expiration unless the app is advertised. Returns whether that text was found.
     */
    public Boolean parseSaleEnd(String appPackageName, String html) {
        if (html.contains("Sale ends in")) {
            logDebug(appPackageName + " contains: Sale ends in, different html?");
            String expiration = ("15" + AppFormatUtils.extractBetween(html, "\\[\\[15", "99\\]").trim()).replace("]", "").trim().replace("\"", "").trim()
                    .replace(",", "").trim();
            if (findApp(appPackageName) != null && !findApp(appPackageName).isAdvertised()) {
                findApp(appPackageName).setPromoExpiration(expiration);
            }
            return true;
        }
        return false;
    }

    /**
     * Comma-led list of excluded ids in preference "e".
     */
    public String getStoredString() {
        return prefs.getString("e", "");
    }

    /**
     * Looks up the app's recorded local price in preference "l", reloading and re-splitting it
     * only when it is marked dirty or not loaded yet. A stored "*" turns back into ".|.", entries
     * split at "|", and the entry that starts with the id and ":" gives its value, padded by
     * padTrailingZeros. No entry gives an empty string.
     */
    public String getLocalPrice(String appPackageName) {
        boolean dirty = localPricesDirty;
        int index = 0;
        if (dirty || localPriceEntries == null) {
            localPriceList = prefs.getString("l", "").replace("*", ".|.");
            localPricesDirty = false;
            localPriceEntries = localPriceList.split(separator);
        }
        localPriceId = AppFormatUtils.stripComPrefix(appPackageName);
        int length = localPriceEntries.length;
        for (; index < length; index++) {
            if (localPriceEntries[index].startsWith(localPriceId + ":")) {
                localPriceParts = localPriceEntries[index].split(Pattern.quote(":"));
                return AppFormatUtils.padTrailingZeros(localPriceParts[1]);
            }
        }
        return "";
    }

    /**
     * Higher positions come first with sortDir 1, so 43 goes before 40 and the most recently
     * placed apps sit at the top. Null entries compare as equal.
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
     * Returns at least 1, so in a list with no placed apps a newly placed app gets position 4 in
     * verifyApp. A list change during the scan restarts it.
     */
    int findHighestPosition() {
        try {
            int size = apps.size();
            int highest = 1;
            for (int i = 0; i < size; i++) {
                if (apps.get(i).getSubredditPosition() > highest) {
                    highest = apps.get(i).getSubredditPosition();
                    logDebug("highest: " + apps.get(i).getSubredditPosition() + apps.get(i).getAppPackageName());
                }
            }
            return highest;
        } catch (IndexOutOfBoundsException e) {
            // the list changed while iterating, try again
            return findHighestPosition();
        }
    }

    /**
     * Wishlist counterpart of getLocalPrice over preference "p": returns the recorded price for
     * the id, padded, or an empty string. dirtyWishlist starts true, so the first call loads the
     * entries.
     */
    public String priceOf(String appPackageName) {
        boolean dirty = dirtyWishlist;
        int index = 0;
        if (dirty) {
            promoKey = prefs.getString("p", "").replace("*", ".|.");
            dirtyWishlist = false;
            promoEntries = promoKey.split(separator);
        }
        promoId = AppFormatUtils.stripComPrefix(appPackageName);
        try {
            int length = promoEntries.length;
            for (; index < length; index++) {
                if (promoEntries[index].startsWith(promoId + ":")) {
                    promoParts = promoEntries[index].split(Pattern.quote(":"));
                    return AppFormatUtils.padTrailingZeros(promoParts[1]);
                }
            }
        } catch (Exception e) {
            logDebug("");
        }
        return "";
    }

    String[] linkEntries;
    String linkText;
    String[] wishlistEntries;
    String linkKey;
    String linkValue;
    String linkEntry;
    String wishKey;
    String wishValue;
    String wishEntry;
    String message = "";
    public List<String> idList;
    String pendingText;
    Boolean isLocalList;
    String scanloginStatus;

    /**
     * Loads the country, rate, currency code and learnt currency affixes, looks them up online
     * when the country or rate is missing, and saves the three location values back.
     */
    public void loadSettings() {
        countryCode = prefs.getString("c", "");
        currencyRate = prefs.getString("r", "");
        currencyCode = prefs.getString("o", "");
        localPricePre = prefs.getString("cre", "");
        localPricePost = prefs.getString("cro", "");
        // A prefix or suffix longer than two characters is discarded, so parsePrice can learn it
        // again once both are empty.
        if (localPricePre.length()>2 ){
            localPricePre = "";
        }
        if (localPricePost.length()>2 ){
            localPricePost = "";
        }
        if (countryCode.isEmpty() || currencyRate.isEmpty() ){
            // The lookup is a cookie-less GET to a public geolocation JSON service. A failed
            // request leaves an empty page to extract from.
            String countryInfo = fetchHtml("http://www.geoplugin.net/json.gp", null);
            countryCode = AppFormatUtils.extractBetween(countryInfo, "\"geoplugin_countryCode\":\"", "\",");
            // The currency converter figure is the rate that the price methods multiply or divide by.
            currencyRate = AppFormatUtils.extractBetween(countryInfo, "\"geoplugin_currencyConverter\":", "(\\r\\n|\\r|\\n)");
            currencyCode = AppFormatUtils.extractBetween(countryInfo, "\"geoplugin_currencyCode\":\"", "\",");
        }
        isUsCountry();

        prefs.putString2("c", countryCode);
        prefs.putString2("r", currencyRate);
        prefs.putString2("o", currencyCode);
    }

    /**
     * Downloads a listing page without cookies and adds every Play link in it as a bare app id
     * through addAppId.
     */
    public void downloadAndAddApps(String playPage) {

        logDebug("downloading " + playPage);
        String url = fetchPageSource(playPage);

        List<String> ids = AppFormatUtils.extractUrls(url);

        logDebug("getting size: " + ids.size());

        for( String id: ids){

            if (id.contains("play.google.com")){

                addAppId(AppFormatUtils.extractAppId(id));
                logDebug("getting size added : " + id);
            }
        }
        logDebug("now finished downloading " + cursor);
    }

    public String fetchPageSource(String url) {

        return fetchPageWithCookies(url, false,"");
    }

    /**
     * Converts a US price text into local display text. US users get it unchanged. Elsewhere the
     * number is multiplied by the rate and shown as approximate: a price worth 2.00 at rate 0.9
     * with prefix "€" gives "~€1.80", and with no known prefix or suffix and code EUR it gives
     * "EUR 1.80".
     */
    public String formatPrice2(String dollarPrice) {
        if (dollarPrice.isEmpty()) {
            return "";
        }

        if (isUsCountry()) {
            return dollarPrice;
        }

        try {
            // A rate with no digits becomes "1.0", so the conversion keeps the dollar amount.
            if (AppFormatUtils.removeNonNumeric(this.currencyRate).trim().isEmpty()) {
                this.currencyRate = "1.0";
            }

            if (!localPricePre.isEmpty() || !localPricePost.isEmpty()){
                logDebug("usPrice: " + dollarPrice);

                dollarPrice = "~" + localPricePre + priceFormat.format(Double.valueOf(AppFormatUtils.digitsOrDefault(dollarPrice, "0")) * Double.valueOf(this.currencyRate)) + localPricePost;
            }
            else {
                dollarPrice = this.currencyCode + " " + priceFormat.format(Double.valueOf(AppFormatUtils.digitsOrDefault(dollarPrice, "0")) * Double.valueOf(this.currencyRate));
            }


        } catch (NumberFormatException nfe) {

        }
        // A number that fails to parse returns the input text unchanged.
        return dollarPrice;

    }

    /**
     * Signed-out users have no purchase data, so every non-advertised app counts.
     */
    public int countNotPurchased() {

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

    /**
     * Reads the "isLoggedIn" preference, false when it is unset.
     */
    public Boolean isUserLoggedIn() {

        Boolean loggedIn = prefs.getBoolean("isLoggedIn", false);

        return loggedIn;
    }

    /**
     * True while the flag set by setCacheEnabled is on.
     */
    public boolean isBusy() {

        return refreshing;
    }

    /**
     * Removes every occurrence of the id: after each removal it calls itself to rescan from the
     * start, so duplicates go too.
     */
    public void removeRunningApp(String appId){
       for (int i=0; i<checkedApps.size() ; i++ ){
           try {
               if (checkedApps.get(i).equals(appId)) {
                   checkedApps.remove(i);
                   logDebug("running apps remove: " + appId + " : " + i);
                   removeRunningApp(appId);
               }
           }catch(Exception ex){
               logDebug("running remove error " +  appId);
           }
        }
    }

    // sort by Rating
    public void sortByRating(int order) {
        // Compares the rating texts, negated so that higher ratings come first with order 1. This
        // works because setRating writes a fixed "d.dd" form, so "4.50" goes before "3.90". An
        // empty rating sorts last.
        Collections.sort(this.apps,new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo o1, AppInfo o2) {
                return  -o1.getRating().compareToIgnoreCase(o2.getRating())*order;
            }
        });
    }

    // sort by number of ratings
    public void sortByRatingCount(int order) {
        // Parses the digits of each rating count, using 0 when it is empty, and puts larger counts
        // first when order is 1.
        Collections.sort(this.apps,new Comparator<AppInfo>() {
            int ratingCount1  = 0;
            int ratingCount2  = 0;

            @Override
            public int compare(AppInfo o1, AppInfo o2) {
                ratingCount1  = 0;
                ratingCount2  = 0;

                if (!o1.getNumberOfRatings().isEmpty()){
                    ratingCount1 = Integer.valueOf(AppFormatUtils.removeNonNumeric(o1.getNumberOfRatings()));
                }

                if (!o2.getNumberOfRatings().isEmpty()){
                    ratingCount2 = Integer.valueOf(AppFormatUtils.removeNonNumeric(o2.getNumberOfRatings()));
                }

                return  -(ratingCount1- ratingCount2)*order;
            }
        });
    }

    // sort by last update
    public void sortByLastUpdate(int order) {
        // Compares the strings from toCompareDate with o2 first, so the later date string comes
        // first when order is 1.
        Collections.sort(this.apps,new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo o1, AppInfo o2) {
                return AppFormatUtils.toCompareDate(o2.getLastUpdate()).compareToIgnoreCase(AppFormatUtils.toCompareDate(o1.getLastUpdate()))*order;
            }
        });
    }

    /**
     * Compares local prices numerically, higher first when order is 1. A missing or unparsable
     * price on either side falls back to the name. An IllegalArgumentException from the sort is
     * caught, so sortApps carries on.
     */
    public void sortByPrice(final int order) {
        try {
            Collections.sort(this.apps, new Comparator<AppInfo>() {
                String data ="";
                String data2 = "";

                @Override
                public int compare(AppInfo o1, AppInfo o2) {

                    try {
                        data = AppFormatUtils.removeNonNumeric(o1.getPriceOriginalLocal());
                        data2 =  AppFormatUtils.removeNonNumeric(o2.getPriceOriginalLocal());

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

    /**
     * Saves wishList to "p" with ".|." written as "*", and marks it dirty so the next read reloads
     * the saved text.
     */
    public void savePriceList() {
        prefs.putString2("p", wishList.replace(".|.", "*"));
        dirtyWishlist = true;
    }

    public void saveEntries() {
        prefs.putString2("l", linkList.replace("." + separator + ".", "*"));
        // Marking the data dirty makes the next updateEntry and getLocalPrice reload from prefs.
        dirtyLinks = true;
        localPricesDirty = true;
    }

    /**
     * Bit 0 of the stored number, so "1" and "3" mean ads.
     */
    public Boolean hasAdsFlag(String flag) {
        return isFlagSet(Integer.toBinaryString(Integer.valueOf(flag)), 0);
    }

    /**
     * Bit 1 of the stored number, so "2" and "3" mean in-app purchases.
     */
    public Boolean hasIapsFlag(String flag) {
        return isFlagSet(Integer.toBinaryString(Integer.valueOf(flag)), 1);
    }

    /**
     * Converts a local price text to dollars by dividing by the rate: "1,234.56" at rate 2 becomes
     * "$617.28" after normalizePrice. US users get the text unchanged. An empty rate gives "$1"
     * and sets the rate to "1", and any parse failure also gives "$1".
     */
    public String toDollarPrice(String priceUs) {
        if (isUsCountry()) {
            return priceUs;
        } else if (currencyRate.isEmpty()) {
            currencyRate = "1";
            return "$" + 1;
        }
        try {
            return "$" + priceFormat.format(Double.valueOf(normalizePrice(AppFormatUtils.removeNonNumeric(priceUs))) / Double.valueOf(currencyRate));
        }

        catch (Exception ex) {
            return "$1";
        }
    }

    /**
     * Queues the rest of a run on a background thread and returns at once.
     */
    public void handleInitialData() {
        // All of this runs off the UI thread. The listener gets onStart, then onListLoaded on every
        // run, then onFinish only when the run reaches the end.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                logDebug("handleInitialData");
                // the filter's installed setting needs the marks before the rows first show
                markInstalled();
                applyFilter();
                // the stored sort order holds from one start to the next
                sortApps();

                // When not busy, the adapter is attached and the spinner hidden before the network
                // steps below.
                if (!isBusy()) {
                    connectAdapter();
                    setRefreshing(false);
                }

                // loadSettings may block on a geolocation request when the country or rate is
                // unknown.
                loadSettings();

                listener.onStart();
                // Only a busy, signed-in run checks the wishlist and the purchases page.
                if (isBusy() && isSignedIn() ) {
                    if(prefs.trackWishlist) checkWishlist();
                }
                if (isBusy() && isSignedIn() ) {
                    try {
                        // Fetches the account's purchased apps with the WebView cookies and marks
                        // each id found as purchased.
                        markPurchasedFromHtml(fetchPurchasedAppsPage());
                    } catch (IOException e) {
                        logDebug("error fetchPurchasedAppsPage");
                    }

                    // About one run in five also pulls four pages of a deal listing site and adds
                    // their Play links.
                    if (AppFormatUtils.randomInt(1, 100) <= 20) {
                        downloadAndAddApps("https://www.app-sales.net/nowfree/#!");
                        downloadAndAddApps("https://www.app-sales.net/nowfree/?page=2");
                        downloadAndAddApps("https://www.app-sales.net/nowfree/?page=3");
                        downloadAndAddApps("https://www.app-sales.net/nowfree/?page=4");
                    }

                }

                // Refreshes the footer text from preference "user".
                updateGmailUser("");

                // The promoted app is added and placed after the ninth filtered app only when not
                // busy.
                if (!isBusy())  {
                    addPromotedApp();
                    moveAdvertisedTo(getVisibleCutoff());
                }
                listener.onListLoaded();

                logDebug("start verifyAlreadyPurchasedFreeApps");
                // Non-busy runs mark every non-advertised app as verifying and verified. Because
                // all passes of getNextAppToVerify skip apps flagged verifying, verifyLoop then
                // only receives the apps left unmarked, such as the advertised one.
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

                if (refreshLayout!=null && refreshLayout.isRefreshing() ) return;

                markInstalled();

                updateTotals();

                // Only runs that added database entries save the cache and the "lastRun" time.
                // commit writes synchronously on this background thread.
                if (dirty) {
                    saveAppCache();
                    context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                            .edit()
                            .putString("lastRun", AppFormatUtils.timestampFormat.format(new Date()))
                            .commit();
                }

                if (isBusy()) {
                    applyFilter();
                }

                updateListAdapter("end");
                listener.onFinish();
            }
        });

    }

    /**
     * The header argument is not read. For a signed-in user, a stored "user" value without "@" is
     * removed and the footer cleared; other values are kept as the footer.
     */
    public void updateGmailUser(String header) {

        footer = prefs.getString("user", "");

        if (isSignedIn()) {

            if (!footer.contains("@")) {
                logDebug("gmail: " + footer + "gmail.com");

                if (!footer.isEmpty() && footer.contains("@") && footer.length() < 100) {
                    prefs.putString2("user", footer + "gmail.com");
                } else {
                    prefs.remove2("user");
                    footer = "";
                }


            }
        }
    }

    /**
     * Removes only the first entry with this package. An exception from a list change re-reads the
     * size and continues.
     */
    public void removeAppByPackage(String packageName){
        int total = apps.size();

        for (int i = 0; i < total; i++) {
            try {
                if (apps.get(i).getAppPackageName().equals(packageName)) {
                    apps.remove(i);
                    logWithLevel("removed from main list: " + packageName, Log.DEBUG);

                    break;
                }
            }
            catch (Exception ex) {
                total = apps.size();
            }
        }
    }

    public String getAppRecord(final String packageName) {
        AppInfo tempApp = findApp(packageName);
        return formatAppRecord(tempApp);
    }

    // index of the row after which 9 apps that passed the filter are shown
    public int getVisibleCutoff() {
        // Example: if every app passed the filter, the ninth app is at index 8, so 8 is returned.
        // With fewer than nine filtered apps the result is the last index, or 9 for a list under
        // nine entries, which moveAdvertisedTo clamps to the last slot.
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

    /**
     * Apache fetch that uses the WebView cookies for the URL's host. Returns an empty string on
     * any failure.
     */
    public String fetchUrl(String url) {
        return fetchHtml(url, getCookies(Uri.parse(url)));
    }

    /**
     * Returns the next app for verifyLoop, or null when none is left. The first pass takes any app
     * not yet verifying and flags it verifying before returning it. An IndexOutOfBoundsException
     * from a list change restarts the search.
     */
    public AppInfo getNextAppToVerify() {
        try {
            for (int i = 0, totalSize = apps.size(); i < totalSize; i++) {
                if (i < apps.size() && apps.get(i) != null) {
                    if (!apps.get(i).isVerifying()) {
                        logDebug("getNextAppToVerify " + apps.get(i).getAppPackageName() );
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
                        logDebug("getNextAppToVerify " + apps.get(i).getAppPackageName() );

                        return apps.get(i);
                    }
                } else {
                    break;
                }

            }
            if ( apps ==  null) return  null;
            for (int i = 0; i < apps.size(); i++) {
                if (apps.get(i) != null && !apps.get(i).isVerified() && !apps.get(i).isVerifying()) {
                    logDebug("getNextAppToVerify " + apps.get(i).getAppPackageName());
                    return apps.get(i);
                }
            }
        } catch (IndexOutOfBoundsException ex) {
            return getNextAppToVerify();
        }


        return null;
    }

    // links are kept as "key:value|key:value", with "*" standing for ".|." when saved
    public void updateEntry(String appId, String value) {
        if (dirtyLinks) {
            linkList = prefs.getString("l", "").replace("*", ".|.");
            dirtyLinks = false;
        }
        linkKey = AppFormatUtils.stripComPrefix(appId);
        if (linkList.contains(linkKey)) {
            linkValue = getLocalPrice(appId);
            linkEntry = linkKey + ":" + AppFormatUtils.stripTrailingZeros(linkValue);
            if (!AppFormatUtils.stripTrailingZeros(linkValue).equals(AppFormatUtils.stripTrailingZeros(value))) {
                linkList = linkList.replace(linkEntry, linkKey + ":" + AppFormatUtils.stripTrailingZeros(value));
            }
        } else if (linkList.isEmpty()) {
            linkList = linkKey + ":" + AppFormatUtils.stripTrailingZeros(value);
            linkEntries = linkList.split(separator);
        } else {
            linkList = linkList + "|" + linkKey + ":" + AppFormatUtils.stripTrailingZeros(value);
            linkEntries = linkList.split(separator);
        }
    }

    /**
     * GETs the account's purchased apps page with the WebView cookies and returns the UTF-8 body,
     * or an empty string for any status other than 200. IOExceptions go to the caller.
     */
    public String fetchPurchasedAppsPage() throws IOException {
        HttpGet request = new HttpGet("https://play.google.com/store/account?purchaseFilter=apps");
        HttpClientBuilder builder = HttpClientBuilder.create();
        builder.setDefaultCookieStore(getCookies(Uri.parse("https://play.google.com/store/account?purchaseFilter=apps")));
        HttpResponse response = builder.build().execute(request);
        if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
            return "";
        }
        return EntityUtils.toString(response.getEntity(), Charset.forName("UTF-8"));
    }

    // wishlist entries are kept as "key:value|key:value", with "*" standing for ".|." when saved
    public void updateWishlistEntry(String appId, String value) {
        if (dirtyWishlist) {
            wishList = prefs.getString("p", "").replace("*", ".|.");
            dirtyWishlist = false;
        }
        wishKey = AppFormatUtils.stripComPrefix(appId);
        if (wishList.contains(wishKey)) {
            wishValue = priceOf(appId);
            wishEntry = wishKey + ":" + AppFormatUtils.stripTrailingZeros(wishValue);
            if (!AppFormatUtils.stripTrailingZeros(wishValue).equals(AppFormatUtils.stripTrailingZeros(value))) {
                wishList = wishList.replace(wishEntry, wishKey + ":" + AppFormatUtils.stripTrailingZeros(value));
                logDebug("wishlist replace: " + wishEntry + " -> " + wishKey + ":" + AppFormatUtils.stripTrailingZeros(value));
            }
        } else if (wishList.isEmpty()) {
            wishList = wishKey + ":" + AppFormatUtils.stripTrailingZeros(value);
        } else {
            wishList = wishList + "|" + wishKey + ":" + AppFormatUtils.stripTrailingZeros(value);
        }
    }

    /**
     * Reads every installed package name from PackageManager into installedIds. A failure in the
     * query itself leaves the previous ids untouched.
     */
    public void loadInstalledApps() {
        try {
            List<ApplicationInfo> installedApplications = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            installedIds.clear();
            for (ApplicationInfo info : installedApplications) {
                installedIds.add(info.packageName);
            }
            installedApplications.clear();
        } catch (Exception ex) {
            logDebug("error getting getInstalledApps");
        }
    }

    /**
     * Non-advertised apps that passed the filter, shown as "Filtered" in the totals.
     */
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

    /**
     * True when preference "e" contains "," plus the id, the mark that excludeApp leaves.
     */
    public Boolean isExcluded(String appId) {
        if (getStoredString().contains("," + AppFormatUtils.stripComPrefix(appId))) {
            return true;
        }
        return false;
    }

    /**
     * Decides whether an app is paid from a fresh cookie-less fetch. A price found by parsePrice,
     * which also stores it, means paid. Otherwise only a meta price of exactly "0" means free, and
     * any other value, even an empty one, counts as paid.
     */
    public Boolean isPaidApp(String appId) {
        logDebug("Checking if paid app: " + appId);
        String html = fetchHtml("https://play.google.com/store/apps/details?id=" + appId + "&hl=en",
                null);
        if (html.contains("Sale ends in")) {
            logDebug(appId + " html structure is different");
        }
        String promoPrice = parsePrice(appId, html).trim();
        if (promoPrice.isEmpty()) {
            String price = AppFormatUtils.extractBetween(html, "itemprop=\"url\"> <meta content=\"", "\" itemprop=\"price").trim();
            if ("0".equals(price)) {
                logDebug("ispaidApp: false " + price + " " + appId);
                return false;
            }
            logDebug("ispaidApp: true " + price + " " + appId);
            return true;
        }
        logDebug("ispaidApp: true/promo " + promoPrice + " " + appId);
        return true;
    }

    // replaces only the first matching code
    public String expandIconUrl(String text) {
        // Returns at the first code found, so only one code per text is expanded.
        for (String[] pair : idCodes) {
            if (text.contains(pair[1])) {
                return text.replace(pair[1], pair[0]);
            }
        }
        return text;
    }

    /**
     * Detaches the adapter and sets a new layout manager when a view exists, clears apps, creates
     * the adapter on first use and gives it the current contexts. Clearing dirty means a later run
     * saves the cache only if it adds entries again.
     */
    public void resetAdapter() {
        RecyclerView view = recyclerView;
        if (view != null) {
            view.setAdapter(null);
            MainActivity.LinearLayoutManagerWrapper wrapper = new MainActivity.LinearLayoutManagerWrapper(context, 1, false);
            recyclerView.setLayoutManager(wrapper);
        }
        apps.clear();
        if (adapter == null) {
            adapter = new AppListAdapter(apps);
        }
        adapter.setContext(context);
        adapter.attachContext(appContext != null ? appContext : context);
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
        // Expands every short code found back into its full text, in array order; this is the
        // reverse of applyNameReplacements. For example, "Foo I:P" becomes "Foo Icon Pack".
        String[][] replacements = this.textAbbreviations;
        int length = replacements.length;
        String result = text;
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
        // Turns a category index from a compact record back into a key: an app category named
        // "Music & Audio" would become "MUSIC_&_AUDIO", and a game category gets "GAME_" in front.
        // Text that is not a number, or an index out of range, is returned unchanged.
        try {
            int index = Integer.valueOf(category);
            return (index < AppFilterSettings.gameCategories.size() ? "GAME_" + AppFilterSettings.gameCategories.get(index)
                    : AppFilterSettings.appCategories.get(index - AppFilterSettings.gameCategories.size())).replace(' ', '_').toUpperCase();
        } catch (Exception ex) {
            return category;
        }
    }

    // drops thousands separators and keeps only the last dot as decimal point
    public String normalizePrice(String price) {
        // Treats commas as thousands separators and only the last dot as the decimal point.
        // "1,234.56" and "1.234.56" both give "1234.56", while "12,50" gives "1250" because the
        // comma is dropped.
        String decimals = "";
        String digits = price.replaceAll(",", "");
        int lastDot = digits.lastIndexOf('.');
        if (lastDot >= 0) {
            decimals = digits.substring(lastDot);
            digits = digits.substring(0, lastDot).replaceAll("\\.", "");
        }
        return digits + decimals;
    }

    /**
     * Writes every non-null app as its formatAppLine text plus expiration, subreddit position and
     * package id, with each entry ending in "|A|", to "cacheApps" in the default preferences file.
     * commit writes synchronously.
     */
    public void saveAppCache() {
        StringBuilder builder = new StringBuilder(5000);
        for (int i = 0; i < apps.size(); i++) {
            AppInfo app = apps.get(i);
            if (app != null) {
                builder.append(formatAppLine(app));
                builder.append(":;");
                builder.append(app.getPromoExpiration());
                builder.append(":;");
                builder.append(String.valueOf(app.getSubredditPosition()));
                builder.append(":;");
                builder.append(app.getAppPackageName());
                builder.append("|A|");
            }
        }
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().putString("cacheApps", builder.toString())
                .commit();
    }

    /**
     * Appends "," plus the id to preference "e" once, after which addAppId refuses the id.
     */
    public void excludeApp(String appId) {
        if (isExcluded(appId)) {
            return;
        }
        prefs.putString2("e", getStoredString() + "," + AppFormatUtils.stripComPrefix(appId));
    }

}
