/*
 * Holds the parts of a multipart HTTP POST, namely the boundary string, a list of parameters and
 * one attachment's parameters, and returns them through getters. The list is kept and returned as
 * the same reference the constructor received.
 */
package com.selnedor.game.util;

import java.util.ArrayList;

public class HttpPostRequestArgs {
    private String boundary;
    private ArrayList params;
    private HttpRequestAttachmentParams attachment;

    public HttpPostRequestArgs(String boundary, ArrayList params, HttpRequestAttachmentParams attachment) {
        this.params = params;
        this.boundary = boundary;
        this.attachment = attachment;
    }

    public String getBoundary() {
        return boundary;
    }

    public ArrayList getParams() {
        return params;
    }

    public HttpRequestAttachmentParams getAttachmentParams() {
        return attachment;
    }
}
