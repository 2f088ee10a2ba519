/*
 * Marker interface adding no members beyond Serializable.
 */
package app.diagnostics;

import java.io.Serializable;

public interface SerializableMarker extends Serializable {}
