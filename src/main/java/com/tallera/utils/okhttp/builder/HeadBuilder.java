/*
 * Reuses GetBuilder's url, tag, params and headers, but builds an OtherRequest with method HEAD
 * and no body.
 */
package com.tallera.utils.okhttp.builder;

import com.tallera.utils.okhttp.request.OtherRequest;
import com.tallera.utils.okhttp.request.RequestCall;

public class HeadBuilder extends GetBuilder {

    @Override
    public RequestCall build() {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers).build();
    }
}
