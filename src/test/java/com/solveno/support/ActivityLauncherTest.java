/*
 * Checks that binding a view with bindLaunchOnClick makes a click on it start the given activity.
 * The started intent is read back from Robolectric's shadow of the activity.
 */
package com.solveno.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.IxraRex.game.CrossRoad.GameActivity;
import com.IxraRex.game.CrossRoad.Games;
import com.IxraRex.game.CrossRoad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherTest {

	@Test
	public void boundViewLaunchesTheActivityOnClick() {
		GameActivity activity = Games.start();
		ActivityLauncher.bindLaunchOnClick(activity, R.id.score, GameActivity.class);
		activity.findViewById(R.id.score).performClick();
		// The component holds the class name, so names are compared rather than classes.
		assertEquals(GameActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
