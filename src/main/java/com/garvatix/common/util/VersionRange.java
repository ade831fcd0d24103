package com.garvatix.common.util;

/**
 * Represents an inclusive range between two versions.
 * The class provides a means for serialization to/from a string representation.
 */
public final class VersionRange {
	/**
	 * Internal, non-localized separator between version elements: "-".
	 */
	public static final String VERSION_RANGE_SEPARATOR = "-";

	/**
	 * Invariant: minimumVersion.compareTo(maximumVersion) <= 0. Equal bounds are allowed and give
	 * a single-version range.
	 */
	private final Version minimumVersion;
	private final Version maximumVersion;

	/**
	 * Creates a range from its two boundary versions.
	 * 
	 * @param minimumVersion
	 *            non-null, smallest point in range.
	 * @param maximumVersion
	 *            non-null, largest point in range.
	 * @throws IllegalArgumentException
	 *             if maximumVersion comes before minumumVersion.
	 */
	public VersionRange(Version minimumVersion, Version maximumVersion) {
		CheckParameter.notNull(minimumVersion, "minumumVersion");
		CheckParameter.notNull(maximumVersion, "maximumVersion");

		this.minimumVersion = minimumVersion;
		this.maximumVersion = maximumVersion;

		// Only strictly greater minimums are rejected, so "1.0-1" is a valid range.
		if (this.minimumVersion.compareTo(this.maximumVersion) > 0) {
			throw new IllegalArgumentException("");
		}
	}

	/**
	 * Creates a range from a string-based formatted representation of the object.
	 * 
	 * @param stringRepresentation
	 *            a non-null, non-empty string of the form {@link Version}{@value #VERSION_RANGE_SEPARATOR}{@link Version}
	 * @throws IllegalArgumentException
	 *             if the separator is missing or the maximum version comes before the minimum version.
	 */
	public VersionRange(String stringRepresentation) {
		CheckParameter.nonEmptyString(stringRepresentation,
				"stringRepresentation");

		/*
		 * The minimum version is everything before the first separator, the
		 * maximum version everything after it.
		 */
		final int separatorIndex = stringRepresentation.indexOf(VERSION_RANGE_SEPARATOR);

		if (separatorIndex == -1) {
			throw new IllegalArgumentException("");
		}

		// An empty side parses to "0": "-2.0" gives the range 0 to 2.0.
		this.minimumVersion = new Version(stringRepresentation.substring(0,
				separatorIndex));
		this.maximumVersion = new Version(stringRepresentation
				.substring(separatorIndex + 1));

		if (this.minimumVersion.compareTo(this.maximumVersion) > 0) {
			throw new IllegalArgumentException("");
		}
	}

        /**
         * Returns the smallest version in the range.
         * @return the minimum version.
         * @deprecated Maintained for backwards compatbility with Java API consumers.  Please
         * use {@link #getMinimumVersion()} instead.
         */
	@Deprecated
	public Version getMinumumVersion() {
            return getMinimumVersion();
        }

       /**
         * Returns the smallest version in the range.
         * @return the minimum version.
         */
	public Version getMinimumVersion() {
		return minimumVersion;

	}

       /**
         * Returns the largest version in the range.
         * @return the maximum version.
         */
	public Version getMaximumVersion() {
		return maximumVersion;
	}

	/*
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object anObject) {
		if (this == anObject) {
			return true;
		} else if (!(anObject instanceof VersionRange)) {
			return false;
		}

		final VersionRange range = (VersionRange) anObject;
		// Bounds are compared by Version equality, so "1-2" equals "1.0-2.0".
		return this.minimumVersion.equals(range.minimumVersion)
				&& this.maximumVersion.equals(range.maximumVersion);
	}

	/*
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		int result = 17;
		// Depends on Version.hashCode agreeing with its compareTo-based equals.
		result = 37 * result + this.minimumVersion.hashCode();
		result = 37 * result + this.maximumVersion.hashCode();

		return result;
	}

	/**
	 * Creates a string represenation of the version range.
	 * 
	 * @return a non-null, non-empty string of the form {@link Version}{@value #VERSION_RANGE_SEPARATOR}{@link Version}
	 */
	public String toStringRepresentation() {
		StringBuffer buffer = new StringBuffer();

		// Reparses to an equal range only when the minimum contains no "-", since parsing splits
		// at the first one.
		buffer.append(this.minimumVersion.toStringRepresentation());
		buffer.append(VERSION_RANGE_SEPARATOR);
		buffer.append(this.maximumVersion.toStringRepresentation());

		return buffer.toString();
	}

	/*
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("[VersionRange (");
		buffer.append(toStringRepresentation());
		buffer.append(")]");

		return buffer.toString();
	}

	/**
	 * Static factory method for parsing version ranges from string
	 * representations. The internal representation of the encoded string is
	 * exactly that returned by {@link #toStringRepresentation()}.
	 * 
	 * @param stringRepresentation
	 *            a non-null, non-empty string of the form {@link Version}{@value #VERSION_RANGE_SEPARATOR}{@link Version}
	 * @return non-null instance created from the encoded value.
	 * @throws IllegalArgumentException
	 *             if the string given is null, empty, or is ill-formatted.
	 */
	public static VersionRange valueOf(String stringRepresentation) {
		return new VersionRange(stringRepresentation);
	}

}
