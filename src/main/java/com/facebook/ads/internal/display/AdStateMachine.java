/*
 * Tracks an ad's lifecycle state and checks each move against the one expected next state for the
 * current state. transitionTo always applies the new state. When validation is enabled, it reports
 * any unexpected move, except moves to DESTROYED or ERROR, which are always accepted.
 * validateTransition instead decides whether an action may go ahead: it advances only on the
 * expected move, and otherwise, when validation is enabled, reacts according to the integration
 * error mode. The state field is package-visible and is shared with code that reads it directly.
 */
package com.facebook.ads.internal.display;

import android.content.Context;

import com.facebook.ads.internal.controller.IntegrationSettings;
import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.settings.FeatureSettings;
import com.facebook.ads.internal.util.reporting.ErrorCodes;
import com.facebook.ads.internal.util.reporting.ErrorReporter;

import java.util.HashMap;
import java.util.Locale;

public final class AdStateMachine {

    /**
     * Each state maps to exactly one expected successor. SHOWN, DESTROYED and ERROR all lead back
     * to LOADING, so an ad can be reloaded after being shown, destroyed or failing.
     */
    private static final HashMap TRANSITIONS = new HashMap();

    static {
        TRANSITIONS.put(AdState.CREATED, AdState.LOADING);
        TRANSITIONS.put(AdState.LOADING, AdState.LOADED);
        TRANSITIONS.put(AdState.LOADED, AdState.SHOWING);
        TRANSITIONS.put(AdState.SHOWING, AdState.SHOWN);
        TRANSITIONS.put(AdState.SHOWN, AdState.LOADING);
        TRANSITIONS.put(AdState.DESTROYED, AdState.LOADING);
        TRANSITIONS.put(AdState.ERROR, AdState.LOADING);
    }

    private final Context context;
    private final MessageHandler callback;

    /**
     * Starts at CREATED. Only the two methods below change it.
     */
    AdState state;

    AdStateMachine(Context context, MessageHandler callback) {
        this.state = AdState.CREATED;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Moves to the given state. Unexpected transitions are reported but still applied.
     */
    public final void transitionTo(AdState newState) {
        // With validation disabled, every transition is applied silently, with no lookup.
        if (!FeatureSettings.isStateValidationEnabled(context)) {
            state = newState;
            return;
        }

        // DESTROYED and ERROR may be entered from any state without a report.
        if (newState.equals(AdState.DESTROYED) || newState.equals(AdState.ERROR)) {
            state = newState;
            return;
        }

        // Instead of throwing, an unexpected transition is only reported
        if (!newState.equals(TRANSITIONS.get(state))) {
            ErrorReporter.report(
                    context,
                    "api",
                    ErrorCodes.WRONG_STATE_TRANSITION,
                    new Exception("Wrong internal transition form " + state + " to " + newState));
        }
        state = newState;
    }

    /**
     * Returns true when the action must be blocked because it is not allowed in the current state.
     */
    public final boolean validateTransition(AdState newState, String action) {
        // The expected move is applied and allowed even when validation is disabled. Any other
        // move leaves the state unchanged in every branch below.
        if (newState.equals(TRANSITIONS.get(state))) {
            state = newState;
            return false;
        }

        // With validation disabled, an unexpected action is allowed but the state stays where it
        // was.
        if (!FeatureSettings.isStateValidationEnabled(context)) {
            return false;
        }

        // The error message is formatted from the action name and the current, unchanged state.
        String message = String.format(
                Locale.US,
                AdErrorType.INCORRECT_STATE_ERROR.getDefaultErrorMessage(),
                action,
                state);

        // Callback mode stops the handler, sends an error and reports it, then blocks. Crash-debug
        // mode throws, so the caller gets no result. Any other mode blocks silently.
        switch (IntegrationSettings.getIntegrationErrorMode(context)) {
            case INTEGRATION_ERROR_CALLBACK_MODE:
                callback.stop();
                callback.sendError(
                        10,
                        AdErrorType.INCORRECT_STATE_ERROR,
                        message);
                ErrorReporter.report(
                        this.context,
                        "api",
                        ErrorCodes.INCORRECT_STATE,
                        new Exception(message));
                return true;
            case INTEGRATION_ERROR_CRASH_DEBUG_MODE:
                String exceptionMessage = message
                        + ". You can change Integration Error mode by setting AdSettings.setIntegrationErrorMode()";
                throw new IllegalStateException(exceptionMessage);
            default:
                return true;
        }
    }
}
