/*
 * Holds the server base address and the relative endpoint paths that are appended to it. baseUrl
 * ends with a slash and no path starts with one, so plain concatenation gives a well-formed
 * address.
 */
package com.prisanex.one.bizhi.entity;

public class ApiConfig {
    public static final String baseUrl = "https://203.0.113.10/m/";
    //注册
    public static final String register = "api/doRegister";
    //登录
    public static final String login = "api/dologin";
    //查询App配置
    public static final String queryConfigByKey = "api/queryConfigByKey";
    //修改密码
    public static final String modifyPw = "api/updatePsw";
    //修改vip
    public static final String modifyVip = "api/updateVip";
    //删除账号
    public static final String delAccount = "api/delAccount";
    //查询商品
    public static final String queryVipPriceByKey = "api/queryVipPriceByKey";
}
