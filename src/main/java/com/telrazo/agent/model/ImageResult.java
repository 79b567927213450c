/*
 * Holds a code, a message and nested data carrying one file URI.
 */
package com.telrazo.agent.model;

public class ImageResult
{
	public int code;
	public String message;
	public Data data;

	public class Data
	{
		public String fileUri;
	}
}
