package epic.vedio.editor;

import epic.vedio.editor.photovideo.VideoGalleryActivity;

/**
 * Slow motion: the chosen video at half the speed, times and durations doubled, without sound.
 */
public class SlowMotion_Gallary_Activity extends VideoGalleryActivity {
    @Override
    protected void onVideoSelected(String videoPath) {
        saveWithoutSound(videoPath, "/sdcard/Fasteditor", 2);
    }
}
