/*
 * Backs a list of songs. Each row is inflated only when no recycled view is given, then filled
 * with the entry's name and its size, which is parsed from a string of bytes and shown in a
 * readable unit. Each row also gets a click handler that passes that entry to the listener given
 * at construction. The adapter keeps the list reference it was given and reads it on every call.
 */
package epic.vedio.editor.photovideo;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import epic.vedio.editor.R;

/**
 * A row per song with its name and size; a tap hands the song to the listener.
 */
public class MusicAdapter extends BaseAdapter {
    public interface OnAudioSelectListener {
        void onSelectAudio(AudioEntity audio);
    }

    private final Context context;
    private final List<AudioEntity> audios;
    private final OnAudioSelectListener listener;

    public MusicAdapter(Context context, List<AudioEntity> audios, MyApplication application,
                        OnAudioSelectListener listener) {
        this.context = context;
        this.audios = audios;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return audios.size();
    }

    @Override
    public Object getItem(int position) {
        return audios.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.music_row, parent, false);
        }
        // Declared final so the click handler below captures the entry for this position. Its size
        // must hold a decimal byte count, or Long.parseLong throws NumberFormatException while the
        // row is bound.
        final AudioEntity audio = audios.get(position);
        ((TextView) convertView.findViewById(R.id.txtMusicName)).setText(audio.name);
        ((TextView) convertView.findViewById(R.id.txtMusicSize))
                .setText(Formatter.formatFileSize(context, Long.parseLong(audio.size)));
        // The handler is set on every bind, replacing the one a reused row carried, so a tap
        // always reports the song the row now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelectAudio(audio);
            }
        });
        return convertView;
    }
}
