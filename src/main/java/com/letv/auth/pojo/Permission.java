/*
 * One grant on a node. The type holds PermissionType bits that say whether the node itself, the
 * nodes below it, or both are covered. The code holds the operation bits granted there.
 */
package com.letv.auth.pojo;

import java.io.Serializable;

/**
 * 节点权限：节点全名、PermissionType 类型、Operation 操作位
 */
public class Permission implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nodeFullName;
    private int type;
    private int code;

    public Permission(String nodeFullName, int type, int code) {
        this.nodeFullName = nodeFullName;
        this.type = type;
        this.code = code;
    }

    public String getNodeFullName() {
        return nodeFullName;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }
}
