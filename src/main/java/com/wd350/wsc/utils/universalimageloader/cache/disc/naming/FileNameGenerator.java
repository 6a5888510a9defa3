/*
 * Maps an image URI string to a generated file name.
 */
package com.wd350.wsc.utils.universalimageloader.cache.disc.naming;

public interface FileNameGenerator {
	String generate(String imageUri);
}
