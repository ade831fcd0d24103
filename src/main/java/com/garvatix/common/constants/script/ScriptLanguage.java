package com.garvatix.common.constants.script;

/**
 * Supported script languages. Each constant holds a display string and the fully qualified class
 * name of its script adapter.
 */
public enum ScriptLanguage {
	JYTHON("Jython", "com.garvatix.adapter.script.JythonScript"),
	PERL("Perl","com.garvatix.adapter.script.PerlScript");

	private String displayString;
	private String scriptAdapter;
	
	private ScriptLanguage(String displayString, String scriptAdapter) {
		this.displayString = displayString;
		this.scriptAdapter = scriptAdapter;
	}

	/**
	 * Get the String representing this script language for displaying to the user.
	 * @return the display string
	 */
	public String toDisplayString() {
		return displayString;
	}

	public String getScriptAdapterString() {
		return scriptAdapter;
	}
	/**
	 * Return an array of Strings representing the script languages available for displaying
	 * to the user.  The order of the strings is the same order as the order values are declared
	 * in the enum.
	 * @return the display strings
	 */
	public static String[] toDisplayStrings() {
		// One slot per constant, filled in declaration order.
		String[] rv = new String[values().length];
		int i = 0;
		for (ScriptLanguage t : values()) {
			rv[i++] = t.toDisplayString();
		}
		return rv;
	}
}
