/*
 * Binds a list of Recipe objects to RecyclerView rows, each showing an image, an HTML-decoded
 * title, a star rating and a publisher. onCreateViewHolder inflates recipe_row, and the
 * RecipeViewHolder constructor looks up the row's views and attaches a click handler;
 * onBindViewHolder then fills those views for one position. A click reads the recipe at the
 * holder's current adapter position and opens DetailRecipeActivity with its url, image, title and
 * publisher as extras. The recipe list and the Context used by Glide come from the two-argument
 * constructor; the no-argument constructor leaves both null.
 */
package app.recipe.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dratanix.mycookingrecipes.R;
import com.dratanix.mycookingrecipes.activities.DetailRecipeActivity;
import app.model.Recipe;
import app.ui.recipes.RecipesFragment;

import java.util.List;

public class RecipeAdapter extends RecyclerView.Adapter<RecipeAdapter.RecipeViewHolder> {
    private List<Recipe> recipes;
    private static Intent detailIntent;
    private Context context;

    public RecipeAdapter() {
    }

    /**
     * Stores the given list reference without copying it, so later changes to that list need a
     * notify call before the rows update.
     */
    public RecipeAdapter(List<Recipe> recipes, Context context) {
        this.recipes = recipes;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list, as left by the no-argument constructor, makes size() throw; the catch turns
        // that into zero rows.
        try {
            return recipes.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final RecipeViewHolder recipeViewHolder, final int position) {
        final Recipe recipe = recipes.get(position);
        // fromHtml decodes entities and drops tags, so "Mac &amp; Cheese" displays as "Mac &
        // Cheese".
        recipeViewHolder.title.setText(Html.fromHtml(recipe.getTitle()).toString());
        // A fixed size query is appended to the image URL, so "img/a.jpg" is requested as
        // "img/a.jpg?w=400&h=400".
        RequestBuilder<Drawable> glideRequest = Glide.with(context).load(recipe.getImage() + "?w=400&h=400");
        glideRequest.thumbnail(0.5f);
        // Results are cached on disk but never in memory, and a failed load shows ic_broken
        // instead.
        glideRequest
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .priority(Priority.IMMEDIATE)
                .dontAnimate()
                .dontTransform()
                .fitCenter()
                .centerCrop()
                .error(R.drawable.ic_broken)
                .into(recipeViewHolder.image);
        // The rating arrives as a string, so "4.5" gives 4.5 stars, while "0" or a negative value
        // falls through to the default below.
        float rank = Float.parseFloat(recipe.getRating());
        // Recipes without a positive rating are shown with a default of 3 stars
        if (rank > 0.0f) {
            recipeViewHolder.rating.setRating(rank);
        } else {
            recipeViewHolder.rating.setRating(3f);
        }
        recipeViewHolder.publisher.setText(recipe.getPublisher());
    }

    @Override
    public RecipeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false applies the row's layout params without
        // adding the row, which RecyclerView does itself.
        View listItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recipe_row, viewGroup, false);
        return new RecipeViewHolder(listItem);
    }


    class RecipeViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;
        private RatingBar rating;
        private TextView publisher;
        private LinearLayout categoryBlock;

        RecipeViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.recipe_img);
            title = itemView.findViewById(R.id.recipe_title);
            rating = itemView.findViewById(R.id.recipe_rank);
            publisher = itemView.findViewById(R.id.recipe_publisher);
            // Visibility is decided once, when the holder is created, not on each bind, so it
            // reflects the search query at that moment.
            categoryBlock = itemView.findViewById(R.id.recipeCategoryBlock);
            // The category block is hidden while a search query is active
            categoryBlock.setVisibility(RecipesFragment.getSearchQuery()==null || RecipesFragment.getSearchQuery().isEmpty() ?View.VISIBLE:View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is NO_POSITION after the item is removed or before layout
                    // settles, and recipes.get would fail on it.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    detailIntent = new Intent(v.getContext(), DetailRecipeActivity.class);
                    detailIntent.putExtra("url", recipes.get(getAdapterPosition()).getUrl());
                    detailIntent.putExtra("image", recipes.get(getAdapterPosition()).getImage());
                    // The title is passed as stored, without the HTML decoding used for the row
                    // text.
                    detailIntent.putExtra("title", recipes.get(getAdapterPosition()).getTitle());
                    detailIntent.putExtra("pub", recipes.get(getAdapterPosition()).getPublisher());
                    v.getContext().startActivity(detailIntent);

                }
            });

        }
    }

}
