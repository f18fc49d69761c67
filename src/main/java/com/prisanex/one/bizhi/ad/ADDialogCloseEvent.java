package com.prisanex.one.bizhi.ad;

/**
 * 广告弹窗关闭事件
 *
 */
public class ADDialogCloseEvent {
}
