/*
 * Names each URI by its decimal String hashCode, which may be negative, e.g. "-42".
 */
package com.wd350.wsc.utils.universalimageloader.cache.disc.naming;

public class HashCodeFileNameGenerator implements FileNameGenerator {
	@Override
	public String generate(String imageUri) {
		return String.valueOf(imageUri.hashCode());
	}
}
