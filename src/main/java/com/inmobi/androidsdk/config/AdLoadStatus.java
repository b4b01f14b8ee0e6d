/*
 * Lists ad load outcomes as metric types, each bound to a fixed integer code returned by getCode.
 */
package com.inmobi.androidsdk.config;

import com.inmobi.core.metrics.MetricType;

public enum AdLoadStatus implements MetricType {
    FETCH_COMPLETE(0), RENDER_COMPLETE(1), CONNECT_ERROR(2), RESPONSE_ERROR(3), RENDER_TIMEOUT(4);

    private int code;

    private AdLoadStatus(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
