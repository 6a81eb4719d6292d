package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK, which no package registry serves: the platforms the app names.
 */
public enum SHARE_MEDIA {
    WEIXIN, QQ
}
