/*
 * Shows a fixed array of strings as rows of the timer_row layout. A row is inflated only when no
 * recycled view is given, and its text is rewritten on each bind. getItem returns the string
 * itself, and the item id is the position.
 */
package epic.vedio.editor.photovideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import epic.vedio.editor.R;

/**
 * One row per seconds-per-photo label.
 */
public class Timer_adapter extends BaseAdapter {
    private final Context context;
    private final String[] labels;

    public Timer_adapter(Context context, String[] labels) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is used as a timer_row, the only layout this adapter inflates.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.timer_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txtTimer)).setText(labels[position]);
        return convertView;
    }
}
