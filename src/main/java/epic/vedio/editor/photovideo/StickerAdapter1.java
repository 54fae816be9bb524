/*
 * Adapts an array of drawable resource ids to square image cells, one per id. getItem returns the
 * id itself, boxed as an Integer, and the item id is the position.
 */
package epic.vedio.editor.photovideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One image per drawable id, for the sticker, filter and border lists.
 */
public class StickerAdapter1 extends BaseAdapter {
    private final Context context;
    private final int[] drawables;

    public StickerAdapter1(Context context, int[] drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    @Override
    public int getCount() {
        return drawables.length;
    }

    @Override
    public Object getItem(int position) {
        return drawables[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; only a new ImageView is given size and padding,
        // since a reused one already has them.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // 64 dp in pixels. At density 2.0 the cell is 128 px square with 16 px padding on each
            // side (size / 8), which leaves a 96 px image area.
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setPadding(size / 8, size / 8, size / 8, size / 8);
        }
        imageView.setImageResource(drawables[position]);
        return imageView;
    }
}
