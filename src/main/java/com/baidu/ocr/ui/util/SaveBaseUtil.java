/*
 * Process-wide holder for one string value, shared through a single instance that is created when
 * the nested Holder class is first used; clean resets the value to null.
 */
package com.baidu.ocr.ui.util;

public class SaveBaseUtil {

    public String base;

    private SaveBaseUtil() {
    }

    public static SaveBaseUtil getInstance() {
        return Holder.saveBaseUtil;
    }


    public static class Holder {
        public static SaveBaseUtil saveBaseUtil = new SaveBaseUtil();
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getBase() {
        return this.base;
    }

    public void clean() {
        base = null;
    }
}
