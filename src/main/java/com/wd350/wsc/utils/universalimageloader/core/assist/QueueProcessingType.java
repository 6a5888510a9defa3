/*
 * Names two queue orders: first-in-first-out and last-in-first-out.
 */
package com.wd350.wsc.utils.universalimageloader.core.assist;

public enum QueueProcessingType {

	FIFO,

	LIFO
}
