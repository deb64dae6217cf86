package com.framework.lib.net.model;

import java.io.Serializable;

/**
 * 没有数据内容的返回.
 */
public class EmptyInfo implements Serializable {
}
