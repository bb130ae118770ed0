/*
 * Lists the custom property keys for component colors. Each name starts with the NsdkColor prefix,
 * which the color listener strips to find a setter such as setForeground, so renaming a key
 * changes the setter it reaches.
 */
package fr.veldafen.nsdk.util;

import fr.veldafen.natjet.behavior.INsCustomPropertiesable;

public enum NsdkColorCustomProperties implements INsCustomPropertiesable.CustomPropertyKey {
	NsdkColorForeground,
	NsdkColorBackground,
	NsdkColorMatrixR0C0Background,
	NsdkColorMatrixR0C1Background,
	NsdkColorMatrixR1C0Background,
	NsdkColorMatrixR1C1Background,
	NsdkColorMatrixR0C0Foreground,
	NsdkColorMatrixR0C1Foreground,
	NsdkColorMatrixR1C0Foreground,
	NsdkColorMatrixR1C1Foreground,
	
	// tables
	NsdkColorHeaderBackground,
	NsdkColorHeaderForeground
}
