/*
 * Empty abstract base type with no members, fields or methods.
 */
package io.didomi.sdk;

public abstract class BaseComponent {}
