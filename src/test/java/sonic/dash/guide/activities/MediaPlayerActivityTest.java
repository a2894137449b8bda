/*
 * Robolectric tests of the media player screen and the one static MusicPlayer behind it. setUp
 * gives every media source a 1000 ms clip that prepares at once, and registers the titles "Tone a"
 * and "Tone b" under keys built from each tone asset's start offset, so the metadata retriever can
 * tell the two sounds apart. The tests open MediaPlayerActivity with a SONG_ID extra, either
 * directly or from an intent started elsewhere. They drive the player through screen clicks and
 * notification broadcasts, then read the screen's TextViews, the notification and SharedPrefs.
 * tearDown releases the static player and clears it, so each test starts without one.
 */
package sonic.dash.guide.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.TextView;


import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import sonic.dash.guide.R;
import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.db.tables.items.Sound;
import sonic.dash.guide.fragmets.ListFragmentTest;
import sonic.dash.guide.mediaplayer.MusicPlayer;
import sonic.dash.guide.mediaplayer.MusicPlayerHelper;
import sonic.dash.guide.sharedpreferences.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sonic.dash.guide.activities.ActivitiesTest.idle;
import static sonic.dash.guide.activities.ActivitiesTest.started;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerActivityTest {

    /**
     * The application context, used for assets, the notification service, broadcasts and
     * SharedPrefs.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Keeps the image loader from fetching anything over the network while screens load
        // artwork.
        ImageLoader.getInstance().denyNetworkDownloads(true);
        // MediaInfo(1000, 0) means a 1000 ms duration and no preparation delay, for whatever data
        // source the player is given.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Keys the retriever's data by asset offset, so each sound gets its own title.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // Registers one title per tone asset. No artist is registered, so the screen shows its
        // "Unknown artist" text in the tests.
        for (String name : new String[]{"a", "b"}) {
            AssetFileDescriptor afd = ctx.getAssets().openFd("sounds/tone_" + name + ".wav");
            // The key must match the transform above exactly, as "asset@" plus the start offset,
            // or the retriever finds no title for the sound.
            ShadowMediaMetadataRetriever.addMetadata("asset@" + afd.getStartOffset(),
                    MediaMetadataRetriever.METADATA_KEY_TITLE, "Tone " + name);
        }
    }

    @After
    public void tearDown() {
        // The app keeps its one player statically, and Robolectric keeps statics between tests.
        MusicPlayerHelper.getMusicPlayer().release();
        // Sets the private static field by name. A rename of that field would make this throw at
        // run time instead of failing to compile.
        ReflectionHelpers.setStaticField(MusicPlayerHelper.class, "musicPlayer", null);
    }

    private MediaPlayerActivity open(Intent intent) {
        // setup() creates, starts, resumes and shows the activity, so its views and the player are
        // ready when this returns.
        return Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    private static String text(MediaPlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void audioButtonPlaysItsSound() {
        // Starts from the home screen, as a user would reach the audio item.
        ScreenActivity screen = ListFragmentTest.open("home");
        screen.changeFragment("item_audio", true, "", "");
        idle();
        // The first assertion checks that the button's label comes from the catalogue.
        TextView label = (TextView) screen.findViewById(R.id.textButton);
        assertEquals("Play Theme A", label.getText().toString());
        ((View) label.getParent()).performClick();
        idle();
        // The intent the screen started for MediaPlayerActivity. Opening it below replays the real
        // launch, extras included.
        Intent intent = started(screen, MediaPlayerActivity.class);
        assertEquals("sound_a", intent.getStringExtra("SONG_ID"));

        MediaPlayerActivity activity = open(intent);
        // Opening the screen alone starts playback. The sound's id is also stored in SharedPrefs
        // for later use.
        assertTrue(MusicPlayerHelper.getMusicPlayer().isPlaying());
        assertEquals("Tone a", text(activity, R.id.mediaTitle));
        assertEquals("Unknown artist", text(activity, R.id.mediaArtist));
        assertEquals("sound_a", new SharedPrefs(ctx).getSoundID());
    }

    @Test
    public void notificationButtonsDriveThePlayer() {
        open(new Intent(ctx, MediaPlayerActivity.class).putExtra("SONG_ID", "sound_a"));
        MusicPlayer player = MusicPlayerHelper.getMusicPlayer();
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping the notification opens the screen without extras, on the running player.
        Notification shown = shadowOf(nm).getNotification(0);
        View big = shown.bigContentView.apply(ctx, null);
        assertEquals("Unknown artist", ((TextView) big.findViewById(R.id.notificationArtist)).getText().toString());
        PendingIntent tap = shown.contentIntent;
        // The last saved intent is the one that opens the player screen. Opening it must reuse the
        // running player rather than build a new one.
        Intent[] intents = shadowOf(tap).getSavedIntents();
        MediaPlayerActivity activity = open(intents[intents.length - 1]);
        assertSame(player, MusicPlayerHelper.getMusicPlayer());

        // Each broadcast needs an idle main looper before the registered receivers run.
        // WIDGET_BUTTON toggles pause and play, and the screen's button text follows.
        ctx.sendBroadcast(new Intent(MusicPlayer.WIDGET_BUTTON));
        idle();
        assertFalse(player.isPlaying());
        assertEquals("Play", text(activity, R.id.mediaPlay));
        ctx.sendBroadcast(new Intent(MusicPlayer.WIDGET_BUTTON));
        idle();
        assertTrue(player.isPlaying());
        assertEquals("Pause", text(activity, R.id.mediaPlay));

        // NEXT moves from sound_a to sound_b ("Tone b"), and BACK returns to "Tone a" with
        // playback still running.
        ctx.sendBroadcast(new Intent(MusicPlayer.WIDGET_BUTTON_NEXT));
        idle();
        assertEquals("Tone b", text(activity, R.id.mediaTitle));
        ctx.sendBroadcast(new Intent(MusicPlayer.WIDGET_BUTTON_BACK));
        idle();
        assertEquals("Tone a", text(activity, R.id.mediaTitle));
        assertTrue(player.isPlaying());

        // CLOSE stops playback and cancels the notification, so the manager holds none and the
        // screen offers Play again.
        ctx.sendBroadcast(new Intent(MusicPlayer.WIDGET_BUTTON_CLOSE));
        idle();
        assertFalse(player.isPlaying());
        assertEquals(0, shadowOf(nm).size());
        assertEquals("Play", text(activity, R.id.mediaPlay));
    }

    @Test
    public void screenButtonsCycleModesAndUnopenableSoundIsShown() throws Exception {
        MediaPlayerActivity activity = open(new Intent(ctx, MediaPlayerActivity.class).putExtra("SONG_ID", "sound_b"));
        MusicPlayer player = MusicPlayerHelper.getMusicPlayer();
        // Playback started on open, so the first click pauses it.
        activity.findViewById(R.id.mediaPlay).performClick();
        assertFalse(player.isPlaying());
        // Three clicks step the repeat mode through this order and end on no repeat.
        for (int mode : new int[]{MusicPlayer.SINGLE_TRACK_REPEATE, MusicPlayer.REPEATE_ALL, MusicPlayer.NO_REPEATE}) {
            activity.findViewById(R.id.mediaRepeat).performClick();
            assertEquals(mode, player.getRepeateMode());
        }
        activity.findViewById(R.id.mediaShuffle).performClick();
        assertTrue(player.isShuffleEnabled());

        // A catalogue row pointing at sounds/lost.wav. Opening it must show the error status and
        // disable the play button instead of crashing.
        HelperFactory.getHelper().getSoundDao().create(new Sound("lost", "sounds/lost.wav", "lost"));
        activity = open(new Intent(ctx, MediaPlayerActivity.class).putExtra("SONG_ID", "lost"));
        assertTrue(text(activity, R.id.mediaStatus).startsWith("I can't play this song"));
        assertFalse(activity.findViewById(R.id.mediaPlay).isEnabled());
    }
}
