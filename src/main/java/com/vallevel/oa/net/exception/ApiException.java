/*
 * Unchecked exception whose message is the server's error text.
 */
package com.vallevel.oa.net.exception;

/**
 * 接口返回的业务错误，消息即服务端给出的错误描述
 */
public class ApiException extends RuntimeException {
    public ApiException(String message) {
        super(message);
    }
}
