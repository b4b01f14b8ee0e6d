/*
 * Adapts ConfigValidator by delegating each check to ValidationHelper's root config validation.
 */
package com.inmobi.androidsdk.config;

import com.inmobi.core.validation.ConfigValidator;

import java.util.Map;

final class ValidationFilter implements ConfigValidator {

    @Override
    public boolean isValid(Map<String, Object> configMap) {
        return ValidationHelper.validateRootConfig(configMap);
    }

}
