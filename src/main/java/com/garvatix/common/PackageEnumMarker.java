package com.garvatix.common;

/**
 * Marker class for this package.
 */

public class PackageEnumMarker {

}
