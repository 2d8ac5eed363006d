package com.talsadex.videoeditor.entity;

/**
 * The server's answer to api/getPolicy.
 */
public class PolicyModel {
    public int code;
    /**
     * The policy text is in obj.privContent.
     */
    public Policy obj;

    public static class Policy {
        public String privContent;
    }
}
