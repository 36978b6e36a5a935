package com.alibaba.security.xss.richtext.model;

import com.alibaba.security.xss.richtext.handler.TagProcessHandler;

import java.util.List;
import java.util.Map;

/**
 * The rule for one tag: what the scanner does with it and which of its attributes stay.
 */
public class Tag {
    /**
     * The only field fixed at construction; every other field is set afterwards and stays null
     * until then.
     */
    private final String name;
    // name of the attribute group the tag takes; blank means the group named like the tag
    private String attrRef;
    private Map<String, Attribute> allowedAttributes;
    // other attributes stay when their name starts with one of these, e.g. "data-"
    private List<String> allowedAttrNameStart;
    private Action action;
    /**
     * Volatile so a handler set on one thread is seen by threads that read it later without a
     * lock; the other fields have no such guarantee.
     */
    private volatile TagProcessHandler actionHandler;

    public Tag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getAttrRef() {
        return attrRef;
    }

    public void setAttrRef(String attrRef) {
        this.attrRef = attrRef;
    }

    public Map<String, Attribute> getAllowedAttributes() {
        return allowedAttributes;
    }

    public void setAllowedAttributes(Map<String, Attribute> allowedAttributes) {
        this.allowedAttributes = allowedAttributes;
    }

    public List<String> getAllowedAttrNameStart() {
        return allowedAttrNameStart;
    }

    public void setAllowedAttrNameStart(List<String> allowedAttrNameStart) {
        this.allowedAttrNameStart = allowedAttrNameStart;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public TagProcessHandler getActionHandler() {
        return actionHandler;
    }

    public void setActionHandler(TagProcessHandler actionHandler) {
        this.actionHandler = actionHandler;
    }
}
