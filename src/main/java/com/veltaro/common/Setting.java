/*
 * Team settings read from the local file team.txt, whose fields are separated by vertical bars, in
 * the order captain, organisation, email, teammates, colors.
 */
package com.veltaro.common;

import android.app.Activity;

import com.veltaro.util.FileUtil;

import java.io.Serializable;

/**
 * Setting Entity
 */
public class Setting implements Serializable {

	private static final long serialVersionUID = -7060210544600464488L;
	public String teamcaptain;
	public String organisatie;
	public String email;
	public String teammateContent;
	public String colorContent;
	

	/**
	 * Read setting from local file
	 * @param activity Activity instance
	 * @return Setting
	 */
	public static Setting readSetting(Activity activity)
	{
		Setting ret = new Setting();
		
		String team = FileUtil.readFile(activity, "team.txt");
		
		// An empty file or one holding only three separators returns a Setting with every field
		// null.
		if (team.equals("")||team.equals("|||")) return ret;
			
		// split drops trailing empty strings, so "a|b||" yields two parts and the later fields
		// stay null.
		String[] arrTeam = team.split("\\|");
		
		if (arrTeam.length>=1) ret.teamcaptain = arrTeam[0];
		
		if (arrTeam.length>=2) ret.organisatie = arrTeam[1];
		
		if (arrTeam.length>=3) ret.email = arrTeam[2];
		
		if (arrTeam.length>=4) ret.teammateContent = arrTeam[3];
		
		if (arrTeam.length>=5) ret.colorContent = arrTeam[4];
		
		return ret;
	}
}
