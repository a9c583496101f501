package com.daldanix.tv4all.model.program;

import java.io.Serializable;

/**
 * A live programme as the server lists it. The channel is the sigla of its TvChannel; start and
 * end are the server's text ("yyyy-MM-dd HH:mm"), shown as they are.
 */
public class TVProgramV2 implements Serializable {

    public String title;
    public String channel;
    public String start;
    public String end;

    public TVProgramV2(String title, String channel, String start, String end) {
        this.title = title;
        this.channel = channel;
        this.start = start;
        this.end = end;
    }

    public String getTitle() {
        return title;
    }

    public String getChannel() {
        return channel;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
