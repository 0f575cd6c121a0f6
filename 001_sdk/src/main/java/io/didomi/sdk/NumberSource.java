/*
 * Declares one getter that returns a boxed Integer, so the value can be null.
 */
package io.didomi.sdk;

public interface NumberSource {
    Integer getNum();
}
