/*
 * Holds push message data in public mutable fields with no accessors, and implements Serializable.
 * The boxed id, mid and status may be null, while the two primitive time fields default to 0.
 */
package com.common.toollibrary.entity;

import java.io.Serializable;

public class PushEntity implements Serializable {

    public Integer id;
    public Integer mid;

    public String title;
    public String body;

    public long createTime;
    public long updateTime;
    public Integer status;
    public String operationSys;

    public String img;
    public String url;
    public String content;
    public String type;

    public String headline;
    public String bag;

}
