/*
 * Integer constants naming three IR device kinds: TV, STB and AC.
 */
package cn.com.broadlink.ircode;

public class BLIRDeviceType {
	public static final int TV = 1;
	public static final int STB = 2;
	public static final int AC = 3;
}
