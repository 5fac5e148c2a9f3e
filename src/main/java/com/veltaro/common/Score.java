/*
 * Serializable record of one user's score for one game, from gamescore.
 */
package com.veltaro.common;

import java.io.Serializable;

/**
 * Score Entity
 */
public class Score implements Serializable{

	private static final long serialVersionUID = -7060210544600464485L;
	
	public String username;
	
	public String score;
	
	public int gameid;
}
