/*
 * Name and value of one form field sent by a POST request; of is a shorthand constructor.
 */
package com.jalrevel.danmuplayer.util;

public class Param {
	public String name;
	public String value;
	
	public Param( String name, String value ){
		this.name = name;
		this.value = value;
	}
	
	public static Param of( String name , String value ){
		return new Param( name , value );
	}
}
