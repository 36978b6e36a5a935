/*
 * Lets callers attach or clear the handler on a tag rule or on one of its allowed attributes,
 * changing the Tag and Attribute objects held in the scanner's Policy. Because those objects
 * belong to the Policy, a change is seen by every scanner that shares it. Each method returns
 * false for a null argument or an unknown tag or attribute, and true once the handler is set or
 * cleared. The Policy must already have a tag rule map, since every method reads getTagRules().
 */
package com.alibaba.security.xss.richtext;

import com.alibaba.security.xss.richtext.handler.AttributeProcessHandler;
import com.alibaba.security.xss.richtext.handler.TagProcessHandler;
import com.alibaba.security.xss.richtext.model.Attribute;
import com.alibaba.security.xss.richtext.model.Tag;

/**
 * 提供第三方调用接口来添加或删除指定Tag、Attribute的Handler
 *
 */
public class RemoveHandlerXssXppScanner extends AbstractXppScanner {
    public RemoveHandlerXssXppScanner(Policy policy) {
        super(policy);
    }

    public boolean addTagHandler(String tagName, TagProcessHandler handler) {
        if (!isValid(tagName, handler)) {
            return false;
        }
        // The name is case-normalized with the policy's rules so that it matches the keys of the
        // tag rule map.
        Tag tag = this.policy.getTagRules().get(policy.toElemsCase(tagName));
        if (tag != null) {
            tag.setActionHandler(handler);
            return true;
        }
        return false;
    }

    /**
     * 从规则中清除Tag handler
     *
     * @param tagName Tag名字
     * @return 是否删除成功，若返回FALSE，可能入参有误或Tag不存在
     */
    public boolean removeTagHandler(String tagName) {
        if (!isValid(tagName)) {
            return false;
        }
        Tag tag = this.policy.getTagRules().get(policy.toElemsCase(tagName));
        if (tag != null) {
            tag.setActionHandler(null);
            return true;
        }
        return false;
    }

    public boolean addAttributeHandler(String tagName, String attrbuteName, AttributeProcessHandler handler) {
        if (!isValid(tagName, attrbuteName, handler)) {
            return false;
        }
        Tag tag = this.policy.getTagRules().get(policy.toElemsCase(tagName));
        if (tag != null) {
            // Only attributes listed as allowed on the tag can take a handler; any other name
            // returns false.
            Attribute attr = tag.getAllowedAttributes().get(policy.toAttrsCase(attrbuteName));
            if (attr != null) {
                // Assigned directly on the shared Attribute, so it replaces any handler already
                // set there.
                attr.handler = handler;
                return true;
            }
        }
        return false;
    }

    /**
     * 从规则中清除指定Tag的Attribute Handler,成功的话返回TRUE，否则返回false
     *
     * @param tagName 指定Tag名字
     * @param attrbuteName 属性名字
     * @return 删除是否成功
     */
    public boolean removeAttributeHandler(String tagName, String attrbuteName) {
        if (!isValid(tagName, attrbuteName)) {
            return false;
        }
        Tag tag = this.policy.getTagRules().get(policy.toElemsCase(tagName));
        if (tag != null) {
            Attribute attr = tag.getAllowedAttributes().get(policy.toAttrsCase(attrbuteName));
            if (attr != null) {
                attr.handler = null;
                return true;
            }
        }
        return false;
    }

    /**
     * True only when every argument is non-null; with no arguments it returns true.
     */
    private static boolean isValid(Object ... key) {
        for (Object obj : key) {
            if (obj == null) {
                return false;
            }
        }
        return true;
    }
}
