/*
 * Plays one video. It reads the "bb" extra as an index into MainActivity.videos, points the
 * VideoView at that address and starts it.
 */
package tormero.com.videostatus;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

public class VideoActivity extends AppCompatActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        videoView = (VideoView) findViewById(R.id.video_view);
        // With no "bb" extra the index falls back to 0. MainActivity.videos must already hold an
        // entry at the index it gets.
        videoView.setVideoURI(Uri.parse(MainActivity.videos.get(getIntent().getIntExtra("bb", 0))));
        videoView.start();
    }
}
