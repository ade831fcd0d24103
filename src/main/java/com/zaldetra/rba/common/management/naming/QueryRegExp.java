package com.zaldetra.rba.common.management.naming;

import java.io.Serializable;
import java.util.regex.Pattern;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.QueryExp;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Query expression which requires a canonical MBean {@link ObjectName} to match
 * a regular expression pattern. All other {@link ObjectName} properties will be
 * ignored.
 * <p>
 * For qualifying MBean {@link ObjectName} properties this query expression is very limited.
 * </p>
 */
public class QueryRegExp implements QueryExp, Serializable {
	/**
	 * Can be null only through the Pattern constructor; a null pattern matches every name.
	 */
	private final Pattern pattern;

	public QueryRegExp(Pattern regexp) {
		this.pattern = regexp;
	}

	public QueryRegExp(String regexp) {
		this.pattern = Pattern.compile(regexp);
	}

	/**
	 * Determine if an {@link ObjectName} matches the regular expression pattern.
	 *
	 * @param name the ObjectName to match against
	 * @return {@code true} if the ObjectName matches the pattern
	 */
	public boolean apply(ObjectName name) {
		assert name != null;

		if (pattern == null) {
			return true;
		}

		// matches() requires the whole canonical name to match. Keys are sorted in the canonical
		// name, so d:b=2,a=1 is tested as d:a=1,b=2.
		return pattern.matcher(name.getCanonicalName()).matches();
	}

	/**
	 * Matching needs only the name, so the server is not kept.
	 */
	public void setMBeanServer(MBeanServer s) {
		// ignore
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this).
				append("pattern", pattern).
				toString();
	}
}
