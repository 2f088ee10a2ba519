/*
 * Builds a tree of elements from SAX events and finds nodes in it by slash-separated paths.
 * XmlTreeHandler keeps open elements on an ElementStack: startElement creates a node, adds it to
 * the stack top's children and pushes it. Character chunks append to a pooled buffer on the stack
 * top, and endElement pops the node and turns that buffer into its text.
 */
package xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class XmlElement implements Serializable {
	public final ArrayList<XmlElement> children;
	public HashMap<String, String> attributes;
	public final String name;
	public String text;
	// collects character data while the element is being parsed
	public StringBuilder textBuffer;

	public XmlElement() { this("top"); }
	public XmlElement(String s) {
		name = s;
		children = new ArrayList<>();
	}
	public final String getAttribute(String key) { return attributes == null ? null : attributes.get(key); }
	public final String getText(String pathName) {
		XmlElement node = findNode(pathName);
		// Returns null both when the path matches nothing and when the matched element collected
		// no non-empty character data.
		return node != null && node.text != null ? node.text : null;
	}
	public final int getChildCount() { return children.size(); }
	// resolves a "/"-separated path of child names, taking the first match at each level
	public final XmlElement findNode(String pathName) {
		XmlElement ele;
		boolean found;
		if (pathName.trim().length() == 0)
			return this;
		// Example: "a/b" takes the first child named a, then that node's first child named b;
		// later siblings named a are never searched.
		String[] names = pathName.split("/");
		XmlElement parent = this;
		for (String name : names) {
			found = false;
			int inx = 0;
			while (inx < parent.getChildCount()) {
				ele = (inx < parent.getChildCount()) ? parent.children.get(inx++) : null;
				if (name.equals(ele.name)) {
					found = true;
					parent = ele;
					break;
				}
			}
			if (!found)
				return null;
		}
		return parent;
	}
	public static final class XmlTreeHandler extends DefaultHandler {
		public final ElementStack stack;
		// cleared buffers kept for reuse by later elements
		public final LinkedList<StringBuilder> textPool;
		public XmlElement currentElement;
		public XmlTreeHandler() {
			stack = new ElementStack();
			textPool = new LinkedList<>();
		}
		@Override
		public void startDocument() {}
		@Override
		public void endDocument() {}
		@Override
		public void characters(char[] chars, int start, int length) {
			// Text always goes to the innermost open element, so for <a>x<b>y</b>z</a> element b
			// gets "y" and a gets "xz".
			currentElement = stack.peek();
			if (currentElement.textBuffer == null)
				currentElement.textBuffer = textPool.size() == 0 ? new StringBuilder(499) : textPool.removeLast();
			currentElement.textBuffer.append(chars, start, length);
		}
		@Override
		public void endElement(String propertyId, String property, String elementId) {
			currentElement = stack.size() != 0 ? stack.removeLast() : null;
			// An element with no buffer or an empty one keeps text null; otherwise the text is
			// copied out before setLength(0) clears the buffer for pooling.
			if (currentElement.textBuffer != null && currentElement.textBuffer.length() != 0) {
				currentElement.text = currentElement.textBuffer.toString();
				StringBuilder sb = currentElement.textBuffer;
				sb.setLength(0);
				textPool.addLast(sb);
				currentElement.textBuffer = null;
			}
		}
		@Override
		public void ignorableWhitespace(char[] chars, int start, int length) {
			currentElement = stack.peek();
			if (currentElement.textBuffer == null)
				currentElement.textBuffer = textPool.size() == 0 ? new StringBuilder(499) : textPool.removeLast();
			currentElement.textBuffer.append(chars, start, length);
		}
		@Override
		public void startElement(String propertyId, String property, String elementId, Attributes attributes) {
			XmlElement parent = null;
			XmlElement ele = new XmlElement(elementId);
			// The first element meets an empty stack and gets no parent; each later one joins its
			// enclosing element's children in document order.
			if ((parent = stack.peek()) != null)
				parent.children.add(ele);
			stack.addLast(ele);
			if (attributes == null)
				return;
			for (int inx = 0; inx < attributes.getLength(); ++inx) {
				String name = attributes.getQName(inx);
				String value = attributes.getValue(inx);
				// The map is created lazily, so an element without attributes keeps attributes
				// null and getAttribute returns null for every key.
				if (ele.attributes == null)
					ele.attributes = new HashMap<>(11);
				ele.attributes.put(name, value);
			}
		}
	}
	// Treats the list's end as the top, so push, peek and pop all work at the last position, with
	// peek and pop returning null when empty.
	@SuppressWarnings("unused")
	public static final class ElementStack extends LinkedList<XmlElement> {
		public ElementStack() { super(); }
		@Override
		public void push(XmlElement node) {
			addLast(node);
		}
		@Override
		public XmlElement peek() {
			if (this.size() != 0)
				return getLast();
			return null;
		}
		@Override
		public XmlElement pop() {
			if (this.size() != 0)
				return removeLast();
			return null;
		}
	}
}
