/*
 * Provides a full-screen on-screen keyboard that returns the typed text to its caller. onCreate
 * picks a round or square layout. setupViews reads the requestClass and KEYBOARDREQ extras to
 * choose the hint, the password masking and the key set. createKeys builds one square button per
 * character of the key string, laid out in a grid four keys wide. The 123/Eng and caps buttons
 * rebuild that grid from another key string, and the space, backspace and key buttons edit the
 * text field. The send button returns the text and then finishes the activity.
 */
package com.zallaren.common.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.zallaren.common.R;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.Constants;

import java.util.ArrayList;

public class KeyBoardAct extends Activity {

    RelativeLayout scrollLayout;
    /**
     * The text field and several buttons are static, so every instance shares them. onDestroy
     * clears them only while they still belong to the instance being destroyed.
     */
    static EditText editText;
    static ImageButton sendButton;
    static ImageButton capitalButton;
    Button numbersButton;
    Button backspaceButton;
    static ImageButton spaceButton;
    static String enteredText;
    ArrayList<Button> keyButtons = new ArrayList<Button>();
    /**
     * True only while the upper-case key set is shown. Switching to the special set and back turns
     * it off.
     */
    private boolean capsEnabled = false;

    /**
     * Key string passed to createKeys. With no intent extras it is Constants.QWERTY_KEYS.
     */
    public String keyboardType = "";
    /**
     * Tells which value is being typed: it chooses the hint and the masking, and it is sent back
     * as returnClass. It stays empty when the intent has no extras, and empty matches no case in
     * the switch.
     */
    public String requestClass = "";

    private void setupViews() {

        scrollLayout = (RelativeLayout) findViewById(R.id.scroll);
        editText = (EditText) findViewById(R.id.textedit);
        // Puts the cursor after any text the field already holds.
        editText.setSelection(editText.getText().length());

        sendButton = (ImageButton) findViewById(R.id.send);
        numbersButton = (Button) findViewById(R.id.numbers);
        capitalButton = (ImageButton) findViewById(R.id.capital);
        backspaceButton = (Button) findViewById(R.id.backspace);
        spaceButton = (ImageButton) findViewById(R.id.space);

        try {

            String keyboardReq = Constants.QWERTY_KEYS;

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                requestClass = extras.getString("requestClass");
                keyboardReq = extras.getString("KEYBOARDREQ");
            }

            keyboardType = keyboardReq;
            // The three password cases mask the typed characters. Every listed case sets a hint,
            // and any other value leaves the layout's own hint.
            switch (requestClass) {
                case "oldPswd":
                    editText.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    editText.setHint(getString(R.string.oldPasshintshort));
                    break;
                case "newPswd":
                    editText.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    editText.setHint(getString(R.string.newPasshintshort));
                    break;
                case "singleAppMode":
                    editText.setHint(getString(R.string.millisecondshintshort));
                    break;
                case "confirmPswd":
                    editText.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    editText.setHint(getString(R.string.confirmPasshintshort));
                    break;
                case "activate":
                    editText.setHint(getString(R.string.activationhintshort));
                    break;
                case "miscTap":
                    editText.setHint(getString(R.string.misctapshintshort));
                    break;
                case "exportCloud":
                    editText.setHint(getString(R.string.cloudhintshort));
                    break;
                case "inputName":
                    editText.setHint(getString(R.string.subscriber_name));
                    break;
                case "inputEmail":
                    editText.setHint(getString(R.string.subscriber_mail));
                    break;
                case "inputNumber":
                    editText.setHint(getString(R.string.subscriber_mobile));
                    break;
                case "font":
                    editText.setHint(getString(R.string.fontsizehintshort));
                    break;
                case "icon":
                    editText.setHint(getString(R.string.iconsizehintshort));
                    break;
            }

            // A numeric keyboard hides the 123/Eng and caps buttons, so its grid can't be switched
            // to another key set.
            if (keyboardType.equalsIgnoreCase(Constants.NUMERIC_KEYS)) {
                numbersButton.setVisibility(View.GONE);
                capitalButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        createKeys(keyboardType);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void createKeys(String keys) {

        keyButtons.clear();
        for (int i = 0; i < keys.length(); i++) {
            Button button = new Button(getApplicationContext());
            button.setBackground(getResources().getDrawable(R.drawable.keyboard_button));
            button.setId(i);
            button.setTextSize(16);
            keyButtons.add(button);


            button.setAllCaps(false);

            Button button1 = keyButtons.get(i);

            float size = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 40,
                    getResources().getDisplayMetrics());

            // Each key is a square positioned relative to the text field and the keys before it
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) size,
                    (int) size);
            // Keys form rows of four. Key 0 goes under the text field at the left edge, and keys 1
            // to 3 go under the text field, each to the right of the last. From key 5 on, each key
            // goes under the key four before it and right of the previous one. Key 0 is never an
            // anchor: key 1 gets a one-key left margin instead, and each row start (4, 8, ...)
            // goes below key i-3, the second key of the row above, with no horizontal rule, so it
            // sits at the left edge.
            if (i > 0) {
                if (i % 4 != 0) {
                    params.addRule(RelativeLayout.BELOW, i < 4 ? R.id.textedit : keyButtons.get(
                            i - 4).getId());
                    if (i == 1) {
                        params.setMargins((int) size, params.topMargin, params.rightMargin,
                                params.bottomMargin);
                    } else {
                        params.addRule(RelativeLayout.RIGHT_OF, keyButtons.get(i - 1).getId());
                    }
                } else {
                    params.addRule(RelativeLayout.BELOW, keyButtons.get(i - 3).getId());
                }
            } else {
                params.addRule(RelativeLayout.BELOW, R.id.textedit);
            }

            button1.setLayoutParams(params);

            String text = keys.charAt(i) + "";
            button1.setText(text);

            button1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    Vibrator v = (Vibrator) getApplicationContext().getSystemService(
                            Context.VIBRATOR_SERVICE);
                    v.vibrate(50);

                    Button btn = (Button) view;
                    // Appends the pressed label and moves the cursor to the end, so typing always
                    // continues after the last character.
                    editText.setText(editText.getText() + "" + btn.getText());
                    editText.setSelection(editText.getSelectionEnd());
                    editText.setSelection(editText.getText().length());
                }

            });

            // addView throws if the view already has a parent.
            if (button1.getParent() != null) {
                ((ViewGroup) button1.getParent()).removeView(button1);
            }
            scrollLayout.addView(button1);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Both layouts must define the same ids, because setupViews looks up every view by id and
        // uses it without a null check.
        if (CommonUtils.isScreenRound2(getApplicationContext())) {
            setContentView(R.layout.round_keyboardactivity);
        } else {
            setContentView(R.layout.keyboard_square);
        }

        // setupViews must run first: it fills the view fields that the listeners below are
        // attached to.
        setupViews();

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                enteredText = editText.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("KEYBOARDMSG", enteredText);
                intent.putExtra("returnClass", requestClass);
                // Returns result code 2 with the text in KEYBOARDMSG and requestClass echoed in
                // returnClass, which lets the caller match the text to its request.
                setResult(2, intent);
                finish();
            }
        });

        backspaceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Drops the last character only when there is one, then puts the cursor back at
                // the end.
                if (editText.getText().toString().length() > 0) {
                    editText.setText((editText.getText().toString()).substring(0,
                            editText.getText().length() - 1));
                    editText.setSelection(editText.getText().length());
                }
            }
        });

        spaceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                editText.setText(editText.getText() + " ");
                editText.setSelection(editText.getText().length());
            }
        });

        numbersButton.setOnClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {

                // The button label tracks the current set. "123" means letters are showing, and a
                // tap switches to Constants.SPECIAL_KEYS. "Eng" switches back to QWERTY_KEYS and
                // turns caps off.
                scrollLayout.removeAllViews();
                String keys;
                if (numbersButton.getText().toString().equals("123")) {
                    numbersButton.setText("Eng");
                    keys = Constants.SPECIAL_KEYS;
                } else {

                    numbersButton.setText("123");
                    capsEnabled = false;
                    keys = Constants.QWERTY_KEYS;
                }
                createKeys(keys);
            }
        });

        capitalButton.setOnClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {

                // Caps acts only while letters are showing (label "123"). It toggles between
                // UPPER_CASE_KEYS and QWERTY_KEYS.
                if (numbersButton.getText().toString().equals("123")) {
                    scrollLayout.removeAllViews();
                    String keys;
                    if (!capsEnabled) {
                        capsEnabled = true;
                        keys = Constants.UPPER_CASE_KEYS;

                    } else {
                        capsEnabled = false;
                        keys = Constants.QWERTY_KEYS;
                    }
                    createKeys(keys);

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A newer instance's setupViews may already have replaced the static fields. They are
        // cleared only if the text field is still this activity's own.
        if (editText == findViewById(R.id.textedit)) {
            editText = null;
            sendButton = null;
            capitalButton = null;
            spaceButton = null;
        }
        super.onDestroy();
    }
}
