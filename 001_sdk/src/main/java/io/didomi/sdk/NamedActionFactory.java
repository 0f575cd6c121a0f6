/*
 * Creates a new NamedAction on each call: CtvPlatform when the constructor flag is true,
 * DefaultAction otherwise.
 */
package io.didomi.sdk;

public final class NamedActionFactory {

    private final boolean ccpaMode;

    public NamedActionFactory(boolean ccpaMode) {
        this.ccpaMode = ccpaMode;
    }

    public final NamedAction createAction() {
        return ccpaMode ? new CtvPlatform() : new DefaultAction();
    }

}
