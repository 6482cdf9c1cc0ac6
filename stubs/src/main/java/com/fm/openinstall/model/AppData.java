/** Stand-in for OpenInstall's AppData: the custom data bound to an install (empty here). */
package com.fm.openinstall.model;

public class AppData {

    private String data = "";

    public String getData() {
        return data;
    }
}
