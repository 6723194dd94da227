package com.seltetro.sdk;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * OkHttp interceptor that gzips outgoing request bodies and marks them with Content-Encoding:
 * gzip.
 */
class GzipRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        // Skip requests without a body or already encoded
        if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest);
        }

        Request compressedRequest = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(originalRequest.method(), bufferBody(compressBody(originalRequest.body())))
                .build();
        return chain.proceed(compressedRequest);
    }

    /**
     * Buffers the body so that its length is known
     */
    private RequestBody bufferBody(RequestBody body) throws IOException {
        final RequestBody requestBody = body;
        final Buffer buffer = new Buffer();

        // The whole compressed body is written into memory here, once, before the request
        // proceeds.
        requestBody.writeTo(buffer);

        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return requestBody.contentType();
            }

            @Override
            public long contentLength() {
                return buffer.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // snapshot() leaves the buffer intact, so the body can be written again if the
                // request is retried.
                sink.write(buffer.snapshot());
            }

        };
    }

    /**
     * Compresses the body
     */
    private RequestBody compressBody(RequestBody body) {
        final RequestBody requestBody = body;

        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return requestBody.contentType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                requestBody.writeTo(gzipSink);
                // Closing the gzip sink writes the gzip trailer. Without it the receiver gets a
                // truncated stream.
                gzipSink.close();
            }

            @Override
            public long contentLength() {
                return -1;
            }
        };
    }
}
