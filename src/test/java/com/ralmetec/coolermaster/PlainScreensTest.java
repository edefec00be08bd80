/*
 * Robolectric tests that three plain screens each open with non-empty text, and that
 * SimpleWidgetProvider is the app's only receiver of widget update broadcasts and points at its
 * provider XML.
 */
package com.ralmetec.coolermaster;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.ralmetec.coolermaster.Activities.PrivacyPolicy;
import com.ralmetec.coolermaster.Activities.ReadMe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

    @Test
    public void policyReadMeAndStopAlarmOpenOnTheirText() {
        List<Class<? extends Activity>> screens = Arrays.asList(PrivacyPolicy.class, ReadMe.class, StopAlarm.class);
        for (Class<? extends Activity> screen : screens) {
            // Takes the first child of the content frame, so each screen's layout must have a
            // TextView at its root; any other root view throws ClassCastException here.
            TextView text = (TextView) ((android.view.ViewGroup) Robolectric.setupActivity(screen)
                    .findViewById(android.R.id.content)).getChildAt(0);
            // The class name is the failure message, naming the screen that came up empty.
            assertFalse(screen.getName(), text.getText().toString().isEmpty());
        }
    }

    @Test
    public void theWidgetReceivesUpdatesAndNamesItsProviderFile() throws Exception {
        // Limiting the intent to the app's own package keeps other packages' receivers out of the
        // count.
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(Host.app().getPackageName());
        List<ResolveInfo> receivers = Host.app().getPackageManager().queryBroadcastReceivers(update, 0);
        assertEquals(1, receivers.size());
        assertEquals(SimpleWidgetProvider.class.getName(), receivers.get(0).activityInfo.name);
        ActivityInfo receiver = Host.app().getPackageManager().getReceiverInfo(
                new ComponentName(Host.app(), SimpleWidgetProvider.class), PackageManager.GET_META_DATA);
        // The meta-data must reference an XML resource, whose id getInt returns.
        assertEquals(R.xml.simple_widget_info, receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
    }
}
