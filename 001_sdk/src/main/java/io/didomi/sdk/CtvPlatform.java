package io.didomi.sdk;

/**
 * getName returns "ctv" while getKey returns "sdk-ctv", so the two are not interchangeable.
 */
public final class CtvPlatform implements NamedAction {

    private final String name = "ctv";

    private final String sdkName = "sdk-ctv";

    /**
     * Return the name of the platform.
     *
     * @return name, name of the platform
     */
    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Return the key of the platform.
     *
     * @return key, key of the platform
     */
    @Override
    public String getKey() {
        return this.sdkName;
    }
}
