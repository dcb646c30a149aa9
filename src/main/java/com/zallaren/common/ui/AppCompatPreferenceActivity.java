/*
 * Gives a PreferenceActivity the AppCompat look and behaviour by routing its content views, menu
 * inflater, title and lifecycle callbacks through one AppCompatDelegate. The delegate is created
 * on first use and then shared by every override. Lifecycle callbacks run the framework step first
 * and then tell the delegate, except onCreate, which readies the delegate before the framework
 * does its work.
 */
package com.zallaren.common.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallaren.common.R;

public abstract class AppCompatPreferenceActivity extends PreferenceActivity {
    private AppCompatDelegate delegate;

    /**
     * Creates the delegate lazily with no callback, so every override, whichever runs first, gets
     * the same instance for the activity's life.
     */
    private AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }

    @Override
    public void addContentView(View v, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(v, params);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        getDelegate().onConfigurationChanged(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The AppCompat theme and view factory are set before super.onCreate so that views
        // inflated afterwards are built by AppCompat's factory.
        setTheme(R.style.Theme_AppCompat_NoActionBar);
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Mirrors the new title to the delegate so the AppCompat bar shows it too; the colour is
        // not passed on.
        getDelegate().setTitle(title);
    }

    @Override
    public void setContentView(int layoutResID) {
        // All three setContentView forms go to the delegate instead of PreferenceActivity, so the
        // layout sits inside the AppCompat decor.
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View v) {
        getDelegate().setContentView(v);
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(v, params);
    }
}
