package app.library.util.xml;

import java.util.Hashtable;

/**
 * A tag read by XmlReader: its name in lower case (a prefix such as "dc:" is kept) and its
 * attributes with entities decoded. hasContent is false for an empty tag such as <x/>.
 */
public final class XmlElement {
	public boolean hasContent;
	private final String name;
	private final Hashtable attributes;

	XmlElement(String name, Hashtable attributes, boolean hasContent) {
		// Only the name is lower-cased. Attribute keys keep their case, so lookups must match it
		// exactly.
		this.name = name.toLowerCase();
		this.attributes = attributes;
		this.hasContent = hasContent;
	}

	public final String getName() {
		return name;
	}

	/**
	 * Returns null when the attribute is absent.
	 */
	public final String getAttribute(String key) {
		return (String) attributes.get(key);
	}

	/**
	 * The live table, not a copy.
	 */
	public final Hashtable getAttributes() {
		return attributes;
	}
}
