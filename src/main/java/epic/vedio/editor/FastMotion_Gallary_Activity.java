package epic.vedio.editor;

import epic.vedio.editor.photovideo.VideoGalleryActivity;

/**
 * Fast motion: the chosen video at twice the speed, times and durations halved, without sound.
 */
public class FastMotion_Gallary_Activity extends VideoGalleryActivity {
    @Override
    protected void onVideoSelected(String videoPath) {
        saveWithoutSound(videoPath, "/sdcard/Fasteditor", 0.5);
    }
}
