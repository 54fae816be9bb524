package epic.vedio.editor.asyncloader;

/**
 * Work handed to ActivityBase.doBackGround: onDoBackGround runs off the UI thread, then
 * onCompleted runs on it.
 */
public interface IDoBackGround {
    void onDoBackGround(boolean isDownload);

    void onCompleted();
}
