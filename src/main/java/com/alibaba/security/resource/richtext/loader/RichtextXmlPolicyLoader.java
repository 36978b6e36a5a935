package com.alibaba.security.resource.richtext.loader;

import com.alibaba.security.resource.richtext.config.json.RichtextJsonConfig;
import com.alibaba.security.resource.richtext.loader.converter.RichtextJson2PolicyConverter;
import com.alibaba.security.xss.richtext.Policy;
import com.alibaba.security.xss.richtext.PolicyException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reads a policy XML into the {@link RichtextJsonConfig} beans and hands them to
 * {@link RichtextJson2PolicyConverter}, so XML and JSON policies follow one mapping. The root
 * element is the {@code xss} bean; each bean is an element named like its property: a text
 * property is an attribute, a bean property a child element, a list property one child element
 * an item. For example:
 * <pre>
 * &lt;xss&gt;
 *   &lt;directives maxInputSize="100000" maxCssInputSize="10000" removeComment="true" .../&gt;
 *   &lt;commonRegexps offsiteURL="(https?:)?//.*" .../&gt;
 *   &lt;tagAttributes&gt;
 *     &lt;attributes name="a"&gt;
 *       &lt;attribute name="href"&gt;
 *         &lt;regexpList&gt;&lt;regexp name="url" value="offsiteURL"/&gt;&lt;/regexpList&gt;
 *       &lt;/attribute&gt;
 *     &lt;/attributes&gt;
 *   &lt;/tagAttributes&gt;
 *   &lt;tagRules&gt;&lt;tag name="a" action="accept"/&gt;&lt;/tagRules&gt;
 * &lt;/xss&gt;
 * </pre>
 * A missing attribute or bean element leaves the property null; a missing list is empty.
 */
public class RichtextXmlPolicyLoader {
    /**
     * Read by one load call. This class never closes it; the caller owns it.
     */
    private final InputStream inputStream;

    public RichtextXmlPolicyLoader(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * @throws IOException when there is no stream or it can't be read
     */
    public Policy load() throws ParserConfigurationException, SAXException, IOException, PolicyException {
        if (inputStream == null) {
            throw new IOException("No policy to read.");
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Together these reject any DOCTYPE, so no DTD or external entity is read. A policy with a
        // DOCTYPE fails with SAXException. A parser without the disallow-doctype-decl feature
        // throws ParserConfigurationException here.
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        factory.setExpandEntityReferences(false);
        // The factory is not namespace-aware, so names are matched with any prefix included. The
        // root element's name is never checked; whatever it is binds as the xss bean.
        Element root = factory.newDocumentBuilder().parse(inputStream).getDocumentElement();
        RichtextJsonConfig config = new RichtextJsonConfig();
        config.setXss(bind(root, RichtextJsonConfig.XssBean.class));
        return new RichtextJson2PolicyConverter(config).convert();
    }

    private static <T> T bind(Element element, Class<T> type) throws SAXException {
        try {
            T bean = type.getConstructor().newInstance();
            // Covers public inherited setters too. Each property is bound on its own, so their
            // order does not matter.
            for (Method setter : type.getMethods()) {
                if (!setter.getName().startsWith("set") || setter.getParameterTypes().length != 1) {
                    continue;
                }
                String name = setter.getName().substring(3);
                // Lowercases only the first letter: "setCommonOffsiteURL" gives
                // "commonOffsiteURL".
                name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
                Class<?> property = setter.getParameterTypes()[0];
                if (property == String.class) {
                    // getAttribute returns "" for an absent attribute too. The hasAttribute check
                    // keeps absent as null and present-but-empty as "".
                    if (element.hasAttribute(name)) {
                        setter.invoke(bean, element.getAttribute(name));
                    }
                } else if (property == List.class) {
                    // Needs a List with a concrete class argument. A raw List or a wildcard throws
                    // ClassCastException, which is not wrapped in SAXException.
                    Class<?> item = (Class<?>) ((ParameterizedType) setter.getGenericParameterTypes()[0])
                        .getActualTypeArguments()[0];
                    List<Object> list = new ArrayList<Object>();
                    for (Element child : children(element, name)) {
                        list.add(bind(child, item));
                    }
                    // Set even when empty, so lists loaded from XML are never null.
                    setter.invoke(bean, list);
                } else {
                    List<Element> children = children(element, name);
                    if (!children.isEmpty()) {
                        // Only the first matching child is bound; later ones are ignored. The bean
                        // class needs a public no-argument constructor.
                        setter.invoke(bean, bind(children.get(0), property));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            // A missing constructor or a setter that throws is reported as SAXException.
            throw new SAXException(e);
        }
    }

    private static List<Element> children(Element element, String name) {
        List<Element> children = new ArrayList<Element>();
        // Looks at direct children only, by exact name. Text and comment nodes are skipped.
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(node.getNodeName())) {
                children.add((Element) node);
            }
        }
        return children;
    }
}
