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
	@h.a0.h_2("content-type: application/json")
	@h.a0.d_2("recipes")
	h.d_2<RecipeResponse> getRecipes(@h.a0.p(value = "api_key") String apiKey, @h.a0.p(value = "rpp") int total);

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
	@h.a0.h_2("content-type: application/json")
	@h.a0.d_2("recipes")
	h.d_2<RecipeResponse> searchRecipes(@h.a0.p(value = "api_key") String apiKey
			, @h.a0.p(value = "pg") int page
			, @h.a0.p(value = "rpp") int perPage
			, @h.a0.p(value = "photos") boolean withPhotos
			, @h.a0.p(value = "exclude_ing") String excludedIng);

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
	@h.a0.h_2("content-type: application/json")
	@h.a0.d_2("recipes/top25random")
	h.d_2<RecipeResponse> getRandomRecipes(@h.a0.p(value = "api_key") String apiKey
			, @h.a0.p(value = "pg") int page
			, @h.a0.p(value = "rpp") int perPage
			, @h.a0.p(value = "photos") boolean withPhotos
			, @h.a0.p(value = "exclude_ing") String excludedIng);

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
	@h.a0.h_2("content-type: application/json")
	@h.a0.d_2("recipes")
	h.d_2<RecipeResponse> searchRecipesByKeyword(@h.a0.p(value = "any_kw") String keyword
			, @h.a0.p(value = "api_key") String apiKey
			, @h.a0.p(value = "pg") int page
			, @h.a0.p(value = "rpp") int perPage
			, @h.a0.p(value = "photos") boolean withPhotos
			, @h.a0.p(value = "exclude_ing") String excludedIng);
}
