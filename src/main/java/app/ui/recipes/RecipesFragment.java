/*
 * Shows one page of recipes in a grid with a pull-to-refresh indicator. onCreateView sets up the
 * grid with an empty adapter and then calls loadRecipes. loadRecipes picks an endpoint from the
 * static search query shared by every instance, queues the request and hands a successful result
 * to showRecipes. showRecipes either shows the empty view or replaces the adapter with the recipe
 * list wrapped in fade and scale animations.
 */
package app.ui.recipes;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.Recipe;
import app.model.RecipeResponse;
import app.network.ApiClient;
import app.recipe.list.RecipeAdapter;
import app.ui.animation.AlphaInAnimationAdapter;
import app.ui.animation.BaseAnimationAdapter;
import app.ui.animation.ScaleInAnimationAdapter;

import com.google.android.gms.ads.AdView;
import com.dratanix.mycookingrecipes.R;
import com.dratanix.mycookingrecipes.activities.CookingRecipesActivity;
import com.dratanix.mycookingrecipes.activities.RecipeBackgroundActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class RecipesFragment extends Fragment {

	/**
	 * Static, so one query applies to all pages: null selects the random endpoint, empty the plain
	 * listing, and any other text a keyword search.
	 */
	private static String searchQuery = "";
	private SwipeRefreshLayout swipeRefreshLayout;
	private RecyclerView recyclerView;
	private LinearLayout emptyView;

	/**
	 * The page number is read back in loadRecipes, which uses 1 if the argument is missing.
	 */
	public static RecipesFragment newInstance(int pageNumber) {
		RecipesFragment fragment = new RecipesFragment();
		Bundle args = new Bundle();
		args.putInt("page", pageNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		final View view = layoutInflater.inflate(R.layout.fragment_cooking_recipes, viewGroup, false);

		RecyclerView.Adapter adapter = new RecipeAdapter();
		adapter.setHasStableIds(true);

		emptyView = view.findViewById(R.id.resultSearch);
		recyclerView = view.findViewById(R.id.recyclerView);
		AdView adView = getActivity().findViewById(R.id.adView);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemViewCacheSize(20);
		recyclerView.setDrawingCacheEnabled(true);
		recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		// The column count is the screen-size bucket masked out of the configuration's
		// screenLayout.
		int screenSize = this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), screenSize);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
				final int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
				// Each request asks for 30 recipes, so position 29 is the last row of a full page;
				// the ad is hidden only while that row is the last one visible.
				adView.setVisibility(lastVisibleItemPosition == 29 ? View.GONE : View.VISIBLE);
			}
		});
		// Set the color scheme
		swipeRefreshLayout = view.findViewById(R.id.swipeContainer);
		swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.amber, R.color.colorAccent);
		View rowView = layoutInflater.inflate(R.layout.recipe_row, viewGroup, false);
		ProgressBar pbar = rowView.findViewById(R.id.prog);
		pbar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.red), PorterDuff.Mode.MULTIPLY);
		// Called only after swipeRefreshLayout is assigned above, since loadRecipes uses it at
		// once.
		this.loadRecipes();
		swipeRefreshLayout.setOnRefreshListener(() -> {
			swipeRefreshLayout.setRefreshing(false);
		});

		return view;

	}

	private void showRecipes(List<Recipe> recipes) {
		if (recipes.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			RecipeAdapter recipeAdapter = new RecipeAdapter(recipes, getActivity());
			// ScaleIn wraps AlphaIn and each layer forwards binding to the one it wraps, so every
			// newly bound row both fades in over 800 ms and scales up over the default 300 ms.
			BaseAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(recipeAdapter);
			animationAdapter.setDuration(800);
			recyclerView.setAdapter(new ScaleInAnimationAdapter(animationAdapter));
		}
	}

	/**
	 * Needs the arguments set by newInstance and a view already created; both callback paths clear
	 * the refresh indicator when the request completes.
	 */
	public void loadRecipes() {
		swipeRefreshLayout.setRefreshing(true);
		Call<RecipeResponse> recipesCall;

		if (searchQuery == null) {
			// Every variant asks for the page from the arguments, 30 recipes per page, photos
			// included and the same three ingredients excluded.
			recipesCall = ApiClient.getInstance().getService().getRandomRecipes(CookingRecipesActivity.getExtraKey()
					, getArguments().getInt("page", 1)
					, 30
					, true, "bacon,pork,ham");
		} else if (searchQuery.isEmpty()) {
			recipesCall = ApiClient.getInstance().getService().searchRecipes(CookingRecipesActivity.getExtraKey()
					, getArguments().getInt("page", 1)
					, 30
					, true, "bacon,pork,ham");
		} else {
			recipesCall = ApiClient.getInstance().getService().searchRecipesByKeyword(searchQuery
					, CookingRecipesActivity.getExtraKey()
					, getArguments().getInt("page", 1)
					, 30
					, true, "bacon,pork,ham");
		}

		recipesCall.enqueue(new Callback<RecipeResponse>() {

			@Override
			public void onResponse(Call<RecipeResponse> call, Response<RecipeResponse> response) {
				// There is a response
				if (response.isSuccessful() && response.body() != null && response.body().getError() == null) {
					final List<Recipe> recipes = response.body().getRecipes();
					showRecipes(recipes);
					swipeRefreshLayout.setRefreshing(false);
				} else {
					// An unsuccessful status, a missing body or an error in the body leads here.
					swipeRefreshLayout.setRefreshing(false);
					// On any failed response, the key check in RecipeBackgroundActivity runs with
					// the hosting activity.
					RecipeBackgroundActivity.validateKey(getActivity());
				}

			}

			@Override
			public void onFailure(Call<RecipeResponse> call, Throwable t) {
				Log.e("Error Retrofit ", t.getMessage(), t);
				// The call is cancelled unless it already is, then the indicator is cleared; no
				// recipes are shown.
				if (!call.isCanceled()) call.cancel();
				swipeRefreshLayout.setRefreshing(false);

			}
		});
	}

	public static void setSearchQuery(String val) {
		searchQuery = val;
	}

	public static String getSearchQuery() {
		return searchQuery;
	}
}
