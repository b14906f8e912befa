/*
 * Shows a three-column grid of site shortcuts, filtered by the toolbar's search field, with a
 * native banner ad in a card above the grid. onCreateView drives everything: it binds the views,
 * starts the ad request, refills the shared sites list, installs a LinkAdapter over it and wires
 * the search listener. Searching never edits sites; each submit builds a new LinkAdapter over
 * either the whole list or a filtered copy and swaps it into recyclerView. The ad arrives later
 * through its listener, which either fills adContainer via populateAdView or hides adCard.
 */
package tool.video.allsocialmediaapps;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class SitesFragment extends Fragment {

    /**
     * Filled only by loadSites, which appends, so the list must be cleared before it is rebuilt;
     * the search listener reads it as the unfiltered source.
     */
    public List<SiteItem> sites = new ArrayList<>();
    public RecyclerView recyclerView;
    /**
     * Replaced on every search submit, so it refers to whatever adapter recyclerView currently
     * shows, which may be built over a filtered list.
     */
    public LinkAdapter adapter;
    private View rootView;

    private GridLayoutManager layoutManager;
    /**
     * Card around the ad; made visible by the load callback and hidden when loading fails.
     */
    private CardView adCard;
    private NativeAdLayout adContainer;
    /**
     * The inflated ad layout, created anew on each populateAdView call.
     */
    private LinearLayout adView;


    /**
     * Fills adContainer from a loaded ad. It first unregisters the ad from any earlier views and
     * empties the container, so repeated calls leave exactly one inflated layout in place. The ad
     * choices control goes into its own container at index 0, the text fields are copied from the
     * ad, and registration then ties the layout, the icon view and the clickable views to the ad.
     */
    private void populateAdView(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();
        adContainer.removeAllViews();
        // attachToRoot is false so the layout takes adContainer's layout params without being
        // attached here; the next line adds it once.
        adView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fb_banner_native_ads, adContainer, false);
        adContainer.addView(adView);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getActivity(), nativeBannerAd, adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Only the title and the call-to-action button are registered as clickable; the sponsored
        // label and social context are not.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIcon, clickableViews);
    }

    /**
     * Creates a fresh ad for the placement held in a string resource and starts its load; the
     * result arrives asynchronously through the listener. Each call replaces nativeBannerAd, which
     * the load callback compares against, so a late callback from an earlier ad object is dropped.
     */
    private void loadNativeAd() {
        nativeBannerAd = new NativeBannerAd(getActivity(), getString(R.string.fb_banner_native));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("divrsity", "onAdLoaded: "+ad );
                adCard.setVisibility(View.VISIBLE);
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Ignore a callback for an ad that is not the current one
                    return;
                }
                // Inflate Native Banner Ad into Container
                populateAdView(nativeBannerAd);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("diversity", "onError: "+error.getErrorMessage() );
                // Hiding the whole card leaves no empty ad space in the layout when loading fails.
                adCard.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }
        });

        // Request an ad
        nativeBannerAd.loadAd();
    }

    /**
     * Most recently requested ad; set by loadNativeAd and read in its listener to recognise the
     * current ad.
     */
    private NativeBannerAd nativeBannerAd;

    /**
     * Appends 99 fixed entries in the order they appear in the grid; with three columns that fills
     * 33 rows. It does not clear the list first, so calling it twice without sites.clear() would
     * list every entry twice. The first argument is the name that search matches against.
     */
    void loadSites() {
        sites.add(new SiteItem("Google", "google.com", R.drawable.google));
        sites.add(new SiteItem("Facebook", "facebook.com", R.drawable.facebook));
        sites.add(new SiteItem("Twitter", "twitter.com", R.drawable.twitter));
        sites.add(new SiteItem("Google +", "plus.google.com/discover", R.drawable.googleplus));
        sites.add(new SiteItem("Pinterest", "pinterest.com", R.drawable.pinterest));
        sites.add(new SiteItem("TikTok", "tiktok.com/en/trending", R.drawable.tiktok));
        sites.add(new SiteItem("linkedIn", "linkedin.com", R.drawable.linkedin));
        sites.add(new SiteItem("Alibaba", "alibaba.com", R.drawable.alibaba));
        sites.add(new SiteItem("VK", "vk.com", R.drawable.vk));
        sites.add(new SiteItem("Amazon", "amazon.com", R.drawable.amazon));
        sites.add(new SiteItem("Instagram", "instagram.com", R.drawable.instagram));
        sites.add(new SiteItem("Tumblr", "tumblr.com", R.drawable.tumblr));
        sites.add(new SiteItem("Gmail", "google.com/gmail", R.drawable.gmail));
        sites.add(new SiteItem("Vine", "vine.co", R.drawable.vine));
        sites.add(new SiteItem("Youtube", "youtube.com", R.drawable.youtube));
        sites.add(new SiteItem("Ebay", "ebay.com", R.drawable.ebay));
        sites.add(new SiteItem("Ghost", "ghost.org", R.drawable.ghost));
        sites.add(new SiteItem("Blogger", "blogger.com", R.drawable.blogger));
        sites.add(new SiteItem("Adsense", "adsense.com", R.drawable.adsense));
        sites.add(new SiteItem("bing", "bing.com", R.drawable.bing));
        sites.add(new SiteItem("Messenger", "facebook.com/messages", R.drawable.messenger));
        sites.add(new SiteItem("Admob", "admob.com", R.drawable.admobjpg));
        sites.add(new SiteItem("twitch", "twitch.tv", R.drawable.twitch));
        sites.add(new SiteItem("spotify", "spotify.com", R.drawable.spotify));
        sites.add(new SiteItem("Wordpress", "wordpress.com", R.drawable.wordpress));
        sites.add(new SiteItem("Flickr", "flickr.com", R.drawable.flickr));
        sites.add(new SiteItem("9gag", "9gag.com", R.drawable.gaglogo));
        sites.add(new SiteItem("Reddit", "reddit.com", R.drawable.reddit));
        sites.add(new SiteItem("Hi5", "hi5.com", R.drawable.hi5));
        sites.add(new SiteItem("Aliexpress", "aliexpress.com", R.drawable.aliexpress));
        sites.add(new SiteItem("SoundCloud", "soundcloud.com", R.drawable.soundcloud));
        sites.add(new SiteItem("Dailymotion", "dailymotion.com", R.drawable.dailymotion));
        sites.add(new SiteItem("Badoo", "badoo.com", R.drawable.badoo));
        sites.add(new SiteItem("Slack", "slack.com", R.drawable.slack));
        sites.add(new SiteItem("Classmates", "classmates.com", R.drawable.classmates));
        sites.add(new SiteItem("Medium", "medium.com", R.drawable.medium));
        sites.add(new SiteItem("Jumia", "jumia.com", R.drawable.jumia));
        sites.add(new SiteItem("Buzzfeed", "buzzfeed.com", R.drawable.buzzfeed));
        sites.add(new SiteItem("Couchsurfing", "couchsurfing.com", R.drawable.couchsurfing));
        sites.add(new SiteItem("Outlook", "outlook.com", R.drawable.outlook));
        sites.add(new SiteItem("FastMail", "fastmail.com", R.drawable.fastmail));
        sites.add(new SiteItem("Weebly", "weebly.com", R.drawable.weebly));
        sites.add(new SiteItem("Bandcamp", "bandcamp.com", R.drawable.bandcamp));
        sites.add(new SiteItem("StumbleUpon", "stumbleupon.com", R.drawable.stumbleupon));
        sites.add(new SiteItem("Netflix", "netflix.com", R.drawable.netflix));
        sites.add(new SiteItem("PhotoBucket", "photobucket.com", R.drawable.photobucket));
        sites.add(new SiteItem("Vimeo", "vimeo.com", R.drawable.vimeo));
        sites.add(new SiteItem("Wix", "wix.com", R.drawable.wix));
        sites.add(new SiteItem("Yahoo Mail", "yahoo.com", R.drawable.yahoomail));
        sites.add(new SiteItem("AOL Mail", "aol.com", R.drawable.aolmail));
        sites.add(new SiteItem("office", "office.com", R.drawable.office));
        sites.add(new SiteItem("Foursquare", "foursquare.com", R.drawable.foursquare));
        sites.add(new SiteItem("Yandex.Mail", "mail.yandex.com", R.drawable.yandex));
        sites.add(new SiteItem("Hushmail", "hushmail.com", R.drawable.hushmail));
        sites.add(new SiteItem("GMX Mail", "gmx.com", R.drawable.gmxmail));
        sites.add(new SiteItem("msn", "msn.com", R.drawable.msn));
        sites.add(new SiteItem("OkCupid", "okcupid.com", R.drawable.okcupid));
        sites.add(new SiteItem("Mixcloud", "mixcloud.com", R.drawable.mixcloud));
        sites.add(new SiteItem("Kiwi Box", "kiwi-box.com", R.drawable.kiwibox));
        sites.add(new SiteItem("ASKfm", "ask.fm", R.drawable.askfm));
        sites.add(new SiteItem("Twoo", "twoo.com", R.drawable.twoo));
        sites.add(new SiteItem("Tagged", "tagged.com", R.drawable.tagged));
        sites.add(new SiteItem("Mail.Ru", "", R.drawable.mailru));
        sites.add(new SiteItem("Meetup", "meetup.com", R.drawable.meetup));
        sites.add(new SiteItem("MeetMe", "", R.drawable.meetme));
        sites.add(new SiteItem("Souq", "souq.com", R.drawable.souq));
        sites.add(new SiteItem("OK.RU", "ok.ru", R.drawable.okru));
        sites.add(new SiteItem("Nextdoor", "nextdoor.com", R.drawable.nextdoor));
        sites.add(new SiteItem("Mail.com", "mail.com", R.drawable.mailcom));
        sites.add(new SiteItem("Funny or Dia", "funnyordie.com", R.drawable.funnyordia));
        sites.add(new SiteItem("Tuenti", "tuenti.com", R.drawable.tuenti));
        sites.add(new SiteItem("Skyrock", "skyrock.com", R.drawable.skyrock));
        sites.add(new SiteItem("accuweather", "accuweather.com", R.drawable.accuweather));
        sites.add(new SiteItem("SVBTLE", "svbtle.com", R.drawable.svbtle));
        sites.add(new SiteItem("Fotolog", "fotolog.com", R.drawable.fotolog));
        sites.add(new SiteItem("DeviantArt", "deviantart.com", R.drawable.deviantart));
        sites.add(new SiteItem("Yelp", "yelp.com", R.drawable.yelp));
        sites.add(new SiteItem("Habbo", "habbo.com", R.drawable.habbo));
        sites.add(new SiteItem("Naver", "naver.com", R.drawable.naver));
        sites.add(new SiteItem("Penzu", "penzu.com", R.drawable.penzu));
        sites.add(new SiteItem("XING", "xing.com", R.drawable.xing));
        sites.add(new SiteItem("WAYN", "wayn.com", R.drawable.wayn));
        sites.add(new SiteItem("Zoosk", "zoosk.com", R.drawable.zoosk));
        sites.add(new SiteItem("Weibo", "weibo.com", R.drawable.weibo));
        sites.add(new SiteItem("We Heart It", "weheartit.com", R.drawable.weheartit));
        sites.add(new SiteItem("Last.fm", "last.fm", R.drawable.lastfm));
        sites.add(new SiteItem("LiveJournal", "livejournal.com", R.drawable.livejournalpng));
        sites.add(new SiteItem("Box", "box.com", R.drawable.box));
        sites.add(new SiteItem("Gaia", "gaia.com", R.drawable.gaia));
        sites.add(new SiteItem("Zoho", "zoho.com", R.drawable.zoho));
        sites.add(new SiteItem("Myspace", "myspace.com", R.drawable.myspace));
        sites.add(new SiteItem("Wikipedia", "wikipedia.org", R.drawable.wikipedia));
        sites.add(new SiteItem("Quora", "quora.com", R.drawable.quora));
        sites.add(new SiteItem("Imgur", "imgur.com", R.drawable.imgur));
        sites.add(new SiteItem("Wattpad", "wattpad.com", R.drawable.wattpad));
        sites.add(new SiteItem("Whisper", "whisper.sh", R.drawable.whisper));
        sites.add(new SiteItem("Etsy", "etsy.com", R.drawable.etsy));
        sites.add(new SiteItem("Top Buzz", "topbuzz.com", R.drawable.topbuzz));
        sites.add(new SiteItem("World Star Hip Hop", "worldstarhiphop.com", R.drawable.worldstarhiphop));
    }

    /**
     * Hooks the search field in the host activity's toolbar menu. That menu must already be
     * inflated with the search item; if the toolbar, the item or its action view is missing, the
     * resulting exception is caught and its message shown as a toast, and the grid stays
     * unfiltered.
     */
    @SuppressLint("WrongConstant")
    private void setupSearch() {
        try {
            Toolbar toolbarmain = getActivity().findViewById(R.id.toolbarmainac);
            Menu menu = toolbarmain.getMenu();
            SearchView searchView = (SearchView) menu.findItem(R.id.search_v).getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Matches are collected in list order, so a filtered grid keeps the order set
                    // by loadSites.
                    List<SiteItem> res = new ArrayList<>();
                    if (query.isEmpty()) {
                        // An empty query brings back the full sites list through a new adapter.
                        adapter = new LinkAdapter(sites, getContext(), getActivity());
                    } else {
                        for (int i = 0; i < sites.size(); i++) {
                            // Both sides are lowercased and matched by substring. For example, the
                            // query "TUB" against the getName() value "YouTube" compares "tub" with
                            // "youtube" and matches.
                            if (sites.get(i).getName().toLowerCase().contains(query.toLowerCase())) {
                                res.add(sites.get(i));
                            }
                        }
                        adapter = new LinkAdapter(res, getContext(), getActivity());
                    }
                    // Swapping the adapter makes the grid redraw from the new list; returning true
                    // marks the submit as handled by this listener.
                    recyclerView.setAdapter(adapter);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    // Only onQueryTextSubmit filters. SearchView never submits an empty query, so
                    // clearing the text hands it on here to restore the full list.
                    if (query.isEmpty()) return onQueryTextSubmit(query);
                    // Typing non-empty text does not filter; the grid changes only on submit or
                    // when the text is cleared.
                    return true;
                }
            });
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.frag_main, container, false);
        recyclerView = rootView.findViewById(R.id.rec_main);
        adCard = rootView.findViewById(R.id.cv_native_ad);
        adContainer = rootView.findViewById(R.id.native_banner_ad_container);
        // Started only after adCard and adContainer are bound just above, since the listener uses
        // both.
        loadNativeAd();
        // Tells the RecyclerView that content changes do not alter its own size, so it can skip a
        // full relayout when items change.
        recyclerView.setHasFixedSize(true);
        // Three columns: the 99 entries from loadSites make 33 rows, and a search with 4 matches
        // makes one full row plus a second row holding one item.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // The fragment outlives its view, so a recreated view starts from an empty list.
        sites.clear();
        loadSites();
        // The first adapter is built over the full list; later searches replace it.
        adapter = new LinkAdapter(sites, getContext(), getActivity());
        recyclerView.setAdapter(adapter);
        // Wired last, because the listener reads sites and sets recyclerView's adapter, and both
        // are ready by now.
        setupSearch();
        return rootView;
    }
}
