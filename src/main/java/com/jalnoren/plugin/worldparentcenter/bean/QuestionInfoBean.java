/*
 * Holds the help-center FAQ data as a two-level tree: a list of categories, each with its own list
 * of questions carrying titles, links, tag lists and ordering fields. All fields are public and
 * the Gson annotation on one of them shows that Gson fills these objects from JSON.
 */
package com.jalnoren.plugin.worldparentcenter.bean;

import androidx.annotation.Keep;

import com.jalnoren.bean.IKeepInnerBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 描述：帮助中心常见问题数据实体类
 */
@Keep
public class QuestionInfoBean {

    //常见问题各分类及子问题信息
    public List<CategoryInfo> categoryInfos;

    /**
     * 问题信息
     */
    public static class QuestionInfo implements IKeepInnerBean{
        public String title; //问题标题
        public String subTitle; //问题副标题
        public int questionID; //问题id
        public String iconUrl; //问题所对应的icon链接
        public String contentUrl; //问题内容的链接
        public List<String> roleTags; //问题标签（角色）
        public List<String> ageTags; //问题标签（年龄）
        public List<String> contentTags; //问题标签（内容）
        public int isFrequent; //是否为高频问题
        public int sortIndex; //问题顺序

        public QuestionInfo() {
        }
    }

    /**
     * 问题分类信息
     */
    public static class CategoryInfo implements IKeepInnerBean{
        public String categoryName; //问题分类名称
        public String categoryID; //问题分类id
        public String iconUrl; //问题分类所对应的icon链接
        public String sortIndex; //问题分类排序
        /**
         * Gson reads this list from the JSON key questionInfos, so renaming the field alone does
         * not change the key it binds to.
         */
        @SerializedName("questionInfos")
        public List<QuestionInfo> questionInfos; //该分类下所具有的子问题信息

        public CategoryInfo() {
        }
    }

}
