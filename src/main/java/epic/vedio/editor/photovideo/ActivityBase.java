package epic.vedio.editor.photovideo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import epic.vedio.editor.ShareActivity;
import epic.vedio.editor.asyncloader.IDoBackGround;

/**
 * Base of the screens that save files: a loading dialog, background work that reports back on the
 * UI thread, and the media scan of a new file.
 */
public class ActivityBase extends AppCompatActivity implements View.OnClickListener {
    protected MyApplication myApplication;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
    }

    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void doBackGround(final IDoBackGround callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onDoBackGround(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompleted();
                    }
                });
            }
        }).start();
    }

    /**
     * Work that writes the file out and returns a message to show, or null.
     */
    public interface SaveWork {
        String save(String out) throws IOException;
    }

    /**
     * Runs the work off the UI thread behind the loading dialog, then shows its message, if any,
     * and opens the share screen on the new file when the work wrote one.
     */
    public void saveAndShare(String folder, String extension, final Class<?> shareScreen,
                             final SaveWork work) {
        final String out = MediaUtil.newFile(folder, extension);
        showLoading();
        doBackGround(new IDoBackGround() {
            String message;

            @Override
            public void onDoBackGround(boolean isDownload) {
                try {
                    message = work.save(out);
                } catch (IOException e) {
                    e.printStackTrace();
                    new File(out).delete();
                }
            }

            @Override
            public void onCompleted() {
                dismissLoading();
                if (message != null) {
                    Toast.makeText(ActivityBase.this, message, Toast.LENGTH_LONG).show();
                }
                if (new File(out).exists()) {
                    updateMedia(out);
                    Intent intent = new Intent(ActivityBase.this, shareScreen);
                    intent.putExtra(ShareActivity.FILEPATH, out);
                    startActivity(intent);
                }
            }
        });
    }

    public void updateMedia(String path) {
        MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
    }

    /**
     * Receives the clicks of views whose layout names onClick; the screens handle their own ids.
     */
    @Override
    public void onClick(View v) {
    }
}
