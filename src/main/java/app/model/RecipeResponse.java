/*
 * Carries one page of recipes and an error string; either stays null when the JSON has no value
 * for it.
 */
package app.model;

import java.util.List;

/**
 * A page of the API: its recipes, or the error that the API gave instead.
 */
public class RecipeResponse {

	private List<Recipe> recipes;
	private String error;

	public List<Recipe> getRecipes() {
		return recipes;
	}

	public String getError() {
		return error;
	}
}
