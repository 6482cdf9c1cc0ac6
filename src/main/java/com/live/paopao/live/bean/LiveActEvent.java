/*
 * Stores one string, ActUrl, set by the constructor or the setter; the no-arg constructor leaves
 * it null.
 */
package com.live.paopao.live.bean;

public class LiveActEvent {
    private String ActUrl;
    
    public LiveActEvent() {
    }
    
    public LiveActEvent(String actUrl) {
        ActUrl = actUrl;
    }
    
    public String getActUrl() {
        return ActUrl;
    }
    
    public void setActUrl(String actUrl) {
        ActUrl = actUrl;
    }
}
