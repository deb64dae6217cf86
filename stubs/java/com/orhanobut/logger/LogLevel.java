package com.orhanobut.logger;

/**
 * Stand-in for the Logger library 1.x (com.orhanobut.logger, not served): the lowest priority that is logged. FULL logs all, NONE nothing; valueOf also takes "1".."5",
 * the lowest priority from verbose (1) to error (5), and the names FULL and NONE.
 */
public final class LogLevel {
    public static final LogLevel FULL = new LogLevel("FULL", 1);
    public static final LogLevel NONE = new LogLevel("NONE", Integer.MAX_VALUE);

    private final String name;
    final int minPriority;

    private LogLevel(String name, int minPriority) {
        this.name = name;
        this.minPriority = minPriority;
    }

    public static LogLevel valueOf(String name) {
        if (FULL.name.equals(name)) return FULL;
        if (NONE.name.equals(name)) return NONE;
        if (name != null && name.matches("[1-5]")) return new LogLevel(name, Integer.parseInt(name));
        throw new IllegalArgumentException("No LogLevel " + name);
    }

    @Override
    public String toString() {
        return name;
    }
}
