/*
 * Connects the player screen's buttons and labels to the single MusicPlayer that MusicPlayerHelper
 * keeps for the whole process. onCreate takes one of three paths: it saves and starts a new sound,
 * reattaches to the running player, or starts the saved sound id. startSound replaces any old
 * player, loads every sound from the database and calls init with the id. Once the activity is
 * registered as listener, onTrackChanged and onStateChanged refresh the labels. Button clicks go
 * straight to the player, and mode changes are redrawn by showModes.
 */
package sonic.dash.guide.activities;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.sql.SQLException;

import sonic.dash.guide.R;
import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.mediaplayer.MusicPlayer;
import sonic.dash.guide.mediaplayer.MusicPlayerHelper;
import sonic.dash.guide.sharedpreferences.SharedPrefs;

/**
 * Screen of the app's one MusicPlayer over all sounds. With a SONG_ID extra it starts that sound;
 * without one (the player's notification) it shows the running player or starts the saved sound.
 */
public class MediaPlayerActivity extends AppCompatActivity implements MusicPlayer.MusicPlayerListener, View.OnClickListener {

    /**
     * Intent extra key. A missing or empty value counts as "no song", because onCreate tests it
     * with TextUtils.isEmpty.
     */
    private static final String SONG_ID = "SONG_ID";
    /**
     * Every onCreate path sets this before any click or callback can read it. It is the same
     * object that MusicPlayerHelper.getMusicPlayer() returns.
     */
    private MusicPlayer player;
    private TextView title;
    private TextView artist;
    private TextView status;
    private Button play;
    private Button repeat;
    private Button shuffle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_player_layout);
        title = findViewById(R.id.mediaTitle);
        artist = findViewById(R.id.mediaArtist);
        status = findViewById(R.id.mediaStatus);
        play = findViewById(R.id.mediaPlay);
        repeat = findViewById(R.id.mediaRepeat);
        shuffle = findViewById(R.id.mediaShuffle);
        play.setOnClickListener(this);
        repeat.setOnClickListener(this);
        shuffle.setOnClickListener(this);
        findViewById(R.id.mediaBack).setOnClickListener(this);
        findViewById(R.id.mediaNext).setOnClickListener(this);

        SharedPrefs prefs = new SharedPrefs(this);
        String songID = getIntent().getStringExtra(SONG_ID);
        if (!TextUtils.isEmpty(songID)) {
            // The id is saved before starting, so a later launch without the extra restarts this
            // sound.
            prefs.setSoundID(songID);
            startSound(songID);
        } else if (MusicPlayerHelper.getMusicPlayer() != null) {
            player = MusicPlayerHelper.getMusicPlayer();
            // Moves the player's callbacks to this activity. onTrackChanged then fills the labels
            // from the player's current state without restarting it.
            player.setMusicPlayerListener(this);
            onTrackChanged();
        } else {
            startSound(prefs.getSoundID());
        }
    }

    /**
     * MusicPlayer.init needs an idle player, so the old one is stopped and released and a new one
     * is made.
     */
    private void startSound(String id) {
        MusicPlayer old = MusicPlayerHelper.getMusicPlayer();
        if (old != null) {
            try {
                // stop() also removes the notification. A player whose sound failed to open is
                // still idle, and an idle player can't stop.
                MusicPlayerHelper.stopMusicPlayer();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // The old player is released even when stop threw, so its resources are freed before
            // the helper makes a replacement.
            old.release();
        }
        // The application context is passed rather than the activity, so the shared player does
        // not keep a reference to this activity.
        MusicPlayerHelper.initMusicPlayer(getApplicationContext());
        player = MusicPlayerHelper.getMusicPlayer();
        player.setMusicPlayerListener(this);
        try {
            player.setSounds(HelperFactory.getHelper().getSoundDao().getAllSounds());
            player.init(id);
            onTrackChanged();
        } catch (IOException | SQLException e) {
            e.printStackTrace();
            status.setText("I can't play this song: " + e.getMessage());
            // The player never got a sound, so it can't play or move.
            play.setEnabled(false);
            findViewById(R.id.mediaBack).setEnabled(false);
            findViewById(R.id.mediaNext).setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mediaPlay) {
            // The button label is not changed here. It changes only when onStateChanged is called.
            if (player.isPlaying()) {
                player.stopPlay();
            } else {
                player.startPlay();
            }
        } else if (id == R.id.mediaBack) {
            player.back();
        } else if (id == R.id.mediaNext) {
            player.next();
        } else if (id == R.id.mediaRepeat) {
            // NO_REPEATE, SINGLE_TRACK_REPEATE and REPEATE_ALL in turn.
            player.setRepeateMode((player.getRepeateMode() + 1) % 3);
            showModes();
        } else if (id == R.id.mediaShuffle) {
            // Flips shuffle. Like a repeat change, nothing calls back for it, so showModes redraws
            // both mode labels here.
            player.enableShuffleRepeate(!player.isShuffleEnabled());
            showModes();
        }
    }

    @Override
    public void onTrackChanged() {
        MediaMetadataRetriever mmr = player.getMediaMetadataRetriever();
        String track = null;
        String author = null;
        // With a null retriever both values stay null, and the labels below show their fallback
        // text.
        if (mmr != null) {
            track = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            author = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        }
        // The same fallbacks as MusicPlayer.setName.
        title.setText(TextUtils.isEmpty(track) ? "Unknown track" : track);
        artist.setText(TextUtils.isEmpty(author) ? "Unknown artist" : author);
        // Passes the inverse of isPlaying, so a stopped or never-started player shows "Play".
        onStateChanged(!player.isPlaying());
        showModes();
    }

    @Override
    public void onStateChanged(boolean isPaused) {
        play.setText(isPaused ? "Play" : "Pause");
    }

    private void showModes() {
        // Any mode other than the two named constants, including NO_REPEATE, shows "Repeat: off".
        switch (player.getRepeateMode()) {
            case MusicPlayer.SINGLE_TRACK_REPEATE:
                repeat.setText("Repeat: one");
                break;
            case MusicPlayer.REPEATE_ALL:
                repeat.setText("Repeat: all");
                break;
            default:
                repeat.setText("Repeat: off");
        }
        shuffle.setText(player.isShuffleEnabled() ? "Shuffle: on" : "Shuffle: off");
    }
}
