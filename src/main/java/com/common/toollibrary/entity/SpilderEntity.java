/*
 * Holds a name, an image name and two boolean flags. All four are set through one constructor and
 * can be changed later through setters.
 */
package com.common.toollibrary.entity;

public class SpilderEntity {
    boolean ifGray;
    String name;
    String imgname;
    boolean isCheck;

    /**
     * Argument order is name, imgname, isCheck, ifGray, which differs from field order. Swapping
     * the two booleans still compiles, silently storing each in the other field.
     */
    public SpilderEntity(String name, String imgname, boolean isCheck, boolean ifGray) {
        this.name = name;
        this.imgname = imgname;
        this.isCheck = isCheck;
        this.ifGray = ifGray;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isIfGray() {
        return ifGray;
    }

    public void setIfGray(boolean ifGray) {
        this.ifGray = ifGray;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgname() {
        return imgname;
    }

    public void setImgname(String imgname) {
        this.imgname = imgname;
    }
}
