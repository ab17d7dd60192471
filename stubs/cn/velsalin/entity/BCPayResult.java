package cn.velsalin.entity;

/** Stand-in for the payment SDK's result: SUCCESS, CANCEL or FAIL, with an error code and detail. */
public class BCPayResult {
    private final String result;
    private final String errMsg;
    private final String detailInfo;

    public BCPayResult(String result, String errMsg, String detailInfo) {
        this.result = result;
        this.errMsg = errMsg;
        this.detailInfo = detailInfo;
    }

    public String getResult() { return result; }

    public String getErrMsg() { return errMsg; }

    public String getDetailInfo() { return detailInfo; }
}
