/*
 * Lists three outcome constants: InvalidCode, NotEnabled and Success.
 */
package io.didomi.sdk;

public enum ResultCode {
    InvalidCode,
    NotEnabled,
    Success;
}
