package com.zallaren.common.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zallaren.common.R;

/**
 * A text field (id myEditTextView) with a keyboard button beside it that shows while the field has
 * focus and opens the soft keyboard, for watches whose keyboard does not open by itself.
 */
public class SureEditTextView extends LinearLayout {
    final EditText editText;
    private final ImageButton keyboardButton;

    public SureEditTextView(Context context) {
        this(context, null);
    }

    public SureEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setId(R.id.myEditTextView);
        editText.setSingleLine(true);
        keyboardButton = new ImageButton(context);
        keyboardButton.setImageResource(android.R.drawable.ic_menu_edit);
        keyboardButton.setVisibility(GONE);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(keyboardButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText.setOnFocusChangeListener(new SureEditTextFocusListener(this));
        keyboardButton.setOnClickListener(new SureEditTextShowKeyboardListener(this));
        setOnFocusChangeListener(new SureEditTextFocusKeyboardListener(this));
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setPasswordMode() {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    void showKeyboardButton() {
        keyboardButton.setVisibility(VISIBLE);
    }

    void hideKeyboardButton() {
        keyboardButton.setVisibility(GONE);
    }
}
