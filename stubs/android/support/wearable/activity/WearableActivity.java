// Stand-in for android.support.wearable.activity.WearableActivity (Wear support library, not served by the registry):
// an Activity that is told when it enters and leaves ambient mode; here no ambient service calls it, so it stays interactive.
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;

public class WearableActivity extends Activity {

    public void onEnterAmbient(Bundle ambientDetails) {
    }

    public void onExitAmbient() {
    }
}
