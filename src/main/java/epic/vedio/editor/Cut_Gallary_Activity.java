package epic.vedio.editor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

import epic.vedio.editor.photovideo.MediaUtil;
import epic.vedio.editor.photovideo.VideoGalleryActivity;

/**
 * Cut: the chosen video, then a start and an end in seconds; the part from the key frame at or
 * before the start up to the end is saved with its sound.
 */
public class Cut_Gallary_Activity extends VideoGalleryActivity {
    @Override
    protected void onVideoSelected(final String videoPath) {
        final View view = getLayoutInflater().inflate(R.layout.dialog_cut, null);
        new AlertDialog.Builder(this)
                .setTitle("Cut Video")
                .setView(view)
                .setPositiveButton("Cut", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditText edtStart = (EditText) view.findViewById(R.id.edt_start);
                        EditText edtEnd = (EditText) view.findViewById(R.id.edt_end);
                        // A leading 0 reads an empty field as 0 and ".5" as 0.5.
                        final double start = Double.parseDouble("0" + edtStart.getText());
                        final double end = Double.parseDouble("0" + edtEnd.getText());
                        if (end <= start) {
                            Toast.makeText(Cut_Gallary_Activity.this, "The end must be after the start",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        saveAndShare("/sdcard/cuteditor", ".mp4", ShareActivity.class, new SaveWork() {
                            @Override
                            public String save(String out) throws IOException {
                                MediaUtil.copyVideo(videoPath, out, start, end, 1, true);
                                return null;
                            }
                        });
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
