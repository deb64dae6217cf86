package com.lidroid.xutils.http.client.multipart;

import com.lidroid.xutils.http.client.multipart.content.ContentBody;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils' MultipartEntity (com.lidroid.xutils, not served): a multipart/form-data body
 * of named parts. The boundary is "*****", the one the app's upload call (NetworkUtils.httpPostImage)
 * puts in its Content-Type header.
 */
public class MultipartEntity implements HttpEntity {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String BOUNDARY = "*****";

    private final List<String> names = new ArrayList<>();
    private final List<ContentBody> bodies = new ArrayList<>();

    public void addPart(String name, ContentBody body) {
        names.add(name);
        bodies.add(body);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (int i = 0; i < bodies.size(); i++) {
            ContentBody body = bodies.get(i);
            StringBuilder head = new StringBuilder("--").append(BOUNDARY).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(names.get(i)).append('"');
            if (body.getFilename() != null) head.append("; filename=\"").append(body.getFilename()).append('"');
            head.append("\r\nContent-Type: ").append(body.getMimeType()).append("\r\n\r\n");
            out.write(head.toString().getBytes(UTF_8));
            body.writeTo(out);
            out.write("\r\n".getBytes(UTF_8));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes(UTF_8));
        out.flush();
    }

    /**
     * Found by writing the whole body to memory; xUtils adds up the parts' lengths instead, giving
     * -1 when one is unknown.
     */
    @Override
    public long getContentLength() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            writeTo(out);
        } catch (IOException e) {
            return -1;
        }
        return out.size();
    }

    /**
     * Builds the body in memory; xUtils does not support getContent and throws
     * UnsupportedOperationException.
     */
    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    @Deprecated
    public void consumeContent() {
    }
}
