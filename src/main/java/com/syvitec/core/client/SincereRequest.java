/*
 * Sends one request. It joins the base URL with the request's path and hands the header, params,
 * body and method to SincereHttp. An IOException becomes OpResultException with status 805.
 */
package com.syvitec.core.client;

import com.syvitec.core.common.SincereConfig;
import com.syvitec.core.exception.OpResultException;
import com.syvitec.core.request.BaseRequest;
import com.syvitec.core.response.BaseResponse;

import java.io.IOException;

public class SincereRequest {

	private SincereHttp sincereHttp;

	public SincereRequest(SincereConfig sincereConfig) {
		this.sincereHttp = new SincereHttp(sincereConfig);
	}

	public <RES extends BaseResponse> String request(String url, BaseRequest<RES> request) {
		try {
			// Plain concatenation: no slash is added or removed.
			url = url + request.getPath();
			return sincereHttp.request(url, request.getHeader(), request.getParams(), request.getBody(), request.getRequestMethod());
		} catch (IOException e) {
			throw OpResultException.of(805, "request exception");
		}
	}

}
