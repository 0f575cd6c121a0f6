/*
 * Empty marker interface that declares no members for implementers.
 */
package io.didomi.sdk

internal interface ResponseListenerBase
