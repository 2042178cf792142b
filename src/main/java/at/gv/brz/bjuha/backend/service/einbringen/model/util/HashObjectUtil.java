/*
 * Reduces an object graph to a 44-character string (32 SHA-256 bytes in Base64); changed field
 * values, class names or serialVersionUID change the serialized bytes and hence the string.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public class HashObjectUtil {

	/**
	 * SHA-256 der Java-Serialisierung des Objekts, Base64-kodiert.
	 */
	public static String hash(Object object) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
			out.flush();
			return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(bytes.toByteArray()));
		} catch (IOException | NoSuchAlgorithmException e) {
			// A non-Serializable member throws NotSerializableException, an IOException, so it
			// surfaces here as IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
