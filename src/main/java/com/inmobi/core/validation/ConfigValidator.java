/*
 * One-method check that accepts or rejects a whole configuration map.
 */
package com.inmobi.core.validation;

import java.util.Map;

public interface ConfigValidator {
    boolean isValid(Map<String, Object> configMap);
}
