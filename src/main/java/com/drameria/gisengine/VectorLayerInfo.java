package com.drameria.gisengine;

import com.drameria.gis.vector.GeoSet;

/**
 * This class holds information of a vector layer.
 *
 */
public class VectorLayerInfo {

	/** Holds the title of this layer. */
	public String title;
	
	/** Parent title. */
	public String subtitle;
	
	/** If true, this layer is currently visible, otherwise false. */
	public boolean visible;					
	
	/**Holds the selection state of the layer */
	public boolean selected;	
	
	/**
	 * Opacity of the layer.
	 */
	public double opacity;
	
	/** 
	 * Holds the threshold to be used for visibility.
	 */
	public double threshold; 
	
	//  Holds the geo geometry instance being managed.
	private final GeoSet geoSet;
	
	private VectorLayerInfo( GeoSet set) {
		super();
		this.geoSet = set;
	}

	/**
	 * Only the GeoSet is kept. title, subtitle, visible, selected, opacity and threshold start at
	 * null, false and 0.0.
	 */
	public VectorLayerInfo(GeoSet set, VectorLayerAccess access) {
		this(set);
	}
}
