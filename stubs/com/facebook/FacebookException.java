// Stand-in for Facebook core (sign-in not rebuilt): the error passed to FacebookCallback.onError.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
