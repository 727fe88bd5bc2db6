package com.evravex.wireless.callback;

/**
 * Marks a class that sends API requests and takes their replies.
 */
public interface ApiCallback {
}
