/*
 * Flattens a feed entry into a downloadable book record and round-trips it through JSON. One
 * constructor picks a single download link, cover, thumbnail and description from a FeedEntry.
 * toJson and the String constructor write and read the same keys, so a stored book can be rebuilt
 * field for field. The row field ties the record to the list item that shows it and is not
 * serialized.
 */
package app.library.actions;

import java.util.Vector;

import app.ui.widget.TextBlockItem;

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
	
	/**
	 * Writes every field except row under a key named after the field, and comments become a JSON
	 * array in Vector order. A JSONException is swallowed, so the object is returned with whatever
	 * keys were put before it.
	 */
	public final org.json.JSONObject toJson() {
		org.json.JSONObject target = new org.json.JSONObject();
		try {
			target.put("globalId", this.globalId);
			target.put("title", this.title);
			target.put("link", this.link);
			target.put("imageLink", this.imageLink);
			target.put("thumbLink", this.thumbLink);
			target.put("description", this.description);
			target.put("authors", this.authors);
			target.put("rate", this.rate);
			target.put("downloads", this.downloads);
			target.put("lastComment", this.lastComment);
			org.json.JSONArray commentsArray = new org.json.JSONArray();
			for (int i = 0; i < comments.size(); i++) {
				commentsArray.put(comments.elementAt(i));
			}
			target.put("comments", commentsArray);
		}
		catch (org.json.JSONException ex) {}
		return target;
	}
	
	public TextBlockItem row;
	
	public Book(FeedEntry source) {
		this.globalId = source.id;
		this.title = source.title;
		// Prefers fb2, then epub, then txt; an entry with none of these gets a null link.
		this.link = (source.getFb2Link() != null) ? source.getFb2Link().href : (source.getEpubLink() != null) ? source.getEpubLink().href : (source.getTxtLink() != null) ? source.getTxtLink().href : null;
		this.authors = source.getAuthorNames();
		this.imageLink = (source.getCoverLink() != null) ? source.getCoverLink().href : null;
		this.thumbLink = (source.getThumbnailLink() != null) ? source.getThumbnailLink().href : null;
		// Summary wins over content; if both are null, description stays null.
		this.description = (source.summary != null) ? source.summary : source.content;
	}
	
	/**
	 * Each key is optional, so a missing key leaves its field at the default: null, 0 or an empty
	 * comments list. A parse or type error stops reading at that point and keeps the fields
	 * already set.
	 */
	public Book(String json) {
		try {
			org.json.JSONObject source = new org.json.JSONObject(json);
			if (source.has("globalId")) {
				globalId = source.getString("globalId");
			}
			if (source.has("title")) {
				title = source.getString("title");
			}
			if (source.has("link")) {
				link = source.getString("link");
			}
			if (source.has("imageLink")) {
				imageLink = source.getString("imageLink");
			}
			if (source.has("thumbLink")) {
				thumbLink = source.getString("thumbLink");
			}
			if (source.has("description")) {
				description = source.getString("description");
			}
			if (source.has("authors")) {
				authors = source.getString("authors");
			}
			if (source.has("rate")) {
				rate = source.getDouble("rate");
			}
			if (source.has("downloads")) {
				downloads = source.getInt("downloads");
			}
			if (source.has("lastComment")) {
				lastComment = source.getString("lastComment");
			}
			if (source.has("comments")) {
				org.json.JSONArray commentsArray = source.getJSONArray("comments");
				for (int i = 0; i < commentsArray.length(); i++) {
					comments.addElement(commentsArray.get(i));
				}
			}
		} 
		catch (org.json.JSONException ex) {}
	}
}
