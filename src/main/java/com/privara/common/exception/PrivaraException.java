/*
 * Unchecked business error that carries a code and a message; the message also goes to
 * RuntimeException, so getMessage returns the same text.
 */
package com.privara.common.exception;

import lombok.Getter;

/**
 * 业务异常
 */
@Getter
public class PrivaraException extends RuntimeException {

    private final String code;

    private final String msg;

    public PrivaraException(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }
}
