/*
 * Bounded, synchronized list of string tags in which re-adding a tag moves it to the end.
 */
package com.framework.lib.net.model;

import java.util.LinkedList;

/**
 * 定长队列: 超出长度时丢弃最早加入的元素.
 */
public class LimitQueue {
    private final int mLimit;
    private final LinkedList<String> mQueue = new LinkedList<>();

    public LimitQueue(int limit) {
        this.mLimit = limit;
    }

    public synchronized void add(String tag) {
        // Removes one earlier copy first; with limit 2, adding a, b, c leaves [b, c], and then
        // adding b gives [c, b].
        mQueue.remove(tag);
        mQueue.addLast(tag);
        while (mQueue.size() > mLimit) {
            mQueue.removeFirst();
        }
    }

    public synchronized boolean contain(String tag) {
        return mQueue.contains(tag);
    }

    public synchronized void remove(String tag) {
        // 空tag表示全部
        if (tag == null || tag.length() == 0) {
            mQueue.clear();
        } else {
            while (mQueue.remove(tag)) ;
        }
    }
}
