/*
 * Receives an AsyncHttpTask's parsed result, or null, on the UI thread.
 */
package com.tm.nabil.interfaces;

public interface HttpResponseImpl {
	public abstract void httpResult(Object result);
}
