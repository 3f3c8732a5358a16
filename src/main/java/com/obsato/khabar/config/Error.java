/*
 * String constants that name error states.
 */
package com.obsato.khabar.config;

public class Error {
	public static final String  INVALID_ACCESS_TOKEN 	= "Invalid_Access_Token";
	public static final String  NO_ERROR				= "No_Error";
}
