package app.network;

import app.model.RecipeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Retrofit API Client for querying the Bigoven API.
 */
public interface RecipeApi {

	/**
	 * Get a list of recipes.
	 *
	 * @param apiKey The APIKey to query for the recipes.
	 * @param total  number of recipes per page.
	 * @return A call for the recipes.
	 */
	@Headers("content-type: application/json")
	@GET("recipes")
	Call<RecipeResponse> getRecipes(@Query("api_key") String apiKey, @Query("rpp") int total);

	/**
	 * Get a page of recipes.
	 *
	 * @param apiKey      The APIKey to query for the recipes.
	 * @param page        the page number.
	 * @param perPage     number of recipes per page.
	 * @param withPhotos  flag to include photos
	 * @param excludedIng in the form ing1,ing2,...,ingn
	 * @return A call for the recipes page.
	 */
	@Headers("content-type: application/json")
	@GET("recipes")
	Call<RecipeResponse> searchRecipes(@Query("api_key") String apiKey
			, @Query("pg") int page
			, @Query("rpp") int perPage
			, @Query("photos") boolean withPhotos
			, @Query("exclude_ing") String excludedIng);

	/**
	 * Get a random page of recipes.
	 *
	 * @param apiKey      The APIKey to query for the recipes.
	 * @param page        the page number.
	 * @param perPage     number of recipes per page.
	 * @param withPhotos  flag to include photos
	 * @param excludedIng in the form ing1,ing2,...,ingn
	 * @return A call for the recipes page.
	 */
	@Headers("content-type: application/json")
	@GET("recipes/top25random")
	Call<RecipeResponse> getRandomRecipes(@Query("api_key") String apiKey
			, @Query("pg") int page
			, @Query("rpp") int perPage
			, @Query("photos") boolean withPhotos
			, @Query("exclude_ing") String excludedIng);

	/**
	 * Get a recipes page for a keyword.
	 *
	 * @param keyword     the search key.
	 * @param apiKey      The APIKey to query for the recipes.
	 * @param page        the page number.
	 * @param perPage     number of recipes per page.
	 * @param withPhotos  flag to include photos
	 * @param excludedIng in the form ing1,ing2,...,ingn
	 * @return A call for the recipes page.
	 */
	@Headers("content-type: application/json")
	@GET("recipes")
	Call<RecipeResponse> searchRecipesByKeyword(@Query("any_kw") String keyword
			, @Query("api_key") String apiKey
			, @Query("pg") int page
			, @Query("rpp") int perPage
			, @Query("photos") boolean withPhotos
			, @Query("exclude_ing") String excludedIng);
}
