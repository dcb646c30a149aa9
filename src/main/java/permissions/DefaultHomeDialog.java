package permissions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaren.surelockwear.R;

/**
 * A row of the permission checklist: explains the default home setting and opens the system screen
 * that changes it; the checklist re-checks the row when it resumes.
 */
public class DefaultHomeDialog extends Dialog {

    private final Activity checklist;

    public DefaultHomeDialog(Activity context, int theme, Activity checklist) {
        super(context, theme);
        this.checklist = checklist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView text = new TextView(getContext());
        text.setText(R.string.permission_default_home);
        layout.addView(text);
        Button open = new Button(getContext());
        open.setText(R.string.open_settings);
        open.setOnClickListener(v -> {
            checklist.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
            dismiss();
        });
        layout.addView(open);
        setContentView(layout);
    }
}
