/*
 * Base of all DKZ classes: five string keys, a version number and the flags aufrecht and
 * geloescht. Subclasses take a DkzDo in their constructor and copy the keys from it. geloescht is
 * protected so that subclasses can set it through their own setters.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.dkz;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * Ein Datenkennzeichen (DKZ) mit den Schluesseln seiner Datengruppe. Die Schluessel sind nie null.
 */
public class DkzDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fnr = "";

	private String znr = "";

	private String pnr = "";

	private String fken = "";

	private String unr = "";

	private int vnr;

	/**
	 * A new DKZ counts as current until setAufrecht says otherwise.
	 */
	private boolean aufrecht = true;

	protected boolean geloescht;

	public DkzDo(String fnr, String znr, String pnr, String fken, String unr) {
		this.fnr = StringUtils.defaultString(fnr);
		this.znr = StringUtils.defaultString(znr);
		this.pnr = StringUtils.defaultString(pnr);
		this.fken = StringUtils.defaultString(fken);
		this.unr = StringUtils.defaultString(unr);
	}

	public DkzDo(DkzDo dkzdo) {
		// With a null source, every key stays "", VNR stays 0, aufrecht stays true and geloescht
		// stays false. Only the keys are copied, never the VNR or the flags.
		if (dkzdo != null) {
			this.fnr = dkzdo.fnr;
			this.znr = dkzdo.znr;
			this.pnr = dkzdo.pnr;
			this.fken = dkzdo.fken;
			this.unr = dkzdo.unr;
		}
	}

	public String getFnr() {
		return fnr;
	}

	public String getZnr() {
		return znr;
	}

	public String getPnr() {
		return pnr;
	}

	public String getFken() {
		return fken;
	}

	public void setFken(String fken) {
		this.fken = StringUtils.defaultString(fken);
	}

	public String getUnr() {
		return unr;
	}

	public int getVnr() {
		return vnr;
	}

	public void setVnr(int vnr) {
		this.vnr = vnr;
	}

	public boolean isAufrecht() {
		return aufrecht;
	}

	public void setAufrecht(boolean aufrecht) {
		this.aufrecht = aufrecht;
	}

	public boolean isGeloescht() {
		return geloescht;
	}

	public boolean isDkzVhd() {
		return false;
	}

	/**
	 * Ein leeres DKZ derselben Klasse mit denselben Schluesseln.
	 */
	public DkzDo getDefaultDkz() {
		try {
			// This requires a public constructor that takes a DkzDo. The plain DkzDo argument
			// carries only the keys, so subclass data is not copied, for example the name lines a
			// PerDkz02Do would otherwise take over. A missing constructor surfaces as
			// IllegalStateException.
			return getClass().getConstructor(DkzDo.class).newInstance(new DkzDo(this));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean equalsDatengruppe(DkzDo dkzdo) {
		// Only the five keys are compared, not the VNR or the flags; a null argument throws
		// NullPointerException.
		return fnr.equals(dkzdo.fnr) && znr.equals(dkzdo.znr) && pnr.equals(dkzdo.pnr) && fken.equals(dkzdo.fken)
				&& unr.equals(dkzdo.unr);
	}
}
