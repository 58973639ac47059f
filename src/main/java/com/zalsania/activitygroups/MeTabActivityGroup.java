/*
 * Picks the first child screen of the Me tab when the group is created. The new-user screen is
 * used only when neither Constants.IS_EXISTING_USER nor Constants.IS_ALREADY_LOGIN is set and the
 * stored "isalradyregistered" preference is not "true" in any letter case; otherwise the
 * existing-user screen is used.
 */
package com.zalsania.activitygroups;

import android.content.Intent;
import android.os.Bundle;

import com.zalsania.activitys.MeActivityForExistingUser;
import com.zalsania.activitys.MeActivityForNewUser;
import com.zalsania.helper.Constants;
import com.zalsania.helper.INetBookingPreferences;

public class MeTabActivityGroup extends MeAnimatedActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String isAlreadyRegistered = INetBookingPreferences.getPreferences(MeTabActivityGroup.this, "isalradyregistered");
		// [IF CHECK] VIEW 0 - For new user
		if(!Constants.IS_EXISTING_USER && !Constants.IS_ALREADY_LOGIN && !isAlreadyRegistered.equalsIgnoreCase("true"))
		{
			startChildActivity("MeTabActivityGroup", new Intent(this,MeActivityForNewUser.class));
		}
		// [ELSE CHECK] VIEW 1 - For Existing User 
		else
		{
			startChildActivity("MeTabActivityGroup", new Intent(this,MeActivityForExistingUser.class));
		}
	}
}
