package com.letv.auth.pojo;

import java.io.Serializable;

/**
 * Holds permission bit flags as distinct powers of two, so they combine with OR and are tested
 * with AND. For example, READ | WRITE is 3, and (3 & WRITE) != 0. GRANT and PUBLISH sit at bits 24
 * and 25, well above the video flags.
 */
public class Operation implements Serializable {

    private static final long serialVersionUID = 1L;

    public final static int READ = 1; // 浏览
    public final static int WRITE = 2; // 保存更新
    public final static int CONTRIBUTE = 4; // 发布
    public final static int APPROVAL = 8; // 审核
    
    public final static int VIEWACTION = 16; //浏览视频
    public final static int ADDACTION = 32; //添加视频
    public final static int EDITACTION = 64; //编辑视频
    public final static int LISTACTION = 128; //推送视频
    public final static int DELETEACTION = 256; //删除视频
    public final static int AUTHORIZED = 512; //视频授权
    public final static int BATCH = 1024; //批量操作
    
    public final static int GRANT = 0x1000000;
    public final static int PUBLISH = 0x2000000;
}
