package com.alibaba.security.xss.richtext.handler;

import com.alibaba.security.xss.richtext.Policy;

/**
 * To notice the AttributeProcessHandler instance the {@link Policy} used for this HTML filtering.
 * 
 */
public interface PolicyAdvice {
	/**
	 * Receives the policy used for the current HTML filtering.
	 */
	void setPolicy(Policy policy);
}
