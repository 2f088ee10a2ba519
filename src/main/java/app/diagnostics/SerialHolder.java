/*
 * Holds the Debug instance named "SERIAL", fetched or created when this class loads.
 */
package app.diagnostics;

public final class SerialHolder {
	public static final Debug SERIAL = Debug.getInstance("SERIAL");
}
