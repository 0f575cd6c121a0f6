/*
 * Holds one shared atomic flag, false until some caller sets it.
 */
package io.didomi.sdk;

import java.util.concurrent.atomic.AtomicBoolean;

public final class InitFlags {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
}
