/*
 * Holds custom AI tag data in the shape Gson maps it: the "isBuyService" key fills needBuyService,
 * "tags" fills the list of tag entries and "recommendTags" fills the list of suggested tag names.
 * Gson builds the object through its no-argument constructor, so a key missing from the JSON
 * leaves that list at its empty default.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomAiInfo implements Serializable {

    //是否需要支付
    @SerializedName("isBuyService")
    private boolean needBuyService;

    @SerializedName("tags")
    private List<CustomAiBean> customAiList =new ArrayList<>();
    @SerializedName("recommendTags")
    private List<String> predefineAiList =new ArrayList<>();

    /**
     * Returns the live list, so changes made through it alter this object.
     */
    public List<CustomAiBean> getCustomAiList() {
        return customAiList;
    }

    public List<String> getPredefineAiList() {
        return predefineAiList;
    }

    public boolean isNeedBuyService() {
        return needBuyService;
    }

    public void setCustomAiList(List<CustomAiBean> customAiList) {
        this.customAiList = customAiList;
    }

    public void setNeedBuyService(boolean needBuyService) {
        this.needBuyService = needBuyService;
    }

    public void setPredefineAiList(List<String> predefineAiList) {
        this.predefineAiList = predefineAiList;
    }

    /**
     * One tag entry. isSelected has no serialized name, so Gson reads it from a key literally
     * named "isSelected", while its accessors are isSelected() and setSelected().
     */
    public static class CustomAiBean implements Serializable{
        private String id;
        private String name;
        private boolean isSelected;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

}
