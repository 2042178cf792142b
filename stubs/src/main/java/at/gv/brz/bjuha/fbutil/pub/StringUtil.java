// Stand-in for the StringUtil of the register's utility library, which no registry serves: only the member this project calls.
package at.gv.brz.bjuha.fbutil.pub;

public class StringUtil {

	public static boolean isGoodString(String s) {
		return s != null && !s.isBlank();
	}
}
