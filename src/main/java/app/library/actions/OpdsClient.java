/*
 * Downloads and parses OPDS catalog feeds and OpenSearch descriptions. Raw response text is kept
 * in a 15-item cache keyed by URL, so fetchFeed and fetchSearch check findCached before download.
 * Parsing is a single pass over XmlReader events: fetchFeed hands each entry start tag to
 * parseEntry, which hands author tags to parseAuthor. Each helper consumes events up to its own
 * end tag, so the caller resumes after it. Relative hrefs are resolved against baseUrl in
 * parseLink.
 */
package app.library.actions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import app.library.data.Cache;
import app.ui.util.TextUtils;
import app.library.util.xml.XmlElement;
import app.library.util.xml.XmlReader;
import common.Codec;

// Reader events: 1 = start tag, 2 = end of document, 4 = end tag, 5 = text
public final class OpdsClient {
	public String baseUrl;
	
	/**
	 * Holds CacheEntry objects, matched by exact URL string.
	 */
	private Cache cache = new Cache(15);
	
	public OpdsClient(String baseUrl) {
		this.baseUrl = baseUrl;
	}
	
	/**
	 * Parses an OPDS feed from cache or network. Entries that throw while parsing are dropped, so
	 * a feed can come back with fewer entries than the source, and a failed download gives an
	 * empty feed.
	 */
	public final Feed fetchFeed(String url) {
		String content = findCached(url);
		if (content == null) {
			// A failed download stores an entry with null content; findCached reads that as a
			// miss, so the next call downloads again.
			content = download(url);
			cache.add(new CacheEntry(url, content));
		}
		// Null content is replaced by an empty string so the reader always gets a buffer.
		XmlReader reader = new XmlReader(new StringBuffer(content != null ? content : ""));
		Feed feed = new Feed();
		int eventType = reader.next();
		while (eventType != 2) {
			if (eventType == 1) {
				// Because parseEntry consumes each entry up to its end tag, the title, id and link
				// tags seen here belong to the feed itself, not to its entries.
				if (reader.getElement().getName().equals("title")) {
					feed.title = readText(reader);
				}
				if (reader.getElement().getName().equals("id")) {
					// The feed id is read only to consume its text.
					readText(reader);
				}
				if (reader.getElement().getName().equals("link")) {
					Link link = parseLink(reader.getElement());
					if ("next".equals(link.rel)) {
						feed.nextLink = link;
					}
					// link.type is never null here because parseLink defaults it to an empty
					// string.
					if ("search".equals(link.rel) && link.type.indexOf("opensearchdescription") != -1) {
						feed.searchLink = link;
					}
				}
				if (reader.getElement().getName().equals("entry")) {
					try {
						FeedEntry entry = parseEntry(reader);
						feed.entries.addElement(entry);
					}
					catch (Exception ex) {
					}
				}
			}
			eventType = reader.next();
		}
		return feed;
	}
	
	private String findCached(String url) {
		String result = null;
		Vector cached = cache.getItems();
		for (int i = 0; i < cached.size(); i++) {
			CacheEntry entry = (CacheEntry) cached.elementAt(i);
			if (entry.url.equals(url)) {
				result = entry.content;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Starts from the reader's current event, which is the entry start tag. It stops at the
	 * matching entry end tag or at the end of the document, and returns whatever it has filled in
	 * by then.
	 */
	private FeedEntry parseEntry(XmlReader reader) {
		FeedEntry entry = new FeedEntry();
		int eventType = reader.eventType;
		while (eventType != 2) {
			if (eventType == 1) {
				if (reader.getElement().getName().equals("title")) {
					entry.title = readText(reader);
				}
				if (reader.getElement().getName().equals("id")) {
					entry.id = readText(reader);
				}
				if (reader.getElement().getName().equals("content")) {
					entry.content = readText(reader);
				}
				if (reader.getElement().getName().equals("summary")) {
					entry.summary = readText(reader);
				}
				// A substring test also matches a name such as dc:issued; the text of these
				// elements is consumed and dropped.
				if (reader.getElement().getName().indexOf("issued") != -1) {
					readText(reader);
				}
				if (reader.getElement().getName().equals("link")) {
					Link link = parseLink(reader.getElement());
					// Any link whose type contains image goes to imageLinks unless an equal href
					// and type is already there; all other links are kept in order, duplicates
					// included.
					if (link.type.indexOf("image") != -1) {
						ImageLink imageLink = new ImageLink(link);
						if (!entry.imageLinks.contains(imageLink)) {
							entry.imageLinks.addElement(imageLink);
						}
					}
					else {
						entry.links.addElement(link);
					}
				}
				if (reader.getElement().getName().indexOf("language") != -1) {
					readText(reader);
				}
				if (reader.getElement().getName().indexOf("extent") != -1) {
					readText(reader);
				}
				if (reader.getElement().getName().indexOf("format") != -1) {
					readText(reader);
				}
				if (reader.getElement().getName().equals("author")) {
					// An author that fails to parse is dropped without losing the rest of the
					// entry.
					try {
						Author author = parseAuthor(reader);
						entry.authors.addElement(author);
					}
					catch (Exception ex) {
					}
				}
				if (reader.getElement().getName().equals("category")) {
					Category category = new Category();
					reader.getElement().getAttribute("term");
					reader.getElement().getAttribute("label");
					entry.categories.addElement(category);
				}
			}
			if (eventType == 4) {
				if (reader.getElement().getName().equals("entry")) {
					break;
				}
			}
			eventType = reader.next();
		}
		return entry;
	}
	
	/**
	 * Consumes events up to the author end tag and keeps only the name text; url, uri and email
	 * are read and dropped.
	 */
	private static Author parseAuthor(XmlReader reader) {
		Author author = new Author();
		int eventType = reader.eventType;
		while (eventType != 2) {
			if (eventType == 1) {
				if (reader.getElement().getName().equals("name")) {
					author.name = readText(reader);
				}
				if (reader.getElement().getName().equals("url")) {
					readText(reader);
				}
				if (reader.getElement().getName().equals("uri")) {
					readText(reader);
				}
				if (reader.getElement().getName().equals("email")) {
					readText(reader);
				}
			}
			if (eventType == 4 && reader.getElement().getName().equals("author")) {
				break;
			}
			eventType = reader.next();
		}
		return author;
	}
	
	private Link parseLink(XmlElement element) {
		String href = element.getAttribute("href");
		String type = element.getAttribute("type");
		String rel = element.getAttribute("rel");
		if (href.indexOf("http") == -1 && href.indexOf("base64") == -1) {
			// relative link: one starting with "/" resolves against the host, any other against
			// the directory of the base URL
			int root = baseUrl.indexOf('/', baseUrl.indexOf("//") + 2);
			if (root == -1) {
				root = baseUrl.length();
			}
			href = baseUrl.substring(0, href.startsWith("/") ? root : Math.max(root, baseUrl.lastIndexOf('/')))
					+ ((href.startsWith("/")) ? href : "/" + href);
		}
		Link link = new Link();
		link.href = href;
		// A link without a type attribute gets an empty type, which every type test reads as no
		// match.
		link.type = type != null ? type : "";
		link.rel = rel;
		return link;
	}
	
	/**
	 * Collects every text event up to the end tag of the same name, including text inside nested
	 * child elements. Non-empty pieces other than a lone newline are joined with single spaces and
	 * the result is trimmed, so the pieces A, newline, B give A B. An element without content, or
	 * an IOException, gives an empty string.
	 */
	private static String readText(XmlReader reader) {
		try {
			if (!reader.getElement().hasContent) {
				return "";
			}
			String elementName = reader.getElement().getName();
			StringBuffer text = new StringBuffer();
			int eventType = reader.next();
			while (!(eventType == 4 && elementName.equals(reader.getElement().getName()))) {
				if (eventType == 5) {
					String value = reader.getText();
					if (!"".equals(value) && !"\n".equals(value)) {
						text.append(value).append(" ");
					}
				}
				eventType = reader.next();
			}
			return text.toString().trim();
		}
		catch (IOException ex) {
			return "";
		}
	}
	
	/**
	 * Reads the body in 512-byte chunks until read returns -1, then passes the bytes through
	 * Codec.instance.decode with utf-8. A non-200 status or any I/O error returns null, and a URL
	 * that opens a non-HTTP connection throws IllegalArgumentException.
	 */
	private static String download(String url) {
		HttpConnection connection = null;
		InputStream stream = null;
		try {
			connection = (HttpConnection) Connector.open(TextUtils.encodeUrl(url), Connector.READ);
			int code = connection.getResponseCode();
			if (code != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP response code: " + code);
			}
			stream = connection.openInputStream();
			byte[] buffer = new byte[512];
			ByteArrayOutputStream dataBuffer = new ByteArrayOutputStream();
			int c = 0;
			while (c != -1) {
				c = stream.read(buffer, 0, buffer.length);
				if (c > 0) {
					dataBuffer.write(buffer, 0, c);
				}
			}
			return new String(Codec.instance.decode(dataBuffer.toByteArray(), "utf-8"));
		}
		catch (ClassCastException ex) {
			throw new IllegalArgumentException("Not an HTTP URL");
		} catch (IOException ex) {
			return null;
		}
		finally {
			try {
				if (stream != null) stream.close();
				if (connection != null) connection.close();
			}
			catch (IOException ex) {}
		}
	}
	
	/**
	 * Fetches an OpenSearch description and keeps the template of the last url element whose type
	 * contains atom+xml. A failed download leaves the template null.
	 */
	public final SearchDescription fetchSearch(String url) {
		String content = findCached(url);
		if (content == null) {
			content = download(url);
			cache.add(new CacheEntry(url, content));
		}
		XmlReader reader = new XmlReader(new StringBuffer(content != null ? content : ""));
		SearchDescription description = new SearchDescription();
		int eventType = reader.next();
		while (eventType != 2) {
			if (eventType == 1) {
				String name = reader.getElement().getName();
				// These elements are read only to consume their text.
				if (name.equals("shortname")) {
					readText(reader);
				}
				if (name.equals("description")) {
					readText(reader);
				}
				if (name.equals("inputencoding")) {
					readText(reader);
				}
				if (name.equals("outputencoding")) {
					readText(reader);
				}
				if (name.equals("url")) {
					Hashtable attributes = reader.getElement().getAttributes();
					// A url element without a type attribute is skipped.
					String type = (String) attributes.get("type");
					if (type != null && type.indexOf("atom+xml") != -1) {
						description.template = (String) attributes.get("template");
					}
				}
			}
			eventType = reader.next();
		}
		return description;
	}
}
