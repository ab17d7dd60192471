/*
 * Plain holder for the text read from an identity card: number, name, address, issuing authority
 * and validity period. Each value is an unparsed String that starts as null. The fields are
 * public, so callers may use them directly or through the matching getters and setters, which add
 * no checks.
 */
package com.baidu.ocr.ui.data;

public class IDCardData {

    //身份证编号
    public String idCardNumber;

    //身份证姓名
    public String idCardName;

    //身份证地址
    public String idCardAddress;

    //签发机关
    public String idCardAuthority;

    //有效日期
    public String idCardValidTime;

    public String getIdCardAddress() {
        return idCardAddress;
    }

    public String getIdCardAuthority() {
        return idCardAuthority;
    }

    public String getIdCardName() {
        return idCardName;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public String getIdCardValidTime() {
        return idCardValidTime;
    }

    public void setIdCardAddress(String idCardAddress) {
        this.idCardAddress = idCardAddress;
    }

    public void setIdCardAuthority(String idCardAuthority) {
        this.idCardAuthority = idCardAuthority;
    }

    public void setIdCardName(String idCardName) {
        this.idCardName = idCardName;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public void setIdCardValidTime(String idCardValidTime) {
        this.idCardValidTime = idCardValidTime;
    }
}
