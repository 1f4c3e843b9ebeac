/*
 * Callback through which an entered pattern password string is passed on.
 */
package com.veldador.screenlocker.view;

public interface PatternListener {
	
	public void onPasswordEntered(String pwd);

}
