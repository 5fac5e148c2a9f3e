/*
 * Serializable record of one game or activity, filled from server JSON and gamelist rows and shown
 * by the list adapters.
 */
package com.veltaro.common;

import java.io.Serializable;

/**
 * Movement Entity
 */
public class Movement implements Serializable{
	

	private static final long serialVersionUID = -7060210544600464480L;
	
	public int ID;
	
	public int number;
	
	public String title;
	
	public String instructor;
	
	public String level;
	
	public String location;
	
	public String latitude;
	
	public String longitude;
	
	public String videolink;
	
	public String videopicturelink;
	
	public String picturelink;
	
	public String titlepicturelink;
	
	public String scorerulea;
	
	public String scoreruleb;
	
	public String description;
	
	public String instruction;
	
	public String activitytime;
	
	/**
	 * The score fields start empty, not null; the game adapter treats an empty score like 0.
	 */
	public String score ="";

	public String scoreusername ="";
	
	public int orderby;
	
	public String url;
	
	public String colors;
}
