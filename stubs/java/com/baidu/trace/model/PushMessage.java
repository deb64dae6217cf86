package com.baidu.trace.model;

/** Plain stand-in for the Baidu trace SDK (com.baidu.trace, a track-recording service, not served): a message the track server pushes. */
public class PushMessage {
}
