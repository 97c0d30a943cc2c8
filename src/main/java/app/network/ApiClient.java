/*
 * Lazily builds one shared Retrofit service for the recipe API and exposes it alongside a fixed
 * array of API keys. getInstance creates the client on its first call. The constructor sets the
 * base URL, which the recipes.api system property can override. It then adds a Gson converter and
 * the OkHttp client from createHttpClient, and creates the RecipeApi proxy.
 */
package app.network;

import android.util.Log;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

public class ApiClient {

	private static final String TAG = ApiClient.class.getName();
	private static final String[] apiKeys = new String[]{
		"YOUR_API_KEY_1"
		, "YOUR_API_KEY_2"
		, "YOUR_API_KEY_3"
		, "YOUR_API_KEY_4",};

	/**
	 * The Recipe API client.
	 */
	private RecipeApi service;


	/**
	 * Singleton stuff.
	 */
	private static ApiClient instance;

	public static ApiClient getInstance() {
		if (instance == null)
			instance = new ApiClient();
		return instance;
	}

	public static String[] getApiKeys() {
		// Returns the shared array itself, so a change made by one caller is seen by every later
		// caller.
		return apiKeys;
	}

	public RecipeApi getService() {
		return service;
	}

	/**
	 * Private constructor.
	 */
	private ApiClient() {
		super();
		try {
			final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
			retrofitBuilder.baseUrl(System.getProperty("recipes.api", "https://api2.bigoven.com/"));
			retrofitBuilder.addConverterFactory(GsonConverterFactory.create());

			OkHttpClient okClient = createHttpClient();
			retrofitBuilder.client(okClient);
			service = retrofitBuilder.build().create(RecipeApi.class);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}
	}

	/**
	 * Creates the {@link OkHttpClient} used by the Retrofit client.
	 *
	 * @return {@link OkHttpClient}.
	 */
	public OkHttpClient createHttpClient() {
		try {
			final OkHttpClient.Builder builder = new OkHttpClient.Builder();

			return builder.build();
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			throw new RuntimeException(ex);
		}
	}
}
