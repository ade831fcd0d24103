package com.garvatix.common.util;

/**
 * A list of possible approaches to evaluating regular expressions.
 *
 */

public enum RegexType {
	/**
	 * Each constant carries the label that toDisplayString returns.
	 */
	EVALUATE("Evaluate"),
	MODIFY("Modify");

	private String displayString;
	
	private RegexType(String displayValue){
		
		displayString = displayValue;
	}
	
	public String toDisplayString(){
		
		return displayString;
	}
}
