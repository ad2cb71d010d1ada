/*
 * Supertype that bounds the response type parameter of requests.
 */
package com.syvitec.core.response;

public abstract class BaseResponse {
}
