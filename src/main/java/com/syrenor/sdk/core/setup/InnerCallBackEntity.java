/*
 * Holds a call-back request as plain fields with getters and setters. No value is checked or
 * defaulted, so any field read before it is set is null.
 */
package com.syrenor.sdk.core.setup;

/**
 * A call-back request: the two parties and the numbers shown to each.
 */
public class InnerCallBackEntity {

    private String caller;
    private String called;
    private String callee;
    private String from;
    private String to;

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getCalled() {
        return called;
    }

    public void setCalled(String called) {
        this.called = called;
    }

    public String getCallee() {
        return callee;
    }

    public void setCallee(String callee) {
        this.callee = callee;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
