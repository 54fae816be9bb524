package epic.vedio.editor.photovideo;

import java.io.Serializable;

/**
 * A song on the device: its file, display name and size in bytes. It travels as an intent extra.
 */
public class AudioEntity implements Serializable {
    public String path;
    public String name;
    public String size;

    public AudioEntity(String path, String name, String size) {
        this.path = path;
        this.name = name;
        this.size = size;
    }
}
