/*
 * Fragment for entering a cloud ID. It inflates the single-field import layout, wires the back,
 * next and help views to one shared click listener, and fills the ID field from the "contents"
 * argument. It shares its activity through the static appContext, which the listener uses to show
 * dialogs, and the listener writes the accepted ID to the static cloudId.
 */
package com.zallaren.surelockwear;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

public class CloudImportFragment extends Fragment {
    public static String cloudId = "";
    /**
     * Static reference to the hosting activity, set in onActivityCreated. It stays set after the
     * fragment is gone until another instance replaces it.
     */
    static Context appContext = null;
    EditText cloudIdField;
    /**
     * One listener instance serves all three clickable views and tells them apart by view id.
     */
    View.OnClickListener clickListener = new CloudImportClickListener(this);

    public CloudImportFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        appContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.cloud_import_single,  container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.ibtBack).setOnClickListener(clickListener);
        cloudIdField = (EditText) view.findViewById(R.id.editTextCloudID);
        view.findViewById(R.id.nextButton).setOnClickListener(clickListener);
        view.findViewById(R.id.whereIsMyID).setOnClickListener(clickListener);

        String m = getResources().getString(R.string.whereIsMyID);
        SpannableString cloudIdString = new SpannableString(m);
        // The underline spans the whole string, from index 0 to its length.
        cloudIdString.setSpan(new UnderlineSpan(), 0, m.length(), 0);

        ((TextView) view.findViewById(R.id.whereIsMyID)).setText(cloudIdString);

        Bundle bundle = getArguments();
        // getArguments must not be null here. A missing "contents" key leaves the field empty.
        String cloudIDText = bundle.getString("contents", "");

        cloudIdField.setText(cloudIDText);
        // The focus listener is added after the text is set, and from then on focus changes toggle
        // the keyboard.
        cloudIdField.setOnFocusChangeListener(new CloudIdFocusListener(this));
    }


}
