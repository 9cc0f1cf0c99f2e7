// Stand-in for Google Play services: the failure a sign-in task carries.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
