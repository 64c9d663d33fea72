package app.library.actions;

import java.util.Vector;

import app.ui.widget.TextBlockItem;

/**
 * Book record built from a feed entry or from JSON, and written back to JSON with the same keys.
 */
public final class Book {
	public String globalId;
	public String title;
	public String link;
	public String imageLink;
	public String thumbLink;
	public String authors;
	public String description;
	public String lastComment;
	public double rate;
	public int downloads;
	public Vector comments = new Vector();
	
	public final c.a.a.c_2 toJson() {
		c.a.a.c_2 target = new c.a.a.c_2();
		try {
			target.a("globalId", this.globalId);
			target.a("title", this.title);
			target.a("link", this.link);
			target.a("imageLink", this.imageLink);
			target.a("thumbLink", this.thumbLink);
			target.a("description", this.description);
			target.a("authors", this.authors);
			target.a("rate", this.rate);
			target.a("downloads", this.downloads);
			target.a("lastComment", this.lastComment);
			c.a.a.a_2 commentsArray = new c.a.a.a_2();
			for (int i = 0; i < comments.size(); i++) {
				commentsArray.a(comments.elementAt(i));
			}
			target.a("comments", commentsArray);
		}
		catch (c.a.a.b_2 ex) {}
		return target;
	}
	
	/**
	 * Not included in the JSON form.
	 */
	public TextBlockItem page;
	
	public Book(FeedEntry source) {
		this.globalId = source.id;
		this.title = source.title;
		// Link preference order is fb2, then epub, then txt; the field is null if none of these is
		// present.
		this.link = (source.getFb2Link() != null) ? source.getFb2Link().href : (source.getEpubLink() != null) ? source.getEpubLink().href : (source.getTxtLink() != null) ? source.getTxtLink().href : null;
		this.authors = source.getAuthorNames();
		this.imageLink = (source.getCoverLink() != null) ? source.getCoverLink().href : null;
		this.thumbLink = (source.getThumbnailLink() != null) ? source.getThumbnailLink().href : null;
		// The summary is preferred; the content is used only when the summary is null.
		this.description = (source.summary != null) ? source.summary : source.content;
	}
	
	/**
	 * Each key is read only if it is present, so missing keys leave the field defaults. Parse
	 * errors stop reading but keep the fields already set.
	 */
	public Book(String json) {
		try {
			c.a.a.c_2 source = new c.a.a.c_2(json);
			if (source.a_8("globalId")) {
				globalId = source.a_7("globalId");
			}
			if (source.a_8("title")) {
				title = source.a_7("title");
			}
			if (source.a_8("link")) {
				link = source.a_7("link");
			}
			if (source.a_8("imageLink")) {
				imageLink = source.a_7("imageLink");
			}
			if (source.a_8("thumbLink")) {
				thumbLink = source.a_7("thumbLink");
			}
			if (source.a_8("description")) {
				description = source.a_7("description");
			}
			if (source.a_8("authors")) {
				authors = source.a_7("authors");
			}
			if (source.a_8("rate")) {
				rate = source.a_4("rate");
			}
			if (source.a_8("downloads")) {
				downloads = source.a_5("downloads");
			}
			if (source.a_8("lastComment")) {
				lastComment = source.a_7("lastComment");
			}
			if (source.a_8("comments")) {
				c.a.a.a_2 commentsArray = source.a_6("comments");
				for (int i = 0; i < commentsArray.a(); i++) {
					comments.addElement(commentsArray.a(i));
				}
			}
		} 
		catch (c.a.a.b_2 ex) {}
	}
}
