/*
 * A Serializable type with no fields, so its instances carry no data.
 */
package com.letv.auth.pojo;

import java.io.Serializable;

public class Channel implements Serializable {

    private static final long serialVersionUID = 1L;

}
