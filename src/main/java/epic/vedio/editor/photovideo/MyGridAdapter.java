/*
 * Binds gallery tiles from a public list. Each view is inflated once and recycled, then filled
 * from the GridViewItem at its position: its thumbnail, a folder caption shown only for
 * directories, and a badge with the selection count shown only above zero. Because `items` is a
 * public field read on every call, code elsewhere can swap or edit it and the next bind shows the
 * change.
 */
package epic.vedio.editor.photovideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import epic.vedio.editor.R;

/**
 * Shows the tiles in `items`: a thumbnail, for a folder its name and count, and the number of times
 * a photo is selected while it is.
 */
public class MyGridAdapter extends BaseAdapter {
    private final Context context;
    public List<GridViewItem> items;

    public MyGridAdapter(Context context, List<GridViewItem> items, GridView gridView) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gallery_grid_item, parent, false);
        }
        GridViewItem item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.imageViewThumb)).setImageBitmap(item.getThumbnail());
        TextView folderName = (TextView) convertView.findViewById(R.id.textViewFolderName);
        // GONE lets a photo tile give the caption's space back; the text below is still set while
        // the caption is hidden.
        folderName.setVisibility(item.isDirectory ? View.VISIBLE : View.GONE);
        // For example, a folder "Camera" with 12 images reads "Camera (12)".
        folderName.setText(item.folderName + " (" + item.imageCount + ")");
        TextView selectedItemCount = (TextView) convertView.findViewById(R.id.textViewSelectedItemCount);
        selectedItemCount.setText(String.valueOf(item.selectedItemCount));
        // INVISIBLE keeps the badge's space, so a tile's layout does not shift as its count goes
        // from 0 to 1.
        selectedItemCount.setVisibility(item.selectedItemCount > 0 ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
