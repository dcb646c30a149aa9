/*
 * Keeps a live result list for the settings search. Each change of the query walks
 * PreferenceActivityWithToolbar.searchIndex: it adds the searchText strings that match and drops
 * those that no longer do. The adapter shows each result as a title row with a summary. Tapping a
 * row finds the index entry with that text and starts the activity named by its className, passing
 * its key extra and using request code 1. The static instance field points at the running screen
 * while it exists.
 */
package com.zallaren.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.zallaren.common.R;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Searches PreferenceActivityWithToolbar.searchIndex by text and opens the matching settings
 * screen.
 */
public class MainSearchActivity extends PreferenceActivity {

    private SearchView searchView;
    private ArrayList<String> results = new ArrayList<String>();
    private ArrayAdapter<String> resultAdapter;
    private ImageView backButton;
    /**
     * Set in onCreate and cleared in onDestroy, but only if no newer instance has replaced it.
     */
    public static MainSearchActivity instance;

    /**
     * Finishes this screen, logging any error instead of throwing it.
     */
    public void closeActivity() {
        try {
            finish();
        } catch (Throwable e) {
            FileLogger.logException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the screen opened from a result row (request 1) returns result 1, this screen
        // closes too, with no transition animation.
        if (requestCode == 1 && resultCode == 1) {
            Intent intent = getIntent();
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            instance = this;
            (this.getWindow()).setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.main_search_activity);

            backButton = (ImageView) findViewById(R.id.main_search_back_button);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // Each result holds the title and the summary separated by a line break
            resultAdapter = new ArrayAdapter<String>(MainSearchActivity.this,
                    R.layout.search_listview_item_layout, R.id.title, results) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    TextView summary = (TextView) view.findViewById(R.id.summary);
                    // The first line break splits the entry into title and summary; any text after
                    // later breaks stays in the summary.
                    title.setText(results.get(position)
                            .substring(0, results.get(position).indexOf("\n")));
                    summary.setText(results.get(position)
                            .substring(results.get(position).indexOf("\n") + 1));
                    return view;
                }

            };
            setListAdapter(resultAdapter);

            searchView = (SearchView) findViewById(R.id.main_search_view);
            searchView.setIconified(false);
            searchView.setFocusable(true);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting does nothing extra, since the list already follows every
                    // keystroke.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    // The list is updated in place rather than rebuilt. Entries that keep matching
                    // keep their position, and new matches are appended at the end. Matching is a
                    // case-insensitive substring test in Locale.ROOT, and the contains checks keep
                    // each text in results at most once. Example: typing "wifi" and then deleting
                    // back to "wi" keeps the earlier matches and adds the new ones after them.
                    for (int i = 0; i < PreferenceActivityWithToolbar.searchIndex.size(); i++) {

                        if (PreferenceActivityWithToolbar.searchIndex.get(i).searchText.toLowerCase(Locale.ROOT).contains(
                                newText.toLowerCase(Locale.ROOT))) {

                            if (!results.contains(PreferenceActivityWithToolbar.searchIndex.get(i).searchText)) {

                                results.add(PreferenceActivityWithToolbar.searchIndex.get(i).searchText);

                            }

                        } else {
                            if (results.contains(PreferenceActivityWithToolbar.searchIndex.get(i).searchText)) {

                                results.remove(PreferenceActivityWithToolbar.searchIndex.get(i).searchText);

                            }
                        }

                        // An empty query matches every entry, so the list is emptied instead. This
                        // runs on every pass of the loop, so the list ends up empty.
                        if (CommonUtils.isNullOrEmpty(newText)) {
                            results.clear();
                        }

                        // When the KNOX variant of Disable Hardware Keys is listed, the two other
                        // entries with that title are taken out, so the title appears only once.
                        if (results
                                .contains("Disable Hardware Keys\nRequires Samsung KNOX")) {
                            results.remove("Disable Hardware Keys\nConfigure Hardware Keys to be disabled(For Kyocera signed devices only)");
                            results.remove("Disable Hardware Keys\nTap to disable Hardware Keys");
                        }
                        // Notifies once per index entry, not once per query change.
                        resultAdapter.notifyDataSetChanged();
                    }
                    return false;
                }

            });

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {

                @Override
                public boolean onClose() {
                    // Closing the search view empties the results.
                    results.clear();
                    resultAdapter.notifyDataSetChanged();
                    return false;
                }
            });

        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        try {
            super.onListItemClick(l, v, position, id);
            String item = resultAdapter.getItem(position).toString();
            int countSearch = -1;
            // Takes the first entry whose text equals the tapped row, ignoring case. If none does,
            // countSearch stays -1, the get call throws and the exception is only logged, so
            // nothing opens.
            for (int i = 0; i < PreferenceActivityWithToolbar.searchIndex.size(); i++) {
                if (item
                        .equalsIgnoreCase(PreferenceActivityWithToolbar.searchIndex.get(i).searchText.toString())) {
                    countSearch = i;
                    break;
                }
            }

            LicenseKeyInfo.licenseSettings = ImportExportSettings.settingsManager;
            // Request code 1 ties in with onActivityResult, which closes this screen when the
            // opened one returns result 1. CLEAR_TOP reuses an existing copy in the task by
            // clearing what is above it, and EXCLUDE_FROM_RECENTS keeps the opened screen out of
            // the recents list.
            startActivityForResult(
                    new Intent(getApplicationContext(),
                            Class.forName(
                                    PreferenceActivityWithToolbar.searchIndex.get(countSearch).className.toString()))
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(
                                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).putExtra("key",
                                    PreferenceActivityWithToolbar.searchIndex.get(countSearch).key), 1);
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

}
