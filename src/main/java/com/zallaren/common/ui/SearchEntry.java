package com.zallaren.common.ui;

/** One indexed setting: its title and summary text, its preference key and the screen class that holds it. */
public class SearchEntry {
    public final String searchText;
    public final String key;
    public final String className;

    public SearchEntry(String searchText, String key, String className) {
        this.searchText = searchText;
        this.key = key;
        this.className = className;
    }
}
