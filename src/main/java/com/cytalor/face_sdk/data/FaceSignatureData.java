/*
 * Mutable holder of four string values for a face check; the fields are public, and each setter
 * only assigns its field, with no validation or null checks.
 */
package com.cytalor.face_sdk.data;

import androidx.annotation.Keep;

@Keep
public class FaceSignatureData {
    public String faceAuthSign;
    public String randomStr;
    public String webankUserId;
    public String orderNo;

    public void setFaceAuthSign(String faceAuthSign) {
        this.faceAuthSign = faceAuthSign;
    }

    public void setRandomStr(String randomStr) {
        this.randomStr = randomStr;
    }

    public void setWebankUserId(String webankUserId) {
        this.webankUserId = webankUserId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
