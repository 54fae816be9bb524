package epic.vedio.editor.photovideo;

import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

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
                        callback.onComplelted();
                    }
                });
            }
        }).start();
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
