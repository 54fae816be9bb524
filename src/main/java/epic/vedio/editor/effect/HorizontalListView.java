/*
 * Lays adapter items side by side in one horizontal LinearLayout inside a scroll view. setAdapter
 * builds every item view at once, with no recycling, and gives each one a click listener. That
 * listener reports the item's view, position and id to whichever item listener is set at the time
 * of the click.
 */
package epic.vedio.editor.effect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal, scrolling row with one view per adapter item; a tap on an item reaches the
 * OnItemClickListener with its view and position.
 */
public class HorizontalListView extends HorizontalScrollView {
    /**
     * The scroll view's only child; every item view is added here.
     */
    private final LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Clearing the row first means that calling setAdapter again replaces the items instead of
        // appending to them.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, so setOnItemClickListener may
                    // be called before or after setAdapter; the AdapterView argument is passed as
                    // null.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, item, position, HorizontalListView.this.adapter.getItemId(position));
                    }
                }
            });
            row.addView(item);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
