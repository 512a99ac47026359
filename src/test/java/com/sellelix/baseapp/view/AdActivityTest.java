/*
 * Starts AdActivity without an intent and passes once the activity finishes itself, so with no ad
 * to show it does not stay open.
 */
package com.sellelix.baseapp.view;

import com.sellelix.baseapp.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void withNoAdItClosesItself() {
        AdActivity ad = standIn.start(AdActivity.class, null);
        StandInRule.waitFor(ad::isFinishing);
    }
}
