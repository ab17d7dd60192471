// Stand-in for the Baidu OCR SDK's request (com.baidu.ocr.sdk.model): the image and its options.
package com.baidu.ocr.sdk.model;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class OcrRequestParams {
    private final Map<String, Object> params = new LinkedHashMap<>();
    private File imageFile;

    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
