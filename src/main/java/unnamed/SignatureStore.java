package unnamed;

/**
 * Process-wide holder of the last signature path, so a signature survives the recreation of the
 * screen that draws it (the Path itself cannot go into a Bundle).
 */
public class SignatureStore {

    private static SignatureStore instance;

    private Object savedPath;

    public static synchronized SignatureStore getInstance() {
        if (instance == null) {
            instance = new SignatureStore();
        }
        return instance;
    }

    public void savePath(Object path) {
        this.savedPath = path;
    }

    public Object getSavedPath() {
        return savedPath;
    }
}
