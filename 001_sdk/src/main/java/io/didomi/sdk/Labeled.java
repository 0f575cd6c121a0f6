/*
 * Requires implementers to supply a single non-null text label.
 */
package io.didomi.sdk;

import androidx.annotation.NonNull;

public interface Labeled {
    @NonNull
    String getLabel();
}
