/*
 * Base fragment that gives pages three things: navigation through a SuperAppCompatActivity host,
 * tag lookup in the activity's fragment manager, and null-safe lookup in the fragment's own root
 * view.
 */
package com.zallaren.surelockwear.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class BaseFragment extends Fragment {

    public  boolean isBackAllowed() {
        return true;
    }
    /**
     * The int argument is passed on as the container id, and the boolean as the flag that turns on
     * enter/leave animations. If the host is any other activity type, the call does nothing.
     */
    public void showFragment(Fragment fragment, int addToBackStack, boolean isFromBackPress) {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            if (fragmentActivity instanceof SuperAppCompatActivity) {
                ((SuperAppCompatActivity)fragmentActivity).replaceFragment(fragment,
                        addToBackStack, isFromBackPress);
            }
        }
    }
    protected Fragment findFragmentByTag(String tag){
        // Returns null rather than throwing when the tag is null or the fragment is not attached.
        if(tag == null || getActivity() == null){
            return null;
        }
        return getActivity().getSupportFragmentManager().findFragmentByTag(tag);
    }


    public  View findViewById2(int viewId){
        // The result is null before the view is created or after it is destroyed.
        if(getView()!= null) {
            return getView().findViewById(viewId);
        }
        return  null;

    }

    /** Version-B names of findViewById2, read by many lines of the quick-settings pages. */
    public View findView(int viewId) { return findViewById2(viewId); }
    public View findViewById(int viewId) { return findViewById2(viewId); }

    /** Set by pages that answer the host's back key through isBackAllowed. */
    protected boolean backHandling;
    public void setBackHandling(boolean backHandling) { this.backHandling = backHandling; }

}
