/*
 * Immutable value for one built-in site: display name, address without a scheme, and drawable id.
 * add_del_item copies all three into the favourites store, and a tapped grid cell passes the link
 * to the browser as its link extra.
 */
package tool.video.allsocialmediaapps;

/**
 * One site of the grid: the name shown, the address without a scheme, and the icon's drawable id.
 */
public class SiteItem {
    private final String name;
    private final String link;
    private final int image;

    public SiteItem(String name, String link, int image) {
        this.name = name;
        this.link = link;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public int getImage() {
        return image;
    }
}
