package com.mcxtzhang.indexlib.IndexBar.bean;

/** Stand-in for the IndexBar library's BaseIndexPinyinBean (not served): the text the index is taken from. */
public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    public abstract String getTarget();
}
