/*
 * Checked exception for a failed ad request, carrying an error code, error text and a status code
 * that getErrorType turns into an AdErrorType.
 */
package com.inmobi.androidsdk.network;

import com.inmobi.androidsdk.AdErrorType;

public final class AdRequestException extends Exception {
	private int statusCode = 300;
	private String errorMessage = null;
	private int errorCode = 599;

	public AdRequestException(String message, int errorCode,
			String errorMessage, int statusCode) {
		super(message);
		this.statusCode = statusCode;
		this.errorMessage = errorMessage;
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public AdErrorType getErrorType() {
		AdErrorType at;

		// Status 100 means no fill, 300 invalid request and 400 invalid app id; 200 and any other
		// code map to INTERNAL_ERROR.
		switch (statusCode) {
		case 100:
			at = AdErrorType.NO_FILL;
			break;
		case 200:
			at = AdErrorType.INTERNAL_ERROR;
			break;
		case 300:
			at = AdErrorType.INVALID_REQUEST;
			break;
		case 400:
			at = AdErrorType.INVALID_APP_ID;
			break;
		default:
			at = AdErrorType.INTERNAL_ERROR;
			break;
		}
		return at;

	}
}
