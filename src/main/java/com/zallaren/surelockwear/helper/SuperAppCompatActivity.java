/*
 * Base activity that swaps fragments into a container, hides the soft keyboard when a tap lands
 * outside a focused text field, and can empty the fragment manager. Fragments are tagged and
 * stacked under their simple class name, so pages can find each other by that name.
 */
package com.zallaren.surelockwear.helper;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.quicksettings.QuickSettingsFragment;

import java.util.List;

public class SuperAppCompatActivity extends AppCompatActivity {

    /**
     * This method handles the logic for replacing fragment on UI.
     *
     * @param addToBackStack True, if the screen enter/leave animations have to be played
     *                       for the transaction.  False otherwise
     */
    protected void replaceFragment(Fragment fragment, int resId, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            fragmentTransaction.setCustomAnimations(R.anim.screen_enter, R.anim.screen_leave, R.anim.screen_enter, R.anim.screen_leave);
        }
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.setTransitionStyle(0);
        // Tagging with the simple class name is what lets findFragmentByTag find the page later;
        // two pages of the same class share one tag.
        fragmentTransaction.replace(resId, fragment, fragment.getClass().getSimpleName());
        // QuickSettingsFragment is left off the back stack, so popping the stack never reverses
        // this replacement.
        if (!(fragment instanceof QuickSettingsFragment)) {
            fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        // Unlike commitAllowingStateLoss, commit throws if it is called after the activity has
        // saved its state.
        fragmentTransaction.commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is captured before dispatch because handling the event can move it; the field that
        // had focus is the one cleared afterwards.
        View view = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);
        if (view instanceof EditText) {
            View current = getCurrentFocus();
            if (current == null) {
                return ret;
            }
            int scrcoords[] = new int[2];
            current.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into parent coordinates so it can be compared with
            // getLeft and getRight. For a field at screen x 100 with left 20, a tap at raw x 50
            // gives 50 + 20 - 100 = -30, which is left of 20 and so outside.
            float x = ev.getRawX() + current.getLeft() - scrcoords[0];
            float y = ev.getRawY() + current.getTop() - scrcoords[1];
            if (ev.getAction() == MotionEvent.ACTION_UP
                    && (x < current.getLeft() || x >= current.getRight()
                    || y < current.getTop() || y > current.getBottom())) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getCurrentFocus().getWindowToken(), 0);
                ((EditText) view).clearFocus();
            }
        }
        return ret;
    }

    /**
     * This method will remove all the fragments from fragment stack.
     */
    protected void clearBackStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments(); //all fragments are returned..check for null!
        //remove all the fragments from BackStack
        if (fragmentList != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (int backIndex = 0; backIndex < fragmentList.size(); backIndex++) {
                Fragment fragment = fragmentList.get(backIndex);
                if (fragment != null) {
                    fragmentTransaction.remove(fragment);
                }
            }
            // Allowing state loss lets the clearing still work after the activity has saved its
            // state.
            fragmentTransaction.commitAllowingStateLoss();
        }
        // Popping synchronously until the count is zero leaves no entry that could bring a removed
        // fragment back.
        while (fragmentManager.getBackStackEntryCount() != 0) {
            fragmentManager.popBackStackImmediate();
        }
        fragmentManager.beginTransaction().commitAllowingStateLoss();
    }
}
