/*
 * Creates the games group and at once starts GamesActivity as its first child, using the child
 * stack of AnimatedActivity2.
 */
package com.zalsania.activitygroups;

import android.content.Intent;
import android.os.Bundle;

import com.zalsania.AnimatedActivity2;
import com.zalsania.activitys.GamesActivity;

/**
 * Root Activity of Games
 *
 */
public class GamesTabActivtyGroup extends AnimatedActivity2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startChildActivity("GamesTabActivtyGroup", new Intent(this,
				GamesActivity.class));
	}

}
