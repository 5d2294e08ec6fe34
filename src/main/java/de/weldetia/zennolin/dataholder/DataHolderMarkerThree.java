/*
 * Declares an empty final class with no fields or methods.
 */
package de.weldetia.zennolin.dataholder;

public final class DataHolderMarkerThree {}
