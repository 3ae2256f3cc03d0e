/*
 * Resolves a numbered app folder under external files storage, or under internal files storage
 * when external is unavailable, and creates the folder if it is missing. getDirPath, getDir and
 * getPath are aliases.
 */
package app.image2;

import java.io.File;

/**
 * The app's folders, each path ending with a separator: 3 logs, 5 score files, 6 camera setup,
 * 7 recorded videos; other numbers give the files folder itself.
 */
public class FileDirs {
    public static String getDirectory(int type) {
        File root = AppContext.getContext().getExternalFilesDir(null);
        if (root == null) {
            root = AppContext.getContext().getFilesDir();
        }
        String name;
        switch (type) {
            case 3: name = "log"; break;
            case 5: name = "music"; break;
            case 6: name = "vision"; break;
            case 7: name = "video"; break;
            // An empty name makes the File point at the root folder itself.
            default: name = ""; break;
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getDirPath(int type) {
        return getDirectory(type);
    }

    public static String getDir(int type) {
        return getDirectory(type);
    }

    public static String getPath(int type) {
        return getDirectory(type);
    }
}
