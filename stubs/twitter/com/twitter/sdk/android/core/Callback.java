/*
 * Stand-in for Twitter Kit's Callback (the Kit is not served here). Java, as in the Kit, so that
 * callers may override with nullable or non-null parameters.
 */
package com.twitter.sdk.android.core;

/**
 * Unlike Twitter Kit's Callback, this one does not implement Retrofit's Callback.
 */
public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
