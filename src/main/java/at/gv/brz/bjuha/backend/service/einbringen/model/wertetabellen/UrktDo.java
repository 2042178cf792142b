/*
 * Immutable, serializable text-template row built from a URKT element: code, line number, text and
 * an optional Multi range; Validierung looks templates up by cde.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.wertetabellen;

import java.io.Serializable;

public class UrktDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String cde;

	private final Integer zlnr;

	private final String txt;

	/**
	 * Null when the source row had no MULTI element, as WertetabellenMapper shows.
	 */
	private final Multi multi;

	public UrktDo(String cde, Integer zlnr, String txt, Multi multi) {
		this.cde = cde;
		this.zlnr = zlnr;
		this.txt = txt;
		this.multi = multi;
	}

	public String getCde() {
		return cde;
	}

	public Integer getZlnr() {
		return zlnr;
	}

	public String getTxt() {
		return txt;
	}

	public Multi getMulti() {
		return multi;
	}

	/**
	 * Der Block von zlnrvon bis zlnrbis, der je Wert wiederholt wird.
	 */
	public static class Multi implements Serializable {

		private static final long serialVersionUID = 1L;

		private final Integer zlnrvon;

		private final Integer zlnrbis;

		/**
		 * Boxed like the range bounds, so it may be null as well as true or false.
		 */
		private final Boolean inklletztezeile;

		public Multi(Integer zlnrvon, Integer zlnrbis, Boolean inklletztezeile) {
			this.zlnrvon = zlnrvon;
			this.zlnrbis = zlnrbis;
			this.inklletztezeile = inklletztezeile;
		}

		public Integer getZlnrvon() {
			return zlnrvon;
		}

		public Integer getZlnrbis() {
			return zlnrbis;
		}

		public Boolean getInklletztezeile() {
			return inklletztezeile;
		}
	}
}
