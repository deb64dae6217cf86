/*
 * Lists the safe-mode codes, one per build variant, from which FusionConfig.USE_SAFE_MODEL takes
 * its value.
 */
package com.jallatro.base.config;

/**
 *  APP安全模式，按定制版本区分
 *
 */
public interface SafeModel {

    int NONE = 0;
    int LUNENG = 1;
    int SEGI = 2;

}
