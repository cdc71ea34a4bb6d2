/*
 * Robolectric tests of the app's start-up. They check whether the SDKs are set up, depending on
 * the stored "privacy" consent. They also check how the home activity's privacy dialog and
 * permission results behave, which ad is asked for given the stored "ad_type", and how the
 * splash-set answer rewrites "ad_type". Every test starts TestServer in setUp and finishes it in
 * tearDown, with the static sInit flag of TTAdManagerHolder cleared in between. All checks read
 * shadow state: messages under the log tags, shown dialogs, the last permission request and
 * toasts, partly through the helpers logs and privacyDialogOrNull.
 */
package com.landeno.bucketdiagram.home;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.landeno.bucketdiagram.TestServer;
import com.landeno.bucketdiagram.ad.config.TTAdManagerHolder;
import com.landeno.bucketdiagram.application.App;
import com.landeno.bucketdiagram.homepage.HomepageActivity;
import com.landeno.bucketdiagram.http.ApiRequestID;
import com.landeno.bucketdiagram.splash.http.SplashSetApi;
import com.landeno.bucketdiagram.splash.http.SplashSetRequest;
import com.landeno.bucketdiagram.util.SPUtils;
import com.landeno.basemodule.http.manager.HttpManager;
import com.landeno.stubs.contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App's start and the home screen's start: privacy consent, permissions, SDKs, ads, splash set. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Log tags the tests read to see whether each SDK was set up. firstLaunchStartsNoSdk expects
     * no entries under any of them, and laterLaunchSetsUpSdks expects entries under every one.
     */
    private static final String[] SDK_TAGS = {"PlatformConfig(stand-in)", "UMConfigure",
            "FeedbackAPI(stand-in)", "GDTAdSdk(stand-in)", "TTAdSdk(stand-in)"};
    /**
     * The tests tell which interstitial ad the activity asked for by which of these two tags has
     * messages. They also look for the id the app passed in the message text.
     */
    private static final String GDT = "UnifiedInterstitialAD(stand-in)";
    private static final String PANGLE = "TTAdNative(stand-in)";

    /**
     * Gives splashSetToutiaoStores528 a fresh folder for its edited data file; JUnit deletes it
     * after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Static fields can outlive a single test in the same run, so sInit is set back to false
        // here. Each test then starts with it false, whatever an earlier test left in it.
        ReflectionHelpers.setStaticField(TTAdManagerHolder.class, "sInit", false);
    }

    @After
    public void tearDown() {
        // Answers still on their way would reach the next test's main looper.
        TestServer.finish();
    }

    @Test
    public void firstLaunchStartsNoSdk() {
        // Robolectric has started App with nothing stored.
        for (String tag : SDK_TAGS) {
            // With no stored "privacy" value, App's start must log nothing under any SDK tag.
            assertTrue(tag, ShadowLog.getLogsForTag(tag).isEmpty());
        }
    }

    @Test
    public void laterLaunchSetsUpSdks() {
        // Robolectric created App before the consent was stored, so onCreate is run a second time
        // by hand to start up with privacy = 1.
        SPUtils.put("privacy", 1);
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        for (String tag : SDK_TAGS) {
            assertFalse(tag, ShadowLog.getLogsForTag(tag).isEmpty());
        }
    }

    @Test
    public void agreeStoresConsentAndRequestsMissingPermissions() {
        // READ_PHONE_STATE is granted in advance, so the request checked below lists only the
        // other three permissions. This shows that only missing permissions are asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        HomepageActivity activity = TestServer.setup(HomepageActivity.class).get();
        AlertDialog dialog = privacyDialog();
        // Nothing is requested while the privacy dialog waits for an answer.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks queued on the main looper, so work posted by the click has happened
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Agreeing stores privacy = 1 and asks for permissions with request code 123. That is the
        // code deniedPermissionHintShowsOnce feeds back into onRequestPermissionsResult.
        assertEquals(1, SPUtils.get("privacy", 0));
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        // On a first launch, agreeing leads to a permission request but no GDT ad, unlike a later
        // launch in laterLaunchRequestsPermissionsAndShowsGdtAd.
        assertTrue(logs(GDT).isEmpty());
    }

    @Test
    public void refusingLeavesTheApp() {
        HomepageActivity activity = TestServer.setup(HomepageActivity.class).get();
        // The negative button refuses: the activity finishes, and "privacy" reads as the default 0
        // passed to SPUtils.get, so nothing was stored.
        privacyDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(0, SPUtils.get("privacy", 0));
    }

    @Test
    public void deniedPermissionHintShowsOnce() {
        HomepageActivity activity = TestServer.setup(HomepageActivity.class).get();
        String hint = "为保障应用正常使用，请打开所需要的权限。";
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        int[] denied = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};

        // Results go straight to the activity with code 123. An all-granted result shows no hint,
        // and the first result with a denial shows it. A second denial adds no toast, as the
        // unchanged toast count shows, and first_perm stays at 1.
        activity.onRequestPermissionsResult(123, asked, granted);
        assertFalse(ShadowToast.showedToast(hint));
        activity.onRequestPermissionsResult(123, asked, denied);
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        activity.onRequestPermissionsResult(123, asked, denied);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(1, SPUtils.get("first_perm", 0));
    }

    @Test
    public void laterLaunchRequestsPermissionsAndShowsGdtAd() {
        SPUtils.put("privacy", 1);
        HomepageActivity activity = TestServer.setup(HomepageActivity.class).get();
        // With consent already stored, no privacy dialog is showing and permissions are requested
        // at once.
        assertNull(privacyDialogOrNull());
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        // No ad_type is stored here, so the GDT ad is asked for with this position id and nothing
        // is logged under PANGLE.
        assertTrue(logs(GDT).contains("posId=YOUR_GDT_POS_ID"));
        assertTrue(logs(PANGLE).isEmpty());
    }

    @Test
    public void otherAdTypeShowsPangleAd() {
        SPUtils.put("privacy", 1);
        // With ad_type 528 stored, the ad is asked for under PANGLE with this code id, and GDT
        // stays silent.
        SPUtils.put("ad_type", 528);
        TestServer.setup(HomepageActivity.class);
        assertTrue(logs(PANGLE).contains("codeId=947499947"));
        assertTrue(logs(GDT).isEmpty());
    }

    @Test
    public void splashSetOtherThanToutiaoStores690() {
        // ad_type starts at 528, so the change to 690 can only come from the splash-set answer.
        SPUtils.put("ad_type", 528);
        TestServer.setup(HomepageActivity.class);
        // The server's splash set says "gdtAD".
        TestServer.until(() -> SPUtils.get("ad_type", 0).equals(690));
        assertEquals(690, SPUtils.get("ad_type", 0));
    }

    @Test
    public void splashSetToutiaoStores528() throws Exception {
        // A second server whose splash set says "toutiaoAD".
        File data = tmp.newFolder();
        // Copies the data file the default server reads (the path is relative to the working
        // directory) and swaps the splash set's "gdtAD" for "toutiaoAD".
        String json = new String(Files.readAllBytes(Paths.get("stubs/contentserver/data/content.json")), StandardCharsets.UTF_8);
        Files.write(new File(data, "content.json").toPath(), json.replace("\"gdtAD\"", "\"toutiaoAD\"").getBytes(StandardCharsets.UTF_8));
        // Port 0 lets this second server take a free port; its address is read back through
        // getBaseUrl.
        ContentServer server = ContentServer.start(0, data);
        try {
            HomepageActivity activity = TestServer.setup(HomepageActivity.class).get();
            // First waits for the default server's splash answer to store 690. After that, a 528
            // can only come from the request sent below to the second server.
            TestServer.until(() -> SPUtils.get("ad_type", 0).equals(690));
            // Builds the splash request by hand, with c = "sys" and a = "splash", and sends it
            // through HttpManager to the second server's base URL.
            SplashSetRequest request = new SplashSetRequest();
            request.a = "splash";
            request.c = "sys";
            HttpManager manager = new HttpManager();
            manager.httpDeal(manager.getRetrofit(10, server.getBaseUrl()),
                    new SplashSetApi(activity, request, ApiRequestID.GET_SPLASH), activity);
            TestServer.until(() -> SPUtils.get("ad_type", 0).equals(528));
            assertEquals(528, SPUtils.get("ad_type", 0));
        } finally {
            // Stopped in finally so a failed assertion doesn't leave the second server running.
            server.stop();
        }
    }

    /**
     * Joins every message under the tag, one per line, so tests can search it with contains. A tag
     * with no messages gives an empty string.
     */
    private static String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    /**
     * Returns the first AlertDialog among the shown dialogs that is still showing, which the tests
     * treat as the privacy dialog, or null when none is.
     */
    private static AlertDialog privacyDialogOrNull() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /**
     * Same as privacyDialogOrNull, but fails the test when no dialog is showing.
     */
    private static AlertDialog privacyDialog() {
        AlertDialog dialog = privacyDialogOrNull();
        assertNotNull(dialog);
        return dialog;
    }
}
