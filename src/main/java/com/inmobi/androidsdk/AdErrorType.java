/*
 * Four plain error constants with no fields or behaviour attached.
 */
package com.inmobi.androidsdk;

public enum AdErrorType {
    NO_FILL, INTERNAL_ERROR, INVALID_REQUEST, INVALID_APP_ID
}
