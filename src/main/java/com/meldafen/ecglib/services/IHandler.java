/*
 * Callback contract with one no-argument method that returns nothing.
 */
package com.meldafen.ecglib.services;

public interface IHandler {
	public void handler();
}
