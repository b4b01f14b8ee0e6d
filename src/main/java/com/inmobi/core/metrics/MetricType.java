/*
 * Contract for anything that reports an integer code through getCode.
 */
package com.inmobi.core.metrics;

public interface MetricType {
    int getCode();
}
