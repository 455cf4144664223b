/*
 * Stand-in for the Google Maps v1 add-on's Overlay: MapView calls draw for each of its overlays.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
