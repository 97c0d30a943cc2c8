package app.network;

import app.model.RecipeResponse;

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
	@retrofit2.http.Headers("content-type: application/json")
	@retrofit2.http.GET("recipes")
	retrofit2.Call<RecipeResponse> getRecipes(@retrofit2.http.Query(value = "api_key") String apiKey, @retrofit2.http.Query(value = "rpp") int total);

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
	@retrofit2.http.Headers("content-type: application/json")
	@retrofit2.http.GET("recipes")
	retrofit2.Call<RecipeResponse> searchRecipes(@retrofit2.http.Query(value = "api_key") String apiKey
			, @retrofit2.http.Query(value = "pg") int page
			, @retrofit2.http.Query(value = "rpp") int perPage
			, @retrofit2.http.Query(value = "photos") boolean withPhotos
			, @retrofit2.http.Query(value = "exclude_ing") String excludedIng);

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
	@retrofit2.http.Headers("content-type: application/json")
	@retrofit2.http.GET("recipes/top25random")
	retrofit2.Call<RecipeResponse> getRandomRecipes(@retrofit2.http.Query(value = "api_key") String apiKey
			, @retrofit2.http.Query(value = "pg") int page
			, @retrofit2.http.Query(value = "rpp") int perPage
			, @retrofit2.http.Query(value = "photos") boolean withPhotos
			, @retrofit2.http.Query(value = "exclude_ing") String excludedIng);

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
	@retrofit2.http.Headers("content-type: application/json")
	@retrofit2.http.GET("recipes")
	retrofit2.Call<RecipeResponse> searchRecipesByKeyword(@retrofit2.http.Query(value = "any_kw") String keyword
			, @retrofit2.http.Query(value = "api_key") String apiKey
			, @retrofit2.http.Query(value = "pg") int page
			, @retrofit2.http.Query(value = "rpp") int perPage
			, @retrofit2.http.Query(value = "photos") boolean withPhotos
			, @retrofit2.http.Query(value = "exclude_ing") String excludedIng);
}
