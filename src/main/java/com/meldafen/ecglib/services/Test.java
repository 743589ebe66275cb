/*
 * Prints one fixed string to standard output, then exits.
 */
package com.meldafen.ecglib.services;

public class Test {
	public static void main(String[] args){
		System.out.println("120+++80+++25+++12");
	}
}
