/*
 * Stand-in for the share service's platforms (not served; the service itself is not rebuilt).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
