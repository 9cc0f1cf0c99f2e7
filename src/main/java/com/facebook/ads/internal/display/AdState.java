package com.facebook.ads.internal.display;

/**
 * These are the lifecycle states. The allowed moves between them are listed in AdStateMachine.
 */
public enum AdState {

    /**
     * The ad is created but not loaded.
     */
    CREATED,

    /**
     * The ad is loading.
     */
    LOADING,

    /**
     * The ad is loaded but not shown.
     */
    LOADED,

    /**
     * The ad is being shown.
     */
    SHOWING,

    /**
     * The ad is shown.
     */
    SHOWN,

    /**
     * The ad is destroyed.
     */
    DESTROYED,
    /**
     * Something went wrong.
     */
    ERROR
}
