/*
 * Holds what one open API call sends (headers, query params and JSON body), while each subclass
 * supplies its path and HTTP method. getResponseClass() recovers RES by reflection.
 */
package com.syvitec.core.request;

import com.syvitec.core.common.RequestMethod;
import com.syvitec.core.response.BaseResponse;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * A request of the open API. RES is the class that the reply's data is bound to.
 */
public abstract class BaseRequest<RES extends BaseResponse> {

    /**
     * Final and starting empty, so headers are added to this map rather than set; params and body
     * stay null until set.
     */
    @Getter
    private final Map<String, String> header = new HashMap<>();

    /**
     * Sent as the URL's query string.
     */
    @Getter
    @Setter
    private Map<String, String> params;

    /**
     * Request body, JSON text.
     */
    @Getter
    @Setter
    private String body;

    protected abstract String method();

    protected abstract String path();

    protected abstract RequestMethod requestMethod();

    public String getPath() {
        return path();
    }

    public RequestMethod getRequestMethod() {
        return requestMethod();
    }

    @SuppressWarnings("unchecked")
    public Class<RES> getResponseClass() {
        // Works only when the concrete class directly extends BaseRequest with a concrete type,
        // such as BaseRequest<ResponseForVoid>. A raw or deeper subclass fails one of these casts
        // with ClassCastException.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        return (Class<RES>) type.getActualTypeArguments()[0];
    }
}
