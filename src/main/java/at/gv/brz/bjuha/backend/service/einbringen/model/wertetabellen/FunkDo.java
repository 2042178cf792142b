/*
 * Serializable value-table row for one function code with a mutable code-to-text map; Validierung
 * matches functions on fken, and the map keeps insertion order.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.wertetabellen;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class FunkDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String fken;

	private final Map<String, String> vsballe = new LinkedHashMap<>();

	public FunkDo(String fken) {
		this.fken = fken;
	}

	public String getFken() {
		return fken;
	}

	public Map<String, String> getVsballe() {
		return vsballe;
	}
}
