package unnamed;

/**
 * Written for this build (the original class is not in the sources): one photo of the on-hold
 * screen, its file on the device and its key once uploaded.
 */
public class ImageItem {
    private String localPath;
    private String remoteKey;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemoteKey() {
        return remoteKey;
    }

    public void setRemoteKey(String remoteKey) {
        this.remoteKey = remoteKey;
    }
}
