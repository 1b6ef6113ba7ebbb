package com.garbevik.heartshore.utiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the entries of a folder as maps: "fName", "fPath", "fIsDir" (Boolean) and "fFileType"
 * (lower-case extension without the dot, "" for folders).
 */
public class GetFilesUtils {

    private static GetFilesUtils instance;

    private GetFilesUtils() {
    }

    public static synchronized GetFilesUtils getInstance() {
        if (instance == null) {
            instance = new GetFilesUtils();
        }
        return instance;
    }

    /** The entries of the folder at path, sorted by name; null when path is not a readable folder. */
    public List<Map<String, Object>> getSonNode(String path) {
        if (path == null) {
            return null;
        }
        File dir = new File(path);
        File[] files = dir.isDirectory() ? dir.listFiles() : null;
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (File f : files) {
            Map<String, Object> m = new HashMap<String, Object>();
            m.put("fName", f.getName());
            m.put("fPath", f.getPath());
            m.put("fIsDir", Boolean.valueOf(f.isDirectory()));
            m.put("fFileType", f.isDirectory() ? "" : extension(f.getName()));
            list.add(m);
        }
        return list;
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }
}
