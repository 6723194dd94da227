package com.seltetro.sdk;

import java.util.concurrent.CountDownLatch;

/** A value handed from one thread to another that waits for it. */
class BlockingResult<T> {

    private final CountDownLatch latch = new CountDownLatch(1);
    private volatile T value;

    void setResult(T result) {
        if (latch.getCount() > 0) {
            value = result;
            latch.countDown();
        }
    }

    void set(T result) {
        setResult(result);
    }

    T await() throws InterruptedException {
        latch.await();
        return value;
    }

    T get() throws InterruptedException {
        return await();
    }
}
