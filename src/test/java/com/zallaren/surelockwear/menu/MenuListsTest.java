package com.zallaren.surelockwear.menu;

import static com.zallaren.surelockwear.menu.MenuTestSupport.app;
import static com.zallaren.surelockwear.menu.MenuTestSupport.follow;
import static com.zallaren.surelockwear.menu.MenuTestSupport.idle;
import static com.zallaren.surelockwear.menu.MenuTestSupport.open;
import static com.zallaren.surelockwear.menu.MenuTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.CheckBox;

import com.zallaren.surelockwear.BlockedNumber;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** M6 allowed apps list, M7 removing one allowed app, M26 black/white number list and editor. */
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
    public void blacklistedNumberIsAddedAndRemoved() {
        BlackWhitelistNumberList numbers = open(BlackWhitelistNumberList.class,
                new Intent(app, BlackWhitelistNumberList.class).putExtra("isBlacklist", true).putExtra("UserName", ""));
        numbers.onAddClick(null);
        AddEditNumber editor = follow(AddEditNumber.class);
        ((EditText) editor.findViewById(R.id.nameEditText)).setText("Spam");
        ((EditText) editor.findViewById(R.id.numberEditText)).setText("5550100");
        ((CheckBox) editor.findViewById(R.id.incomingCheckBox)).setChecked(true);
        editor.onSaveButtonClick(null);
        BlockedNumber saved = null;
        for (BlockedNumber number : BlockedNumber.loadAll())
            if ("5550100".equals(number.number)) saved = number;
        assertTrue(saved != null && saved.blacklisted && saved.incomingCall && "Spam".equals(saved.name));

        numbers = open(BlackWhitelistNumberList.class,
                new Intent(app, BlackWhitelistNumberList.class).putExtra("isBlacklist", true).putExtra("UserName", ""));
        assertEquals(1, numbers.getListAdapter().getCount());
        numbers.onListItemClick(numbers.getListView(), null, 0, 0);
        follow(AddEditNumber.class).onRemoveButtonClick(null);
        for (BlockedNumber number : BlockedNumber.loadAll())
            assertFalse("5550100".equals(number.number));
    }
}
