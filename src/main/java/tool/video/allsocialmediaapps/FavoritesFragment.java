/*
 * Shows the saved sites from WebViewDbHelper in a three-column grid with an empty-state view, and
 * filters them by name through the search in the activity toolbar. Tapping the create-new text or
 * the add button opens add_del_item for a result with request code 0. That result reloads the list
 * from the store.
 */
package tool.video.allsocialmediaapps;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so it holds the view of the most recently created fragment.
     */
    public static LinearLayout emptyView;
    public RecyclerView recyclerView;
    /**
     * Full list last loaded from the store; search results are built from it in a separate list
     * and never replace it.
     */
    public List<SiteItem> favorites = new ArrayList<>();
    public LinkAdapter adapter;
    private GridLayoutManager layoutManager;
    private WebViewDbHelper favoriteStore;
    private View rootView;
    private TextView createNewText;

    /**
     * Reloads from the store, installs a new adapter and shows or hides the empty view. If the
     * store is missing, it is created and the method calls itself once, which then takes the first
     * branch; exceptions from that call are swallowed.
     */
    private void fillFavorites() {
        if (favoriteStore != null) {
            favorites = favoriteStore.getAllSites();
            adapter = new LinkAdapter(favorites, getContext(), getActivity());
            recyclerView.setAdapter(adapter);
            if (favorites.size() == 0) emptyView.setVisibility(View.VISIBLE);
            else emptyView.setVisibility(View.GONE);
        } else {
            favoriteStore = new WebViewDbHelper(getActivity());
            try {
                fillFavorites();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * The filter applies only on submit: a case-insensitive substring match on the name, with an
     * empty query, submitted or cleared, restoring the full list. If the toolbar or menu item is
     * missing, search stays unwired.
     */
    private void initSearch() {
        try {
            Toolbar toolbar = getActivity().findViewById(R.id.toolbarmainac);
            SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.search_v2).getActionView();

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    List<SiteItem> searchedFavorites = new ArrayList<>();
                    if (s.isEmpty())
                        adapter = new LinkAdapter(favorites, getContext(), getActivity());
                    else {
                        for (int i = 0; i < favorites.size(); i++) {
                            if (favorites.get(i).getName().toLowerCase().contains(s.toLowerCase()))
                                searchedFavorites.add(favorites.get(i));
                        }
                        adapter = new LinkAdapter(searchedFavorites, getContext(), getActivity());
                    }
                    recyclerView.setAdapter(adapter);

                    return true;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // SearchView never submits an empty query, so clearing the text restores here.
                    if (s.isEmpty()) return onQueryTextSubmit(s);
                    return true;
                }
            });

        } catch (Exception ex) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frag_fav, container, false);

        favoriteStore = new WebViewDbHelper(getActivity());

        recyclerView = rootView.findViewById(R.id.rec_fav);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = rootView.findViewById(R.id.noimage);
        createNewText = rootView.findViewById(R.id.txtcreatenew);


        // The create-new text routes to the same handler as the add button, so both open the same
        // screen.
        createNewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoritesFragment.this.onClick(v);
            }
        });
        favorites.clear();
        fillFavorites();

        if (favorites.size() == 0)
            emptyView.setVisibility(View.VISIBLE);
        else emptyView.setVisibility(View.GONE);


        initSearch();
        rootView.findViewById(R.id.btn_fl).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the add_del_item screen, triggers a reload, and the list is
        // reloaded whatever the result code.
        switch (requestCode) {
            case 0:
                fillFavorites();
                break;

        }
    }

    @Override
    public void onClick(View v) {
        startActivityForResult(new Intent(getActivity(), add_del_item.class), 0);
    }
}
