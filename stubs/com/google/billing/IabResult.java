// Stand-in for the in-app billing helper's IabResult (Google Play billing is a service that is not
// rebuilt): a response code, 0 meaning success, and a message.
package com.google.billing;

public class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() { return response; }
	public String getMessage() { return message; }
	public boolean isSuccess() { return response == IabHelper.BILLING_RESPONSE_RESULT_OK; }
	public boolean isFailure() { return !isSuccess(); }

	@Override public String toString() { return "IabResult: " + message + " (response " + response + ")"; }
}
