package epic.vedio.editor.photovideo;

import java.util.ArrayList;
import java.util.List;

/**
 * One gallery folder: its bucket id and name, its images with their orientations, and the grid
 * tiles built from them.
 */
public class Album {
    public int ID;
    public String name;
    public long imageIdForThumb;
    public List<Long> imageIdList = new ArrayList<Long>();
    public List<Integer> orientationList = new ArrayList<Integer>();
    public List<GridViewItem> gridItems = new ArrayList<GridViewItem>();
}
