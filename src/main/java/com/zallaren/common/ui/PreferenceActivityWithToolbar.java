/*
 * Serves as the base preference activity. It picks a toolbar layout from the screen shape and
 * navigation bar, and opens a search activity from a Search menu item. It also builds one search
 * index for the whole process. Everything except toolbar is static, so all instances share the
 * index, the dedupe list, the done button and the title view. indexPreferences can be called once
 * per screen, and it appends entries that MainSearchActivity-style callers read from searchIndex.
 */
package com.zallaren.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zallaren.common.LayoutIds;
import com.zallaren.common.ViewIds;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;

import java.util.ArrayList;
import java.util.List;

public class PreferenceActivityWithToolbar extends AppCompatPreferenceActivity implements android.support.v7.widget.Toolbar.OnMenuItemClickListener  {

    /**
     * Holds the most recently created instance. It is overwritten on each onCreate and never
     * cleared here.
     */
    public static PreferenceActivityWithToolbar instance;
    public static final List<SearchEntry> searchIndex = new ArrayList<>();
    /**
     * These are dedupe keys built from the title and summary. Because the list is static, a
     * preference with the same text on two screens is indexed only once, under the fragment name
     * of the first call.
     */
    private static ArrayList<String> indexedTitles = new ArrayList<>();
    private static Button doneButton;

    public static TextView activityTitle;
    public static int layoutMode  = 1;
    public Toolbar toolbar;

    /**
     * The root adapter lists the screen's items with category children flattened in. Category
     * headers are skipped, but their contents are indexed.
     */
    public void indexPreferences(PreferenceScreen screen, String fragmentName) {
        try {
            BaseAdapter adapter;
            adapter = (BaseAdapter) screen.getRootAdapter();
            int length = adapter.getCount();

            for (int i = 0; i < length; i++) {
                Preference preference = (Preference) adapter.getItem(i);
                if (!(preference instanceof PreferenceCategory)) {

                    String title = "";
                    String summary = "";

                    if(preference.getTitle() != null)
                        title = preference.getTitle().toString();

                    if(preference.getSummary() != null)
                        summary = preference.getSummary().toString();

                    // For example, title "Sound" with a null summary gives the key "Sound\n". That
                    // same string becomes the entry's title, so the search text always includes
                    // the summary line.
                    if (!indexedTitles.contains(title + "\n" + summary)) {
                        indexedTitles.add(title + "\n" + summary);
                        title = title + "\n" + summary;
                        searchIndex.add(new SearchEntry(title,preference.getKey(),fragmentName));
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception, such as a non-BaseAdapter root adapter, stops indexing partway.
            // Entries already added stay in the index.
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        try{
            // The item is matched by its toString text, which is its title, ignoring case. The
            // method returns false in every case.
            if(menuItem.toString().equalsIgnoreCase("Search")){
                // The search class is resolved by name at run time. ClassNotFoundException is
                // caught below and only printed.
                Intent i =new Intent(PreferenceActivityWithToolbar.this, Class.forName("com.zallaren.common.ui.MainSearchActivity")).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        try {
            // The layout is set only when the provider package contains one of three substrings.
            // Otherwise no content view is set and toolbar stays null.
            if(ImportExportSettings.settingsProvider.getClass().getPackage().getName().contains("surevideo") ||ImportExportSettings.settingsProvider.getClass().getPackage().getName().contains("surelock") || ImportExportSettings.settingsProvider.getClass().getPackage().getName().contains("surefox")) {
                // A round screen with a nonzero navigation bar height gets toolbar_chin. A round
                // screen without one gets toolbar. Any other screen gets toolbar_square.
                if (CommonUtils.isScreenRound2(getApplicationContext())) {
                    if (CommonUtils.getNavBarHeight(getApplicationContext()) != 0) {
                        setContentView(LayoutIds.toolbar_chin);
                    } else {
                        setContentView(LayoutIds.toolbar);
                    }
                }else{
                    setContentView(LayoutIds.toolbar_square);
                }

                toolbar = (Toolbar) findViewById(com.zallaren.common.R.id.toolbar);
                toolbar.setOnMenuItemClickListener(this);
                activityTitle = (TextView) findViewById(ViewIds.activity_title);
                doneButton = (Button) findViewById(ViewIds.main_done_button);

                doneButton.setOnClickListener(new ToolbarBackClickListener(PreferenceActivityWithToolbar.this));

                if(!ImportExportSettings.settingsProvider.getClass().getPackage().getName().contains("surelock")) {
                    doneButton.setVisibility(View.GONE);
                }
            }
        }catch (Exception exp){
            // A failure here is logged, and the activity continues, possibly without a toolbar or
            // listeners.
            FileLogger.logException(exp);
        }
    }
}
