package com.alibaba.security.resource.eagleeye;

import com.alibaba.security.resource.base.BaseConfig;
import com.alibaba.securitysdk.logging.context.GlobalContext;

/**
 * Hands the base config's settings to the logging library's global context.
 */
public class EagleEyeLogContextConfigurer {

    /**
     * Static use only.
     */
    private EagleEyeLogContextConfigurer() {
    }

    /**
     * Suspends or resumes the security logging; the config's suspend must not be null.
     */
    public static void config(BaseConfig baseConfig) {
        // A resource without the suspend key passes null here. Check getSuspend first where the
        // key may be missing.
        GlobalContext.setSuspend(baseConfig.getSuspend());
    }
}
