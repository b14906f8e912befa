/*
 * Starts MainActivity as the launcher would and checks the toolbar, the two tabs bound to the
 * pager, the sites grid, search, opening a site and the ad card. Selecting a tab moves the pager
 * and swaps which of the two search items is visible, so each tab's search acts on its own list.
 * nameAt forces a measure and layout, because RecyclerView creates no view holders before one.
 */
package tool.video.allsocialmediaapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen as the launcher starts it: toolbar, tabs over the pager, the sites grid with its
 * search, opening a site and the ad card.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private Toolbar toolbar;

    @Before
    public void startHome() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted work, so the pager's fragments and their lists exist before the tests
        // look them up.
        shadowOf(Looper.getMainLooper()).idle();
        toolbar = activity.findViewById(R.id.toolbarmainac);
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.rec_main);
    }

    private String nameAt(RecyclerView list, int position) {
        // An exact 1080 by 1920 pass lays out the first rows, whose holders nameAt then reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The holder is null for a position not laid out, so only early positions can be read this
        // way.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void homeShowsToolbarMenuAndTabsThatMoveThePager() {
        assertEquals("Home", toolbar.getTitle().toString());
        Menu menu = toolbar.getMenu();
        // Three items in order: password, the sites search and the favourites search.
        assertEquals(3, menu.size());
        assertEquals(R.id.password, menu.getItem(0).getItemId());
        assertEquals(R.id.search_v, menu.getItem(1).getItemId());
        assertEquals(R.id.search_v2, menu.getItem(2).getItemId());
        // On the first tab, only the sites search is visible.
        assertTrue(menu.getItem(1).isVisible());
        assertFalse(menu.getItem(2).isVisible());

        TabLayout tabs = activity.findViewById(R.id.tablayput);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Sites", tabs.getTabAt(0).getText().toString());
        assertEquals("Favourites", tabs.getTabAt(1).getText().toString());

        // Selecting the second tab moves the pager and swaps which search item is visible.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(menu.getItem(1).isVisible());
        assertTrue(menu.getItem(2).isVisible());

        tabs.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(menu.getItem(1).isVisible());
        assertFalse(menu.getItem(2).isVisible());
    }

    @Test
    public void sitesGridHoldsTheBuiltInSitesInThreeColumns() {
        RecyclerView grid = grid();
        // The grid holds every built-in site.
        assertEquals(99, grid.getAdapter().getItemCount());
        assertEquals(3, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Google", nameAt(grid, 0));

        // The pager detaches and attaches the fragment, which keeps its list, as it recreates the view.
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The first fragment in the manager is the sites tab.
        SitesFragment sites = (SitesFragment) fragments.getFragments().get(0);
        // Detaching and attaching recreates the fragment's view as the pager does. The count below
        // stays 99, so recreating the view neither loads a second copy nor loses the list.
        fragments.beginTransaction().detach(sites).commitNow();
        fragments.beginTransaction().attach(sites).commitNow();
        // Looked up again, because the old grid view was replaced.
        assertEquals(99, grid().getAdapter().getItemCount());
    }

    @Test
    public void searchFiltersOnSubmitIgnoringCaseAndAnEmptyQueryRestores() {
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search_v).getActionView();
        // Without a submit, the grid is unchanged: filtering runs only on submit.
        search.setQuery("TUB", false);
        assertEquals(99, grid().getAdapter().getItemCount());

        // Matching ignores case: TUB finds exactly one site.
        search.setQuery("TUB", true);
        assertEquals(1, grid().getAdapter().getItemCount());
        assertEquals("Youtube", nameAt(grid(), 0));

        // SearchView submits no empty query: clearing the text restores the list.
        search.setQuery("", false);
        assertEquals(99, grid().getAdapter().getItemCount());
    }

    @Test
    public void tappingASiteOpensTheBrowserWithItsLink() {
        RecyclerView grid = grid();
        // Called for its layout pass, so the holder at position 1 exists.
        nameAt(grid, 1);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(web_veiw.class.getName(), started.getComponent().getClassName());
        // The link extra carries the site's address without a scheme.
        assertEquals("facebook.com", started.getStringExtra("link"));
    }

    @Test
    public void adCardShowsTheLoadedAd() {
        View card = activity.findViewById(R.id.cv_native_ad);
        // By the end of setup the ad has loaded and the card is shown.
        assertEquals(View.VISIBLE, card.getVisibility());
        // The title and the call-to-action text come from the loaded ad.
        assertEquals("Stand-in ad", ((TextView) activity.findViewById(R.id.native_ad_title)).getText().toString());
        Button callToAction = activity.findViewById(R.id.native_ad_call_to_action);
        assertEquals("Open", callToAction.getText().toString());
        assertEquals(View.VISIBLE, callToAction.getVisibility());
    }
}
