/*
 * Holds one level's record: id, name, lock flag, play count, best score and its time, three score
 * thresholds, and the star rating refreshStars derives from them.
 */
package com.zalrenia.golfchallenge;

import java.util.Date;

public class Level {

	public int id = 0;
	public String name = "";
	public boolean locked = true;
	
	public int played = 0;
	public int highscore = 0;
	public Date highscoreTime = new Date();
	
	public int threestar = 0;
	public int twostar = 0;
	public int onestar = 0;
	public int star1 = 0;
	public int star2 = 0;
	public int star3 = 0;
	public int numOfStars = 0;
	
	public Level nextLevel = null;
	
	
	public Level(int id) {
		this.id = id;
	}
	
	//refresh stars
	public void refreshStars() {
		// A lower highscore is better, and the thresholds are checked from threestar downward with
		// the first match winning. For example, with thresholds 4, 6 and 8, a highscore of 7 fails
		// 4 and 6 but passes 8, giving 1 star and slot codes 2, 1, 1. Unplayed levels get all
		// zeros.
		if (this.played > 0) {
			if (this.highscore <= this.threestar) {
				star1 = 3;			
				star2 = 3;
				star3 = 3;
				numOfStars = 3;
			} else if (this.highscore <= this.twostar) {
				star1 = 2;			
				star2 = 2;
				star3 = 1;
				numOfStars = 2;
			} else if (this.highscore <= this.onestar) {
				star1 = 2;			
				star2 = 1;
				star3 = 1;
				numOfStars = 1;
			} else {
				star1 = 1;			
				star2 = 1;
				star3 = 1;
				numOfStars = 0;
			}
		} else {
			star1 = 0;			
			star2 = 0;
			star3 = 0;
			numOfStars = 0;
		}
	}
	
}
