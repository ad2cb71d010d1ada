/*
 * Describes the reboot call: a POST to the computer reboot path named computer.reboot. Its result
 * maps to the fieldless ResponseForVoid, so only the status matters.
 */
package com.syvitec.core.response;

import com.syvitec.core.common.RequestMethod;
import com.syvitec.core.request.BaseRequest;

/**
 * @Description 重启电脑
 */
public class ComputerRebootRequest extends BaseRequest<ResponseForVoid> {
    @Override
    protected String method() {
        return "computer.reboot";
    }

    @Override
    protected String path() {
        return "/comet/computer/reboot";
    }

    @Override
    protected RequestMethod requestMethod() {
        return RequestMethod.POST;
    }
}
