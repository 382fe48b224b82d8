/*
 * Carries one saved response: its id, page id, request parameters, response body and an integer
 * priority, through plain getters and setters.
 */
package com.norvono.vos;

/**
 * One cached server response (row of offline_mst).
 */
public class ResponseVO {
    /**
     * All four strings stay null until set, and this class never parses requestParams or response.
     */
    String responseId, pageId, requestParams, response;
    /**
     * Defaults to 0 when never set.
     */
    int priority;

    public ResponseVO() {
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(String requestParams) {
        this.requestParams = requestParams;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
