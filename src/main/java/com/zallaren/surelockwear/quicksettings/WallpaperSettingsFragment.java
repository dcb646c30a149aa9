/*
 * Runs one page of a setup wizard where the user picks the home icon size, a title bar text and a
 * wallpaper source: the built-in default image, the system wallpaper or a picked image file.
 * Choices are previewed on a sample app icon and on a wallpaper view. onCreate loads the stored
 * preferences into fields. bindViews, run after each inflation, rebuilds the views from those
 * fields, so choices made on screen survive a rotation. A picked image goes from onActivityResult
 * through pathFromUri to a background decode, which posts the bitmap back to wallpaperHandler.
 * saveSettings writes the fields to UserPrefs and SettingsStore.
 */
package com.zallaren.surelockwear.quicksettings;

import android.animation.Animator;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.widget.Toolbar;
import android.support.v4.app.Fragment;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.ui.ToggleButtonGroupTableLayout;
import android.support.design.widget.FloatingActionButton;

import java.util.List;

/**
 * Fields fall into two kinds. View references are reassigned by bindViews after every inflation.
 * Choice state (title text, size index, wallpaper source and path, preview mode) outlives
 * reinflation, so onConfigurationChanged can rebuild the same preview.
 */
public class WallpaperSettingsFragment extends BaseQsFragment {

    /**
     * Receives the wallpaper bitmap decoded on a background thread; a fragment already detached
     * (getActivity() is then null) leaves it unused.
     */
    Handler wallpaperHandler = new Handler() {
        // The no-argument Handler constructor binds to the looper of the thread that constructs
        // the fragment, so this runs there and not on the decoding thread.
        public void handleMessage(Message msg) {
            // msg.obj is null when decoding threw in loadWallpaperAsync, and the preview then
            // stays as it was.
            if (msg != null && msg.obj != null && getActivity() != null) {
                // Clearing the flag makes a later bindViews restore the custom path instead of the
                // system choice, because bindViews tests useSystemWallpaper first.
                useSystemWallpaper = false;
                Bitmap bitmap = (Bitmap) msg.obj;

                BitmapDrawable wallpaper = new BitmapDrawable(getResources(), bitmap);
                applyWallpaperDrawable(wallpaper);
            }
        }
    };
    /**
     * Label text size in pixels, read from the freshly inflated layout before any scaling;
     * scaleIconSize derives every size step from it.
     */
    float baseTextSize;
    ToggleButtonGroupTableLayout iconSizeGroup;
    ImageButton backButton;
    ImageButton nextButton;
    Toolbar toolbar;
    TextView titleView;
    View iconSizeLayout;
    RadioButton smallIconButton;
    RadioButton mediumIconButton;
    RadioButton largeIconButton;
    RadioButton extraLargeIconButton;
    RadioButton systemWallpaperButton;
    RadioButton customWallpaperButton;
    RadioButton defaultWallpaperButton;
    RadioButton customIconButton;
    TextView iconNameView;
    /**
     * Result of computeDefaultIconSize, taken once in onCreate; it sizes the custom step (index 4)
     * and is saved as the icon scale when SDP calculation is off.
     */
    int baseIconSize;
    ImageView iconView;
    ToggleButtonGroupTableLayout wallpaperGroup;
    boolean useSystemWallpaper;
    /**
     * Radio button id of the chosen wallpaper source, kept in step by setWallpaperChecked and
     * applyWallpaperChoice.
     */
    int checkedWallpaperId;
    /**
     * Captured when Next is pressed and at the end of bindViews; saveSettings maps this id to the
     * stored size value.
     */
    int checkedIconSizeId;
    TextView toolbarTitleView;
    /**
     * Stays 0 until the first updateFullScreenMode call loads the platform medium animation time,
     * so the toolbar animation of that first call completes instantly.
     */
    int animDuration = 0;
    /**
     * A measured size of 0 also means "not measured yet", so updateFullScreenMode reads the layout
     * again on its next call.
     */
    int iconHeight = 0;
    int iconWidth = 0;
    int iconOffsetX = 0;
    /**
     * The sample icon and its label come from the first installed app in the app list, and are
     * kept across reinflation so bindViews searches only while iconDrawable is null.
     */
    CharSequence iconLabel = null;
    Drawable iconDrawable = null;
    private EditText titleEdit;
    private ImageView wallpaperView;
    private FloatingActionButton fullScreenButton;
    /**
     * Ties the image picker launched from the click listener to the result handled in
     * onActivityResult.
     */
    private final int pickRequestCode = 1;
    /**
     * Set only for the default and system choices, so a cancelled picker can fall back to the last
     * of those two.
     */
    int lastWallpaperId;
    /**
     * Mirrors the title EditText through its TextWatcher; onCreate seeds it only when the custom
     * title bar is enabled.
     */
    private String titleText;
    /**
     * File path of the picked or stored image; null means no custom image, which also decides what
     * bindViews restores.
     */
    protected String customWallpaperPath;
    /**
     * -1 means nothing has been chosen on screen yet. Otherwise it holds the index applyIconSize
     * last used, and bindViews prefers it to the stored preference.
     */
    private int savedIconSizeIndex = -1;
    /**
     * Height in pixels that the toolbar slides up by when the preview hides it.
     */
    private int toolbarHeight = 0;
    /**
     * Initial status of the Wallpaper setting, false means show the wallpaper underneath
     */
    @SuppressWarnings("squid:S3008")
    boolean fullScreen = true;
    /**
     * -1 until Next is pressed with a non-blank title; saveSettings writes the colour setting only
     * once it is set.
     */
    int titleTextSizeSp = -1;
    /**
     * One listener serves the preview toggle, the image picker, back, Next and the default and
     * system wallpaper buttons, and branches on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ibtFullScreen) {
                // fullScreen true shows the editing controls. Flipping it to false switches to the
                // preview, which isBackAllowed later undoes.
                fullScreen = !fullScreen;
                updateFullScreenMode();
            } else if (view.getId() == R.id.rbCustomWallpaper) { // Custom wallpaper, open the file picker
                Intent intent = null;

                // From API 19 ACTION_OPEN_DOCUMENT is used, so onActivityResult can take a
                // persistable permission on the returned URI; older versions fall back to
                // ACTION_GET_CONTENT.
                if (Build.VERSION.SDK_INT >= 19) {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);

                    intent.setType("image/*");
                } else {
                    intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                }
                startActivityForResult(Intent.createChooser(intent, "Select Wallpaper"), pickRequestCode);
            } else if (view.getId() == R.id.ibtBack) {
                getActivity().onBackPressed();
            } else if (view.getId() == R.id.btNext) { // Remember the current choices and move to the next page
                // Converts the toolbar title size from pixels to sp by dividing by scaledDensity,
                // truncating. For example, 48px at scaledDensity 2.0 gives 24. A blank title
                // leaves the -1 marker in place.
                if (titleText != null && titleText.trim().length() != 0) {
                    titleTextSizeSp = (int) (toolbarTitleView.getTextSize() / (getResources().getDisplayMetrics()
                            .scaledDensity));
                }

                // The checked ids are copied before leaving the page so saveSettings sees the
                // latest choice; the null checks cover a click before the views are bound.
                if (iconSizeGroup != null) {
                    checkedIconSizeId = iconSizeGroup.getCheckedRadioButtonId();
                }

                if (wallpaperGroup != null) {
                    checkedWallpaperId = wallpaperGroup.getCheckedRadioButtonId();
                }


                if (Build.VERSION.SDK_INT <= 20) {
                    showFragment(new ThanksFragment(), R.id.fragmentContent,
                            true);
                } else {
                    showFragment(new ThanksFragment(), R.id.fragmentContent, true);
                }
            } else if (view.getId() == R.id.rbDefaultWallpaper
                    || view.getId() == R.id.rbSystemWallpaper) { // Deselect the custom wallpaper, remove the path
                // Dropping the path keeps bindViews and saveSettings from returning to the custom
                // image after another source is chosen.
                customWallpaperPath = null;
                applyWallpaperChoice(view.getId());
            }
        }
    };
    /**
     * Registered on the five size buttons and, in bindViews, on the three wallpaper buttons;
     * onIconSizeChecked sorts the events by id.
     */
    CompoundButton.OnCheckedChangeListener iconSizeChangeListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(final CompoundButton button, boolean checked) {
            onIconSizeChecked(button.getId(), checked);
        }
    };

    private void initDefaults() {
    }

    /**
     * Used as the name under which CommonUtils caches and evicts the decoded wallpaper, so each
     * orientation has its own entry.
     */
    private String orientationWallpaperName() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return "PortraitWallpaper";
        } else {
            return "LandscapeWallpaper";
        }
    }

    /**
     * Keeps exactly one of the three wallpaper buttons checked by hand. Each setChecked that
     * changes a state fires the shared listener again with checked false. Those nested calls
     * change nothing except useSystemWallpaper for the system id, so the recursion ends after one
     * level.
     */
    private void setWallpaperChecked(int id, boolean checked) {
        if (checked) {
            checkedWallpaperId = id;
        }

        if (id == R.id.rbDefaultWallpaper && checked) {
            systemWallpaperButton.setChecked(!checked);
            customWallpaperButton.setChecked(!checked);
            defaultWallpaperButton.setChecked(checked);
        } else if (id == R.id.rbSystemWallpaper) {
            if (checked) {
                defaultWallpaperButton.setChecked(!checked);
                customWallpaperButton.setChecked(!checked);
                systemWallpaperButton.setChecked(checked);
            }
            // This follows the state in both directions, so unchecking the system button also
            // clears useSystemWallpaper.
            useSystemWallpaper = checked;
        } else if (id == R.id.rbCustomWallpaper && checked) {
            defaultWallpaperButton.setChecked(!checked);
            systemWallpaperButton.setChecked(!checked);
            customWallpaperButton.setChecked(checked);
        }
    }

    /**
     * Returns true if the current resource configuration has a
     * {@link android.content.res.Configuration#screenLayout} size of
     * {@link android.content.res.Configuration#SCREENLAYOUT_SIZE_LARGE} or
     * {@link android.content.res.Configuration#SCREENLAYOUT_SIZE_XLARGE}.
     *
     * @param context Context object used to access resources.
     * @return True if only the large or xlarge qualifier apply.
     */

    public static boolean isLargeScreen(Context context) {
        // Masking keeps only the size bits, and the >= test accepts LARGE (3) and XLARGE (4) but
        // not SMALL or NORMAL.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Scales a pixel size by the size step: 0 halves it, 1 keeps it, 2 multiplies by 1.5 and 3 by
     * 3. For 4 with SDP off, the result is base times computeDefaultIconSize()/100. For example,
     * base 20 gives 10, 20, 30 and 60, and with a default size of 150 step 4 gives 30. The result
     * is truncated to int and passed through convertSizeForDensity.
     */
    public float scaleIconSize(float baseDimen, int sizeIndex) {
        float baseDimenDP = baseDimen;
        // With SDP calculation on, the base is replaced by the _12sdp dimension, and step 4 then
        // keeps that value unchanged.
        if (UserPrefs.isUseSDPCalculation(SettingsStore.settings.context, UserPrefs.userId)) {
            baseDimenDP = (int) SettingsStore.settings.context.getResources()
                    .getDimension(R.dimen._12sdp);
        }

        float flDP = baseDimenDP;
        switch (sizeIndex) {
            case 0:
                flDP /= 2.0f;
                break;
            case 2:
                flDP *= 1.5f;
                break;
            case 3:
                flDP *= 3f;
                break;
            case 4:
                if (!UserPrefs.isUseSDPCalculation(SettingsStore.settings.context, UserPrefs.userId))
                    flDP = baseDimen * computeDefaultIconSize() / 100f;
                break;
            default:
                break;
        }
        return SureLockUtils.convertSizeForDensity(SettingsStore.settings.context, (int) flDP);
    }

    /**
     * Label width is the icon size times 1.25, plus 0.5 so the int cast rounds, plus twice the
     * grid setting converted from dp. For example, a 96px icon with dpToPx returning 16 gives
     * (int)(120 + 0.5 + 16) = 136.
     */
    public int computeIconWidth(Context context, int sizeIndex) {
        return (int) ((iconSizePx(sizeIndex) * 1.25f) + 0.5f +
                SureLockUtils.dpToPx(context, (SureLockUtils.getGridSetting(context, UserPrefs.userId)) * 2));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflates without attaching; the views are bound in onViewCreated once the fragment view
        // exists.
        return (inflater.inflate(R.layout.qs_wallpaper_settings, container, false));
    }

    @SuppressWarnings("all")
    void bindViews() {

        nextButton = (ImageButton) findView(R.id.btNext);
        backButton = (ImageButton) findView(R.id.ibtBack);
        nextButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        toolbar = (Toolbar) findView(R.id.toolbar);

        wallpaperView = (ImageView) findView(R.id.ivWallpaper);

        findView(R.id.rbCustomWallpaper).setOnClickListener(clickListener);

        iconView = (ImageView) findView(R.id.ivIcon);
        iconNameView = (TextView) findView(R.id.ivIconName);

        // The sample icon is borrowed from AppListFragment, found by its simple class name as tag,
        // so the preview shows a real app when that fragment is present.
        List<LaunchItem> appList = null;
        try {
            Fragment fragment = findFragmentByTag(
                    AppListFragment.class.getSimpleName());
            if (fragment != null && (fragment instanceof AppListFragment)) {
                appList = ((AppListFragment) fragment).displayItems; // Get the apps from main settings
            }
            // Searches only while no icon is held, so a rebind after rotation reuses the icon and
            // label found earlier.
            if (iconDrawable == null && appList != null && appList.size() != 0) {
                for (LaunchItem entry : appList) {
                    if (entry != null && entry.installed && entry.activityName != null && entry.activityName != null) {
                        // The returned drawable is used at once. The handler passed in may replace
                        // it when a message with what equal to 104 arrives, and then sets it on
                        // iconView unscaled along with the stored label.
                        iconDrawable = SureLockUtils.loadIconAsync(getActivity(),
                                entry.packageName, entry.icon, entry.activityName, entry.activityName,
                                new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        // Messages with any other what value go to the default
                                        // Handler handling.
                                        if (msg.what != 104) {
                                            super.handleMessage(msg);
                                        } else {
                                            try {
                                                if (msg != null) {
                                                    if (msg.obj != null) {

                                                        iconDrawable = (Drawable) msg.obj;
                                                        iconView.setImageDrawable(iconDrawable);
                                                        if (iconLabel != null) {
                                                            iconNameView.setText(iconLabel);
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                FileLogger.logException(e);
                                            }
                                        }
                                    }
                                });
                        if (entry.label != null) {
                            iconLabel = entry.label;
                            iconNameView.setText(entry.label);
                        }
                        // Only the first installed entry with an activity name is used.
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            FileLogger.logException(e);
        }
        if (iconDrawable == null) { // Just set the default icon, when there is no apps to get icon from
            iconDrawable = getResources().getDrawable(R.drawable.ic_dummy_icon);
        }
        // Read before applyIconSize changes it, so each rebind starts from the size in the layout.
        baseTextSize = iconNameView.getTextSize();
        iconSizeGroup = (ToggleButtonGroupTableLayout) findView(R.id.rgIconSize);
        wallpaperGroup = (ToggleButtonGroupTableLayout) findView(R.id.rgWallpaper);

        // Stored values run 0 to 3, while this screen uses 0 to 4. saveSettings writes 3 for both
        // extra large and custom, so a stored 3 always reopens as custom.
        int size = UserPrefs.getHomeIconSizeCapped(SettingsStore.settings.context, UserPrefs.userId, -1);
        if (size == 3) { // The stored 3 is the custom size, which is 4 on this screen
            size = 4;
        }
        // An index chosen on screen wins over the stored one, so reinflation keeps a choice that
        // has not been saved.
        if (savedIconSizeIndex != -1) {
            size = savedIconSizeIndex;
        }

        if (size == -1) { // Nothing saved, fall back to the custom size
            size = 4;
        }

        // Applied before the size buttons get listeners; the performClick below then checks the
        // matching button.
        applyIconSize(size);

        titleView = (TextView) findView(R.id.tvTitle);
        titleEdit = (EditText) findView(R.id.etTitle);
        // Copies each edit into the preview title at once and keeps titleText in step for
        // saveSettings and updateFullScreenMode.
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                if (cs != null) {
                    titleView.setText(cs.toString());
                }
                titleText = cs != null ? cs.toString() : null;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A blank stored title leaves the EditText empty. setText also runs the watcher, which
        // sets titleText again to the same text.
        if (titleText != null && titleText.trim().length() != 0) {
            titleEdit.setText(titleText);
            titleView.setText(titleText);
        }
        titleEdit.clearFocus();

        iconSizeLayout = findView(R.id.icon_size_layout);
        fullScreenButton = (FloatingActionButton) findView(R.id.ibtFullScreen);
        fullScreenButton.setOnClickListener(clickListener);

        smallIconButton = (RadioButton) findView(R.id.rbSamll);
        mediumIconButton = (RadioButton) findView(R.id.rbMedium);
        largeIconButton = (RadioButton) findView(R.id.rbLarge);
        extraLargeIconButton = (RadioButton) findView(R.id.rbExtraLarge);
        customIconButton = (RadioButton) findView(R.id.rbCustom);

        // Listeners are attached before performClick, so checking a button that is not yet checked
        // runs onIconSizeChecked and applyIconSize once more with the same index.
        smallIconButton.setOnCheckedChangeListener(iconSizeChangeListener);
        mediumIconButton.setOnCheckedChangeListener(iconSizeChangeListener);
        largeIconButton.setOnCheckedChangeListener(iconSizeChangeListener);
        extraLargeIconButton.setOnCheckedChangeListener(iconSizeChangeListener);
        customIconButton.setOnCheckedChangeListener(iconSizeChangeListener);

        if (size == 0) {
            smallIconButton.performClick();
        } else if (size == 1) {
            mediumIconButton.performClick();
        } else if (size == 2) {
            largeIconButton.performClick();
        } else if (size == 3) {
            extraLargeIconButton.performClick();
        } else if (size == 4) {
            customIconButton.performClick();
        }

        // Restore order: system wallpaper first, then a known custom path, else the default image.
        // Because the listeners are attached only afterwards, applyWallpaperChoice is called
        // directly.
        defaultWallpaperButton = (RadioButton) findView(R.id.rbDefaultWallpaper);
        systemWallpaperButton = (RadioButton) findView(R.id.rbSystemWallpaper);
        customWallpaperButton = (RadioButton) findView(R.id.rbCustomWallpaper);

        if (useSystemWallpaper) {
            systemWallpaperButton.setChecked(true);
            applyWallpaperChoice(systemWallpaperButton.getId());
        } else if (customWallpaperPath != null) {
            customWallpaperButton.setChecked(true);
            applyWallpaperChoice(customWallpaperButton.getId());
        } else {
            defaultWallpaperButton.setChecked(true);
            applyWallpaperChoice(defaultWallpaperButton.getId());
        }
        checkedWallpaperId = wallpaperGroup.getCheckedRadioButtonId();
        // Wallpaper buttons share the size listener; onIconSizeChecked passes ids outside the size
        // set on to setWallpaperChecked.
        defaultWallpaperButton.setOnCheckedChangeListener(iconSizeChangeListener);
        systemWallpaperButton.setOnCheckedChangeListener(iconSizeChangeListener);
        customWallpaperButton.setOnCheckedChangeListener(iconSizeChangeListener);

        defaultWallpaperButton.setOnClickListener(clickListener);
        systemWallpaperButton.setOnClickListener(clickListener);
        customWallpaperButton.setOnClickListener(clickListener);

        // Applies the current preview flag to the new views. On the first call the panel sizes may
        // not be measured yet.
        updateFullScreenMode();
        initDefaults();

        checkedIconSizeId = iconSizeGroup.getCheckedRadioButtonId();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, including a cancelled picker with null data or another request code,
        // goes to the else branch.
        if (requestCode == pickRequestCode && data != null) { // The result of selecting images is received
            Uri uri = data.getData();
            if (uri != null) {
                try {
                    if (Build.VERSION.SDK_INT >= 19) {
                        // Only the read and write grant bits from the result are kept, so the
                        // image stays readable after a restart. A failure here is printed and the
                        // image is still loaded.
                        int takeFlags = data.getFlags()
                                & (Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        getActivity().getContentResolver().takePersistableUriPermission(uri,
                                takeFlags);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (uri != null) { // Load and apply the bitmap
                applyWallpaperUri(uri);
            }
        } else { // In case user cancels the wallpaper selection, set the radiobutton selection status back to last selection status
            // Puts the radio selection back on the last default or system choice. If
            // lastWallpaperId was never set, nothing changes.
            if (lastWallpaperId == R.id.rbDefaultWallpaper || lastWallpaperId == R.id.rbSystemWallpaper) {
                setWallpaperChecked(lastWallpaperId, true);
            }
        }
    }

    /**
     * Size ids map to indexes 0 to 4 only when checked. Unchecked size events also reach
     * setWallpaperChecked, which ignores ids other than the three wallpaper ids, so they have no
     * effect.
     */
    void onIconSizeChecked(int radioButtonId, boolean checkState) {
        int sizeIndex = -1;

        if (radioButtonId == R.id.rbSamll && checkState) {
            sizeIndex = 0;
        } else if (radioButtonId == R.id.rbMedium && checkState) {
            sizeIndex = 1;
        } else if (radioButtonId == R.id.rbLarge && checkState) {
            sizeIndex = 2;
        } else if (radioButtonId == R.id.rbExtraLarge && checkState) {
            sizeIndex = 3;
        } else if (radioButtonId == R.id.rbCustom && checkState) {
            sizeIndex = 4;
        } else {
            setWallpaperChecked(radioButtonId, checkState);
            return;
        }

        applyIconSize(sizeIndex);
    }

    /**
     * Alignment preference 0 centres the bitmap and any other value fills the view. Below API 16
     * the older setBackgroundDrawable is used.
     */
    void applyWallpaperDrawable(BitmapDrawable wallpaper) {
        if (wallpaper == null) {
            return;
        }

        int sdkVersion = Build.VERSION.SDK_INT;

        // Set bitmap gravity.

        int alignment = Gravity.CENTER;
        if (UserPrefs.getWallpaperAlignment(getActivity(), UserPrefs.userId) == 0) {
            alignment = Gravity.CENTER;
        } else {
            alignment = Gravity.FILL;
        }
        wallpaper.setGravity(alignment);

        if (sdkVersion < 16) {
            wallpaperView.setBackgroundDrawable(wallpaper);
        } else {
            wallpaperView.setBackground(wallpaper);
        }
    }

    /**
     * Resolves the URI to a file path first because the loader takes a path; exceptions are
     * printed and leave the preview unchanged.
     */
    void applyWallpaperUri(Uri uri) {
        if (uri == null) {
            return;
        }

        try {
            String path = pathFromUri(uri);

            loadWallpaperAsync(path, getActivity());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }

    /**
     * Records the path at once so bindViews and saveSettings see it before decoding ends. It then
     * drops the cached bitmap for the current orientation so the new file is decoded rather than
     * the old entry reused.
     */
    void loadWallpaperAsync(final String path, final Context context) {
        customWallpaperPath = path;
        CommonUtils.removeCachedBitmap(orientationWallpaperName());

        new Thread() {
            public synchronized void run() {
                Message msg = new Message();
                msg.what = 103;
                try {
                    // Decodes for display width by screen height on a new thread. The finally
                    // block makes sure a message is always posted, with a null bitmap on failure.
                    Bitmap bitmap = CommonUtils.loadCachedBitmap(path, SettingsStore.displayWidth,
                            SettingsStore.screenHeight,
                            context, orientationWallpaperName());
                    msg.obj = bitmap;
                } catch (Exception e) {
                    msg.obj = null;
                    FileLogger.logException(e);
                } finally {
                    wallpaperHandler.sendMessage(msg);
                }

            }
        }.start();

    }

    /**
     * Persists the page. The title is saved only when non-blank, and the colour setting is written
     * only after Next recorded a title size. Any failure shows a short toast instead of
     * propagating.
     */
    protected void saveSettings() {
        try {
            if (titleText != null && titleText.trim().length() != 0) {
                UserPrefs.setTitle(getActivity(), UserPrefs.userId, titleEdit.getText().toString());
                if (titleTextSizeSp != -1) {
                    SureLockUtils.setColorSetting(UserPrefs.userId,
                            UserPrefs.getTextColor(getContext(), UserPrefs.userId));
                }
                UserPrefs.setEnableCustomTitleBar(getActivity(), UserPrefs.userId, titleText.trim().length() != 0);
            } else {
                // No title, disable the custom title bar
                UserPrefs.setEnableCustomTitleBar(getActivity(), UserPrefs.userId,
                        false);
            }

            // Small, medium and large store 0, 1 and 2. Extra large, custom or no checked id all
            // store 3.
            if (checkedIconSizeId == R.id.rbSamll) {
                UserPrefs.setHomeIconSize(SettingsStore.settings.context, UserPrefs.userId, 0);
            } else if (checkedIconSizeId == R.id.rbMedium) {
                UserPrefs.setHomeIconSize(SettingsStore.settings.context, UserPrefs.userId, 1);
            } else if (checkedIconSizeId == R.id.rbLarge) {
                UserPrefs.setHomeIconSize(SettingsStore.settings.context, UserPrefs.userId, 2);
            } else {

                UserPrefs.setHomeIconSize(SettingsStore.settings.context, UserPrefs.userId, 3);
                // The custom scale is stored as 100 under SDP calculation, otherwise as the
                // baseIconSize computed in onCreate.
                if (UserPrefs.isUseSDPCalculation(SettingsStore.settings.context, UserPrefs.userId))
                    SettingsStore.setIconScale(100);
                else
                    SettingsStore.setIconScale(baseIconSize);

            }

            // Save the wallpaper settings
            if (defaultWallpaperButton.isChecked()) {
                UserPrefs.setSystemWallpaper(SettingsStore.settings.context, UserPrefs.userId, false);
                UserPrefs.setPortraitWallpaperPath(SettingsStore.settings.context, UserPrefs.userId,
                        "");
                UserPrefs.setLandscapeWallpaperPath(SettingsStore.settings.context, UserPrefs.userId,
                        "");
            } else if (systemWallpaperButton.isChecked()) {
                UserPrefs.setSystemWallpaper(SettingsStore.settings.context, UserPrefs.userId, true);
            } else if (customWallpaperButton.isChecked() && customWallpaperPath != null
                    && customWallpaperPath.trim().length() != 0) {
                UserPrefs.setSystemWallpaper(SettingsStore.settings.context, UserPrefs.userId, false);
                UserPrefs.setPortraitWallpaperPath(SettingsStore.settings.context, UserPrefs.userId,
                        customWallpaperPath);
                UserPrefs.setLandscapeWallpaperPath(SettingsStore.settings.context, UserPrefs.userId,
                        customWallpaperPath);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Error occured while extracting bitmap", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns a picked content URI into a file path. From API 19 it takes the id after the colon in
     * the last path segment, so "image:42" gives "42", and queries MediaStore by _ID. It uses
     * internal storage when external storage is not mounted. Any failure there switches to the
     * older query on the URI itself, and the method returns an empty path when everything fails.
     */
    public String pathFromUri(Uri selectedImage) {
        boolean doOld = (Build.VERSION.SDK_INT < 19);

        String path = "";
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                try {
                    String wholeID = selectedImage.getLastPathSegment().split(":")[1];

                    String[] column = {MediaStore.Images.Media.DATA};

                    // where id is equal to
                    String sel = MediaStore.Images.Media._ID + "=?";

                    String storagePath = Environment.getExternalStorageState();
                    Uri uriStorage = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    if (!storagePath.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                        uriStorage = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
                    }
                    // managedQuery leaves the cursor lifecycle to the activity, so it is not
                    // closed here, unlike the cursor in the older branch.
                    Cursor cursor = getActivity().managedQuery(uriStorage, column, sel, new String[]{wholeID}, null);
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        path = cursor.getString(columnIndex);
                    }
                } catch (Exception e) {
                    FileLogger.logException(e);
                    doOld = true;
                }
            }
            if (doOld) {
                Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                        null, null, null, null);
                // A null cursor means the provider gave no rows, and the URI path itself is used.
                if (cursor == null) {
                    path = selectedImage.getPath();
                } else {
                    try {
                        cursor.moveToFirst();
                        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        path = cursor.getString(idx);
                    } finally {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
        return path;
    }

    /**
     * Gathers the stored state before any view exists: the icon size base, the toolbar height, the
     * title, and the wallpaper path for the current orientation. It also seeds the title bar size
     * preference when it is still unset (-1).
     */
    @SuppressWarnings("all")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        baseIconSize = computeDefaultIconSize();

        TypedValue typedValue = new TypedValue();
        if (getActivity().getTheme()
                .resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
            toolbarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data,
                    getResources().getDisplayMetrics());
        }
        // Falls back to 48dp when the theme has no actionBarSize. For example, at density 2.0 this
        // is 96px.
        if (toolbarHeight == 0) {
            toolbarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                    getResources().getDisplayMetrics());
        }

        if (toolbarHeight != 0) {
            int rawTitleBarSize = UserPrefs.getTitleBarSizeRaw(SettingsStore.settings.context, UserPrefs.userId);
            if (rawTitleBarSize == -1) {
                UserPrefs.setTitleBarSize(SettingsStore.settings.context, UserPrefs.userId,
                        toolbarHeight);
            }
        }

        if (!UserPrefs.isSystemWallpaper(SettingsStore.settings.context, UserPrefs.userId)) {
            String wallpaperPath;

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                wallpaperPath = UserPrefs.getPortraitWallpaperPath(SettingsStore.settings.context,
                        UserPrefs.userId);
            } else {
                wallpaperPath = UserPrefs.getLandscapeWallpaperPath(SettingsStore.settings.context,
                        UserPrefs.userId);
            }

            // A blank stored path counts as no custom image, so customWallpaperPath stays null.
            if (wallpaperPath != null && wallpaperPath.trim().length() != 0) {
                customWallpaperPath = wallpaperPath;
            }
        }

        if (UserPrefs.isEnableCustomTitleBar(getActivity(), UserPrefs.userId)) {
            titleText = UserPrefs.getTitle(getActivity(), UserPrefs.userId);
        }
        useSystemWallpaper = UserPrefs.isSystemWallpaper(SettingsStore.settings.context, UserPrefs.userId);
    }

    /**
     * In preview mode back first leaves the preview through the same toggle click and keeps the
     * page. Only when the controls are already showing is the base class asked.
     */
    @Override
    public boolean isBackAllowed() {
        if (!fullScreen) {
            fullScreenButton.performClick();
            return false;
        }
        return super.isBackAllowed();
    }


    /**
     * Switches between editing mode, with the app toolbar, the title input, the size panel and
     * navigation, and the preview. The preview styles the toolbar from the stored title
     * preferences and hides it when the title is blank.
     */
    @SuppressWarnings("all")
    void updateFullScreenMode() {


        wallpaperView.setEnabled(!fullScreen);


        // Looked up on every call because reinflation replaces the toolbar title view.
        toolbarTitleView = (TextView) findView(R.id.toolbarTitle);
        if (fullScreen) {
            titleView.setVisibility(View.VISIBLE);
            toolbarTitleView.setText(R.string.wallpaperSettings);
            fullScreenButton.setImageResource(R.drawable.ic_fullscreen);

            // Set toolbar background and text styles
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            toolbarTitleView.setGravity(Gravity.CENTER);
            toolbarTitleView.setTextColor(Color.WHITE);
            toolbarTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.toolbar_title_text_size));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Large and xlarge screens get regular sans-serif; other screens get the condensed
                // family.
                if (isLargeScreen(getActivity())) {
                    toolbarTitleView.setTypeface(Typeface.create("sans-serif",
                            Typeface.NORMAL));
                } else {
                    toolbarTitleView.setTypeface(Typeface.create("sans-serif-condensed",
                            Typeface.NORMAL));
                }
            } else {
                toolbarTitleView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            }

            // Below HONEYCOMB_MR2 the toolbar is only shown. Newer versions slide it back to 0 and
            // place the wallpaper below it again.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
                toolbar.setVisibility(View.VISIBLE);
            } else {
                RelativeLayout.LayoutParams wallpaperViewLayoutParams = (RelativeLayout.LayoutParams) wallpaperView
                        .getLayoutParams();


                wallpaperViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.toolbar);


                wallpaperView.setLayoutParams(wallpaperViewLayoutParams);

                toolbar.animate()
                        .translationY(0)
                        .setDuration(animDuration)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                toolbar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                toolbar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                                onAnimationEnd(animator);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {
                            }
                        });
            }

        } else {
            titleView.setVisibility(View.INVISIBLE);

            if (titleEdit.getText() != null) {
                toolbarTitleView.setText(titleEdit.getText().toString().trim());
            }
            fullScreenButton.setImageResource(R.drawable.ic_exit_fullscreen);

            // Alignment 0 is left, 1 centre and 2 right. Any other value keeps the gravity set
            // earlier.
            switch (UserPrefs.getTitleTextAlignment(SettingsStore.settings.context, UserPrefs.userId)) {
                case 0:
                    toolbarTitleView.setGravity(Gravity.LEFT);
                    break;
                case 1:
                    toolbarTitleView.setGravity(Gravity.CENTER);
                    break;
                case 2:
                    toolbarTitleView.setGravity(Gravity.RIGHT);
                    break;
            }
            toolbarTitleView
                    .setTextColor(UserPrefs.getTitleTextColor(SettingsStore.settings.context, UserPrefs.userId));
            // The single-argument setTextSize takes sp, so the stored font size is read as sp.
            toolbarTitleView.setTextSize(UserPrefs.getTitleFontSize(SettingsStore.settings.context, UserPrefs.userId));

            // Family values 0 to 3 pick monospace, sans serif, serif or default. Any other value
            // keeps the default normal typeface created here.
            Typeface typeWithFamily = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            switch (UserPrefs.getTitleFontFamily(SettingsStore.settings.context, UserPrefs.userId)) {
                case 0:
                    typeWithFamily = Typeface.MONOSPACE;
                    break;
                case 1:
                    typeWithFamily = Typeface.SANS_SERIF;
                    break;
                case 2:
                    typeWithFamily = Typeface.SERIF;
                    break;
                case 3:
                    typeWithFamily = Typeface.DEFAULT;
                    break;
            }
            // Style values 0 to 3 apply normal, bold, bold italic or italic. Any other value
            // leaves the typeface as it was.
            switch (UserPrefs.getTitleTextStyle(SettingsStore.settings.context, UserPrefs.userId)) {
                case 0:
                    toolbarTitleView.setTypeface(typeWithFamily, Typeface.NORMAL);
                    break;
                case 1:
                    toolbarTitleView.setTypeface(typeWithFamily, Typeface.BOLD);
                    break;
                case 2:
                    toolbarTitleView.setTypeface(typeWithFamily, Typeface.BOLD_ITALIC);
                    break;
                case 3:
                    toolbarTitleView.setTypeface(typeWithFamily, Typeface.ITALIC);
                    break;
            }

            // The toolbar is coloured only when there is a title to show.
            if (titleEdit.getText() != null && titleEdit.getText().toString().trim().length() != 0) {
                if (UserPrefs.isEnableGradient(SettingsStore.settings.context, UserPrefs.userId)) {
                    int titleBarColor = UserPrefs.getTitleBarColor(SettingsStore.settings.context, UserPrefs.userId);
                    int alphaColor = 255;
                    // The gradient runs from the title bar colour to each channel times 0.62,
                    // rounded, with full alpha. For example, 0xFF3366CC ends at red 32, green 63,
                    // blue 126.
                    int blendColorRed = Math.round(((titleBarColor >> 16) & 0xFF) * 0.62f);
                    int blendColorGreen = Math.round(((titleBarColor >> 8) & 0xFF) * 0.62f);
                    int blendColorBlue = Math.round(((titleBarColor >> 0) & 0xFF) * 0.62f);
                    int blendColor = Color.argb(alphaColor, blendColorRed, blendColorGreen,
                            blendColorBlue);
                    GradientDrawable gradientDrawable = new GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[]{titleBarColor, blendColor});
                    gradientDrawable.setCornerRadius(0.0f);

                    if (Build.VERSION.SDK_INT < 16) {
                        toolbar.setBackgroundDrawable(gradientDrawable);
                    } else {
                        toolbar.setBackground(gradientDrawable);
                    }

                } else {
                    toolbar.setBackgroundColor(
                            UserPrefs.getTitleBarColor(SettingsStore.settings.context, UserPrefs.userId));
                }
            }

            // A blank title slides the toolbar up by its own height and then sets it GONE.
            // removeRule exists only from API 17, so the wallpaper is freed from the below-toolbar
            // rule only there.
            if (titleEdit.getText() != null && titleEdit.getText().toString().trim().length() == 0) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
                    toolbar.setVisibility(View.GONE);
                } else {
                    RelativeLayout.LayoutParams wallpaperViewLayoutParams = (RelativeLayout.LayoutParams) wallpaperView
                            .getLayoutParams();
                    if (Build.VERSION.SDK_INT > 16) {
                        wallpaperViewLayoutParams.removeRule(RelativeLayout.BELOW);
                    }
                    wallpaperView.setLayoutParams(wallpaperViewLayoutParams);

                    toolbar.animate()
                            .translationY(-toolbarHeight)
                            .setDuration(animDuration)
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {
                                    toolbar.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    toolbar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {
                                    onAnimationEnd(animator);
                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                }
                            });
                }
            }
        }

        // Back and Next stay hidden in the preview, so isBackAllowed is the way out of it.
        backButton.setVisibility(fullScreen ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility(fullScreen ? View.VISIBLE : View.INVISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            if (animDuration == 0) {
                animDuration = getResources().getInteger(
                        android.R.integer.config_mediumAnimTime);
            }
            if (iconHeight == 0) {
                iconHeight = iconSizeLayout.getHeight();
            }
            if (iconWidth == 0) {
                iconWidth = iconSizeLayout.getWidth();
            }
            // The panel is GONE after sliding down by its height, and visible again after sliding
            // back to 0.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // Portrait: slide the icon size panel down
                iconSizeLayout
                        .animate()
                        .translationY(fullScreen ? 0 : iconHeight)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                iconSizeLayout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                iconSizeLayout.setVisibility(fullScreen ? View.VISIBLE
                                        : View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                                onAnimationEnd(animator);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {
                            }
                        }).setDuration(animDuration);
            } else {
                // In landscape the floating button moves right by half the screen width minus
                // 10dp. For example, 1080px wide at density 3 gives 540 - 30 = 510.
                if (iconOffsetX == 0) {
                    iconOffsetX = (int) ((getResources().getDisplayMetrics().widthPixels / 2) - TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                    10, getResources().getDisplayMetrics()));
                }

                fullScreenButton.animate()
                        .translationX(fullScreen ? 0 : iconOffsetX)
                        .setDuration(animDuration);
                // In landscape the panel slides right by its own width instead of changing
                // visibility.
                iconSizeLayout
                        .animate()
                        .translationX(fullScreen ? 0 : iconWidth)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                                onAnimationEnd(animator);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {
                            }
                        }).setDuration(animDuration);
            }
        } else {
            // Without property animations the panel only changes visibility.
            iconSizeLayout.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the chosen source right away. Default picks a bundled bitmap: the config icon when
     * verifyStoredKey and hasLicenseInfo both hold and that icon exists, surelocktrial when
     * verifyStoredKey holds otherwise, and surelockactive when it fails.
     */
    void applyWallpaperChoice(int wallpaperId) {
        if (wallpaperId == R.id.rbDefaultWallpaper) {
            checkedWallpaperId = wallpaperId;
            lastWallpaperId = wallpaperId;

            BitmapDrawable wallpaper = null;
            if (LicenseChecker.verifyStoredKey()) {
                if (SureLockUtils.hasLicenseInfo()) {
                    if (ConfigLoader.getSettings().config.icon != null) {
                        wallpaper = new BitmapDrawable(getResources(),
                                ConfigLoader.getSettings().config.icon);
                    } else {
                        wallpaper = new BitmapDrawable(getResources(),
                                BitmapFactory.decodeResource(getResources(),
                                        R.drawable.surelocktrial));
                    }
                } else {
                    wallpaper = new BitmapDrawable(getResources(),
                            BitmapFactory
                                    .decodeResource(
                                            getResources(),
                                            R.drawable.surelocktrial));
                }
            } else {
                wallpaper = new BitmapDrawable(getResources(),
                        BitmapFactory.decodeResource(getResources(),
                                R.drawable.surelockactive));
            }

            applyWallpaperDrawable(wallpaper);
        } else if (wallpaperId == R.id.rbSystemWallpaper) {
            checkedWallpaperId = wallpaperId;
            lastWallpaperId = wallpaperId;

            // The system wallpaper drawable is cast to BitmapDrawable, because
            // applyWallpaperDrawable sets gravity on a BitmapDrawable.
            Drawable wpd = WallpaperManager.getInstance(getActivity()).getDrawable();
            applyWallpaperDrawable((BitmapDrawable) wpd);
        } else if (wallpaperId == R.id.rbCustomWallpaper) {
            // lastWallpaperId is left alone for the custom choice, so a cancelled picker can
            // revert. Without a known path nothing loads until onActivityResult supplies one.
            checkedWallpaperId = wallpaperId;
            if (customWallpaperPath != null) {
                loadWallpaperAsync(customWallpaperPath, getActivity());
            }
        }
    }

    /**
     * The multiplier is 1 unless the density mode is non-zero. Then dpi 240 or 320 gives 2, and
     * 480 or 640 gives 3. The result is multiplier times 100 times default_icon pixels over
     * SettingsStore.iconSize, multiplied before the integer division. For example, 2, 48px and 64
     * give 150.
     */
    int computeDefaultIconSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int DEFAULT_DPI = 1;

        if (SettingsStore.settings
                .getDensityMode() != 0) {
            int dpi = metrics.densityDpi;
            FileLogger.logMessage("Density: " + dpi);
            switch (dpi) {
                case 240:
                case 320:
                    DEFAULT_DPI = 2;
                    break;
                case 480:
                case 640:
                    DEFAULT_DPI = 3;
                    break;
            }
        }
        return DEFAULT_DPI * 100
                * (int) (getResources().getDimension(R.dimen.default_icon))
                / SettingsStore.iconSize;
    }

    /**
     * Records the index for reinflation, fits the sample icon to iconSizePx, and scales the label.
     * Under SDP the label size is set in pixels, otherwise in sp. The label width is set to
     * computeIconWidth so it matches the icon.
     */
    @SuppressWarnings("all")
    void applyIconSize(int sizeIndex) {
        savedIconSizeIndex = sizeIndex;
        Drawable scaledDrawable = SureLockUtils.fitDrawableToSize(iconDrawable, iconSizePx(sizeIndex));

        if (UserPrefs.isUseSDPCalculation(SettingsStore.settings.context, UserPrefs.userId)) {
            iconNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleIconSize(baseTextSize, sizeIndex));
        } else {
            iconNameView.setTextSize(
                    scaleIconSize(baseTextSize, sizeIndex));
        }


        if (scaledDrawable != null) {
            iconView.setImageDrawable(scaledDrawable);
        }
        if (iconLabel != null) {
            iconNameView.setText(iconLabel);
        }
        int iconOffest = computeIconWidth(getActivity(), sizeIndex);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) iconNameView.getLayoutParams();
        mlp.width = iconOffest;
        iconNameView.setLayoutParams(mlp);
    }


    /**
     * Index 0 is half of SettingsStore.iconSize, 1 is the same, 2 double and 3 four times. Index 4
     * is the same size under SDP, otherwise baseIconSize percent of it. For example, iconSize 64
     * gives 32, 64, 128 and 256, and 96 for custom with base 150. Other indexes use the index
     * itself. The result passes through convertSizeForDensity.
     */
    public int iconSizePx(int sizeIndex) {
        int flSize = sizeIndex;
        switch (sizeIndex) {
            case 0:
                flSize = SettingsStore.iconSize / 2;
                break;
            case 1:
                flSize = SettingsStore.iconSize;
                break;
            case 2:
                flSize = 2 * SettingsStore.iconSize;
                break;
            case 3:
                flSize = 4 * SettingsStore.iconSize;
                break;
            case 4:
                if (UserPrefs.isUseSDPCalculation(SettingsStore.settings.context, UserPrefs.userId))
                    flSize = SettingsStore.iconSize;
                else
                    flSize = baseIconSize * SettingsStore.iconSize / 100;
                break;

            default:
                break;
        }
        return SureLockUtils.convertSizeForDensity(SettingsStore.settings.context, flSize);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reinflates into the existing root and binds again, and the state kept in fields restores
        // the on-screen choices for the new orientation.
        ViewGroup root = (ViewGroup) getView();
        // remove the old views
        root.removeAllViewsInLayout();
        // inflate the layout again
        LayoutInflater.from(getActivity())
                .inflate(R.layout.qs_wallpaper_settings, root);
        bindViews();
    }
}
