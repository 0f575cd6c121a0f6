/*
 * Declares two operations: setValue takes a name, and isEnabled returns a boolean flag.
 */
package io.didomi.sdk;

public interface ConsentStore {

    void setValue(String name);

    boolean isEnabled();
}
