package com.ogury.analytics;

/**
 * A pair of strings handed with a task.
 */
public class TaskArgument {
    public final String first;
    public final String second;

    public TaskArgument(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
