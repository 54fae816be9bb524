/*
 * Holds one permission name string as a constant under Manifest.permission.
 */
package epic.vedio.editor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "epic.vedio.editor.permission.C2D_MESSAGE";
    }
}
