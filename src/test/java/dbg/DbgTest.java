package dbg;

import android.app.Application;
import android.content.Context;
import com.zallaren.surelockwear.*;
import com.zallaren.surelockwear.common.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class DbgTest {
    @Test
    public void dbg() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SureLockSettings.init(app);
        SettingsStore.init(app);
        DeviceSettings.setSingleAppMode(app, DeviceSettings.currentUser, true);
        System.out.println("DBG user=" + DeviceSettings.currentUser + " sam=" + DeviceSettings.isSingleAppMode(app, DeviceSettings.currentUser));
        String xml = SettingsXmlExporter.generateXml();
        System.out.println("DBG xml=" + xml);
        DeviceSettings.setSingleAppMode(app, DeviceSettings.currentUser, false);
        System.out.println("DBG import=" + SettingsImporter.importSettings(xml, true));
        System.out.println("DBG temp=" + app.getSharedPreferences("TemporarySureLockSettings", 4).getAll());
        System.out.println("DBG apply=" + ApplySettingsTask.applySettings());
        System.out.println("DBG sam=" + DeviceSettings.isSingleAppMode(app, DeviceSettings.currentUser));
        System.out.println("DBG default home=" + SureLockUtils.isDefaultHomeScreen(app));
    }
}
