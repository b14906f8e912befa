package tool.video.allsocialmediaapps;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private int pageCount;
    SitesFragment sitesPage;
    FavoritesFragment favoritesPage;

    public MainPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    /**
     * Returns a new fragment on every call and keeps the latest in sitesPage or favoritesPage.
     * Positions other than 0 and 1 return null, so pageCount must be at most 2.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                sitesPage = new SitesFragment();
                return sitesPage;
            case 1:
                favoritesPage = new FavoritesFragment();
                return favoritesPage;
            default:
                return null;
        }
    }
}
