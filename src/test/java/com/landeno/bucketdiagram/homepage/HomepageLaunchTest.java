/*
 * Checks the home activity's first start with nothing stored. The application is App with a
 * database session, only the square tab is selected, tv_set is gone, and a dialog with a positive
 * button is showing. TestServer is started before the test, and the test itself idles it and
 * destroys the activity at the end.
 */
package com.landeno.bucketdiagram.homepage;

import android.app.Dialog;
import android.view.View;

import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.TestServer;
import com.landeno.bucketdiagram.application.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomepageLaunchTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void firstLaunchShowsTabsAndPrivacyDialog() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // A non-null DAO session shows App's onCreate ran when Robolectric created the
        // application.
        assertNotNull(App.getInstances().getDaoSession());

        ActivityController<HomepageActivity> controller = TestServer.setup(HomepageActivity.class);
        HomepageActivity activity = controller.get();

        assertTrue(activity.square_button.isSelected());
        assertFalse(activity.diy_button.isSelected());
        assertFalse(activity.list_button.isSelected());
        assertFalse(activity.collect_button.isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_set).getVisibility());
        boolean privacyShown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Any showing dialog that has android.R.id.button1, the positive button, counts as the
            // privacy dialog; the flag is ORed over every shown dialog.
            privacyShown |= dialog.isShowing() && dialog.findViewById(android.R.id.button1) != null;
        }
        assertTrue(privacyShown);
        // Lets the start's answers land here, not in the next test, and unregisters from EventBus.
        TestServer.idle();
        controller.destroy();
    }
}
