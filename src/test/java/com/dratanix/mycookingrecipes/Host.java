/*
 * Plays the Android system's part under Robolectric. start builds an activity from the intent's
 * component class, keeps its controller in the static started list, and runs it through setup.
 * settle then idles the main looper. Whenever the app asks for another activity, settle passes
 * that intent to start, so one launch chains through the launcher and the main screen until the
 * pages stop refreshing. closeAll tears down whatever is still open, and list and rows read a
 * page's RecyclerView back through its own adapter.
 */
package com.dratanix.mycookingrecipes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dratanix.mycookingrecipes.activities.CookingRecipesActivity;
import com.dratanix.mycookingrecipes.activities.RecipeBackgroundActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Does the host's part under Robolectric: starts the launcher and each activity that the app
 * then asks for with the intent it gave, and runs the main looper until the pages have arrived.
 */
public class Host {

    /**
     * Controllers of the activities started here and not yet closed, in start order; the list is
     * static and is emptied only by close and closeAll.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    public static Activity launch() {
        return start(new Intent(RuntimeEnvironment.getApplication(), RecipeBackgroundActivity.class));
    }

    public static Activity start(Intent intent) {
        // FLAG_ACTIVITY_CLEAR_TOP: an open activity of that class is closed for the new one.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)
            for (ActivityController<?> open : new ArrayList<>(started))
                if (open.get().getClass().getName().equals(intent.getComponent().getClassName()))
                    close(open);
        // Only the component's class name is used to find the class, and the intent is handed to
        // the built activity, so getIntent() returns it with its extras.
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            started.add(controller);
            // setup runs create, start, postCreate, resume and visible. settle may then return a
            // different activity, one that this new activity started.
            return settle(controller.setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes every activity still open, as the end of the app's process would. */
    public static void closeAll() {
        for (ActivityController<?> open : new ArrayList<>(started))
            close(open);
    }

    private static void close(ActivityController<?> open) {
        // The controller is removed first so that closeAll never visits it twice. An activity that
        // is already destroyed is not driven through the lifecycle a second time.
        started.remove(open);
        if (!open.get().isDestroyed())
            open.pause().stop().destroy();
    }

    /** Runs the main looper, starting the activities asked for, until no page is loading. */
    public static Activity settle(Activity activity) {
        // Up to 500 rounds with a 20 ms sleep in each, so the wait lasts at least ten seconds
        // before it fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The intent is only peeked at first, and it is taken off the queue only when it names
            // a component. Intents without one, such as the share chooser, stay queued for the
            // test to read.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // Recursion: the new activity is settled in turn, and it is returned instead of
                // the caller's activity.
                return start(next);
            }
            if (settled(activity))
                return activity;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("the pages did not arrive");
    }

    private static boolean settled(Activity activity) {
        // Any activity other than the main screen counts as settled at once. So does a main screen
        // that shows its connection text, because no pages will arrive.
        if (!(activity instanceof CookingRecipesActivity) || CookingRecipesActivity.getTextConnection().isShown())
            return true;
        ViewPager pager = activity.findViewById(R.id.vpPager);
        // Only the pages the pager holds as children at this moment are checked, and each must
        // have stopped refreshing.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (((SwipeRefreshLayout) pager.getChildAt(i).findViewById(R.id.swipeContainer)).isRefreshing())
                return false;
        // A pager that has no page yet is not settled.
        return pager.getChildCount() > 0;
    }

    /** The list of a page (0-based position), as the page holds it. */
    public static RecyclerView list(Activity activity, int position) {
        // The tag follows the format FragmentPagerAdapter uses for its pages, built from the
        // pager's id and the position. For a page not yet created the lookup gives null, and the
        // next line throws.
        Fragment page = ((CookingRecipesActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpPager + ":" + position);
        return page.getView().findViewById(R.id.recyclerView);
    }

    /** Each row of a page as "title | stars | publisher", bound by the page's own adapter. */
    public static List<String> rows(Activity activity, int position) {
        RecyclerView list = list(activity, position);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each item gets a fresh holder that is bound off-screen, so every item is read, not
            // only the rows that are laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            // getRating gives a float, so the stars read as 5.0 or 3.0 in the joined string.
            rows.add(((TextView) row.findViewById(R.id.recipe_title)).getText() + " | "
                    + ((RatingBar) row.findViewById(R.id.recipe_rank)).getRating() + " | "
                    + ((TextView) row.findViewById(R.id.recipe_publisher)).getText());
        }
        return rows;
    }
}
