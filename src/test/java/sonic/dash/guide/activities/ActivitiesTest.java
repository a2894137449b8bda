/*
 * Robolectric tests that drive the home ScreenActivity into the activities it starts (web pages,
 * the YouTube player, the video player and the promo). They also check that a video tab survives
 * state restoration, count video ad requests over simulated time, and check that a promo install
 * is recorded. The helpers idle and started are used after every click: the first flushes the main
 * looper so the started activity exists, and the second takes that activity's intent and checks
 * its target class. Ads and tracking are observed only through ShadowLog messages under the
 * SDKManager and ModernTracker tags.
 */
package sonic.dash.guide.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import sonic.dash.guide.R;
import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.fragmets.ListFragment;
import sonic.dash.guide.fragmets.ListFragmentTest;
import sonic.dash.guide.fragmets.VideoFragment;
import sonic.dash.guide.receivers.AppInstallingReceiver;
import sonic.dash.guide.sharedpreferences.SharedPrefs;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    /**
     * Application context, used to read strings, open the shared preferences and send the
     * broadcast.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the given one started, checked to be of the expected class. */
    static Intent started(Activity from, Class<?> expected) {
        // Each call takes one intent off the shadow's queue; if nothing was started the result is
        // null, and the next line fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Sets the activity up in full, then reads the last URL its WebView was asked to load.
     */
    private String loadedUrl(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void policyMenuAndHtmlTabShowAssetPages() {
        ScreenActivity screen = ListFragmentTest.open("home");
        shadowOf(screen).clickMenuItem(R.id.policy);
        idle();
        assertEquals("file:///android_asset/privacy_policy.html",
                loadedUrl(WebActivity.class, started(screen, WebActivity.class)));

        screen.changeFragment("item_html", true, "", "");
        idle();
        ((View) screen.findViewById(R.id.textButton).getParent()).performClick();
        idle();
        assertEquals("file:///android_asset/guide.html",
                loadedUrl(WebActivity.class, started(screen, WebActivity.class)));
    }

    @Test
    public void youtubeThumbnailOpensTheLinkInAWebView() {
        ScreenActivity screen = ListFragmentTest.open("home");
        screen.changeFragment("item_youtube", true, "", "");
        idle();
        // The thumbnail click must start YoutubePlayerActivity, whose WebView then loads the
        // item's link.
        screen.findViewById(R.id.youtubeIcon).performClick();
        idle();
        assertEquals("https://www.youtube.com/watch?v=aqz-KE-bpKQ",
                loadedUrl(YoutubePlayerActivity.class, started(screen, YoutubePlayerActivity.class)));
    }

    @Test
    public void videoTabRestoredAndSavedBeforeItsViewIsBuiltKeepsItsVideo() {
        ActivityController<ScreenActivity> first = ListFragmentTest.start("home");
        first.get().changeFragment("tab_video", true, "", "");
        idle();
        Bundle saved = new Bundle();
        // State is saved before the teardown, as the system does, so saved holds the video tab's
        // fragment state.
        first.saveInstanceState(saved).pause().stop().destroy();
        // Recreated and saved again before it starts, so the video page has built no view.
        Bundle savedAgain = new Bundle();
        Robolectric.buildActivity(ScreenActivity.class, first.get().getIntent()).create(saved).saveInstanceState(savedAgain);
        ScreenActivity last = Robolectric.buildActivity(ScreenActivity.class, first.get().getIntent()).create(savedAgain).start().resume().get();
        idle();
        // The title can only come from fragment state that was passed through both saves, since
        // the middle instance never built the page.
        View page = ListFragmentTest.restored(last, VideoFragment.class).getView();
        assertEquals("Trailer", ((TextView) page.findViewById(R.id.videoTitle)).getText().toString());
    }

    /**
     * Counts the SDKManager log lines that begin with showFullscreenAd.
     */
    private static int videoAdsAsked() {
        int asked = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDKManager")) {
            // The stand-in has no video ad, so each one asked for ends in the fullscreen fallback.
            if (item.msg.startsWith("showFullscreenAd")) asked++;
        }
        return asked;
    }

    @Test
    public void videoAdComesEveryThreeMinutesOnlyWhileTheScreenLives() {
        ActivityController<ScreenActivity> screen = ListFragmentTest.start("home");
        // After a pause and a resume, three minutes must produce exactly one ad request, not one
        // per resume.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(1, videoAdsAsked());
        screen.pause().stop().destroy();
        // A screen destroyed without ever being resumed.
        Robolectric.buildActivity(ScreenActivity.class, screen.get().getIntent()).create().start().stop().destroy();
        // Six more minutes would add requests if any timer were still running after these screens
        // were destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertEquals(1, videoAdsAsked());
    }

    @Test
    public void videoFileItemPlaysInVideoView() throws Exception {
        ScreenActivity screen = ListFragmentTest.open("home");
        ListFragment list = (ListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.screenPageFrameLayout);
        // Calls the click handler directly with the DAO's item_mp4 row instead of tapping a list
        // row.
        list.onItemClick(HelperFactory.getHelper().getTabItemDao().getTab("item_mp4"));
        Intent intent = started(screen, VideoPlayerActivity.class);

        Activity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals("https://download.blender.org/peach/bigbuckbunny_movies/BigBuckBunny_320x180.mp4",
                video.getVideoURIString());
        // START means the player called start on the VideoView after setting its URI.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void promoInstallIsReportedOnceInstalled() throws Exception {
        ScreenActivity screen = ListFragmentTest.open("home");
        // The stand-in SDK never has a fullscreen ad, so the gift always opens the promo.
        shadowOf(screen).clickMenuItem(R.id.gift);
        idle();
        Activity promo = Robolectric.buildActivity(PromoActivity.class,
                started(screen, PromoActivity.class)).setup().get();
        promo.findViewById(R.id.promoInstall).performClick();
        String pkg = ctx.getString(R.string.promo_package);
        assertEquals(Uri.parse("market://details?id=" + pkg), shadowOf(promo).getNextStartedActivity().getData());
        SharedPrefs prefs = new SharedPrefs(ctx);
        // The preferences hold a JSON object that maps each package name to a flag; the flag is
        // true after the install click.
        assertTrue(new JSONObject(prefs.getPackages4InstallPromo()).getBoolean(pkg));

        // Robolectric drops the manifest filter's data scheme, so the broadcast names the receiver.
        ctx.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg))
                .setClass(ctx, AppInstallingReceiver.class));
        // Delivers the broadcast to AppInstallingReceiver.
        idle();
        // The receiver clears the flag once the package is installed.
        assertFalse(new JSONObject(prefs.getPackages4InstallPromo()).getBoolean(pkg));
        boolean reported = false;
        // The install must appear as a PROMO_INSTALL line under the ModernTracker log tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ModernTracker")) {
            reported |= item.msg.startsWith("PROMO_INSTALL");
        }
        assertTrue(reported);
    }
}
