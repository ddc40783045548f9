package com.letv.auth.pojo;

/**
 * Scope flags where SELF_AND_CHILDREN equals SELF | CHILDREN (1 | 2 = 3) and NONE is zero.
 */
public class PermissionType {
    
    public final static int SELF = 1;
    public final static int CHILDREN = 1<<1;
    public final static int SELF_AND_CHILDREN = 3;
    public final static int NONE = 0;

}
