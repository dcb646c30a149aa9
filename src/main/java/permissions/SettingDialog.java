package permissions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaren.surelockwear.R;

/**
 * A row of the permission checklist: explains one setting and opens the system screen that changes
 * it; the checklist re-checks the row when it resumes.
 */
class SettingDialog extends Dialog {

    private final Activity checklist;

    private final int message;

    private final String settingsAction;

    SettingDialog(Activity context, int theme, Activity checklist, int message, String settingsAction) {
        super(context, theme);
        this.checklist = checklist;
        this.message = message;
        this.settingsAction = settingsAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView text = new TextView(getContext());
        text.setText(message);
        layout.addView(text);
        Button open = new Button(getContext());
        open.setText(R.string.open_settings);
        open.setOnClickListener(v -> {
            checklist.startActivity(new Intent(settingsAction));
            dismiss();
        });
        layout.addView(open);
        setContentView(layout);
    }
}
