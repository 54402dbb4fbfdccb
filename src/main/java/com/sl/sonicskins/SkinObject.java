package com.sl.sonicskins;

/**
 * One row of the skins table. Both grids share the same instances, so a flag changed through
 * one grid is seen by the other.
 */
public class SkinObject {
    public String image_name;
    public String res_name;
    public int favorite;

    public SkinObject(String image_name, String res_name, int favorite) {
        this.image_name = image_name;
        this.res_name = res_name;
        this.favorite = favorite;
    }
}
