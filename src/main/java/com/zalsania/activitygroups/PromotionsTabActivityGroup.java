/*
 * Starts PromotionsActivity as the first child of this AnimatedActivity2 group as soon as the
 * group is created.
 */
package com.zalsania.activitygroups;

import android.content.Intent;
import android.os.Bundle;

import com.zalsania.AnimatedActivity2;
import com.zalsania.activitys.PromotionsActivity;

public class PromotionsTabActivityGroup extends AnimatedActivity2
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		startChildActivity("PromotionsTabActivityGroup", new Intent(this,PromotionsActivity.class));
	}
}
