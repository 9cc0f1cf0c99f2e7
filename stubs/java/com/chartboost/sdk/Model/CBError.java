// Stand-in for Chartboost's CBError: the error kinds handed to ChartboostDelegate.
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError { NO_AD_FOUND }

    public enum CBClickError {}
}
