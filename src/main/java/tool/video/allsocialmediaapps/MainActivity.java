/*
 * Sets up the home screen: a toolbar with a menu, two tabs kept in step with a ViewPager, and a
 * password menu action. A setting read from WebViewDbHelper decides the flow. When it is "true",
 * onCreate opens password2 at once and the password action shows a dialog with change, delete and
 * cancel buttons; otherwise the action opens password2 directly. Each launch of password2 carries
 * a from_where code: 2 at start, 1 from the direct action, 0 from change_pass and 3 from del_pass.
 */
package tool.video.allsocialmediaapps;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import z3.ActivityListener;

public class MainActivity extends AppCompatActivity implements ActivityListener {

    Toolbar toolbar;

    /**
     * Holds the dialog while it is showing; each button handler dismisses it and sets it back to
     * null.
     */
    public AlertDialog passwordDialog = null;
    /**
     * Created in onCreate before setupToolbar, because the menu listener reads it.
     */
    private WebViewDbHelper preferences;

    /**
     * setContentView must have run first so findViewById finds the toolbar. setupTabs is called
     * last because it reads the menu inflated here.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbarmainac);
        toolbar.inflateMenu(R.menu.menu);
        toolbar.setTitle(getResources().getString(R.string.home));
        setupTabs();
    }

    private void setupTabs() {
        TabLayout tabLayout = findViewById(R.id.tablayput);
        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText(getResources().getString(R.string.main_menu));
        tabLayout.addTab(firstTab);
        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText(getResources().getString(R.string.favorite));
        tabLayout.addTab(secondTab);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager pager = findViewById(R.id.pager);
        // The page count comes from the two tabs just added.
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        // Menu items at index 1 and 2 are swapped by tab: on the first tab item 1 shows and item 2
        // hides, the same state onTabSelected sets for position 0. The inflated menu must have at
        // least three items, or getItem throws.
        toolbar.getMenu().getItem(1).setVisible(true);
        toolbar.getMenu().getItem(2).setVisible(false);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem it) {
                if (it.getItemId() == R.id.password) {
                    // Compared with the string "false"; any other value, including "true", takes
                    // the dialog branch.
                    if (preferences.getSettingValue(0).equals("false")) {
                        Intent item_intent = new Intent(MainActivity.this,
                                password2.class);
                        item_intent.putExtra("from_where", 1);
                        startActivity(item_intent);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        // Inflated with a null parent because the builder places the view inside
                        // the dialog through setView.
                        View dialogView = getLayoutInflater().inflate(R.layout.alert_password, null);
                        TextView cnl = dialogView.findViewById(R.id.cancel_pass);
                        TextView del = dialogView.findViewById(R.id.del_pass);
                        TextView modify = dialogView.findViewById(R.id.change_pass);

                        modify.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                passwordDialog.dismiss();
                                passwordDialog = null;
                                Intent item_intent = new Intent(MainActivity.this, password2.class);
                                item_intent.putExtra("from_where", 0);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    try {
                                        startActivity(item_intent,
                                                ActivityOptions.makeSceneTransitionAnimation(MainActivity.this).toBundle());
                                    } catch (Exception e) {
                                        startActivity(item_intent);
                                    }
                                } else {
                                    startActivity(item_intent);
                                }
                            }
                        });

                        del.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                passwordDialog.dismiss();
                                passwordDialog = null;
                                Intent item_intent = new Intent(MainActivity.this, password2.class);
                                item_intent.putExtra("from_where", 3);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    try {
                                        startActivity(item_intent,
                                                ActivityOptions.makeSceneTransitionAnimation(MainActivity.this).toBundle());
                                    } catch (Exception e) {
                                        startActivity(item_intent);
                                    }
                                } else {
                                    startActivity(item_intent);
                                }
                            }
                        });

                        cnl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                passwordDialog.dismiss();
                                passwordDialog = null;
                            }
                        });


                        builder.setView(dialogView);
                        // Stored before show, so the button handlers, which run later, can dismiss
                        // it through the field.
                        passwordDialog = builder.create();

                        passwordDialog.show();

                    }
                }
                // Returning false reports every menu click as not handled.
                return false;
            }
        });

        // Page swipes update the selected tab, while the tab listener below moves the pager, so
        // the two stay in step either way.
        pager.setOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tab_item = tab.getPosition();
                // Selecting a tab moves the pager and swaps which of the two menu items is
                // visible.
                pager.setCurrentItem(tab_item);
                if (tab_item == 0) {
                    toolbar.getMenu().getItem(1).setVisible(true);
                    toolbar.getMenu().getItem(2).setVisible(false);
                } else {
                    toolbar.getMenu().getItem(1).setVisible(false);
                    toolbar.getMenu().getItem(2).setVisible(true);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        preferences = new WebViewDbHelper(this);
        setupToolbar();
        // Checked after setupToolbar, so the main screen is already built when password2 opens
        // over it with from_where 2.
        if (preferences.getSettingValue(0).equals("true")) {
            Intent item_intent = new Intent(MainActivity.this,
                    password2.class);
            item_intent.putExtra("from_where", 2);
            startActivity(item_intent);
        }
    }
}
