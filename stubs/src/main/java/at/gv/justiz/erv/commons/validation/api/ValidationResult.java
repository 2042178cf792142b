// Stand-in for the ValidationResult of the justice ERV validation library, which no registry serves: only the members this project calls.
package at.gv.justiz.erv.commons.validation.api;

import java.util.ArrayList;
import java.util.List;

public class ValidationResult {

	public static final String ERROR = "ERROR";

	private final List<Message> messages = new ArrayList<>();

	public void addMessage(String id, String category, String text) {
		messages.add(new Message(id, category, text));
	}

	public List<Message> getMessages() {
		return messages;
	}

	/** Ok while no message is an error. */
	public boolean isOk() {
		return messages.stream().noneMatch(message -> ERROR.equals(message.getCategory()));
	}

	public static class Message {

		private final String id;
		private final String category;
		private final String text;

		public Message(String id, String category, String text) {
			this.id = id;
			this.category = category;
			this.text = text;
		}

		public String getId() {
			return id;
		}

		public String getCategory() {
			return category;
		}

		public String getText() {
			return text;
		}
	}
}
