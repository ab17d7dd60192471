package com.mcxtzhang.indexlib.suspension;

/** Stand-in for the IndexBar library's ISuspensionInterface (not served). */
public interface ISuspensionInterface {
    boolean isShowSuspension();

    String getSuspensionTag();
}
