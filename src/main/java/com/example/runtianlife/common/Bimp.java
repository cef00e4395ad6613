package com.example.runtianlife.common;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked on the publish and edit screens, shared with the album screens and the picture
 * grid adapters.
 */
public class Bimp {
	/** Paths of the picked photos. */
	public static List<String> drr = new ArrayList<String>();
	/** Thumbnails, bmp.get(i) being the one of drr.get(i). */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	/** How many paths of drr are decoded into bmp. */
	public static int max = 0;
	/** Paths of the pictures downloaded from the server while editing. */
	public static List<String> old = new ArrayList<String>();
}
