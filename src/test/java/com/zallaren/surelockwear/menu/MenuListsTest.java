package com.zallaren.surelockwear.menu;

import static com.zallaren.surelockwear.menu.MenuTestSupport.app;
import static com.zallaren.surelockwear.menu.MenuTestSupport.follow;
import static com.zallaren.surelockwear.menu.MenuTestSupport.idle;
import static com.zallaren.surelockwear.menu.MenuTestSupport.open;
import static com.zallaren.surelockwear.menu.MenuTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.CheckBox;

import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.service.SureLockService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Allowed apps list (Add and folders, no admin users), removing one allowed app, black/white number list and editor (trial). */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class MenuListsTest {

    @Before
    public void unlocked() {
        MenuTestSupport.unlock();
    }

    @After
    public void locked() {
        MenuTestSupport.lock();
    }

    @Test
    public void allowedAppIsListedAndRemovedFromItsSettings() {
        MenuTestSupport.installApp("com.example.alpha", "Alpha");
        DeviceSettings.setAllowedPackageIds(app, "", "com.example.alpha");
        tap(open(MainMenu.class, null), "Allowed Apps");
        AllowedAppList list = follow(AllowedAppList.class);
        assertEquals(1, list.getListAdapter().getCount());
        assertEquals("Alpha", list.getListAdapter().getItem(0).toString());

        list.onListItemClick(list.getListView(), null, 0, 0);
        ApplicationSettingsRemoveApp remove = follow(ApplicationSettingsRemoveApp.class);
        remove.findViewById(R.id.accept_eula).performClick();
        idle();
        assertTrue(remove.isFinishing());
        assertFalse(UserPrefs.getAllowedPackageIds(app, "").contains("com.example.alpha"));
    }

    @Test
    public void allowedAppsOfAnInstallWithoutAdminUsersOfferAddAndFolders() {
        tap(MenuTestSupport.menu, "Allowed Apps");
        AllowedAppList list = follow(AllowedAppList.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.btnAddApp).getVisibility());
        list.showDialog(37);
        idle();
        assertEquals(app.getString(R.string.addFolder), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void blacklistedNumberIsStoredButTheTrialListsNone() {
        BlackWhitelistNumberList numbers = open(BlackWhitelistNumberList.class,
                new Intent(app, BlackWhitelistNumberList.class).putExtra("isBlacklist", true).putExtra("UserName", ""));
        numbers.onAddClick(null);
        AddEditNumber editor = follow(AddEditNumber.class);
        for (int id : new int[] {R.id.incomingCheckBox, R.id.outgoingCheckBox}) { // both boxes fit beside their texts
            android.view.View box = editor.findViewById(id);
            assertTrue(box.getWidth() > 0 && box.getRight() <= ((android.view.View) box.getParent()).getWidth());
        }
        ((EditText) editor.findViewById(R.id.nameEditText)).setText("Spam");
        ((EditText) editor.findViewById(R.id.numberEditText)).setText("5550100");
        ((CheckBox) editor.findViewById(R.id.incomingCheckBox)).setChecked(true);
        editor.onSaveButtonClick(null);
        Cursor row = SureLockService.getDatabase().getReadableDatabase().query("numberstable",
                new String[] {"name", "incoming", "blacklisted"}, "number=?", new String[] {"5550100"}, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("Spam", row.getString(0));
        assertEquals(1, row.getInt(1));
        assertEquals(1, row.getInt(2));
        row.close();

        // number lists are a licensed feature: the trial lists none of them
        numbers = open(BlackWhitelistNumberList.class,
                new Intent(app, BlackWhitelistNumberList.class).putExtra("isBlacklist", true).putExtra("UserName", ""));
        assertEquals(0, numbers.getListAdapter().getCount());
    }
}
