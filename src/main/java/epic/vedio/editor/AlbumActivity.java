/*
 * Lists the kinds of output the app makes as tappable rows. Each row starts the album screen for
 * its kind, and the back row closes this screen. All of the wiring happens once in onCreate,
 * through openOnClick, which ties one view id to one activity class.
 */
package epic.vedio.editor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * My Album: one entry per output folder, each opening its album screen.
 */
public class AlbumActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The layout must contain each of these ids, because openOnClick calls setOnClickListener
        // on the found view without a null check.
        openOnClick(R.id.lin_album_cut, AlbumCutActivity.class);
        openOnClick(R.id.lin_album_fast, AlbumFastVideoActicity.class);
        openOnClick(R.id.lin_album_photovideo, AlbumPhotoVideoActivity.class);
        openOnClick(R.id.lin_album_audio, AlbumAudioMergerActivity.class);
        openOnClick(R.id.lin_album_extract, AlbumAudioExtractActivity.class);
    }

    /**
     * album is final so the anonymous listener can capture it; every click starts a new instance
     * of that class from this screen.
     */
    private void openOnClick(int id, final Class<?> album) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AlbumActivity.this, album));
            }
        });
    }
}
