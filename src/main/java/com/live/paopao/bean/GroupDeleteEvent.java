/*
 * Carries one group id string as an event payload, set by the constructor or the setter.
 */
package com.live.paopao.bean;

public class GroupDeleteEvent {
    private String GroupID;

    public GroupDeleteEvent() {
    }

    public GroupDeleteEvent(String groupId) {
        GroupID = groupId;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupId) {
        GroupID = groupId;
    }
}
