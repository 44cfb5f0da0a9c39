/*
 * Looks up error message text by code in the errorMsg resource bundle, which is loaded once when
 * the class is initialised.
 */
package com.privara.common.util;

import java.util.ResourceBundle;

/**
 * 错误码对应的错误信息, 读取 errorMsg.properties
 */
public class ErrorMsgUtils {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("errorMsg");

    public static String getErrorMsg(String code) {
        // A code that is not in the bundle makes getString throw MissingResourceException instead
        // of returning null.
        return BUNDLE.getString(code);
    }
}
