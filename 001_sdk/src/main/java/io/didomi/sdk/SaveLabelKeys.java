package io.didomi.sdk;

/**
 * Internal keys used to resolve save button labels.
 */
public final class SaveLabelKeys implements Labeled {
    public static final SaveLabelKeys INSTANCE = new SaveLabelKeys();

    /**
     * A lookup key rather than display text; getLabel always returns it.
     */
    private static final String saveLabelKey = "save_11a80ec3";

    private SaveLabelKeys() {
    }

    @Override
    public String getLabel() {
        return saveLabelKey;
    }
}
