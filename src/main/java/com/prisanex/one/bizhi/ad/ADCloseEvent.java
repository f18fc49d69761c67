package com.prisanex.one.bizhi.ad;

/**
 * 视频广告关闭事件
 *
 */
public class ADCloseEvent {
}
