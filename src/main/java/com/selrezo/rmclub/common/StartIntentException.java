/*
 * A runtime exception that carries a message together with its cause.
 */
package com.selrezo.rmclub.common;

class StartIntentException extends RuntimeException {

    public StartIntentException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
