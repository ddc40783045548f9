/*
 * Describes one node of the permission tree by its dotted full name, a stage name and a detail
 * text. The stage name is stored, but no getter returns it.
 */
package com.letv.auth.pojo;

import java.io.Serializable;

/**
 * 节点：全名以 '.' 分隔各级，如 mms.video
 */
public class Node implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fullName;
    private String stageName;
    private String detail;

    public Node(String fullName, String stageName, String detail) {
        this.fullName = fullName;
        this.stageName = stageName;
        this.detail = detail;
    }

    public String getFullName() {
        return fullName;
    }

    public String getDetail() {
        return detail;
    }
}
