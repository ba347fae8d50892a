package com.ixleria.logs;

import java.util.LinkedHashMap;

/**
 * The log folders the log viewer shows, by title, in the order they were added.
 */
public class LogPathManager {
    private static final LogPathManager INSTANCE = new LogPathManager();
    private final LinkedHashMap<String, String> logPaths = new LinkedHashMap<>();

    public static LogPathManager getInstance() {
        return INSTANCE;
    }

    public LinkedHashMap<String, String> getLogPaths() {
        return logPaths;
    }

    public void addLogPath(String title, String path) {
        logPaths.put(title, path);
    }
}
