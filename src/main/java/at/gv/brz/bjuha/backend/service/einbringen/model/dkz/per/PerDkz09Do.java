/*
 * Carries pfnr, art, abscde and an eigeneFnr flag on top of the DkzDo handed to the superclass
 * constructor. Constructors and setters force art to N when a pfnr passes the StringUtil check or
 * eigeneFnr is set, and isDkzVhd reports whether any of the four holds a value.
 */
package at.gv.brz.bjuha.backend.service.einbringen.model.dkz.per;

import at.gv.brz.bjuha.backend.service.einbringen.model.dkz.DkzDo;
import at.gv.brz.bjuha.fbutil.pub.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.StandardToStringStyle;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class PerDkz09Do extends DkzDo {

	private static final long serialVersionUID = 6186932681938620219L;

	private String pfnr;

	private String art;

	private String abscde;

	private boolean eigeneFnr = false;

	public PerDkz09Do(DkzDo dkzdo) {
		super(dkzdo);
	}

	public PerDkz09Do(DkzDo dkzdo, String pfnr, String art) {
		super(dkzdo);
		this.pfnr = pfnr;
		this.art = art;
	}

	public PerDkz09Do(DkzDo dkzdo, String pfnr) {
		super(dkzdo);
		this.pfnr = pfnr;
		if (StringUtil.isGoodString(pfnr)) {
			// Wenn PFNR da muss der Wert zwingend N sein
			this.art = "N";
		}
		// A null dkzdo or fnr leaves eigeneFnr false; this constructor can only switch it on.
		if (dkzdo != null && dkzdo.getFnr() != null && dkzdo.getFnr().equals(pfnr)) {
			this.eigeneFnr = true;
		}
	}

	public PerDkz09Do(DkzDo dkzdo, boolean eigeneFnr) {
		super(dkzdo);
		this.eigeneFnr = eigeneFnr;
		// Art becomes N even when eigeneFnr is false.
		this.art = "N";
	}

	public String getArt() {
		return art;
	}

	public void setArt(String art) {
		this.art = art;
	}

	public String getAbscde() {
		return abscde;
	}

	public void setAbscde(String abscde) {
		this.abscde = abscde;
	}

	public String getPfnr() {
		return pfnr;
	}

	public void setPfnr(String pfnr) {
		this.pfnr = pfnr;
		// A pfnr failing the check leaves art at its previous value instead of clearing it.
		if (StringUtil.isGoodString(pfnr)) {
			this.art = "N";
		}
	}

	public boolean isEigeneFnr() {
		return eigeneFnr;
	}

	public void setEigeneFnr(boolean eigeneFnr) {
		this.eigeneFnr = eigeneFnr;
		// Art is forced to N for both true and false.
		this.art = "N";
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, StandardToStringStyle.NO_CLASS_NAME_STYLE);
	}

	@Override
	public boolean isDkzVhd() {
		// For example, new PerDkz09Do(dkzdo, false) returns true here, because art is already N.
		return !StringUtils.isBlank(this.pfnr) || !StringUtils.isBlank(this.art) || !StringUtils.isBlank(this.abscde)
				|| this.eigeneFnr;
	}

}
