package cn.velsalin.entity;

/** Stand-in for the payment SDK's request constants: the channels the app pays through. */
public class BCReqParams {
    public enum BCChannelTypes { ALI_APP, WX_APP }
}
