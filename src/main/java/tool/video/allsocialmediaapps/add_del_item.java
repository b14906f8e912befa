/*
 * Shows the built-in sites as a checkable list, taking them from a SitesFragment created only to
 * run loadSites, and marks each row from WebViewDbHelper. A tap asks the store again, inserts or
 * deletes the site by name, and then sets the row's mark to the new stored state. Sites are
 * matched by name throughout, so the store and the list must use the same names.
 */
package tool.video.allsocialmediaapps;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the built-in sites of the home grid, each marked when it is a favourite. A tap adds the
 * site to the favourites or removes it, and back returns to FavoritesFragment, which reloads.
 */
public class add_del_item extends AppCompatActivity {

    private WebViewDbHelper favoriteStore;
    private ListView siteList;
    private List<SiteItem> sites;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_del_item);
        favoriteStore = new WebViewDbHelper(this);
        SitesFragment builtIn = new SitesFragment();
        builtIn.loadSites();
        // Row positions equal indices in this list, because names are added in the same order; the
        // tap handler depends on that to find the site.
        sites = builtIn.sites;
        List<String> names = new ArrayList<>();
        for (SiteItem site : sites) {
            names.add(site.getName());
        }
        siteList = findViewById(R.id.list_sites);
        siteList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Marks rows from the store, so sites saved in earlier visits show checked and not just
        // this visit's taps.
        for (int i = 0; i < sites.size(); i++) {
            siteList.setItemChecked(i, favoriteStore.hasSite(sites.get(i).getName()));
        }
        siteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SiteItem site = sites.get(position);
                // Decided from the store rather than from the row's check state, which the list
                // has already toggled by the time the listener runs.
                boolean favourite = !favoriteStore.hasSite(site.getName());
                if (favourite) {
                    favoriteStore.insertSite(site.getName(), site.getLink(), site.getImage());
                } else {
                    favoriteStore.deleteSite(site.getName());
                }
                // The mark follows the store, whatever the list toggled on the tap.
                siteList.setItemChecked(position, favourite);
            }
        });
    }
}
