/*
 * Read-only holder for the config response: a status code, a map of string settings and two int
 * flags; it has no setters and no constructor that assigns them.
 */
package com.talsadex.videoeditor.entity;

import java.util.Map;

/**
 * The server's answer to api/queryConfigByKey.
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
