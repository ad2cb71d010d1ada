/*
 * Generic result envelope carrying status, code, message, a data payload typed by a BaseResponse
 * subclass, and timing and tracing fields. Lombok adds a builder, both no-argument and
 * all-argument constructors, and a getter for each field.
 */
package com.syvitec.core.response;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * 通用返回类
 */
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class StatusModel<T extends BaseResponse> implements Serializable {

    @Getter
    private int status;
    @Getter
    private String code;
    @Getter
    private String msg;
    /**
     * T is bounded by BaseResponse, so data can hold, e.g., an OpenAuthTokenAppResponse but not a
     * plain string.
     */
    @Getter
    private T data;
    @Getter
    private int resultType;
    @Getter
    private long elapsedTime;
    @Getter
    private long timestamp;
    @Getter
    private String exception;
    @Getter
    private String traceId;
    @Getter
    private String requestId;


    /**
     * Each setter returns this, so values chain in one expression, e.g. new
     * StatusModel<ResponseForVoid>().setStatus(100).setMsg(msg).
     */
    public StatusModel<T> setStatus(int status) {
        this.status = status;
        return this;
    }

    public StatusModel<T> setCode(String code) {
        this.code = code;
        return this;
    }

    public StatusModel<T> setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public StatusModel<T> setData(T data) {
        this.data = data;
        return this;
    }

    public StatusModel<T> setResultType(int resultType) {
        this.resultType = resultType;
        return this;
    }

    public StatusModel<T> setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
        return this;
    }

    public StatusModel<T> setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public StatusModel<T> setException(String exception) {
        this.exception = exception;
        return this;
    }

    public StatusModel<T> setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public StatusModel<T> setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }
}
