/*
 * Declares one callback that a host platform implements to show or hide ads.
 */
package com.zalrenia.golfchallenge;

public interface IActivityRequestHandler {
	
	public void showAds(boolean show);
	
}
