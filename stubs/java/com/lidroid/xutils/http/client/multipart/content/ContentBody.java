package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;

/** Stand-in for xUtils' multipart ContentBody (com.lidroid.xutils, not served): one part's content. */
public abstract class ContentBody {

    public abstract String getFilename();

    public abstract String getMimeType();

    public abstract long getContentLength();

    public abstract void writeTo(OutputStream out) throws IOException;
}
