package com.prisanex.one.bizhi.entity;

import java.util.Map;

/**
 * The config server's answer to api/queryConfigByKey: code 200 when the key is known, obj the
 * ad ids and amounts, closeAd 1 to turn ads off (-1: the channel's own entry decides), vacation
 * 0 working day, 1 off work, 2 holiday.
 */
public class AdConfigModel {
    private int code;
    private Map<String, String> obj;
    private int closeAd;
    private int vacation;

    public int getCode() {
        return code;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }
}
