package epic.vedio.editor;

import epic.vedio.editor.photovideo.VideoGalleryActivity;

/**
 * Mute, the "video effect" tile: the chosen video without its sound.
 */
public class Audio_Gallary_Activity extends VideoGalleryActivity {
    @Override
    protected void onVideoSelected(String videoPath) {
        saveWithoutSound(videoPath, "/sdcard/AudioEditor", 1);
    }
}
