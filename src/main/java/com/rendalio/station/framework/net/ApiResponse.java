/*
 * Reply envelope: success flag, message, payload in obj, and extra attributes.
 */
package com.rendalio.station.framework.net;

import java.io.Serializable;

public class ApiResponse implements Serializable {
    public boolean success;

    public String msg;

    public Object obj;

    public Object attributes;

}
