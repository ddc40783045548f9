/*
 * Identifies a group by its int id only; it is serializable so AuthProxy can send it to the
 * server.
 */
package com.letv.auth.pojo;

import java.io.Serializable;

public class Group implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    public Group(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
