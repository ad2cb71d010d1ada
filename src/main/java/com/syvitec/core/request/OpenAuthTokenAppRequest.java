/*
 * Describes the token call: a POST to the OAuth token path under the method name
 * open.auth.token.app, with the result parsed into OpenAuthTokenAppResponse.
 */
package com.syvitec.core.request;

import com.syvitec.core.common.RequestMethod;
import com.syvitec.core.response.OpenAuthTokenAppResponse;

public class OpenAuthTokenAppRequest extends BaseRequest<OpenAuthTokenAppResponse> {
    @Override
    protected String method() {
        return "open.auth.token.app";
    }

    @Override
    protected String path() {
        return "/comet/auth/oauth/token";
    }

    @Override
    protected RequestMethod requestMethod() {
        return RequestMethod.POST;
    }
 }
