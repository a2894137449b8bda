/*
 * Opens straight into playback. The extra is parsed as a URI and handed to a VideoView with an
 * attached MediaController for pause and seek, and start is called in onCreate.
 */
package sonic.dash.guide.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import sonic.dash.guide.R;

/**
 * Plays the "videoLink" extra in a VideoView with playback controls.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_layout);
        VideoView videoView = findViewById(R.id.videoView);
        MediaController controller = new MediaController(this);
        // Anchoring places the controller's bar over the video view.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoLink")));
        // Called right after setVideoURI. VideoView holds the start request and begins once the
        // source is prepared.
        videoView.start();
    }
}
