package epic.vedio.editor.photovideo;

import android.database.Cursor;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;

import epic.vedio.editor.R;
import epic.vedio.editor.ShareActivity;

/**
 * The gallery behind each video tool: the device's videos in a grid of thumbnails. A tap hands
 * the chosen file to the tool.
 */
public abstract class VideoGalleryActivity extends ActivityBase {
    GridView gridView;
    ArrayList<String> videoPaths = new ArrayList<String>();

    /**
     * Runs the tool on the chosen video.
     */
    protected abstract void onVideoSelected(String videoPath);

    /**
     * Saves the video without its sound in that folder, its times multiplied by scale, and opens
     * it in the share screen.
     */
    protected void saveWithoutSound(final String videoPath, String folder, final double scale) {
        saveAndShare(folder, ".mp4", ShareActivity.class, new SaveWork() {
            @Override
            public String save(String out) throws IOException {
                MediaUtil.copyVideo(videoPath, out, MediaUtil.START, MediaUtil.END, scale, false);
                return null;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        while (cursor.moveToNext()) {
            videoPaths.add(cursor.getString(0));
        }
        cursor.close();

        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(new VideoAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                onVideoSelected(videoPaths.get(position));
            }
        });
    }

    class VideoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return videoPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return videoPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(VideoGalleryActivity.this).inflate(R.layout.gridlayout, parent, false);
            }
            // Null when no thumbnail can be made, which also clears a recycled view's picture.
            ((ImageView) convertView).setImageBitmap(ThumbnailUtils.createVideoThumbnail(
                    videoPaths.get(position), MediaStore.Images.Thumbnails.MINI_KIND));
            return convertView;
        }
    }
}
