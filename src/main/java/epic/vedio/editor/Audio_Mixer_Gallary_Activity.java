/*
 * Gives a picked video the sound of a chosen song. Picking a video stores its path and opens
 * MusicActivity. The song that comes back is passed, with the stored video, to MediaUtil.addSound
 * through saveAndShare, which writes an .mp4 under /sdcard/AudioEditor and opens ShareActivity.
 */
package epic.vedio.editor;

import android.content.Intent;

import java.io.IOException;

import epic.vedio.editor.photovideo.AudioEntity;
import epic.vedio.editor.photovideo.MediaUtil;
import epic.vedio.editor.photovideo.VideoGalleryActivity;

/**
 * Audio mixer: the chosen video, then a song from MusicActivity; the video is saved with the
 * song's sound, cut to the video's length.
 */
public class Audio_Mixer_Gallary_Activity extends VideoGalleryActivity {
    /**
     * Request code that onActivityResult matches to tell the song pick apart from other results.
     */
    static final int REQUEST_SONG = 1;
    String videoPath;

    @Override
    protected void onVideoSelected(String videoPath) {
        // Kept in a field because the song arrives later, in onActivityResult, and the save work
        // needs the video's path then.
        this.videoPath = videoPath;
        startActivityForResult(new Intent(this, MusicActivity.class), REQUEST_SONG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns another result code, so nothing is saved.
        if (requestCode == REQUEST_SONG && resultCode == RESULT_OK) {
            final AudioEntity song = (AudioEntity) data.getSerializableExtra("audio_select");
            saveAndShare("/sdcard/AudioEditor", ".mp4", ShareActivity.class, new SaveWork() {
                @Override
                public String save(String out) throws IOException {
                    return MediaUtil.addSound(videoPath, song.path, out) ? null
                            : "This song can't be read: pick an MP4 or M4A song";
                }
            });
        }
    }
}
