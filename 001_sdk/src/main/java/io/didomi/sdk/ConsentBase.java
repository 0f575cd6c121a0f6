/*
 * Declares an empty abstract base class with no members or behaviour.
 */
package io.didomi.sdk;

public abstract class ConsentBase {}
