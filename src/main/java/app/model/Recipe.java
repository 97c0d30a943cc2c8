/*
 * Holds one recipe's five values, the rating among them, all as strings; the class has only
 * getters, so the values come solely from deserialization.
 */
package app.model;

/**
 * One recipe of the API's listing, filled by Gson from the JSON names of its fields.
 */
public class Recipe {

	private String title;
	private String image;
	private String rating;
	private String publisher;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getRating() {
		return rating;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getUrl() {
		return url;
	}
}
