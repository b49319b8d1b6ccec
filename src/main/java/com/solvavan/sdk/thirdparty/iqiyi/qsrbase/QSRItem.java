/*
 * Mutable holder for one command parsed from the command-list JSON, with public fields that
 * default to empty strings, index -1, an empty words list and a placeholder cmd.
 */
package com.solvavan.sdk.thirdparty.iqiyi.qsrbase;

import java.util.ArrayList;
import java.util.List;

public class QSRItem {
    public String aid = "";
    /**
     * parseCmdList overwrites this with optString, so a payload without cmd gives an empty string,
     * not this default.
     */
    public String cmd = "command";
    /**
     * index and type are never set by parseCmdList, so parsed items keep -1 and the empty string.
     */
    public int index = -1;
    public String name = "";
    public String param = "";
    public String scheme = "";
    public String tvid = "";
    public String type = "";
    public List<String> words = new ArrayList<>();

    @Override
    public String toString() {
        return "QSRItem{" +
                "aid='" + aid + '\'' +
                ", cmd='" + cmd + '\'' +
                ", index=" + index +
                ", name='" + name + '\'' +
                ", param='" + param + '\'' +
                ", scheme='" + scheme + '\'' +
                ", tvid='" + tvid + '\'' +
                ", type='" + type + '\'' +
                ", words=" + words +
                '}';
    }
}
