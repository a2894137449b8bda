/*
 * Plays an ordered list of Sound entries from the app assets. It keeps an index into the list and
 * moves it on completion, next and back, following the repeat mode and shuffle flag. Each load
 * reads title, artist and cover through a MediaMetadataRetriever into a RemoteViews layout, which
 * start posts as an ongoing notification. Notification buttons send broadcasts to the static
 * SwitchButtonListener, which calls back into the most recently constructed player through
 * OnButtonsClickListener. The static started flag decides whether loadTrack starts the new track
 * and which way the play button toggles. Call setSounds and setMusicPlayerListener before init,
 * because track changes and pauses call the listener without a null check.
 */
package sonic.dash.guide.mediaplayer;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import sonic.dash.guide.R;
import sonic.dash.guide.activities.MediaPlayerActivity;
import sonic.dash.guide.db.tables.items.Sound;
import sonic.dash.guide.interfaces.OnButtonsClickListener;

public class MusicPlayer extends MediaPlayer implements
        MediaPlayer.OnCompletionListener, OnButtonsClickListener {
    private List<Sound> sounds;
    /**
     * Index into sounds of the track loaded or about to load; it is meaningful only while the list
     * is non-empty.
     */
    private int currentSound = 0;
    public static final int NO_REPEATE = 0;
    public static final int SINGLE_TRACK_REPEATE = 1;
    public static final int REPEATE_ALL = 2;
    /**
     * One of the three mode constants; setRepeateMode also sets looping to match.
     */
    private int repeateMode = NO_REPEATE;
    public boolean shuffleEnabled = false;
    private Random r = new Random();
    private NotificationManager mNotificationManager;
    private MediaMetadataRetriever mmr;
    private String track;
    private String artist;
    private PendingIntent resultPendingIntent;
    private final Context context;
    /**
     * Static, so it is shared by every instance and read by the receiver without a player
     * reference.
     */
    private static boolean started;

    public void setSounds(List<Sound> sounds) {
        this.sounds = sounds;
    }

    private String name;

    public boolean isEmpty() {
        return sounds.size() == 0;
    }

    private MusicPlayerListener musicPlayerListener;
    public static final String WIDGET_BUTTON = "sonic.dash.guide.WIDGET_BUTTON";

    public static final String WIDGET_BUTTON_NEXT = "sonic.dash.guide.WIDGET_BUTTON_NEXT";

    public static final String WIDGET_BUTTON_BACK = "sonic.dash.guide.WIDGET_BUTTON_BACK";

    public static final String WIDGET_BUTTON_CLOSE = "sonic.dash.guide.WIDGET_BUTTON_CLOSE";


    private RemoteViews view;
    private Notification musicNotification;
    private final SwitchButtonListener switchButton = new SwitchButtonListener();

    public MusicPlayer(Context c) {
        this.context = c;
        mNotificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        sounds = new ArrayList<>();
        setLooping(false);
        this.setOnCompletionListener(this);
        // The receiver's listener is static, so a later MusicPlayer replaces this one as the
        // target of button taps.
        SwitchButtonListener.setListener(this);
        c.registerReceiver(switchButton, new IntentFilter());
        Intent resultIntent = new Intent(c, MediaPlayerActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(c);
        stackBuilder.addParentStack(MediaPlayerActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Tapping the notification opens MediaPlayerActivity with its parent stack behind it;
        // FLAG_UPDATE_CURRENT refreshes a matching existing PendingIntent.
        resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        // One RemoteViews is reused for every notification; the load and play methods edit it, and
        // the next notify shows the changes.
        view = new RemoteViews(c.getPackageName(), R.layout.player_notification);

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        switch (repeateMode) {
            // Looping is on in this mode, so the player repeats the track itself and nothing
            // changes here.
            case SINGLE_TRACK_REPEATE:
                break;
            default:
                // Shuffle takes priority over NO_REPEATE and REPEATE_ALL and may pick the current
                // track again; nextInt needs a non-empty list.
                if (shuffleEnabled) {
                    currentSound = r.nextInt(sounds.size());
                    try {
                        loadTrack();
                        musicPlayerListener.onTrackChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else
                    switch (repeateMode) {
                        // With 3 tracks at index 1, completion moves to index 2, and loadTrack
                        // starts it because started is still true.
                        case NO_REPEATE:
                            if (currentSound < sounds.size() - 1) {
                                currentSound++;
                                try {
                                    loadTrack();
                                    musicPlayerListener.onTrackChanged();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Back to the first track without starting playback
                                currentSound = 0;
                                started = false;
                                try {
                                    loadTrack();
                                    musicPlayerListener.onTrackChanged();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        // With 3 tracks at index 2, completion wraps to 0, and since started stays
                        // true the first track plays again.
                        case REPEATE_ALL:
                            if (currentSound < sounds.size() - 1) {
                                currentSound++;
                                try {
                                    loadTrack();
                                    musicPlayerListener.onTrackChanged();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                currentSound = 0;
                                try {
                                    loadTrack();
                                    musicPlayerListener.onTrackChanged();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        // With shuffle off, an unknown mode value leaves the finished track where
                        // it is.
                        default:
                            break;
                    }
        }

    }


    public boolean isShuffleEnabled() {
        return shuffleEnabled;
    }

    /**
     * Linear search by sound id; with no match, currentSound keeps its previous value.
     */
    private void getSound(String id) {
        for (int i = 0; i < sounds.size(); i++) {
            if (sounds.get(i).getSoundId().equals(id)) {
                currentSound = i;
                break;
            }
        }
    }

    /**
     * Opens the current asset and reads its metadata, then reset() returns the player to idle so
     * setDataSource is allowed on a player already in use. prepare() is synchronous and blocks
     * until the track is ready. Playback resumes only when started is set, and start then re-posts
     * the notification with the new texts.
     */
    private void loadTrack() throws IOException {
        AssetFileDescriptor afd = context.getAssets().openFd(
                sounds.get(currentSound).getValue());
        // Only one retriever is kept; the previous one is released before it is replaced.
        if (mmr != null)
            mmr.release();
        mmr = new MediaMetadataRetriever();
        mmr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                afd.getLength());
        track = mmr
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        artist = mmr
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        this.reset();
        this.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                afd.getLength());
        // The player keeps its own reference to the descriptor, so closing it after setDataSource
        // is allowed.
        afd.close();
        prepare();
        setName();

        byte[] artBytes = mmr.getEmbeddedPicture();
        Bitmap bm = null;
        if (artBytes != null) {
            InputStream is = new ByteArrayInputStream(mmr.getEmbeddedPicture());
            bm = BitmapFactory.decodeStream(is);
            view.setImageViewBitmap(R.id.notificationCover, bm);
        } else {
            view.setImageViewResource(R.id.notificationCover,
                    R.drawable.music_disk);
        }
        view.setTextViewText(R.id.notificationTitle, track);
        view.setTextViewText(R.id.notificationArtist, artist);
        if (started)
            start();
    }

    /**
     * Unlike loadTrack, this skips reset(), so it needs a player in the idle state, such as a new
     * one. An empty id keeps the current index. It always starts playback, at full volume.
     */
    public void init(String id) throws IOException {
        if (!TextUtils.isEmpty(id)) {
            getSound(id);
        }

        AssetFileDescriptor afd = context.getAssets().openFd(
                sounds.get(currentSound).getValue());
        if (mmr != null)
            mmr.release();
        mmr = new MediaMetadataRetriever();
        mmr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                afd.getLength());
        track = mmr
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        artist = mmr
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        setName();

        byte[] artBytes = mmr.getEmbeddedPicture();
        Bitmap bm = null;
        if (artBytes != null) {
            InputStream is = new ByteArrayInputStream(mmr.getEmbeddedPicture());
            bm = BitmapFactory.decodeStream(is);
            view.setImageViewBitmap(R.id.notificationCover, bm);
        } else {
            view.setImageViewResource(R.id.notificationCover,
                    R.drawable.music_disk);
        }
        view.setTextViewText(R.id.notificationTitle, track);
        view.setTextViewText(R.id.notificationArtist, artist);
        this.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                afd.getLength());
        afd.close();
        prepare();
        setVolume(1.0f, 1.0f);
        start();
    }

    public MediaMetadataRetriever getMediaMetadataRetriever() {
        return mmr;
    }

    /**
     * @param musicPlayerListener the musicPlayerListener to set
     */
    public void setMusicPlayerListener(MusicPlayerListener musicPlayerListener) {
        this.musicPlayerListener = musicPlayerListener;
    }

    public static interface MusicPlayerListener {
        public void onTrackChanged();

        public void onStateChanged(boolean isPaused);
    }

    /**
     * Missing tags fall back to placeholders, so an untagged file shows Unknown artist - Unknown
     * track.
     */
    public void setName() {
        if (TextUtils.isEmpty(artist))
            artist = "Unknown artist";
        if (TextUtils.isEmpty(track))
            track = "Unknown track";
        name = artist + " - " + track;
    }

    /**
     * @param repeate the repeate to set
     */
    public void setRepeateMode(int repeate) {
        this.repeateMode = repeate;
        // Any value other than SINGLE_TRACK_REPEATE, including unknown ones, turns looping off.
        switch (repeate) {
            case SINGLE_TRACK_REPEATE:
                setLooping(true);
                break;
            default:
                setLooping(false);

        }
    }

    public void enableShuffleRepeate(boolean value) {
        this.shuffleEnabled = value;
    }

    public int getRepeateMode() {
        return repeateMode;
    }

    /**
     * Posts a notification after starting: the plain one below API 16, the button layout from 16
     * on. loadTrack and init reach this as well.
     */
    public void start() {
        super.start();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            addNotification();
        } else {
            addNotification16();
        }
        started = true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void addNotification16() {
        // All four broadcasts share request code 0 but differ in action, so each gets its own
        // PendingIntent.
        Intent intent = new Intent(WIDGET_BUTTON);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, 0);
        view.setOnClickPendingIntent(R.id.notificationPlay, pendingIntent);

        Intent next = new Intent(WIDGET_BUTTON_NEXT);
        PendingIntent pendingNext = PendingIntent.getBroadcast(context, 0,
                next, 0);
        view.setOnClickPendingIntent(R.id.notificationNext, pendingNext);

        Intent close = new Intent(WIDGET_BUTTON_CLOSE);
        PendingIntent pendingClose = PendingIntent.getBroadcast(context, 0,
                close, 0);
        view.setOnClickPendingIntent(R.id.notificationClose, pendingClose);

        Intent back = new Intent(WIDGET_BUTTON_BACK);
        PendingIntent pendingBack = PendingIntent.getBroadcast(context, 0,
                back, 0);
        view.setOnClickPendingIntent(R.id.notificationBack, pendingBack);


        musicNotification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.player).setContentTitle("Now playing:")
                .setTicker(name).setContentText(name)
                .setContentIntent(resultPendingIntent).setOngoing(true).build();
        // While playing, the play button shows the pause image; stop, pause and stopPlay switch it
        // back.
        view.setImageViewResource(R.id.notificationPlay,
                R.drawable.pause_button_bg);
        // bigContentView puts the button layout in the expanded notification. Id 0 is shared with
        // addNotification, so each post replaces the last.
        musicNotification.bigContentView = view;
        mNotificationManager.notify(0, musicNotification);

    }

    private void addNotification() {
        // The pre-16 form has no buttons; tapping it only opens the player screen.
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context).setSmallIcon(R.drawable.player)
                .setContentTitle("Now playing:").setContentText(name)
                .setOngoing(true);
        mBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager.notify(0, mBuilder.build());

    }

    /**
     * Also unregisters the receiver that the constructor registered.
     */
    @Override
    public void release() {
        context.unregisterReceiver(switchButton);
        super.release();
    }

    public void stop() {
        // cancelAll removes the notification, unlike stopPlay, which only updates it; the icon
        // change shows on the next post. Unlike pause, no listener is told.
        mNotificationManager.cancelAll();
        super.stop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setImageViewResource(R.id.notificationPlay,
                    R.drawable.play_button_bg);
        }
        started = false;
    }

    public void pause() {
        // Same as stop, but pauses in place and reports the paused state to the listener; the
        // notification's close button lands here.
        mNotificationManager.cancelAll();
        super.pause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setImageViewResource(R.id.notificationPlay,
                    R.drawable.play_button_bg);
        }
        musicPlayerListener.onStateChanged(true);
        started = false;
    }

    public static class SwitchButtonListener extends BroadcastReceiver {
        private static OnButtonsClickListener clickListener;

        private static void setListener(OnButtonsClickListener listener) {
            SwitchButtonListener.clickListener = listener;
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            // The play button toggles on the shared started flag: while playing it calls stopPlay,
            // otherwise startPlay.
            if (intent.getAction().equals(WIDGET_BUTTON)) {
                if (started) {
                    if (clickListener != null) {
                        clickListener.stopPlay();
                    }
                } else {
                    if (clickListener != null) {
                        clickListener.startPlay();
                    }
                }
            } else if (intent.getAction().equals(WIDGET_BUTTON_NEXT)) {
                if (clickListener != null) {
                    clickListener.next();
                }
            } else if (intent.getAction().equals(WIDGET_BUTTON_BACK)) {
                if (clickListener != null) {
                    clickListener.back();
                }
            } else if (intent.getAction().equals(WIDGET_BUTTON_CLOSE)) {
                if (clickListener != null) {
                    clickListener.pause();
                }
            }
            Log.d("BUTTON_INTENT", intent.getAction());
        }
    }

    @Override
    public void next() {
        // Without shuffle, the index wraps at the end: with 3 tracks, index 2 goes to 0. The
        // listener is told even when loading fails.
        if (shuffleEnabled) {
            currentSound = r.nextInt(sounds.size());
        } else if (currentSound < sounds.size() - 1) {
            currentSound++;
        } else {
            currentSound = 0;
        }
        try {
            loadTrack();
        } catch (IOException e) {
            e.printStackTrace();
        }
        musicPlayerListener.onTrackChanged();
    }

    @Override
    public void back() {
        // Mirror of next: with 3 tracks, index 0 wraps to 2.
        if (shuffleEnabled) {
            currentSound = r.nextInt(sounds.size());
        } else if (currentSound > 0) {
            currentSound--;
        } else {
            currentSound = sounds.size() - 1;
        }
        try {
            loadTrack();
        } catch (IOException e) {
            e.printStackTrace();
        }
        musicPlayerListener.onTrackChanged();
    }

    @Override
    public void startPlay() {
        // Resumes from the current position without going through start, and re-posts the
        // notification only from API 16 on.
        super.start();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setImageViewResource(R.id.notificationPlay,
                    R.drawable.pause_button_bg);
            mNotificationManager.notify(0, musicNotification);
        }
        musicPlayerListener.onStateChanged(false);
        started = true;
    }

    @Override
    public void stopPlay() {
        // Pauses but keeps the notification, re-posting it with the play image so playback can be
        // resumed from it.
        super.pause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setImageViewResource(R.id.notificationPlay, R.drawable.play_button_bg);
            mNotificationManager.notify(0, musicNotification);
        }
        musicPlayerListener.onStateChanged(true);
        started = false;
    }
}
