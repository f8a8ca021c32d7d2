/*
 * Identifies a transport mode by nullable type and subtype strings, and equality compares both.
 */
package io.dortatia.connect.mainScreen.features.evdeRel.model

data class TransportMode(val type: String?, val subType: String?)
