/*
 * Holds one age choice for selection: the age text, a drawable resource id for its avatar and a
 * display title, all set once in the constructor.
 */
package com.ralbetec.jalnoren.world.pojo;

/**
 * 年龄和头像
 */

public class AgeSelectionItemBean{
    public String age;
    public int resId;//头像的资源id
    public String title;

    public AgeSelectionItemBean(String age,int resId,String title){
        this.age=age;
        this.resId=resId;
        this.title=title;
    }
}
