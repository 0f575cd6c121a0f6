package io.didomi.sdk;

/**
 * The Didomi exception
 */
public class DidomiException extends Exception {
}
