package io.didomi.sdk;

/**
 * Supported device types.
 */
public enum DeviceType {
    /**
     * The order of these constants fixes their ordinal values, so reordering changes ordinal()
     * results.
     */
    Mobile,
    ConnectedTv,
}
