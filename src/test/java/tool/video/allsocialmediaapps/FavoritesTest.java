/*
 * Drives the favourites tab end to end. editFavorites opens add_del_item through a view on the
 * tab, taps rows, and leaves with back. It then hands a cancelled result to MainActivity, and the
 * tests check the reload through LinkAdapter's items and the empty view. The favourites store
 * persists within a test, so a second edit starts from the first one's result.
 */
package tool.video.allsocialmediaapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites tab: its empty view, the add_del_item screen it opens, the reload on return and
 * its search.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private MainActivity home;

    @Before
    public void startHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted work, such as the pager's fragment setup, before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView favorites() {
        return home.findViewById(R.id.rec_fav);
    }

    private List<String> favoriteNames() {
        List<String> names = new ArrayList<>();
        // Reads the adapter's items directly, so the names reflect whatever search filter is in
        // effect.
        for (SiteItem site : ((LinkAdapter) favorites().getAdapter()).items) {
            names.add(site.getName());
        }
        return names;
    }

    /**
     * Opens add_del_item through the given view, taps the rows at the given positions and returns
     * to the favourites, as back does.
     */
    private ListView editFavorites(int openerId, int... taps) {
        home.findViewById(openerId).performClick();
        // The opener must use startActivityForResult; the captured request is needed below to feed
        // the result back.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(add_del_item.class.getName(), request.getComponent().getClassName());
        // Built from the captured intent, so the editor starts exactly as the home screen asked.
        add_del_item editor = Robolectric.buildActivity(add_del_item.class, request).setup().get();
        ListView list = editor.findViewById(R.id.list_sites);
        for (int position : taps) {
            // A null view still reaches the item click listener, which writes to the store and
            // sets the row's mark.
            list.performItemClick(null, position, position);
        }
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        // Delivering the result is what makes the home screen reload its favourites, even though
        // back gives RESULT_CANCELED.
        shadowOf(home).receiveResult(request, Activity.RESULT_CANCELED, null);
        return list;
    }

    @Test
    public void addingAndRemovingSitesReloadsTheFavourites() {
        // With an empty store, the empty view shows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.noimage).getVisibility());

        // The empty view's text opens the editor too; Google and Twitter are rows 0 and 2.
        ListView list = editFavorites(R.id.txtcreatenew, 0, 2);
        // Tapped rows are marked from the store after each tap; the untouched row 1 stays
        // unmarked.
        assertTrue(list.isItemChecked(0));
        assertFalse(list.isItemChecked(1));
        assertTrue(list.isItemChecked(2));
        assertEquals(List.of("Google", "Twitter"), favoriteNames());
        // With two favourites stored, the empty view hides.
        assertEquals(View.GONE, home.findViewById(R.id.noimage).getVisibility());

        // The editor marks the stored sites; tapping a marked one removes it.
        list = editFavorites(R.id.btn_fl, 0);
        // The editor opens with rows 0 and 2 marked from the store. Tapping row 0 unmarks it and
        // deletes that site, while row 2 keeps its mark.
        assertFalse(list.isItemChecked(0));
        assertTrue(list.isItemChecked(2));
        assertEquals(List.of("Twitter"), favoriteNames());
    }

    @Test
    public void favouritesSearchFiltersOnSubmitAndClearingRestores() {
        // Taps rows 0, 1 and 2, giving three favourites to search.
        editFavorites(R.id.btn_fl, 0, 1, 2);
        Toolbar toolbar = home.findViewById(R.id.toolbarmainac);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search_v2).getActionView();
        // A submitted query keeps the names containing it regardless of case: twit matches one
        // name, and OO matches the two names containing oo.
        search.setQuery("twit", true);
        assertEquals(List.of("Twitter"), favoriteNames());
        search.setQuery("OO", true);
        assertEquals(List.of("Google", "Facebook"), favoriteNames());
        // Clearing the text without submitting restores all three, in their earlier order.
        search.setQuery("", false);
        assertEquals(List.of("Google", "Facebook", "Twitter"), favoriteNames());
    }
}
