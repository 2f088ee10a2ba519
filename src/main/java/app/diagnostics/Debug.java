/*
 * Named debug switches configured from properties read once at class load, from debug.txt or, if
 * that fails, debug.properties. getInstance caches one Debug per name in INSTANCES, under its
 * lock, taking the level from the property with that name or else from the DEFAULT level. Level
 * names parse to 0, 1, 3 or 5, and setLevel turns a number into the mediumEnabled and highEnabled
 * flags. setDefaultLevel reapplies one level to every cached instance.
 */
package app.diagnostics;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Properties;
import lombok.val;

public final class Debug implements Serializable {
	/** Verbosity levels */
	public static final String[] LEVEL_NAMES = {"OFF", "LOW", "LOW-MED", "MEDIUM", "MED-HIGH", "HIGH"};

	public static final HashMap<String, Debug>
			INSTANCES = new HashMap<String, Debug>(31);

	public static final Properties PROPERTIES = new Properties();

	/** Holds the current global debug level. **/
	public static int globalLevel = 0;
	/** Contains the default level of all new instances. **/
	public static String defaultLevel;

	public boolean mediumEnabled, highEnabled;
	public final String name;

	static {
		// Failures from both files are swallowed, so missing files leave PROPERTIES empty and
		// globalLevel at 0.
		try {
			try (FileInputStream a = new FileInputStream("debug.txt")) {
				PROPERTIES.load(a);
			} catch (Exception ex) {
				try (FileInputStream b = new FileInputStream("debug.properties")) {
					PROPERTIES.load(b);
				}
			}
		} catch (Exception ignored) {}
		val debugLevel = PROPERTIES.getProperty("DEBUG");
		if (debugLevel != null) globalLevel = parseLevel(debugLevel);
		val level = globalLevel;
		// globalLevel here comes only from parseLevel, so it is 0, 1, 3 or 5 and stays within
		// LEVEL_NAMES.
		if (level >= 1)
			System.out.println("Debug object created. Internal debugging is " +
					LEVEL_NAMES[level]);
				defaultLevel = PROPERTIES.getProperty("DEFAULT");
				if (defaultLevel == null) defaultLevel = "MEDIUM";
				if (level >= 1)
			System.out.println("Default value is " + defaultLevel);
				if (level >= 5) PROPERTIES.list(System.out);

	}

	public Debug(String name) {this.name = name;}

	public static Debug getInstance(String name) {
		synchronized (INSTANCES) {
			var d = INSTANCES.get(name);
			if (d == null) {
				if (globalLevel >= 5)
					System.out.println("Creating new debug instance: " + name);
				d = new Debug(name);
				val a = PROPERTIES.getProperty(name, defaultLevel);
				if (a == null) d.setLevel(0);
				else d.setLevel(parseLevel(a));
				INSTANCES.put(name, d);
			}
			return d;
		}

	}

	public static int parseLevel(String a) {
		// Unknown names, null, "LOW-MED" and "MED-HIGH" all give 0. For example, "MEDIUM" gives 3.
		return "LOW".equals(a) ? 1 : "MEDIUM".equals(a) ? 3 : "HIGH".equals(a) ? 5 : 0;
	}

	public static void setDefaultLevel(int a) {
		// -1 keeps the current default name and reapplies its parsed value. For example, a=3
		// stores "MEDIUM" and sets level 3 on each instance.
		if (a != -1) defaultLevel = LEVEL_NAMES[a];
		else a = parseLevel(defaultLevel);
		synchronized (INSTANCES) {
			for (var b : INSTANCES.values())
				b.setLevel(a);
		}
	}

	public final synchronized void print(String a) {
		System.out.println(Thread.currentThread().getName() + " [" + name + ':' + System.currentTimeMillis() + "] " + a);
	}

	public final synchronized void setLevel(int a) {
		// Level 1 enables neither flag, 3 or 4 enables medium only, and 5 or more enables both.
		mediumEnabled = false;
		highEnabled = false;
		if (3 <= a) mediumEnabled = true;
		if (5 <= a) highEnabled = true;
	}

	public final synchronized void warn(String a) {
		System.out.println(Thread.currentThread().getName() + " [" + name + ':' + System.currentTimeMillis() + "] *** WARNING *** " + a);
	}
}
