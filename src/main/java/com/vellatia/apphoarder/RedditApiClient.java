/*
 * Builds Retrofit services for reddit's public JSON listings and for arbitrary URLs, plus the Gson
 * classes a listing is parsed into. Requests go through an OkHttp client that logs each request
 * and response in full. Gson maps the snake_case JSON keys onto camelCase fields, and callbacks
 * are posted to the main thread. A listing nests as ListingResponse.data, then
 * ListingData.children, then each Child.data, which is a PostData.
 */
package com.vellatia.apphoarder;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class RedditApiClient {
	public RedditService redditAPIService;
	Retrofit retrofit;
	OkHttpClient okHttpClient;
	HttpLoggingInterceptor interceptor;
	OkHttpClient client;
    CustomUrlService customUrlService;

	interface CustomUrlService {
		@GET
		Call<ResponseBody> getInfo(@Url String customUrl);

		@GET
		Call<Object> sendToUrl(@Url String customUrl);
	}
	

	interface RedditService {
		/**
		 * getRedditApi passes "", so the request carries an empty none= query parameter; passing
		 * null would leave it out.
		 */
		@GET("/r/googleplaydeals/new/.json")
		Call<ListingResponse> getGooglePlayDeals(@Query("none") String none);

		/**
		 * With encoded set, both values are inserted as given: subreddit "android" and limit "25"
		 * request /r/android/new/.json with limit=25.
		 */
		@GET("/r/{subreddit}/new/.json?")
		Call<ListingResponse> getSubredditNew(@Path(value = "subreddit", encoded = true) String subreddit,
				@Query(value = "limit", encoded = true) String limit);
	}

	public RedditApiClient() {
		OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
		builder.connectTimeout(60, TimeUnit.SECONDS);
		okHttpClient = builder.build();
		interceptor = new HttpLoggingInterceptor();
		// BODY logs headers and full bodies of every request and response.
		interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
		clientBuilder.addInterceptor(interceptor);
		client = clientBuilder.build();
		retrofit = new Retrofit.Builder()
				.baseUrl("https://www.reddit.com")
				.client(client)
				.addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
				// Callbacks run on the main thread, as Retrofit gives them on Android, whatever
				// runtime it detects.
				.callbackExecutor(new Executor() {
					@Override
					public void execute(Runnable command) {
						new Handler(Looper.getMainLooper()).post(command);
					}
				})
				.build();

		// Both services are proxies that share the same client, Gson settings and main-thread
		// callbacks.
		redditAPIService = retrofit.create(RedditService.class);
		customUrlService = retrofit.create(CustomUrlService.class);
	}

	/**
	 * Returns an unexecuted Call; the caller must run execute or enqueue.
	 */
	public Call<ListingResponse> getRedditApi() {
		return redditAPIService.getGooglePlayDeals("");
	}

	/**
	 * Gson reads each camel-case field from the JSON key with underscores, as reddit names them:
	 * createdUtc from created_utc. Keys that are absent leave fields null.
	 */
	public class ListingData {

		/**
		 * Gson fills an Object field with whatever the JSON holds: a String, a Double for numbers,
		 * a Boolean, a list, a map, or null.
		 */
		public Object before;
		public List<Child> children = null;
		public String after;
		public String modhash;

	}

	public class ListingResponse {

		public String kind;
		public ListingData data;

	}

	public class Child {

		public String kind;
		public PostData data;

	}


	/**
	 * Gson skips the object's keys and leaves an empty instance when the key is present, or null
	 * when it is absent; SecureMediaEmbed works the same way.
	 */
	public class MediaEmbed {



	}


	/**
	 * Same rule: each field matches its JSON key with underscores.
	 */
	public class PostData {

		public String subredditNamePrefixed;
		public Boolean hideScore;
		public String name;
		public Object approvedBy;
		public Boolean quarantine;
		public Object linkFlairCssClass;
		public List<Object> userReports = null;
		public Object reportReasons;
		public SecureMediaEmbed secureMediaEmbed;
		public Boolean saved;
		public Integer gilded;
		public Boolean clicked;
		public String title;
		public String subredditId;
		public Integer score;
		public String domain;
		public Object bannedBy;
		public MediaEmbed mediaEmbed;
		public String subreddit;
		public Object viewCount;
		public Boolean visited;
		public Object numReports;
		public Integer ups;
		public Object authorFlairText;
		public Object likes;
		public Object suggestedSort;
		public Boolean isSelf;
		public Object selftextHtml;
		public String selftext;
		public Integer createdUtc;
		public Boolean locked;
		public Boolean stickied;
		public String author;
		public Integer numComments;
		public String url;
		public Object distinguished;
		public String id;
		public Boolean isVideo;
		/**
		 * The naming policy splits only at capital letters, so over18 would map to "over18"; the
		 * explicit name matches the "over_18" key.
		 */
		@SerializedName("over_18") public Boolean over18;
		public Boolean hidden;
		public Boolean archived;
		public String subredditType;
		public Integer downs;
		public Object media;
		public Object secureMedia;
		public Object removalReason;
		public String thumbnail;
		public List<Object> modReports = null;
		public Object edited;
		public String permalink;
		public Object linkFlairText;
		public Boolean spoiler;
		public Integer created;
		public Boolean contestMode;
		public Object authorFlairCssClass;
		public Boolean canGild;
		public Boolean brandSafe;

	}



	public class SecureMediaEmbed {


	}

}
