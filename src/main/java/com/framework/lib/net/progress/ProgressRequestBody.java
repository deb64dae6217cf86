/*
 * Wraps an OkHttp RequestBody so that each chunk written to the network sink emits a new IResponse
 * carrying only a ProgressInfo to an RxJava emitter. Content type and length come unchanged from
 * the wrapped body.
 */
package com.framework.lib.net.progress;

import com.framework.lib.net.model.IResponse;

import io.reactivex.ObservableEmitter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 包装请求体, 写入时把进度作为带 ProgressInfo 的 IResponse 发给 emitter.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody mRequestBody;
    private final ObservableEmitter<IResponse> mEmitter;

    public ProgressRequestBody(RequestBody requestBody, ObservableEmitter<IResponse> emitter) {
        this.mRequestBody = requestBody;
        this.mEmitter = emitter;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once per writeTo call; if the body reports -1 for an unknown length, done never
        // becomes true.
        final long total = contentLength();
        Sink forwarding = new ForwardingSink(sink) {
            // Starts at zero for every writeTo call, so a body written twice reports its progress
            // afresh.
            long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // Skipped when no emitter was given or it has been disposed.
                if (mEmitter != null && !mEmitter.isDisposed()) {
                    IResponse response = new IResponse();
                    response.setProgressInfo(new ProgressInfo(written, total, written == total));
                    mEmitter.onNext(response);
                }
            }
        };
        BufferedSink bufferedSink = Okio.buffer(forwarding);
        mRequestBody.writeTo(bufferedSink);
        // Without the flush, bytes still held in the buffer would miss both the wrapped sink and
        // the final progress event.
        bufferedSink.flush();
    }
}
