/*
 * Decodes bitmaps from the app's assets or from a URL, and returns null on any failure, so callers
 * must check the result. The constructor must run first: it sets the static folder that every
 * later loadAsset call prefixes, and a new instance switches it for all loads.
 */
package com.alsalio.aot2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Images come from the asset folder of the chosen screen type, named as its package.
 */
public class BitmapLoader {
	static final String[] FOLDERS = {"qvga", "hvga", "wvga", "fwvga", "hd", "wxga"};
	static String folder;

	public BitmapLoader(int screenType){
		// screenType runs from 1 to 6, so 1 picks qvga and 6 picks wxga.
		folder = FOLDERS[screenType-1];
	}

	public static Bitmap loadAsset(String name, Context c){
		try(InputStream in = c.getAssets().open(folder+"/"+name)){
			return BitmapFactory.decodeStream(in);
		}catch(Exception e){
			System.out.println("error loading "+name+":"+e);
			return null;
		}
	}

	public static Bitmap loadFromUrl(String url){
		try(InputStream in = new URL(url).openStream()){
			return BitmapFactory.decodeStream(in);
		}catch(Exception e){
			return null;
		}
	}
}
