package com.baidu.trace.api.track;

/** Plain stand-in for the Baidu trace SDK (com.baidu.trace, a track-recording service, not served): receives track queries' answers (none come here). */
public abstract class OnTrackListener {
}
