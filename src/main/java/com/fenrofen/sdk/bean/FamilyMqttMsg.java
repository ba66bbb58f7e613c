/*
 * FamilyMqttMsg extends MqttMsg with family fields: an id, a message id and a name, parallel lists
 * of home names and message ids, and a user name. setItemList turns those fields into MsgItem
 * entries in itemList, with each entry marked checked. Because of that, the lists or the single id
 * and name must be filled before setItemList is called, and getItemList is read after it.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FamilyMqttMsg extends MqttMsg implements Serializable {
    private String familyId;
    private String familyMsgId;
    /**
     * Both lists start as empty ArrayLists so setItemList can call size() at once. Passing null to
     * either list setter makes a later setItemList throw NullPointerException.
     */
    private List<String> familyMsgIdList = new ArrayList<>();
    private String familyName;
    private List<String> homeNameList = new ArrayList<>();
    /**
     * itemList is final and has no replacing setter; getItemList returns the live list, and
     * setItemList is the only writer here.
     */
    private final List<MsgItem> itemList = new ArrayList<>();
    private String userName;

    public String getFamilyId() {
        return this.familyId;
    }

    public String getFamilyMsgId() {
        return this.familyMsgId;
    }

    public List<String> getFamilyMsgIdList() {
        return this.familyMsgIdList;
    }

    public String getFamilyName() {
        return this.familyName;
    }

    public List<String> getHomeNameList() {
        return this.homeNameList;
    }

    public List<MsgItem> getItemList() {
        return this.itemList;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setFamilyMsgId(String familyMsgId) {
        this.familyMsgId = familyMsgId;
    }

    public void setFamilyMsgIdList(List<String> familyMsgIdList) {
        this.familyMsgIdList = familyMsgIdList;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setHomeNameList(List<String> homeNameList) {
        this.homeNameList = homeNameList;
    }

    /**
     * setItemList appends without clearing, so each call adds another full set of items to those
     * already present.
     */
    public void setItemList() {
        // Fallback case: when either list is empty or their sizes differ, one item is built from
        // familyMsgId and familyName. For example, two home names with one message id give a
        // single item.
        if (this.homeNameList.size() <= 0 || this.familyMsgIdList.size() <= 0 || this.homeNameList.size() != this.familyMsgIdList.size()) {
            MsgItem msgItem = new MsgItem();
            msgItem.id = this.familyMsgId;
            msgItem.name = this.familyName;
            msgItem.isCheck = true;
            this.itemList.add(msgItem);
            return;
        }
        // Pairs the lists by index. For example, homeNameList ["A","B"] with familyMsgIdList
        // ["1","2"] adds items (1,A) and (2,B).
        for (int i = 0; i < this.homeNameList.size(); i++) {
            MsgItem msgItem = new MsgItem();
            msgItem.id = this.familyMsgIdList.get(i);
            msgItem.name = this.homeNameList.get(i);
            msgItem.isCheck = true;
            this.itemList.add(msgItem);
        }
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
