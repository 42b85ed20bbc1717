package net.mypapit.java;

import java.util.Enumeration;

/**
 * Stand-in for the outside library's StringTokenizer1, which no registry serves: splits a text at
 * every occurrence of a delimiter string ("|", "\n", "~~"); empty tokens are skipped.
 */
public class StringTokenizer1 implements Enumeration {

	private final String text;
	private final String delimiter;
	private int position;

	public StringTokenizer1(String text, String delimiter) {
		this.text = text;
		this.delimiter = delimiter;
		skipDelimiters();
	}

	private void skipDelimiters() {
		while (text.startsWith(delimiter, position)) {
			position += delimiter.length();
		}
	}

	public boolean hasNext() {
		return position < text.length();
	}

	public boolean hasMoreElements() {
		return hasNext();
	}

	public Object nextElement() {
		if (!hasNext()) {
			throw new java.util.NoSuchElementException();
		}
		int end = text.indexOf(delimiter, position);
		if (end == -1) {
			end = text.length();
		}
		String token = text.substring(position, end);
		position = end;
		skipDelimiters();
		return token;
	}
}
