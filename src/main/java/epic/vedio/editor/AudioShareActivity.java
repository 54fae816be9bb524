package epic.vedio.editor;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import java.io.IOException;

/**
 * Plays the sound in the "filepath" extra with a play/pause control and sends it with ACTION_SEND.
 */
public class AudioShareActivity extends AppCompatActivity {
    String filePath;
    MediaPlayer mediaPlayer;
    Button btnPlayPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_share);
        filePath = getIntent().getStringExtra(ShareActivity.FILEPATH);
        btnPlayPause = (Button) findViewById(R.id.btn_play_pause);
        mediaPlayer = new MediaPlayer();
        // prepare runs synchronously and must come before start; an IOException from setDataSource
        // or prepare is only printed, and the player is then not started.
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label names the action the next tap will take: after pausing it reads Play,
                // and after starting it reads Pause.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    btnPlayPause.setText("Play");
                } else {
                    mediaPlayer.start();
                    btnPlayPause.setText("Pause");
                }
            }
        });
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareActivity.shareFile(AudioShareActivity.this, filePath, "audio/*");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releasing frees the player's native resources before super.onDestroy runs; the player
        // must not be used after this.
        mediaPlayer.release();
        super.onDestroy();
    }
}
