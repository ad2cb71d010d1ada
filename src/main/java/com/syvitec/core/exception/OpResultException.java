/*
 * Unchecked exception that keeps a reply's status beside its msg and can only be made through
 * of().
 */
package com.syvitec.core.exception;

import lombok.Getter;

/**
 * A reply whose status is not 100, or a request that failed (status 805). The message is the msg.
 */
public class OpResultException extends RuntimeException {

    /**
     * Null when the reply carried no status.
     */
    @Getter
    private final Integer status;

    private OpResultException(Integer status, String msg) {
        super(msg);
        this.status = status;
    }

    public static OpResultException of(Integer status, String msg) {
        return new OpResultException(status, msg);
    }
}
