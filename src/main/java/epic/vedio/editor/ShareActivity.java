/*
 * Plays the video named by the "filepath" extra in a VideoView and, when the share row is tapped,
 * hands the file to shareFile, which AudioShareActivity also calls with an audio type. FILEPATH is
 * the extra key that the saving screens fill in.
 */
package epic.vedio.editor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.VideoView;

import java.io.File;

/**
 * Plays the video in the "filepath" extra and sends it with ACTION_SEND.
 */
public class ShareActivity extends AppCompatActivity {
    /**
     * The same key is used by ActivityBase.saveAndShare and by AudioShareActivity, so the screen
     * that writes the path and the screens that read it agree.
     */
    public static final String FILEPATH = "filepath";
    String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        filePath = getIntent().getStringExtra(FILEPATH);
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVideoPath(filePath);
        videoView.start();
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFile(ShareActivity.this, filePath, "video/*");
            }
        });
    }

    /**
     * Sends the file through a chooser, as a stream of that mime type.
     */
    static void shareFile(AppCompatActivity activity, String filePath, String mimeType) {
        // The chooser lets the user pick the receiving app each time; the file is sent as a
        // file-scheme Uri in EXTRA_STREAM.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(mimeType);
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        activity.startActivity(Intent.createChooser(share, "Share via"));
    }
}
