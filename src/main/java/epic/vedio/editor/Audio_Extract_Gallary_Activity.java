/*
 * When a video is picked, saves its sound track alone as an .m4a in /sdcard/ExtractEditor and
 * opens AudioShareActivity on it; the save work returns a message only when the video has no
 * sound.
 */
package epic.vedio.editor;

import java.io.IOException;

import epic.vedio.editor.photovideo.MediaUtil;
import epic.vedio.editor.photovideo.VideoGalleryActivity;

/**
 * Extract audio: the chosen video's sound alone, as an .m4a.
 */
public class Audio_Extract_Gallary_Activity extends VideoGalleryActivity {
    @Override
    protected void onVideoSelected(final String videoPath) {
        saveAndShare("/sdcard/ExtractEditor", ".m4a", AudioShareActivity.class, new SaveWork() {
            @Override
            public String save(String out) throws IOException {
                return MediaUtil.extractSound(videoPath, out) ? null : "This video has no sound";
            }
        });
    }
}
