/*
 * Singleton whose getLabel returns the fixed key "ccpa_save_and_close"; the private constructor
 * leaves INSTANCE as its only instance.
 */
package io.didomi.sdk;

public final class CcpaSaveAndCloseKey implements Labeled {
  public static final CcpaSaveAndCloseKey INSTANCE = new CcpaSaveAndCloseKey();

  private CcpaSaveAndCloseKey() {}

  @Override public String getLabel() {
    return key;
  }

  private static final String key = "ccpa_save_and_close";
}
