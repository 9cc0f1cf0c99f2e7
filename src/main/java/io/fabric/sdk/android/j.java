package io.fabric.sdk.android;

/**
 * An empty implementation of {@link InitializationCallback} that does not perform any action.
 */
public final class j implements InitializationCallback {

    /**
     * The byte argument is ignored; it only opens the private constructor.
     */
    j(byte unused) {
        this();
    }

    private j() {}

    @Override
    public final void a() {}

    @Override
    public final void a(Exception error) {}
}
