package io.didomi.sdk;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One static flag, starting false, that all callers share. Being abstract only blocks direct
 * instantiation.
 */
public abstract class InitializationState {
    /**
     * Shared flag tracking SDK initialization.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
}
