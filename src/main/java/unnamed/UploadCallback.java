/*
 * Callback whose addFile receives an uploaded file and whether it is a video.
 */
package unnamed;

public interface UploadCallback extends BaseCallback {
    Object addFile(Object p0, Object p1);
}
